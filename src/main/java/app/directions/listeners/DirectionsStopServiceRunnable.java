/*
 * Starts the LocationWorker tracking service for a request code and label, replacing a service
 * that is already running. Action 0 starts at once when none is running; otherwise it stops the
 * running one and posts a copy of itself with action 1 to run 3000 ms later. Any other action
 * starts the service only if none is running by then and shows a toast if one still is, so each
 * restart waits once for the stop and does not retry.
 */
package app.directions.listeners;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import in.norlatix.transit.util.LocationWorker;

public final class DirectionsStopServiceRunnable implements Runnable {
    public final in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity activity;
    public final String label;
    public final int requestCode, action;

    public DirectionsStopServiceRunnable(in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity activity, String label, int requestCode, int action){
        this.label = label;
        this.action = action;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final int requestCode = this.requestCode;
        final String label = this.label;
        final DirectionsResultDetailActivity activity = this.activity;
        switch (action){
            case 0:
                if (!LocationWorker.isServiceRunning(activity.getApplicationContext())) {
                    activity.startTrackingService(requestCode, label);
                } else {
                    Intent intent = new Intent(activity, LocationWorker.class);
                    activity.stopService(intent);
                    // new Handler() binds to the calling thread's Looper, so this runnable must
                    // run on a thread that has one, such as the main thread.
                    new Handler().postDelayed(new DirectionsStopServiceRunnable(activity, label, requestCode, 1), 3000L);
                }
                break;
            default:
                if (!LocationWorker.isServiceRunning(activity.getApplicationContext())) {
                    activity.startTrackingService(requestCode, label);
                } else {
                    Toast.makeText(activity, "Previous service is not stopped", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
