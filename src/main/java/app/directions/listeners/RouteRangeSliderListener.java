/*
 * Copies the thumbs of a fare RangeSlider into RouteListActivity2. Every change stores all slider
 * values in activity.thresholds, writes the first two into the two labels, and joins both labels
 * into fareText.
 */
package app.directions.listeners;

import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;

import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

public final class RouteRangeSliderListener implements RangeSlider.OnChangeListener {

	private final RouteListActivity2 activity;
	private final TextView minLabel;
	private final TextView maxLabel;

	public RouteRangeSliderListener(RouteListActivity2 activity, TextView minLabel, TextView maxLabel) {
		this.activity = activity;
		this.minLabel = minLabel;
		this.maxLabel = maxLabel;
	}

	@Override
	public final void onValueChange(RangeSlider slider, float value, boolean fromUser) {
		// getValues is read instead of value because value holds only the thumb that moved;
		// indices 0 and 1 are the first and second thumbs.
		activity.thresholds = slider.getValues();
		minLabel.setText(String.valueOf(activity.thresholds.get(0)));
		maxLabel.setText(String.valueOf(activity.thresholds.get(1)));
		activity.fareText.setText("" + minLabel.getText() + "" + maxLabel.getText() + "");
	}
}
