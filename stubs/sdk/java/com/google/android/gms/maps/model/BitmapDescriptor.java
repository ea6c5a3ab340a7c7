// Stand-in for the Google Maps SDK (play-services-maps) class of the same name: a marker image.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image this descriptor draws (stand-in accessor; the real one is opaque). */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
