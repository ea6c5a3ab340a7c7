// Stand-in for the Google Maps SDK (play-services-maps) class of the same name: a line kept in the
// stand-in GoogleMap's memory.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final String id;
    private final List<? super Polyline> owner;
    private List<LatLng> points;
    private float width;
    private float zIndex;
    private final int color;

    /** Made by the stand-in GoogleMap.addPolyline; owner is the map's polyline list. */
    public Polyline(String id, PolylineOptions options, List<? super Polyline> owner) {
        this.id = id;
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        zIndex = options.getZIndex();
        color = options.getColor();
    }

    public String getId() { return id; }

    /** A copy, as from the real map: changing it does not move the line until setPoints. */
    public List<LatLng> getPoints() { return new ArrayList<>(points); }

    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public int getColor() { return color; }
    public void remove() { owner.remove(this); }
}
