/*
 * Forwards a checkbox's state to the route list's mode selection. Cases 0 and 2 report "bus",
 * while case 1 and the default for any other index report "metro".
 */
package app.directions.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

public final class TransportTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int caseIndex;
    public final RouteListActivity2 activity;
    public final CheckBox checkBox;

    public TransportTypeCheckListener(RouteListActivity2 activity, CheckBox checkBox, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.caseIndex) {
            case 0:
                // This reads checkBox.isChecked rather than the checked argument. The two agree
                // only when this listener is attached to the same checkbox.
                this.activity.updateModeSelection("bus", this.checkBox.isChecked());
                return;
            case 1:
                this.activity.updateModeSelection("metro", this.checkBox.isChecked());
                return;
            case 2:
                this.activity.updateModeSelection("bus", this.checkBox.isChecked());
                return;
            default:
                this.activity.updateModeSelection("metro", this.checkBox.isChecked());
                return;
        }
    }
}
