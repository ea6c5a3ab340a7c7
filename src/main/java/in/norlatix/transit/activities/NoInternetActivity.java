/*
 * Shown while there is no connection. onCreate keeps the launch extras in fields, with false or
 * empty defaults when none were passed, and attaches a LocationWatcher whose updates go to a
 * ServiceDispatcher built with mode 5. navigateToPermissionCheck forwards those fields to
 * CheckPermission with isInternet set to true, then finishes this screen.
 */
package in.norlatix.transit.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import in.norlatix.transit.R;

import app.schedule.ServiceDispatcher;

import app.location.LocationWatcher;

public class NoInternetActivity extends BaseActivity{

    public Boolean permission;
    public String deviceId;
    public String ticketMsg;
    public Boolean ticketAvail;
    public Boolean dailyPassAvail;

    /**
     * Does nothing unless granted; the boxed fields are unboxed here, so onCreate must have set
     * them first.
     */
    public static void navigateToPermissionCheck(NoInternetActivity noInternetActivity, boolean granted) {
        if (!granted) return;

        Bundle args = new Bundle();
        args.putBoolean("permission", noInternetActivity.permission);
        args.putBoolean("isInternet", true);
        args.putString("device_id", noInternetActivity.deviceId);
        args.putBoolean("ticket_avail", noInternetActivity.ticketAvail);
        args.putBoolean("daily_pass_avail", noInternetActivity.dailyPassAvail);
        args.putString("ticket_msg", noInternetActivity.ticketMsg);

        Intent notificationIntent = new Intent(noInternetActivity, CheckPermission.class);
        notificationIntent.putExtras(args);

        noInternetActivity.startActivity(notificationIntent);

        // finish removes this screen from the task, so going back from CheckPermission does not
        // return here.
        noInternetActivity.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A present bundle that lacks a key gives false for booleans and null for strings, not
            // the defaults in the else branch.
            permission = bundle.getBoolean("permission");
            deviceId = bundle.getString("device_id");
            ticketAvail = bundle.getBoolean("ticket_avail");
            dailyPassAvail = bundle.getBoolean("daily_pass_avail");
            ticketMsg = bundle.getString("ticket_msg");
        }else{
            permission = false;
            deviceId = "";
            ticketAvail = false;
            dailyPassAvail = false;
            ticketMsg = "";
        }
        setContentView(R.layout.activity_no_internet);

        // Built from the application context and observed with this activity's lifecycle.
        LocationWatcher watcher = new LocationWatcher(this.getApplicationContext(), 0);
        watcher.observe(this, new ServiceDispatcher((Object) this,5));

    }
}
