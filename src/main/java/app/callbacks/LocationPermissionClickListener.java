/*
 * Handles the two buttons of the leaderboard location dialog. Kind 0 requests location permission
 * or opens the QR scanner if the permissions are already held. Any other kind continues without
 * asking, opening the scanner only if fine location is already granted. Both paths dismiss the
 * dialog.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import in.norlatix.transit.activities.LeaderboardActivity;

public final class LocationPermissionClickListener implements View.OnClickListener {

    public final int kind;
    public final LeaderboardActivity activity;
    public final Dialog dialog;

    public LocationPermissionClickListener(LeaderboardActivity activity, Dialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Any nonzero kind is the continue-without-asking path: it opens the scanner only with
        // fine location held and otherwise just tells the user.
        if (this.kind != 0) {
            String message;
            int duration;
            // 0 means the permission is granted
            if (ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                this.activity.openQrScanner();
                message = "Proceeding with limited location sharing";
                duration = Toast.LENGTH_LONG;
            } else {
                message = "Cannot proceed without location permission";
                duration = Toast.LENGTH_SHORT;
            }
            Toast.makeText(this.activity, message, duration).show();
            this.dialog.dismiss();
        } else {
            // hasLocationPermissions decides whether a request is needed; if they are held, the
            // scanner opens at once.
            if (!this.activity.hasLocationPermissions()) {
                // Fine location is asked first; background location only once fine is held.
                ActivityCompat.requestPermissions(this.activity,
                        new String[]{ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") == 0
                                ? "android.permission.ACCESS_BACKGROUND_LOCATION" : "android.permission.ACCESS_FINE_LOCATION"}, 103);
            } else {
                this.activity.openQrScanner();
            }
            // The dialog closes before the permission result arrives.
            this.dialog.dismiss();
        }
    }
}
