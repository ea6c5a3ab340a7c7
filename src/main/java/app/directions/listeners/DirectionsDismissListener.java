/*
 * When its dialog is dismissed, shows a message asking the user to verify their number and then
 * finishes the detail activity, so any dismissal of that dialog, by cancel or by code, ends the
 * screen.
 */
package app.directions.listeners;

import android.content.DialogInterface;

import utils.DialogUtils;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;

public final class DirectionsDismissListener implements DialogInterface.OnDismissListener{
    public final in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity activity;

    public DirectionsDismissListener(in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        final DirectionsResultDetailActivity activity = this.activity;
        DialogUtils.showMessage(activity, "Please verify number to continue.");
        activity.finish();
    }
}
