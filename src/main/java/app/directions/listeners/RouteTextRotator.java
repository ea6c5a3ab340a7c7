/*
 * Rotates status text on the directions detail screen. Each run advances a shared index, shows
 * that message in the activity's searching text and in a given text view, and schedules the
 * activity's rotator again after 7.5 seconds.
 */
package app.directions.listeners;

import android.widget.TextView;

import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;

import java.util.ArrayList;
import java.util.List;

public final class RouteTextRotator implements Runnable {
    public final DirectionsResultDetailActivity activity;
    /**
     * A one-element array, so the index survives between runs and is shared with any other holder
     * of the same array.
     */
    public final int[] counter;
    public final List messages;
    public final TextView textView;

    public RouteTextRotator(DirectionsResultDetailActivity activity, int[] counter,
                            ArrayList messages, TextView textView) {
        this.activity = activity;
        this.counter = counter;
        this.messages = messages;
        this.textView = textView;
    }

    @Override
    public final void run() {
        // Advance the index, wrapping back to 3 after 8
        if (this.counter[0] < 8) {
            this.counter[0]++;
        } else {
            this.counter[0] = 3;
        }
        activity.searchingText.setText((CharSequence) this.messages.get(this.counter[0]));
        CharSequence text = (CharSequence) this.messages.get(this.counter[0]);
        this.textView.setText(text);
        // Reposts the activity's runnable, not this object, so swapping activity.routeTextRotator
        // changes what runs next.
        activity.rotatorHandler.postDelayed(activity.routeTextRotator, 7500L);
    }
}
