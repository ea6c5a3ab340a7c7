// Stand-in for the Google Maps SDK (play-services-maps) class of the same name: a marker kept in
// the stand-in GoogleMap's memory.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
    private final String id;
    private final List<? super Marker> owner;
    private LatLng position;
    private String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private float rotation;
    private final float zIndex;
    private boolean infoWindowShown;
    private boolean visible = true;

    /** Made by the stand-in GoogleMap.addMarker; owner is the map's marker list. */
    public Marker(String id, MarkerOptions options, List<? super Marker> owner) {
        this.id = id;
        this.owner = owner;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        rotation = options.getRotation();
        zIndex = options.getZIndex();
    }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }

    public void setPosition(LatLng latLng) {
        if (latLng == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = latLng;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public float getZIndex() { return zIndex; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    /**
     * Sets the flag even on a hidden marker, whereas the real marker shows its info window only
     * while it is visible.
     */
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }
}
