/*
 * Handles clicks on the permission screen, and the mode fixed at construction picks the action.
 * Mode 0 asks CheckPermission to check and request its permissions again. Any other mode opens
 * this app's details page in the system settings.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import in.norlatix.transit.activities.CheckPermission;

public final class CheckPermissionClickListener implements View.OnClickListener {
    public final int mode;
    public final CheckPermission activity;

    public CheckPermissionClickListener(CheckPermission activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        CheckPermission checkPermission = this.activity;
        switch (mode) {
            case 0:
                Integer num = CheckPermission.permissionRequestCode;
                checkPermission.checkAndRequestPermissions();
                return;
            default:
                Integer requestCode = CheckPermission.permissionRequestCode;
                // The flag is set before the settings screen starts, so it is already true when
                // the user comes back to the activity.
                checkPermission.returnFromSettings = true;
                // Open this app's system settings page
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", checkPermission.getPackageName(), null));
                checkPermission.startActivity(intent);
                return;
        }
    }
}
