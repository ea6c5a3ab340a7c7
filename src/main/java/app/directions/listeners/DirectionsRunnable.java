package app.directions.listeners;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import transit.viewmodel.LiveViewModel;

import animation.AnimationUpdateListener;
import app.transit.dao.MapDelegateWrapper;
import callbacks.TaskCallback;
import mapcamera.CameraUpdates;
import mapmodel.CircleOptions;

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
			activity.runScheduledUpdate();
			break;
		case 1:
			String url = activity.liveStatusUrl;
			new LiveViewModel().fetchStopLive(url)
					.observe(activity, new TaskCallback(16, activity, url));
			activity.liveHandler.postDelayed(activity.liveRunnable, 15000);
			break;
		case 2:
			activity.refreshRoute();
			break;
		case 3:
			activity.rideOptionsView.setVisibility(View.GONE);
			activity.rideLoaderView.setVisibility(View.GONE);
			activity.rideStatusView.setVisibility(View.VISIBLE);
			activity.showLegOptions(activity.tripRoute, activity.selectedLeg.getIdx() + 1);
			break;
		case 4:
			activity.nextLegView.setVisibility(View.VISIBLE);
			break;
		case 5:
			com.google.android.gms.common.internal.e_2 cameraUpdate;
			cameraUpdate = CameraUpdates.newCameraPosition(new CameraPosition(new LatLng(activity.sourceCoordinates.get(0), activity.sourceCoordinates.get(1)), 18, 0, 0));
			activity.map.animateCamera(cameraUpdate, 2500);
			break;
		case 6:
			activity.showRouteBounds(new LatLng(activity.sourceCoordinates.get(0), activity.sourceCoordinates.get(1)), new LatLng(activity.destinationCoordinates.get(0), activity.destinationCoordinates.get(1)), null);
			break;
		case 7:
			cameraUpdate = CameraUpdates.newCameraPosition(new CameraPosition(new LatLng(activity.destinationCoordinates.get(0), activity.destinationCoordinates.get(1)), 18, 0, 0));
			activity.map.animateCamera(cameraUpdate, 2500);
			break;
		case 8:
			activity.showRouteBounds(new LatLng(activity.sourceCoordinates.get(0), activity.sourceCoordinates.get(1)), new LatLng(activity.destinationCoordinates.get(0), activity.destinationCoordinates.get(1)), null);
			break;
		case 9:
			cameraUpdate = CameraUpdates.newCameraPosition(new CameraPosition(new LatLng(activity.sourceCoordinates.get(0), activity.sourceCoordinates.get(1)), 15, 0, 0));
			activity.map.animateCamera(cameraUpdate, 2500);
			break;
		default:
			LatLng latLng = new LatLng(activity.sourceCoordinates.get(0), activity.sourceCoordinates.get(1));
			MapDelegateWrapper googleMap = activity.map;
			final CircleOptions circleOptions = new CircleOptions();
			circleOptions.center = latLng;
			circleOptions.radius = 1000.0;
			circleOptions.strokeColor = 0;
			circleOptions.fillColor = activity.getResources().getColor(R.color.light_pis_blue);
			activity.pulseCircle = googleMap.addTileOverlay(circleOptions);
			ValueAnimator valueAnimator = activity.pulseAnimator;
			valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
			valueAnimator.setRepeatMode(ValueAnimator.RESTART);
			valueAnimator.setIntValues(0, 1000);
			valueAnimator.setDuration(2000);
			valueAnimator.setEvaluator(new IntEvaluator());
			valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			valueAnimator.addUpdateListener(new AnimationUpdateListener(activity, 7));
			valueAnimator.start();
		}
	}
}
