/*
 * Dispatches clicks on the trip detail screen of DirectionsResultDetailActivity by an index fixed
 * at construction. The indices cover: going back, opening the cancel dialog for the active leg,
 * placing a phone call once CALL_PHONE is granted, moving to the next leg, starting a bike booking
 * for the last leg, and opening OTPActivity from the dialog. Any other index only dismisses
 * activity.dialog.
 */
package app.directions.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import in.norlatix.transit.activities.OTPActivity;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import transit.model.Leg;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class DirectionsClickListener implements View.OnClickListener {

	private final int index;
	private final DirectionsResultDetailActivity activity;

	public DirectionsClickListener(DirectionsResultDetailActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (index) {
		case 0:
			activity.onBackPressed();
			break;
		case 1:
			activity.showCancelDialog(true, activity.activeLeg);
			break;
		case 2:
			// Without CALL_PHONE, a permission request with code 120 is made instead of a call;
			// the call starts only on a later click, after permission is granted.
			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, new String[]{}, 120);
			} else {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse(""));
				activity.startActivity(callIntent);
			}
			break;
		case 3:
			// The index is incremented before it is used with get, so the caller must make sure a
			// following leg exists. That leg is then passed to handleLegAction with action 5 and
			// marked as tracked.
			activity.activeLegIndex++;
			activity.detailsList.smoothScrollToPosition(activity.activeLegIndex);
			activity.boardedModeText.setText(activity.getResources().getString(R.string.boarded_mode, activity.detailResult.getLegs().get(activity.activeLegIndex).getMode()));
			Leg journeyLeg = activity.detailResult.getLegs().get(activity.activeLegIndex);
			activity.handleLegAction(5, activity.activeLegIndex, journeyLeg, journeyLeg.getMode());
			activity.detailResult.getLegs().get(activity.activeLegIndex).setTracked(true);
			activity.resultsAdapter.notifyDataSetChanged();
			activity.legInfoView.setVisibility(View.GONE);
			break;
		case 4:
			// The last leg's index is the size minus one; for example, 4 legs give index 3, which
			// is booked with mode "bike" through action 0.
			int lastIndex = activity.detailResult.getLegs().size() - 1;
			activity.preBookView.setVisibility(View.GONE);
			activity.handleLegAction(0, lastIndex, activity.detailResult.getLegs().get(lastIndex), "bike");
			break;
		case 5:
			try {
				activity.dialog.dismiss();
				// The extras mark this launch as coming from directions, with the permission and
				// internet flags set and skipped false.
				Intent intent = new Intent(activity, OTPActivity.class);
				intent.putExtra("call_from", "directions");
				intent.putExtra("permission", true);
				intent.putExtra("isInternet", true);
				intent.putExtra("skipped", false);
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			activity.dialog.dismiss();
		}
	}
}
