/*
 * Click handler for a transport-mode row: it flips the given checkbox and tells the activity
 * whether that mode is now selected.
 */
package app.directions.listeners;

import android.view.View;
import android.widget.CheckBox;

import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

public final class TransportToggleListener implements View.OnClickListener {
    public final RouteListActivity2 activity;
    public final CheckBox checkBox;
    public final int index;

    public TransportToggleListener(RouteListActivity2 activity, CheckBox checkBox, int index) {
        this.index = index;
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 and 2 map to bus, and 1 and any index of 3 or more map to metro. For example,
        // a click at index 2 on an unchecked box checks it and sends ("bus", true).
        switch (this.index) {
            case 0:
                // The box is toggled first, so updateModeSelection receives the new state, not the
                // old one.
                this.checkBox.setChecked(!this.checkBox.isChecked());
                activity.updateModeSelection("bus", this.checkBox.isChecked());
                break;
            case 1:
                this.checkBox.setChecked(!this.checkBox.isChecked());
                activity.updateModeSelection("metro", this.checkBox.isChecked());
                break;
            case 2:
                this.checkBox.setChecked(!this.checkBox.isChecked());
                activity.updateModeSelection("bus", this.checkBox.isChecked());
                break;
            default:
                this.checkBox.setChecked(!this.checkBox.isChecked());
                activity.updateModeSelection("metro", this.checkBox.isChecked());
                break;
        }
    }
}
