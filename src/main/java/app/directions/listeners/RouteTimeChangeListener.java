/*
 * Stores the time chosen in a TimePicker on RouteListActivity2 as a zero-padded 24-hour string;
 * for example, hour 7 and minute 5 become "07:05".
 */
package app.directions.listeners;

import android.widget.TimePicker;

import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

import java.util.Locale;

public final class RouteTimeChangeListener implements TimePicker.OnTimeChangedListener {

	private final RouteListActivity2 activity;

	public RouteTimeChangeListener(RouteListActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeChanged(final TimePicker v, int hour, int minute) {
		// Locale.ENGLISH keeps the digits ASCII whatever the device locale.
		activity.formattedTime = String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
	}
}
