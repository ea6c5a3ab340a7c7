/*
 * Counts down once per second on the bus view's continue button and opens the fare options when
 * the time runs out.
 */
package app.callbacks;

import android.os.CountDownTimer;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.BusViewActivity;

public final class RedirectCountdownTimer extends CountDownTimer {
    public final BusViewActivity activity;
    public String message;

    public RedirectCountdownTimer(BusViewActivity activity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = activity;
        this.message =
                activity.getResources()
                        .getString(R.string.redirecting_in_seconds, String.valueOf(activity.redirectTime));
    }

    @Override
    public final void onFinish() {
        activity.openFareOptions();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        BusViewActivity activity = this.activity;
        // Each tick shows the text built on the previous tick, so the label trails by one step: it
        // first shows redirectTime, and after a tick with 4000 ms left it next shows 4.
        activity.continueButton.setText(this.message);
        this.message =
                activity.getResources()
                        .getString(
                                R.string.redirecting_in_seconds, String.valueOf((int) millisUntilFinished / 1000));
    }
}
