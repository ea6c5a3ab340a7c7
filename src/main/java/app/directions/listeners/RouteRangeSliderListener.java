package app.directions.listeners;

import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;

import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

public final class RouteRangeSliderListener implements com.google.android.material.slider.g_2 {

	private final RouteListActivity2 activity;
	private final TextView minLabel;
	private final TextView maxLabel;

	public RouteRangeSliderListener(RouteListActivity2 activity, TextView minLabel, TextView maxLabel) {
		this.activity = activity;
		this.minLabel = minLabel;
		this.maxLabel = maxLabel;
	}

	public final void a(Object slider) {
		activity.sliderValues = ((RangeSlider) slider).getValues();
		minLabel.setText(String.valueOf(activity.sliderValues.get(0)));
		maxLabel.setText(String.valueOf(activity.sliderValues.get(1)));
		activity.rangeText.setText("" + minLabel.getText() + "" + maxLabel.getText() + "");
	}
}
