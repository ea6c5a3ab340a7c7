package markers;

import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import transit.model.Leg;

/**
 * Posted with a delay by the ride screens. Kind 1 fetches the ticket of the given leg, kind 2 the
 * driver's location updates relative to the given point.
 */
public final class MarkerMoveRunnable implements Runnable {
    public final DirectionsResultDetailActivity activity;
    public final String pnr;
    public final Object target;
    public final int kind;

    public MarkerMoveRunnable(DirectionsResultDetailActivity activity, String pnr, Object target, int kind) {
        this.activity = activity;
        this.pnr = pnr;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                activity.fetchTicket(pnr, (Leg) target);
                break;
            default:
                activity.fetchTicketUpdates(pnr, (LatLng) target);
                break;
        }
    }
}
