/*
 * RouteDetailsLoadTask kind 0 reports its save through onRouteDetailsWriteResult on the main
 * thread.
 */
package listeners;

import in.norlatix.transit.models.db.RouteDetails;

/**
 * Results of the route-detail tasks.
 */
public interface RouteDetailsListener {
    void onRouteDetailsLoaded(boolean success, RouteDetails routeDetails);

    void onRouteDetailsWriteResult(boolean success);
}
