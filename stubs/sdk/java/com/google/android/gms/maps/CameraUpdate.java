// Stand-in for the Google Maps SDK (play-services-maps) class of the same name: a camera move,
// applied by the stand-in GoogleMap to its camera held in memory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
