package app.directions.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import in.norlatix.transit.activities.OTPActivity;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import transit.model.Leg;

import activityutils.PermissionRequester;
import contextutils.PermissionChecker;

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
			activity.showLegDetails(true, activity.selectedLeg);
			break;
		case 2:
			if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				PermissionRequester.requestPermissions(activity, new String[]{}, 120);
			} else {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse(""));
				activity.startActivity(callIntent);
			}
			break;
		case 3:
			activity.currentLegIndex++;
			activity.legsRecyclerView.smoothScrollToPosition(activity.currentLegIndex);
			activity.setInstruction(activity.getLegInstruction(activity.currentLegIndex, activity.tripRoute.getLegs().get(activity.currentLegIndex)));
			Leg journeyLeg = activity.tripRoute.getLegs().get(activity.currentLegIndex);
			activity.trackLeg(5, activity.currentLegIndex, journeyLeg, journeyLeg.getMode());
			activity.tripRoute.getLegs().get(activity.currentLegIndex).setTracked(true);
			activity.legsAdapter.notifyDataSetChanged();
			activity.nextLegView.setVisibility(View.GONE);
			break;
		case 4:
			int lastIndex = activity.tripRoute.getLegs().size() - 1;
			activity.lastLegView.setVisibility(View.GONE);
			activity.trackLeg(0, lastIndex, activity.tripRoute.getLegs().get(lastIndex), "bike");
			break;
		case 5:
			try {
				activity.loginDialog.dismiss();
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
			activity.loginDialog.dismiss();
		}
	}
}
