/*
 * Turns a tap on a journey row into a call to onJourneyAction on the adapter's listener, cast to
 * AllJourneyActivity. The call carries the row position, a leg index and the action "payment" or
 * "details".
 */
package app.ride.ui;

import android.view.View;

import in.norlatix.transit.activities.directions.activities.AllJourneyActivity;

public final class JourneyItemClickListener implements View.OnClickListener {

    public final int type;  // 0: pay first leg, 1: pay second leg, otherwise: details
    /**
     * Captured when the row is bound, not read from the holder at click time.
     */
    public final int position;
    public final JourneyAdapter2 adapter;
    public JourneyItemClickListener(JourneyAdapter2 adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch(type) {
            // A null listener makes the tap a no-op; a non-null listener that is not an
            // AllJourneyActivity throws a ClassCastException.
            case 0:
                if (adapter.listener != null) {
                    ((AllJourneyActivity) adapter.listener).onJourneyAction(position, 0, "payment");
                }
                break;
            case 1:
                if (adapter.listener != null) {
                    ((AllJourneyActivity) adapter.listener).onJourneyAction(position, 1, "payment");
                }
                break;
            // The details action also passes 1 as its leg index.
            default:
                if (adapter.listener != null) {
                    ((AllJourneyActivity) adapter.listener).onJourneyAction(position, 1, "details");
                }
                break;
        }

    }
}
