/*
 * Shows or hides the route list and the map-pick option on RouteListActivity2 as one of its two
 * location fields gains or loses focus. Losing focus hides both. Gaining focus shows the map-pick
 * layout only when the other field is empty: the destination for index 0, the source otherwise.
 */
package app.directions.listeners;

import android.view.View;

import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

public final class RouteFocusChangeListener implements View.OnFocusChangeListener {

	private final int index;
	private final RouteListActivity2 activity;

	public RouteFocusChangeListener(RouteListActivity2 activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		switch (index) {
		case 0:
			if (!hasFocus) {
				activity.routesListView.setVisibility(View.GONE);
				activity.mapPickLayout.setVisibility(View.GONE);
			} else {
				if (activity.destinationEdit.getText().toString().equalsIgnoreCase("")) {
					activity.mapPickLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			if (!hasFocus) {
				activity.routesListView.setVisibility(View.GONE);
				activity.mapPickLayout.setVisibility(View.GONE);
			} else {
				if (activity.sourceEdit.getText().toString().equalsIgnoreCase("")) {
					activity.mapPickLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
