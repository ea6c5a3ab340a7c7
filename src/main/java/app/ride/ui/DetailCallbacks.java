package app.ride.ui;

import transit.model.Leg;

/**
 * The screen a ResultDetailsAdapter's leg buttons act on (DirectionsResultDetailActivity).
 */
public interface DetailCallbacks {
    void handleLegAction(int eventId, int legIndex, Leg leg, String source);
}
