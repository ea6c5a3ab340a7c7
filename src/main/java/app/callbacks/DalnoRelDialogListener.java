/*
 * Handles a dialog button press on the journey screen: index 0 only dismisses the dialog, while
 * any other index clears the stored trip details and closes the screen.
 */
package app.callbacks;

import android.content.DialogInterface;

import in.norlatix.transit.activities.DalnoRel;

public final class DalnoRelDialogListener implements DialogInterface.OnClickListener {
    public final int index;
    public final DalnoRel journey;

    public DalnoRelDialogListener(DalnoRel journey, int i) {
        this.index = i;
        this.journey = journey;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any nonzero index, such as 1, writes empty strings to the four trip keys, dismisses the
        // dialog and then finishes the activity.
        if (this.index != 0) {
            DalnoRel dalnoRel = this.journey;
            dalnoRel.prefsEditor.putString("trip_id", "");
            dalnoRel.prefsEditor.putString("route_long_name", "");
            dalnoRel.prefsEditor.putString("trip_validity_time", "");
            dalnoRel.prefsEditor.putString("trip_starting_time", "");
            dialogInterface.dismiss();
            dalnoRel.finish();
            return;
        }
        dialogInterface.dismiss();
    }
}
