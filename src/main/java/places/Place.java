package places;

/**
 * A place that PlaceMetric measures and DistanceComparator orders.
 */
public interface Place {
}
