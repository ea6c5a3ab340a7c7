// Stand-in for the fused location API (play-services-location) class of the same name.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
