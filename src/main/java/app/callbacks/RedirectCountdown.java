package app.callbacks;

import android.os.CountDownTimer;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewBusViewActivity;

/**
 * Shows a per-second countdown on the bus view and calls openValueActivity when it ends.
 */
public final class RedirectCountdown extends CountDownTimer {
    public final NewBusViewActivity activity;
    public String text;

    public RedirectCountdown(NewBusViewActivity activity, long millisInFuture) {
        // Ticks every 1000 ms.
        super(millisInFuture, (long) 1000);
        this.activity = activity;
        Object[] args = new Object[1];
        NewBusViewActivity activity2 = activity;
        // The first text comes from redirectTime, not from millisInFuture.
        int finishInSeconds = (int) activity.redirectTime;
        String format = String.valueOf(finishInSeconds);
        args[0] = format;
        int resId = R.string.redirecting_in_seconds;
        text = activity2.getResources().getString(resId, args);
    }

    @Override
    public final void onFinish() {
        activity.openValueActivity();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Shows the text prepared on the previous tick, then prepares the next one
        activity.continueButton.setText(text);
        Object[] formatArgs = new Object[1];
        // The cast applies before the division and truncates, so 4999 ms shows 4. Values above
        // Integer.MAX_VALUE wrap before dividing.
        int secondsLeft = (int) millisUntilFinished / 1000;
        String secondsStr = String.valueOf(secondsLeft);
        formatArgs[0] = secondsStr;
        int styleRes = R.string.redirecting_in_seconds;
        NewBusViewActivity activity = this.activity;
        text = activity.getResources().getString(styleRes, formatArgs);
    }
}
