// Stand-in for the Google Maps SDK (play-services-maps) view of the same name: shows no tiles, holds
// one stand-in GoogleMap and hands it to getMapAsync callbacks once onCreate has run.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private boolean created;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("getMapAsync() must be called on the main thread");
        if (callback == null) throw new NullPointerException("callback must not be null.");
        pending.add(callback);
        if (created) deliver();
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        deliver();
    }

    private void deliver() {
        List<OnMapReadyCallback> ready = new ArrayList<>(pending);
        pending.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnMapReadyCallback c : ready) c.onMapReady(map);
        });
    }

    /**
     * Empty, as are onPause and onLowMemory. The real view needs these lifecycle calls forwarded
     * to run its rendering, but this stub draws nothing, so skipping them changes nothing here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        pending.clear();
        created = false;
    }

    public void onLowMemory() {
    }
}
