package app.ride.ui;

/**
 * The screen a DirectionsResultAdapter's rows act on (RouteListActivity2).
 */
public interface DirectionsHost {
}
