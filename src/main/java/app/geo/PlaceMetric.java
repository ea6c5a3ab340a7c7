/*
 * Abstract measure over a pair of places, giving a float distance and an Android Rect.
 */
package app.geo;

import android.graphics.Rect;

import places.Place;

public abstract class PlaceMetric {
    public abstract float distance(Place place, Place place2);

    public abstract Rect getBounds(Place place, Place place2);
}
