/*
 * Handles fused-location updates on the tracking screen. Each update recenters the map on the
 * newest fix, copies that fix into the activity's currentLoc, and then moves the camera to a
 * north-up position at zoom 15.
 */
package app.dalnorel.listeners;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.dalnorel.activities.TrackingJourneyActivity;

public final class LocationUpdateCallback extends LocationCallback {
    public final TrackingJourneyActivity activity;

    public LocationUpdateCallback(TrackingJourneyActivity trackingJourneyActivity) {
        this.activity = trackingJourneyActivity;
    }

    @Override // com.google.android.gms.location.LocationCallback
    public final void onLocationResult(LocationResult locationResult) {
        Location lastLocation = locationResult.getLastLocation();
        TrackingJourneyActivity trackingJourneyActivity = this.activity;
        // The first camera update passed through mapDelegate is centred on the fix at zoom 15.
        trackingJourneyActivity.mapDelegate.setLocationSource(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 15.0f));
        // currentLoc is changed in place rather than replaced, so it must already exist. Any code
        // holding that Location object sees the new coordinates.
        Location location = trackingJourneyActivity.currentLoc;
        location.setLatitude(lastLocation.getLatitude());
        location.setLongitude(lastLocation.getLongitude());
        new LatLng(location.getLatitude(), location.getLongitude());
        trackingJourneyActivity.getBitmapDescriptor(trackingJourneyActivity, R.drawable.ic_bus);
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // The arguments are target, zoom 15, tilt 0 and bearing 0, so the map ends up flat and
        // pointing north.
        CameraPosition cameraPosition = new CameraPosition(latLng, 15.0f, 0.0f, 0.0f);
        trackingJourneyActivity.mapDelegate.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
}
