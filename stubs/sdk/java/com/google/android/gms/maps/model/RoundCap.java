// Stand-in for the Google Maps SDK (play-services-maps) class of the same name.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
    public RoundCap() {
        super(2);
    }
}
