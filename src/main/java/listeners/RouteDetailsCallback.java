package listeners;

import in.norlatix.transit.models.db.TicketingRouteDetails;

/**
 * Results of the ticketing route-detail tasks.
 */
public interface RouteDetailsCallback {
    void onTicketRouteDetailsLoaded(boolean success, TicketingRouteDetails routeDetails);

    void onTicketRoutesWriteResult(boolean success);
}
