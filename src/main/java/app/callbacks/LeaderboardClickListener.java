/*
 * Single click handler for the leaderboard screen, with kind choosing the action. The actions are:
 * point-threshold info dialogs, back navigation, opening the QR activity for a route game, a
 * location-permission explanation before scanning, a battery-optimization prompt, a help page in
 * the browser, and the three buttons of the reward dialog that LeaderboardCallbacks builds. Kinds
 * 10, 11 and, when permission is granted, 12 use the activity's dialog field, so they rely on that
 * dialog already existing. Kind 12 submits the GPS game only once fine location is granted, and
 * otherwise requests it.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.BatteryOptimizationChecker;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.LeaderboardActivity;
import in.norlatix.transit.activities.QRActivity2;

public final class LeaderboardClickListener implements View.OnClickListener {


    public final int kind;
    public final LeaderboardActivity activity;

    public LeaderboardClickListener(LeaderboardActivity leaderboardActivity, int kind) {

        this.kind = kind;
        this.activity = leaderboardActivity;

    }

    @Override
    public final void onClick(View view) {
        int i2 = this.kind;
        LeaderboardActivity leaderboardActivity = this.activity;
        switch (i2) {
            // Kinds 0, 5, 7, 8 and 9 differ only in the message passed to showInfoDialog.
            case 0:
                int i = LeaderboardActivity.DEFAULT_VALUE;
                leaderboardActivity.showInfoDialog("Receives upon completion of 1000 points");
                return;
            case 1:
                int i3 = LeaderboardActivity.DEFAULT_VALUE;
                leaderboardActivity.onBackPressed();
                return;
            case 2:
                int i4 = LeaderboardActivity.DEFAULT_VALUE;
                Intent intent = new Intent(leaderboardActivity,
                        QRActivity2.class);
                intent.putExtra("call_from", "game");
                intent.putExtra("game_name", "route");
                leaderboardActivity.startActivity(intent);
                // finish() removes the leaderboard from the back stack, so leaving the QR activity
                // does not return here.
                leaderboardActivity.finish();
                return;
            case 3:
                int i5 = LeaderboardActivity.DEFAULT_VALUE;
                int sdkInt = Build.VERSION.SDK_INT;
                // From Android Q, missing location permissions first bring up a custom explanation
                // dialog. With permissions in place, or on older releases, the scanner opens
                // directly.
                if (sdkInt >= Build.VERSION_CODES.Q && !leaderboardActivity
                        .hasLocationPermissions()) {
                    Dialog locationDialog = new Dialog(
                            leaderboardActivity);
                    locationDialog
                            .setContentView(
                                    R.layout.custom_permission_dialog);
                    locationDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    locationDialog.setCancelable(false);
                    // 95% of screen width and 60% of height. For example, 1080 × 2400 px gives
                    // 1026 × 1440 px.
                    locationDialog.getWindow().setLayout(
                            (Resources.getSystem().getDisplayMetrics().widthPixels) * 95 / 100,
                            (Resources.getSystem().getDisplayMetrics().heightPixels) * 60 / 100);
                    TextView tvUpdateSettings = locationDialog.findViewById(
                            R.id.tv_update_settings);
                    TextView tvNoThanks = locationDialog.findViewById(
                            R.id.tv_no_thanks);
                    if (sdkInt >= Build.VERSION_CODES.Q) {
                        // Kind 0 is the settings link and kind 1 (below) the decline link. Both
                        // listeners receive the dialog itself.
                        tvUpdateSettings.setOnClickListener(new LocationPermissionClickListener(leaderboardActivity,
                                locationDialog, 0));
                    } else {
                        Toast.makeText(leaderboardActivity, "Unable to open location settings", Toast.LENGTH_SHORT).show();
                        locationDialog.dismiss();
                    }
                    tvNoThanks.setOnClickListener(new LocationPermissionClickListener(leaderboardActivity,
                            locationDialog, 1));
                    locationDialog.show();
                    return;
                }
                leaderboardActivity.openQrScanner();
                return;

            case 4:
                int i6 = LeaderboardActivity.DEFAULT_VALUE;
                // The prompt appears only while the app is battery-optimized. Otherwise the click
                // does nothing.
                if (BatteryOptimizationChecker.isBatteryOptimized(leaderboardActivity)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(leaderboardActivity);
                    builder.setTitle("Please turn off battery optimization");
                    builder.setMessage("Click on Not Optimised and change it to all apps\n\nFind Transito app and select Do not optimize");
                    // BatteryOptimizationClickListener kind 0 handles the positive button and kind
                    // 1 the negative one.
                    builder.setPositiveButton("Take me there", new BatteryOptimizationClickListener(leaderboardActivity, 0));
                    builder.setNegativeButton("", new BatteryOptimizationClickListener(leaderboardActivity, 1));
                    builder.create().show();
                    return;
                }
                return;
            case 5:
                int i7 = LeaderboardActivity.DEFAULT_VALUE;
                leaderboardActivity.showInfoDialog("");
                return;
            case 6:
                int i8 = LeaderboardActivity.DEFAULT_VALUE;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/leaderboard-faqs"));
                leaderboardActivity.startActivity(browserIntent);
                return;
            case 7:
                int i9 = LeaderboardActivity.DEFAULT_VALUE;
                leaderboardActivity.showInfoDialog("Receives upon completion of the first game");
                return;
            case 8:
                int i10 = LeaderboardActivity.DEFAULT_VALUE;
                leaderboardActivity.showInfoDialog("Receives upon completion of 200 points");
                return;
            case 9:
                int i11 = LeaderboardActivity.DEFAULT_VALUE;
                leaderboardActivity.showInfoDialog("Receives upon completion of 500 points");
                return;
            case 10:
                // Kinds 10 and 11 are the reward dialog's cross and thanks buttons. Both just
                // close that dialog.
                leaderboardActivity.dialog.dismiss();
                return;
            case 11:
                leaderboardActivity.dialog.dismiss();
                return;
            default:

                int i12 = LeaderboardActivity.DEFAULT_VALUE;
                // 0 is PackageManager.PERMISSION_GRANTED. With fine location granted, the GPS game
                // is submitted and the reward dialog closes.
                if (ContextCompat.checkSelfPermission(leaderboardActivity,
                        "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    leaderboardActivity.submitGpsGame();
                    Toast.makeText(leaderboardActivity, "Starting GPS", Toast.LENGTH_SHORT).show();
                    leaderboardActivity.dialog.dismiss();
                    return;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!leaderboardActivity.hasLocationPermissions()) {
                        ActivityCompat.requestPermissions(leaderboardActivity,
                                new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 103);
                        return;
                    }
                    leaderboardActivity.openQrScanner();
                    return;
                }
                ActivityCompat.requestPermissions(leaderboardActivity,
                        new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 103);
                return;

        }
    }
}
