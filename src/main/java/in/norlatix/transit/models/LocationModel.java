/*
 * Bundles an Android Location with a flag for whether location is enabled; the constructor does
 * not check the Location, so it may be null.
 */
package in.norlatix.transit.models;

import android.location.Location;

public class LocationModel {
    private Location location;

    private boolean locationEnabled;

    public LocationModel(Location location, boolean locationEnabled) {
        this.location = location;
        this.locationEnabled = locationEnabled;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }
}
