/*
 * Click handler used for both buttons of the GPS dialog. buttonIndex, fixed at construction,
 * decides the action and the "which" argument is ignored: 0 opens the system location-source
 * settings through the tracker's context, and any other value cancels the dialog.
 */
package in.norlatix.transit.misc;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class GpsDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int buttonIndex;
    public final GPSTracker tracker;

    public GpsDialogClickListener(GPSTracker tracker, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.tracker = tracker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (this.buttonIndex) {
            case 0:
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                tracker.context.startActivity(intent);

                break;
            default:
                dialog.cancel();
                break;
        }

    }
}
