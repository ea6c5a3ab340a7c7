// Stand-in for the Google Maps SDK (play-services-maps) class of the same name: a circle kept in
// the stand-in GoogleMap's memory.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final String id;
    private final List<? super Circle> owner;
    private LatLng center;
    private double radius;
    private final int fillColor;

    /** Made by the stand-in GoogleMap.addCircle; owner is the map's circle list. */
    public Circle(String id, CircleOptions options, List<? super Circle> owner) {
        this.id = id;
        this.owner = owner;
        center = options.getCenter();
        radius = options.getRadius();
        fillColor = options.getFillColor();
    }

    public String getId() { return id; }
    public LatLng getCenter() { return center; }

    public void setCenter(LatLng center) {
        if (center == null) throw new NullPointerException("center must not be null.");
        this.center = center;
    }

    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }
    public int getFillColor() { return fillColor; }
    public void remove() { owner.remove(this); }
}
