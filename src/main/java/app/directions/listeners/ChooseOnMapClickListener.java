/*
 * Handles the two buttons of ChooseOnMapActivity. Index 0 confirms the pinned point: it packs the
 * caller's call_for value, the map centre, the displayed name and address, the leg position, the
 * journey leg and the location type into a result Intent, sets RESULT_OK and finishes. Any other
 * index goes back without setting a result.
 */
package app.directions.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import in.norlatix.transit.activities.directions.activities.ChooseOnMapActivity;

public final class ChooseOnMapClickListener implements View.OnClickListener {

	private final int index;
	private final ChooseOnMapActivity activity;

	public ChooseOnMapClickListener(ChooseOnMapActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (index) {
		case 0:
			Intent intent = new Intent();
			intent.putExtra("call_for", activity.callFor);
			// mapCenter is the LatLng last stored by ChooseOnMapCallbacks.onCameraIdle.
			// DirectionsResultCallbacks reads it back as "pinned_location", together with
			// "position" and "type".
			intent.putExtra("pinned_location", activity.mapCenter);
			intent.putExtra("pinned_location_name", activity.displayNameText.getText());
			intent.putExtra("pinned_location_complete_address", activity.addressText.getText());
			intent.putExtra("position", activity.position);
			intent.putExtra("", activity.journeyLeg);
			intent.putExtra("type", activity.locationType);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		default:
			activity.onBackPressed();
		}
	}
}
