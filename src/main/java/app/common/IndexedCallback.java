package app.common;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnFailureListener;

import app.maps.CameraUpdates;
import app.transit.ui.HomeFragment;
import in.norlatix.transit.models.PISResponse;

/**
 * Home-screen callbacks that hold only their kind: 22 receives the bus arrivals for the home screen
 * last stored in CameraUpdates.activeListener; 21 is the failed remote-config fetch, which keeps
 * the defaults.
 */
public final class IndexedCallback implements Observer, OnFailureListener {
    public final int kind;

    public IndexedCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        PISResponse response = (PISResponse) value;
        HomeFragment home = (HomeFragment) CameraUpdates.activeListener;
        // A null response or any message other than success shows the "no buses" state.
        home.showBusArrivals(response != null && "success".equalsIgnoreCase(response.getMessage()), response);
    }

    @Override
    public final void onFailure(Exception e) {
        e.printStackTrace();
    }
}
