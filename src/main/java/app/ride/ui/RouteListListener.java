package app.ride.ui;

/**
 * The screen a RouteAdapter's rows act on (RouteListActivity2).
 */
public interface RouteListListener {
}
