/*
 * Handles the two buttons of a location-permission dialog on the ticket screen; both dismiss the
 * dialog after acting. Mode 0 asks for whichever location permission is still missing. When fine
 * and background location are both held and the activity's location service flag is on, it
 * schedules the location start instead. Other modes accept fine location alone: they warn by toast
 * if it is missing, and otherwise schedule the start as mode 0 does and then tell the user sharing
 * is limited.
 */
package app.callbacks;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import in.norlatix.transit.activities.GenerateTicketActivity2;

public final class PermissionDialogClickListener implements View.OnClickListener {
    public final GenerateTicketActivity2 activity;
    public final Dialog dialog;
    public final int mode;

    public PermissionDialogClickListener(GenerateTicketActivity2 activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                int defaultIndex = GenerateTicketActivity2.defaultIndex;
                boolean bgGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
                boolean fgGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                if (!bgGranted || !fgGranted) {
                    // Fine location is asked first; background location only once fine is held.
                    ActivityCompat.requestPermissions(activity, new String[]{fgGranted ? Manifest.permission.ACCESS_BACKGROUND_LOCATION : Manifest.permission.ACCESS_FINE_LOCATION}, 103);
                } else if (activity.locationServiceEnabled) {
                    activity.scheduleLocationStart();
                }
                dialog.dismiss();
                break;
            default:
                int defaultIndex1 = GenerateTicketActivity2.defaultIndex;
                boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    Toast.makeText(activity, "Cannot start the service without location permission", Toast.LENGTH_SHORT).show();
                } else {
                    if (activity.locationServiceEnabled) {
                        activity.scheduleLocationStart();
                    }
                    // This toast shows whenever fine location is held, even when the service flag
                    // is off and nothing was scheduled.
                    Toast.makeText(activity, "Proceeding with limited location sharing", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
                break;
        }
    }
}
