/*
 * Runs one of several deferred tasks for DirectionsResultDetailActivity, chosen by an index fixed
 * at construction. Index 1 polls live stop data for currentTripId every 15 seconds by posting
 * activity.pollRunnable again. The camera cases animate to the start or end point or fit both in
 * view. The default case draws a circle at the start point and animates its radius without end.
 * startCoords and endCoords hold the latitude at index 0 and the longitude at index 1, as Double
 * values.
 */
package app.directions.listeners;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import transit.viewmodel.LiveViewModel;

import callbacks.TaskCallback;

public final class DirectionsRunnable implements Runnable {

	private final int index;
	private final DirectionsResultDetailActivity activity;

	public DirectionsRunnable(DirectionsResultDetailActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public final void run() {
		switch (index) {
		case 0:
			activity.animateProgress();
			break;
		case 1:
			String url = activity.currentTripId;
			new LiveViewModel().fetchStopLive(url)
					.observe(activity, new TaskCallback(16, activity, url));
			// The runnable posted again is the activity.pollRunnable field rather than this
			// object, so DirectionsResultCallbacks can stop polling by removing that same field
			// from pollHandler.
			activity.pollHandler.postDelayed(activity.pollRunnable, 15000);
			break;
		case 2:
			activity.checkBoardedTime();
			break;
		case 3:
			activity.optionsRow.setVisibility(View.GONE);
			activity.pendingStateView.setVisibility(View.GONE);
			activity.acceptedStateView.setVisibility(View.VISIBLE);
			// Moves the stop display to the leg after the active one; for example, active leg idx
			// 2 updates from leg 3.
			activity.updateStops(activity.detailResult, activity.activeLeg.getIdx() + 1);
			break;
		case 4:
			activity.legInfoView.setVisibility(View.VISIBLE);
			break;
		case 5:
			CameraUpdate cameraUpdate;
			// The CameraPosition arguments are zoom 18, tilt 0 and bearing 0, and the camera moves
			// over 2500 ms.
			cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng((Double) activity.startCoords.get(0), (Double) activity.startCoords.get(1)), 18, 0, 0));
			activity.mapDelegate.animateCamera(cameraUpdate, 2500, null);
			break;
		case 6:
			activity.zoomToBounds(new LatLng((Double) activity.startCoords.get(0), (Double) activity.startCoords.get(1)), new LatLng((Double) activity.endCoords.get(0), (Double) activity.endCoords.get(1)), null);
			break;
		case 7:
			cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng((Double) activity.endCoords.get(0), (Double) activity.endCoords.get(1)), 18, 0, 0));
			activity.mapDelegate.animateCamera(cameraUpdate, 2500, null);
			break;
		case 8:
			activity.zoomToBounds(new LatLng((Double) activity.startCoords.get(0), (Double) activity.startCoords.get(1)), new LatLng((Double) activity.endCoords.get(0), (Double) activity.endCoords.get(1)), null);
			break;
		case 9:
			// Uses the same start point as case 5 but with zoom 15, a wider view.
			cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng((Double) activity.startCoords.get(0), (Double) activity.startCoords.get(1)), 15, 0, 0));
			activity.mapDelegate.animateCamera(cameraUpdate, 2500, null);
			break;
		default:
			LatLng latLng = new LatLng((Double) activity.startCoords.get(0), (Double) activity.startCoords.get(1));
			GoogleMap googleMap = activity.mapDelegate;
			// strokeColor 0 is fully transparent, so only the fill shows.
			final CircleOptions circleOptions = new CircleOptions()
					.center(latLng)
					.radius(1000.0)
					.strokeColor(0)
					.fillColor(activity.getResources().getColor(R.color.light_pis_blue));
			activity.mapCircle = googleMap.addCircle(circleOptions);
			ValueAnimator valueAnimator = activity.progressAnimator;
			valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
			valueAnimator.setRepeatMode(ValueAnimator.RESTART);
			// The radius climbs from 0 to 1000 metres over 2 s and then restarts, so the circle
			// pulses outward from the start point with easing at both ends.
			valueAnimator.setIntValues(0, 1000);
			valueAnimator.setDuration(2000);
			valueAnimator.setEvaluator(new IntEvaluator());
			valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			valueAnimator.addUpdateListener(animation -> activity.mapCircle.setRadius((Integer) animation.getAnimatedValue()));
			valueAnimator.start();
		}
	}
}
