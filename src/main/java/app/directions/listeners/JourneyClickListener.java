/*
 * Serves two buttons of the past journeys screen: action 0 reloads the list from its first page,
 * and any other action acts like pressing back.
 */
package app.directions.listeners;

import android.view.View;

import in.norlatix.transit.activities.directions.activities.DirectionsAllJourneyActivity;

public final class JourneyClickListener implements View.OnClickListener {

    public JourneyClickListener(DirectionsAllJourneyActivity directionsAllJourneyActivity, int action) {
        this.action = action;
        this.activity = directionsAllJourneyActivity;
    }

    public final int action;
    public final DirectionsAllJourneyActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // reload the journeys starting from the first page
                this.activity.page = 1;
                this.activity.fetchPastJourneys();
                return;

            default:
                int noFlag = DirectionsAllJourneyActivity.NO_FLAG;
                // Goes through the activity's own back handling, so any override there applies.
                this.activity.onBackPressed();
                return;
        }
    }
}
