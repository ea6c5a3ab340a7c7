// Stand-in for the Google Maps SDK (play-services-maps) class of the same name.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10.0f;
    private float zIndex;
    private int color = 0xff000000;
    private boolean geodesic;
    /**
     * This field stays null until startCap is called, and endCap is the same; the Maps SDK instead
     * starts both caps as a ButtCap, so getStartCap and getEndCap never give null there.
     */
    private Cap startCap;
    private Cap endCap;
    private List<PatternItem> pattern;

    public PolylineOptions add(LatLng point) {
        if (point == null) throw new NullPointerException("point must not be null.");
        points.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        if (points == null) throw new NullPointerException("points must not be null.");
        for (LatLng p : points) add(p);
        return this;
    }

    public PolylineOptions width(float width) { this.width = width; return this; }
    public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions geodesic(boolean geodesic) { this.geodesic = geodesic; return this; }
    public PolylineOptions pattern(List<PatternItem> pattern) { this.pattern = pattern; return this; }

    public PolylineOptions startCap(Cap cap) {
        if (cap == null) throw new NullPointerException("startCap must not be null");
        startCap = cap;
        return this;
    }

    public PolylineOptions endCap(Cap cap) {
        if (cap == null) throw new NullPointerException("endCap must not be null");
        endCap = cap;
        return this;
    }

    public List<LatLng> getPoints() { return points; }
    public float getWidth() { return width; }
    public float getZIndex() { return zIndex; }
    public int getColor() { return color; }
    public boolean isGeodesic() { return geodesic; }
    public List<PatternItem> getPattern() { return pattern; }
    public Cap getStartCap() { return startCap; }
    public Cap getEndCap() { return endCap; }
}
