/*
 * Runnable for the ticket screen that either shows a notice dialog or restarts the location
 * service. Mode 1 builds a non-cancelable dialog from the tmj layout when the activity's
 * showTmjPopup flag is set. It wires the dialog's buttons to TicketClickListener modes 6 and 7 and
 * its checkbox to the stored preference. Mode 0 starts the service if it is not running; otherwise
 * it sends a stop action and queues mode 2 three seconds later. Mode 2 and other modes start the
 * service only if it has stopped, and show a toast if not.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GenerateTicketActivity2;
import in.norlatix.transit.util.LocationWorker;


public final class TicketServiceTask implements Runnable {
    public final GenerateTicketActivity2 activity;
    public final int mode;

    public TicketServiceTask(GenerateTicketActivity2 context, int mode) {
        this.mode = mode;
        activity = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:
                if (activity.showTmjPopup) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    View mView = activity.getLayoutInflater().inflate(R.layout.tmj, null);
                    alertDialog.setView(mView);
                    CheckBox check = mView.findViewById(R.id.check_dont_show);
                    Button accept = mView.findViewById(R.id.btn_accept);
                    Button cancel = mView.findViewById(R.id.btn_cancel);
                    cancel.setOnClickListener(new TicketClickListener(activity, 6));
                    accept.setOnClickListener(new TicketClickListener(activity, 7));
                    // A checked box keeps the popup from showing again.
                    check.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        // The preference and the in-memory flag both take the inverse of the box,
                        // so unchecking it again restores the popup; apply writes asynchronously.
                        activity.prefsEditor.putBoolean("show_tmj_popup", !isChecked);
                        activity.prefsEditor.apply();
                        activity.showTmjPopup = !isChecked;
                    });
                    // The dialog is kept on the activity as pauseDialog so it can be reached after
                    // this task ends; being non-cancelable, it ignores back presses and outside
                    // taps.
                    activity.pauseDialog = alertDialog.create();
                    activity.pauseDialog.setCancelable(false);
                    // Showing can throw once the activity's window is no longer valid; the error
                    // is printed and the dialog does not appear.
                    try {
                        activity.pauseDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 0:
                int defaultIndex = GenerateTicketActivity2.defaultIndex;
                if (!LocationWorker.isServiceRunning(activity.getApplicationContext())) {
                    activity.startLocationService();
                } else {
                    // Stop the running service first, then check again after a delay
                    Intent stopIntent = new Intent(activity, LocationWorker.class);
                    stopIntent.setAction("STOP_LOCATION_SERVICE");
                    // From API 26 the stop intent goes through startForegroundService; below that,
                    // startService delivers the stop action.
                    if (Build.VERSION.SDK_INT >= 26)
                        activity.startForegroundService(stopIntent);
                    else
                        activity.startService(stopIntent);
                    new Handler().postDelayed(new TicketServiceTask(activity, 2), 3000);
                }
                break;
            default:
                if (!LocationWorker.isServiceRunning(activity.getApplicationContext()))
                    activity.startLocationService();
                else
                    Toast.makeText(activity, "Previous service is not stopped", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
