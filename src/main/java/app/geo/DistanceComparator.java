/*
 * Compares Place objects by their PlaceMetric distance to one reference place, with both the
 * metric and the place fixed at construction, so a sort puts the farthest places first.
 */
package app.geo;

import java.util.Comparator;

import places.Place;

public final class DistanceComparator implements Comparator {
    public final PlaceMetric _metric;
    public final Place _reference;

    public DistanceComparator(PlaceMetric placeMetric, Place place) {
        this._metric = placeMetric;
        this._reference = place;
    }

    // Orders by descending metric value relative to the reference
    @Override
    public final int compare(Object obj, Object obj2) {
        Place place = (Place) obj;
        Place place2 = (Place) obj2;
        PlaceMetric placeMetric = this._metric;
        Place place3 = this._reference;
        float first = placeMetric.distance(place, place3);
        // With distance 3 for obj and 5 for obj2, Float.compare(5, 3) is positive, so obj sorts
        // after obj2; a non-Place argument fails at the casts above with ClassCastException.
        return Float.compare(placeMetric.distance(place2, place3), first);
    }
}
