package app.directions.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import in.norlatix.transit.models.TripRoute;
import in.norlatix.transit.models.ptx.AuthResponse;
import in.norlatix.transit.models.ptx.JourneyResponse;
import in.norlatix.transit.models.ptx.PTxMetaInformation;
import transit.model.Leg;

import maps.MapEventListener;
import mapmodel.MapMarker;
import res.ResourceHolder;
import utils.DialogUtils;

import java.util.ArrayList;

public final class DirectionsResultCallbacks implements ActivityResultCallback, Observer, MapEventListener {

	private final int index;
	private final DirectionsResultDetailActivity activity;

	public DirectionsResultCallbacks(DirectionsResultDetailActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public final void onActivityResult(final Object result) {
		ActivityResult activityResult = (ActivityResult) result;
		if (activityResult.getResultCode() == Activity.RESULT_OK) {
			Intent data = activityResult.getData();
			Bundle extras = data.getExtras();
			LatLng latLng = null;
			int position = -1;
			String type = "";
			if (extras != null) {
				latLng = data.getParcelableExtra("pinned_location");
				position = extras.getInt("position", -1);
				Leg journeyLeg = (Leg) extras.get("");
				type = extras.getString("type");
			}
			if (latLng != null) {
				activity.tripRoute.getLegs().get(position).getStops().get(0).setLat(latLng.latitude);
				activity.tripRoute.getLegs().get(position).getStops().get(0).setLon(latLng.longitude);
				activity.legsAdapter.notifyDataSetChanged();
				activity.pinLocationView.setVisibility(View.GONE);
				Leg journeyLeg = activity.selectedLeg;
				if (position != -1 && journeyLeg != null && !type.equalsIgnoreCase("")) {
					activity.rideStatus = "pending";
					activity.locationPinned = true;
					activity.showLegOptions(activity.tripRoute, position);
					activity.rideSeekBar.setThumb(type.equalsIgnoreCase("auto") ?
							ResourceHolder.getDrawable(activity.getResources(), R.drawable.ic_thumb_auto, null) :
							ResourceHolder.getDrawable(activity.getResources(), R.drawable.ic_thumb_bike, null)
					);
					activity.destinationText.setText(journeyLeg.getTerminationPoint());
					ArrayList<TripRoute.AvailableOptions> options = journeyLeg.getAvailableOptions();
					for (TripRoute.AvailableOptions availableOption : options) {
						if (availableOption.getName().equalsIgnoreCase(type)) {
							journeyLeg.setFare(availableOption.getFare());
							break;
						}
					}
					activity.fareText.setText(activity.getResources().getString(R.string.rupees) + journeyLeg.getFare());

					if (activity.statusRunnable != null) {
						activity.statusHandler.removeCallbacks(activity.statusRunnable);
					}
					if (activity.trackingRunnable != null) {
						activity.trackingHandler.removeCallbacks(activity.trackingRunnable);
					}
					activity.selectedVehicleType = type;
					if (activity.isLoggedIn) {
						activity.updateRideStatus(activity.rideStatus, true);
						if (!activity.journeyUuid.equalsIgnoreCase("")) {
							activity.journeyViewModel.getJourney(activity.journeyUuid).observe(activity, new DirectionsUpdateObserver(activity, type, journeyLeg));
						} else {
							activity.bookRide(activity.tripRoute, type, journeyLeg);
						}
					} else {
						activity.showLoginPrompt(activity.loginMessage);
					}
				}
			}
		}
	}

	@Override
	public final void onMarkerEvent(MapMarker marker) {
		activity.map.setOnCameraIdleListener(new BusStopInfoWindowAdapter(activity));
	}

	@Override
	public final void onChanged(Object response) {
		switch (index) {
		case 1:
			AuthResponse authResponse = (AuthResponse) response;
			if (authResponse != null) {
				if (authResponse.getMessage().equalsIgnoreCase("success")) {
					activity.prefsEditor.putString("identifier_token", authResponse.getData().getAccess_token());
					activity.prefsEditor.putString("identifier_refresh_token", authResponse.getData().getRefresh_token());
					activity.prefsEditor.apply();
					activity.isLoggedIn = true;
				} else {
					DialogUtils.showMessage(activity, authResponse.getDescription());
				}
			} else {
				DialogUtils.showMessage(activity, "No response from server. - login");
			}
			break;
		default:
			JourneyResponse journeyResponse = (JourneyResponse) response;
			if (journeyResponse != null) {
				if (journeyResponse.getMessage().equalsIgnoreCase("success")) {
					activity.metaInformation = new PTxMetaInformation();
					activity.updateMetaInformation(activity.metaInformation);
					String unpaidJourneyUuid = activity.journeyUuid;
					activity.journeyUuid = "";
					activity.prefsEditor.putString("unpaid_journey_uuid", unpaidJourneyUuid);
					activity.prefsEditor.putString("journey_uuid", activity.journeyUuid);
					activity.prefsEditor.remove("boarding_time");
					activity.prefsEditor.putBoolean("in_journey", false);
					activity.prefsEditor.remove("total_metro_trip_time");
					activity.prefsEditor.apply();
					DialogUtils.showMessage(activity, "Journey ended.");
				} else {
					DialogUtils.showMessage(activity, journeyResponse.getDescription());
				}
			} else {
				DialogUtils.showMessage(activity, "No response from server.");
			}
			break;
		}
	}
}
