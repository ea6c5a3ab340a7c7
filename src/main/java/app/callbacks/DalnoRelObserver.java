/*
 * Watches tracking-start responses for the journey screen and reacts to taps on its map markers. A
 * response whose status is "success" (case ignored) passes silently. A failed one toasts its own
 * description, and a null one toasts a fixed retry message.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import in.norlatix.transit.activities.DalnoRel;
import in.norlatix.transit.activities.dalnorel.models.DalnoRelResponse;

/**
 * Shows a toast when tracking fails to start. onMarkerClick sets a VehicleInfoAdapter on the map controller.
 */
public final class DalnoRelObserver implements Observer, GoogleMap.OnMarkerClickListener {
    public final DalnoRel journey;

    public DalnoRelObserver(DalnoRel journey) {
        this.journey = journey;
    }

    @Override
    public final void onChanged(Object obj) {
        DalnoRelResponse dalnoRelResponse = (DalnoRelResponse) obj;
        // Default message, kept only when the response itself is null.
        String valueOf = "Unable to start tracking. Please try again in some time.";
        DalnoRel dalnoRel = this.journey;
        if (dalnoRelResponse != null) {
            if (!dalnoRelResponse.getStatus().equalsIgnoreCase("success")) {
                valueOf = dalnoRelResponse.getDescription();
            } else {
                return;
            }
        }
        Toast.makeText(dalnoRel, valueOf, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final boolean onMarkerClick(Marker mapMarker) {
        // A fresh adapter is installed on each tap. Returning false lets the map run its default
        // handling, which centers on the marker and opens its info window.
        this.journey.mapController.setInfoWindowAdapter(new VehicleInfoAdapter(this.journey));
        return false;
    }
}
