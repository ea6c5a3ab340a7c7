/*
 * Dialog button handler that, when built with mode 0, opens the system screen of
 * battery-optimization exemptions. Any other mode makes the click do nothing.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import in.norlatix.transit.activities.LeaderboardActivity;

public final class BatteryOptimizationClickListener implements DialogInterface.OnClickListener {
    private final LeaderboardActivity activity;
    private final int mode;

    public BatteryOptimizationClickListener(LeaderboardActivity leaderboardActivity, int mode) {
        this.mode = mode;
        this.activity = leaderboardActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // That settings action exists only from API level 23, so older devices skip the
                // launch and the click does nothing.
                if (Build.VERSION.SDK_INT >= 23) {
                    activity.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                    break;
                }
                break;
        }
    }
}
