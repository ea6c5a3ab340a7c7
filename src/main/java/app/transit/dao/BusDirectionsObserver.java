/*
 * Receives the directions result for a RouteListActivity search. It first ends the wait by
 * cancelling the countdown timer and dismissing the progress dialog. A null or empty result shows
 * noResultText. Otherwise the response is stored on the activity and populateRoutes builds the
 * cards for this source and destination.
 */
package app.transit.dao;

import android.view.View;

import androidx.lifecycle.Observer;

import in.norlatix.transit.activities.directions.activities.RouteListActivity;
import in.norlatix.transit.models.DirectionResponse;

/**
 * The directions found for a RouteListActivity search: the wait ends and one card is built per
 * direction; none shows the empty text.
 */
public final class BusDirectionsObserver implements Observer {
    public final RouteListActivity activity;
    public final String source, destination;

    public BusDirectionsObserver(RouteListActivity activity, String source, String destination) {
        this.activity = activity;
        this.source = source;
        this.destination = destination;
    }

    @Override
    public final void onChanged(Object value) {
        // Both are stopped before the emptiness check, so an empty answer also ends the wait.
        if (activity.countDownTimer != null) activity.countDownTimer.cancel();
        if (activity.progressDialog != null) activity.progressDialog.dismiss();
        DirectionResponse response = (DirectionResponse) value;
        boolean empty = response == null || response.getDirections() == null || response.getDirections().isEmpty();
        activity.noResultText.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) return;
        // An empty result returns before this line, so the activity keeps its previous response.
        activity.directionResponse = response;
        RouteListActivity.populateRoutes(activity, response, source, destination);
    }
}
