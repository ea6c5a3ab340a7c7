/*
 * Applies the route mode filter chosen in a dialog on RouteListActivity2. If neither checkbox is
 * ticked, it shows a toast and leaves the dialog open. Otherwise it gives modeLayout a blue
 * background when selections[0] is true and a white one when it is false, resets the padding,
 * filters routes by activity.selectedModes and dismisses the dialog.
 */
package app.directions.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

import androidx.core.content.res.ResourcesCompat;
import utils.DialogUtils;

public final class RouteFilterClickListener implements View.OnClickListener {

	private final RouteListActivity2 activity;
	private final CheckBox startCheckBox;
	private final CheckBox endCheckBox;
	private final boolean[] selections;
	private final Dialog dialog;

	public RouteFilterClickListener(RouteListActivity2 activity, CheckBox startCheckBox, CheckBox endCheckBox, boolean[] selections, Dialog dialog) {
		this.activity = activity;
		this.startCheckBox = startCheckBox;
		this.endCheckBox = endCheckBox;
		this.selections = selections;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (!startCheckBox.isChecked() && !endCheckBox.isChecked()) {
			Toast.makeText(activity, "Please select correct value.", Toast.LENGTH_SHORT).show();
		} else {
			activity.modeLayout.setBackground(selections[0] == true ?
					ResourcesCompat.getDrawable(activity.getResources(), R.drawable.round_box_blue_8dp, null) :
					ResourcesCompat.getDrawable(activity.getResources(), R.drawable.round_box_white_8dp, null)
			);
			if (!startCheckBox.isChecked() || !endCheckBox.isChecked()) {
				startCheckBox.isChecked();
			}
			// Padding is set after setBackground because a drawable background can replace a
			// view's padding; 12 dp horizontal and 8 dp vertical are converted to pixels.
			activity.modeLayout.setPadding(DialogUtils.dpToPx(activity, 12), DialogUtils.dpToPx(activity, 8),
					DialogUtils.dpToPx(activity, 12), DialogUtils.dpToPx(activity, 8)
			);
			// The filter reads activity.selectedModes, not the checkboxes; the checkboxes only
			// decide whether the filter runs at all.
			activity.filterRoutesByModes(activity.selectedModes);
			dialog.dismiss();
		}
	}
}
