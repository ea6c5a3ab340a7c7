/*
 * Feeds asynchronous results back into the leaderboard screen. As a LiveData observer, kind 0
 * handles a token response, kind 2 a GPS game response, and any other kind a route game response.
 * As an activity-result callback, it passes a successful Google sign-in intent to the activity.
 * The token path stores the access token in preferences and on the activity, then fetches the game
 * profile. The route path shows a reward dialog and stores the bus number and route, which the GPS
 * path later puts into the LocationService intent along with the game id.
 */
package app.callbacks;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.LeaderboardActivity;
import in.norlatix.transit.models.gamify.response.GpsGameResponse;
import in.norlatix.transit.models.gamify.response.RouteGameResponse;
import in.norlatix.transit.models.gamify.response.TokenResponse;
import in.norlatix.transit.util.LocationService;
import prefs.PrefsHolder;

public final class LeaderboardCallbacks implements Observer, ActivityResultCallback {

    public final int kind;
    public final LeaderboardActivity activity;

    public LeaderboardCallbacks(LeaderboardActivity leaderboardActivity, int kind) {

        this.kind = kind;
        this.activity = leaderboardActivity;

    }

    @Override
    public final void onChanged(Object value) {
        int i2 = this.kind;
        LeaderboardActivity leaderboardActivity = this.activity;
        switch (i2) {
            case 0:
                final TokenResponse tokenResponse = (TokenResponse) value;
                int i = LeaderboardActivity.DEFAULT_VALUE;
                // A null token response returns here, so the loading dialog is not dismissed on
                // this path.
                if (tokenResponse == null) {
                    return;
                }
                String access = tokenResponse.getAccess();
                SharedPreferences.Editor editor = PrefsHolder.preferences.edit();
                editor.putString("jwtToken", access);
                // Fall back to an asynchronous write when the synchronous commit fails
                if (!editor.commit()) {
                    editor.apply();
                }
                // The profile fetch needs a non-null, non-empty token, but the loading dialog
                // below is dismissed either way.
                leaderboardActivity.token = tokenResponse.getAccess();
                if (tokenResponse.getAccess() != null && !tokenResponse.getAccess().isEmpty()) {
                    leaderboardActivity.fetchGameProfile();
                }
                Dialog tokenDialog = leaderboardActivity.loadingDialog;
                if (tokenDialog != null) {
                    tokenDialog.dismiss();
                    return;
                }
                break;
            case 2:
                final GpsGameResponse gpsGameResponse = (GpsGameResponse) value;
                int id = LeaderboardActivity.DEFAULT_VALUE;
                // Without a game id there is nothing to give the service, so the response is
                // ignored.
                if (gpsGameResponse == null || gpsGameResponse.getId() == null) {
                    return;
                }
                // Kept on the activity so it can be sent as the game_id extra below.
                leaderboardActivity.pendingValue = gpsGameResponse.getId();
                Context applicationContext = leaderboardActivity.getApplicationContext();
                int gamifyMaxTimeMs = LocationService.gamifyMaxTimeMs;
                ActivityManager am = (ActivityManager) applicationContext
                        .getSystemService(Context.ACTIVITY_SERVICE);
                boolean serviceRunning = false;
                if (am != null) {
                    // Compares each running service's class name with LocationService to detect an
                    // instance that is already active.
                    for (android.app.ActivityManager.RunningServiceInfo service : am
                            .getRunningServices(Integer.MAX_VALUE)) {
                        if (LocationService.class.getName().equals(service.service.getClassName())) {
                            serviceRunning = true;
                            break;
                        }
                    }
                }

                // Only one tracking service is started at a time. If one is already running, the
                // user gets a toast and nothing new starts.
                if (!serviceRunning) {
                    Intent intent = new Intent(leaderboardActivity, LocationService.class);
                    intent.putExtra("bus_number", leaderboardActivity.busNumber);
                    intent.putExtra("bus_route", leaderboardActivity.routeName);
                    intent.putExtra("game_id", leaderboardActivity.pendingValue);
                    // From Android O, this kind of start goes through startForegroundService
                    // instead of startService.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(leaderboardActivity, intent);
                    } else {
                        leaderboardActivity.startService(intent);
                    }
                    return;
                }
                Toast.makeText(leaderboardActivity.getApplicationContext(),
                        "Service is already running, please close the existing service first",
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                final RouteGameResponse routeGameResponse2 = (RouteGameResponse) value;
                int k = LeaderboardActivity.DEFAULT_VALUE;
                // A null route response only shows a toast, and no dialog is built.
                if (routeGameResponse2 == null) {
                    Toast.makeText(leaderboardActivity, "Some issue with the recording route, please try later", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String busNumber = routeGameResponse2.getBusNumber();
                final String busRoute = routeGameResponse2.getBusRoute();
                Dialog l = leaderboardActivity.dialog;
                // A reward dialog that is still showing is closed before the field is replaced by
                // the new one.
                if (l != null && l.isShowing()) {
                    leaderboardActivity.dialog.dismiss();
                }
                leaderboardActivity.dialog = new Dialog(leaderboardActivity);
                leaderboardActivity.dialog.setContentView(R.layout.custom_dialog_reward);
                // Sized to 95% of screen width and 70% of height using system display metrics. For
                // example, a 1080 × 2400 px display gives 1080×95/100 = 1026 by 2400×70/100 = 1680
                // px.
                leaderboardActivity.dialog.getWindow().setLayout(
                        (Resources.getSystem().getDisplayMetrics().widthPixels) * 95 / 100,
                        (Resources.getSystem().getDisplayMetrics().heightPixels * 70) / 100);
                leaderboardActivity.dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so back presses and outside taps leave it open. The cross and
                // thanks buttons (listener kinds 10 and 11) close it, and start-location (kind 12)
                // closes it once fine location is granted.
                leaderboardActivity.dialog.setCancelable(false);
                leaderboardActivity.dialog.show();
                TextView tvHeading = leaderboardActivity.dialog.findViewById(R.id.tv_heading);
                ImageView ivCross = leaderboardActivity.dialog.findViewById(R.id.iv_cross);
                Button btnThanks = leaderboardActivity.dialog.findViewById(R.id.btn_thanks);
                Button btnStartLoc = leaderboardActivity.dialog.findViewById(R.id.btn_start_location);
                tvHeading.setText("You Helped Many People");
                ivCross.setOnClickListener(new LeaderboardClickListener(leaderboardActivity, 10));
                btnThanks.setOnClickListener(new LeaderboardClickListener(leaderboardActivity, 11));
                // Stored so the GPS game path can put them into the service intent as bus_number
                // and bus_route.
                leaderboardActivity.busNumber = busNumber;
                leaderboardActivity.routeName = busRoute;
                btnStartLoc.setOnClickListener(new LeaderboardClickListener(leaderboardActivity, 12));
                break;
        }
    }

    @Override
    public final void onActivityResult(Object o) {
        ActivityResult res = (ActivityResult) o;
        int i = LeaderboardActivity.DEFAULT_VALUE;
        LeaderboardActivity leaderboardActivity = this.activity;
        // -1 is Activity.RESULT_OK. Cancelled results and results without data are ignored.
        if (res.getResultCode() == -1) {
            Intent data = res.getData();
            if (data != null) {
                leaderboardActivity.handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
            }
        }
    }
}
