/*
 * Receives three kinds of callback for DirectionsResultDetailActivity. As an activity-result
 * callback, it takes the point pinned in ChooseOnMapActivity and writes it into the first stop of
 * the chosen leg. When a ride type is given, it also sets the fare and then either refreshes an
 * existing journey or starts a new one, asking for login first if the token is invalid. As an
 * observer, index 1 stores login tokens and any other index finalises an ended journey in
 * preferences; an info-window click installs a BusStopInfoWindowAdapter.
 */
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

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import androidx.core.content.res.ResourcesCompat;
import utils.DialogUtils;

import java.util.ArrayList;

public final class DirectionsResultCallbacks implements ActivityResultCallback, Observer, GoogleMap.OnInfoWindowClickListener {

	private final int index;
	private final DirectionsResultDetailActivity activity;

	public DirectionsResultCallbacks(DirectionsResultDetailActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public final void onActivityResult(final Object result) {
		ActivityResult activityResult = (ActivityResult) result;
		// Any result other than RESULT_OK, such as backing out of the picker, is ignored and the
		// leg stays as it was.
		if (activityResult.getResultCode() == Activity.RESULT_OK) {
			Intent data = activityResult.getData();
			Bundle extras = data.getExtras();
			LatLng latLng = null;
			// The defaults -1 and "" stand for a result without extras, and they keep the booking
			// branch below from running.
			int position = -1;
			String type = "";
			if (extras != null) {
				latLng = data.getParcelableExtra("pinned_location");
				position = extras.getInt("position", -1);
				Leg journeyLeg = (Leg) extras.get("");
				type = extras.getString("type", "");
			}
			if (latLng != null) {
				// position indexes the legs as sent back by the picker. With no extras, latLng
				// stays null and this block is skipped, so -1 never reaches get.
				activity.detailResult.getLegs().get(position).getStops().get(0).setLat(latLng.latitude);
				activity.detailResult.getLegs().get(position).getStops().get(0).setLon(latLng.longitude);
				activity.resultsAdapter.notifyDataSetChanged();
				activity.pinView.setVisibility(View.GONE);
				Leg journeyLeg = activity.activeLeg;
				// Booking needs a valid position, an active leg and a ride type; pinning a point
				// without these only moves the stop.
				if (position != -1 && journeyLeg != null && !type.equalsIgnoreCase("")) {
					activity.bookingStatus = "pending";
					activity.locationPinned = true;
					activity.updateStops(activity.detailResult, position);
					// Any type other than "auto", compared ignoring case, gets the bike thumb.
					activity.progressBar.setThumb(type.equalsIgnoreCase("auto") ?
							ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_thumb_auto, null) :
							ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_thumb_bike, null)
					);
					activity.dropLocationText.setText(journeyLeg.getTerminationPoint());
					ArrayList<TripRoute.AvailableOptions> options = journeyLeg.getAvailableOptions();
					// The first option whose name matches the type sets the leg fare. If none
					// matches, the leg keeps its earlier fare, and that is what gets displayed.
					for (TripRoute.AvailableOptions availableOption : options) {
						if (availableOption.getName().equalsIgnoreCase(type)) {
							journeyLeg.setFare(availableOption.getFare());
							break;
						}
					}
					activity.fareRangeText.setText(activity.getResources().getString(R.string.rupees) + journeyLeg.getFare());

					// Pending poll and stop-distance callbacks are removed so updates for the
					// earlier ride state do not run against the new booking.
					if (activity.pollRunnable != null) {
						activity.pollHandler.removeCallbacks(activity.pollRunnable);
					}
					if (activity.stopDistanceUpdater != null) {
						activity.trackingHandler.removeCallbacks(activity.stopDistanceUpdater);
					}
					activity.transitMode = type;
					// With a valid token, a stored journeyUuid means a journey exists, so it is
					// fetched again for DirectionsUpdateObserver; an empty uuid means a new
					// journey is started. Without a valid token only checkTokenAndLogin runs, and
					// the booking does not continue in this call.
					if (activity.tokenValid) {
						activity.updateRideStatus(activity.bookingStatus, true);
						if (!activity.journeyUuid.equalsIgnoreCase("")) {
							activity.searchViewModel.search(activity.journeyUuid).observe(activity, new DirectionsUpdateObserver(activity, type, journeyLeg));
						} else {
							activity.initiateRapidoJourney(activity.detailResult, type, journeyLeg);
						}
					} else {
						activity.checkTokenAndLogin(activity.userProfile);
					}
				}
			}
		}
	}

	@Override
	public final void onInfoWindowClick(Marker marker) {
		// Each info-window click replaces the map's info window adapter; the clicked marker itself
		// is not used.
		activity.mapDelegate.setInfoWindowAdapter(new BusStopInfoWindowAdapter(activity));
	}

	@Override
	public final void onChanged(Object response) {
		switch (index) {
		case 1:
			AuthResponse authResponse = (AuthResponse) response;
			if (authResponse != null) {
				// On success, both tokens are saved and tokenValid is set; the result handler
				// above checks tokenValid before booking.
				if (authResponse.getMessage().equalsIgnoreCase("success")) {
					activity.editor.putString("identifier_token", authResponse.getData().getAccess_token());
					activity.editor.putString("identifier_refresh_token", authResponse.getData().getRefresh_token());
					activity.editor.apply();
					activity.tokenValid = true;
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
					activity.metaInfo = new PTxMetaInformation();
					activity.saveMetaInformation(activity.metaInfo);
					// The ending journey's uuid is kept as unpaid_journey_uuid while journey_uuid
					// is stored empty. in_journey, boarding_time and total_metro_trip_time are
					// cleared so the saved state no longer marks a journey in progress.
					String unpaidJourneyUuid = activity.journeyUuid;
					activity.journeyUuid = "";
					activity.editor.putString("unpaid_journey_uuid", unpaidJourneyUuid);
					activity.editor.putString("journey_uuid", activity.journeyUuid);
					activity.editor.remove("boarding_time");
					activity.editor.putBoolean("in_journey", false);
					activity.editor.remove("total_metro_trip_time");
					activity.editor.apply();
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
