/*
 * Turns map events and API replies for the nearby screen into calls on NearbyFragment. Camera
 * movement keeps the search circle on the camera target. When the camera settles more than 500 m
 * from mapTarget, the search-area view appears. A marker tap installs a MarkerInfoAdapter, and a
 * tap on the info window requests details for that marker's position. The reply comes back through
 * onChanged with a non-zero type. Each instance serves one role, fixed by the type passed to its
 * constructor.
 */
package nearby;

import android.app.Dialog;
import android.location.Location;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.staticdata.models.NearByResponse;


/**
 * Map and LiveData callbacks for the nearby screen. In onChanged, type 0 handles the nearby-stops
 * response; every other type handles the stop-details response.
 */
public final class NearbyCallback implements Observer, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {
    // Selects which response this observer handles
    public final int type;
    public final NearbyFragment fragment;

    @Override
    public final void onInfoWindowClick(final Marker marker) {
        // The marker position, not a stop id, is sent, so the stop-details request is keyed by
        // coordinates.
        LatLng focus = marker.getPosition();

        // Opens a non-cancellable progress dialog that the stop-details branch of onChanged
        // dismisses.
        this.fragment.showProgress("Getting details of " + marker.getTitle());
        this.fragment.fetchStopDetails(focus.latitude, focus.longitude, this.fragment.source);
    }

    @Override
    public final void onCameraMove() {
        NearbyFragment nearbyFragment = this.fragment;
        // Runs on every camera step, so the circle follows the camera target; drawSearchCircle
        // moves the existing circle rather than adding one.
        nearbyFragment.drawSearchCircle(new LatLng(nearbyFragment.mapController.getCameraPosition().target.latitude, nearbyFragment.mapController.getCameraPosition().target.longitude));
    }


    @Override
    public final void onCameraIdle() {
        NearbyFragment nearbyFragment = this.fragment;
        double d = nearbyFragment.mapController.getCameraPosition().target.latitude;
        double d2 = nearbyFragment.mapController.getCameraPosition().target.longitude;
        // areaLocation is reused in place; a click on the search-area view later copies it into
        // mapTarget.
        Location location = nearbyFragment.areaLocation;
        location.setLatitude(d);
        location.setLongitude(d2);
        // Distance is in metres. For example, if the camera idles 600 m from mapTarget the
        // search-area view is shown; at 400 m it is hidden.
        if (nearbyFragment.mapTarget.distanceTo(location) > 500.0f) {
            nearbyFragment.searchArea.setVisibility(View.VISIBLE);
        } else {
            nearbyFragment.searchArea.setVisibility(View.GONE);
        }
    }


    @Override
    public final boolean onMarkerClick(Marker marker) {
        NearbyFragment nearbyFragment = this.fragment;
        // A new adapter is installed on each tap, before the map opens the info window.
        nearbyFragment.mapController.setListener(new MarkerInfoAdapter(nearbyFragment));
        // Returning false leaves the Maps default for a marker tap in place: centring on the
        // marker and opening its info window.
        return false;
    }



    public NearbyCallback(NearbyFragment nearbyFragment, int i) {
        this.type = i;
        this.fragment = nearbyFragment;
    }


    @Override
    public final void onChanged(Object data) {
        int i = this.type;
        NearbyFragment nearbyFragment = this.fragment;
        switch (i) {
            case 0:
                NearByResponse nearByResponse = (NearByResponse) data;
                // The dialog is dismissed first, so it closes whether the reply succeeded, failed
                // or is null.
                Dialog dialog = nearbyFragment.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (nearByResponse != null) {
                    // The message is compared case-insensitively, so "SUCCESS" also counts. Any
                    // other message shows the reply's description as a toast.
                    if (nearByResponse.getMessage().equalsIgnoreCase("success")) {
                        nearbyFragment.showNearbyResults(false, nearByResponse.getData());
                        return;
                    } else {
                        Toast.makeText(nearbyFragment.context, nearByResponse.getDescription(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Reached only when the nearby-stops reply is null; a generic error toast is
                // shown.
                Toast.makeText(nearbyFragment.context, nearbyFragment.context.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                return;
            default:
                NearByResponse nearByResponse2 = (NearByResponse) data;
                Dialog dialog2 = nearbyFragment.progressDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                if (nearByResponse2 != null) {
                    // refId is stored before the message is checked, so a failed reply still
                    // overwrites it.
                    nearbyFragment.refId = nearByResponse2.getRef_id();
                    if (nearByResponse2.getMessage().equalsIgnoreCase("success")) {
                        nearbyFragment.showNearbyResults(true, nearByResponse2.getData());
                        return;
                    } else {
                        Toast.makeText(nearbyFragment.context, nearByResponse2.getDescription(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // A null stop-details reply shows nothing beyond closing the dialog.
                return;
        }
    }
}
