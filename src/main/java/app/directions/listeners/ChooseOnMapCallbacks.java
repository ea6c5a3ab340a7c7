/*
 * Tracks where the user has moved the map in ChooseOnMapActivity and turns that point into a
 * place. Once the map has loaded, a fresh instance is set as the camera-idle listener on
 * activity.placeSearcher. Each time the camera stops, the centre is stored in activity.mapCenter
 * and handed to PlaceLookup.lookupPlace, with the activity serving as both context and receiver.
 */
package app.directions.listeners;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.activities.directions.activities.ChooseOnMapActivity;

import app.async.PlaceLookup;

import com.google.android.gms.maps.GoogleMap;

public final class ChooseOnMapCallbacks implements GoogleMap.OnMapLoadedCallback, GoogleMap.OnCameraIdleListener {

	private final ChooseOnMapActivity activity;

	public ChooseOnMapCallbacks(ChooseOnMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMapLoaded() {
		// The idle listener is attached only after the map has loaded, so no place lookups start
		// before the first load completes.
		activity.placeSearcher.setListener((GoogleMap.OnCameraIdleListener) new ChooseOnMapCallbacks(activity));
	}

	@Override
	public final void onCameraIdle() {
		double latitude = activity.placeSearcher.getCameraPosition().target.latitude;
		double longitude = activity.placeSearcher.getCameraPosition().target.longitude;
		Location location = new Location("");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		activity.mapCenter = new LatLng(latitude, longitude);
		// The lookup uses the mapCenter value just set, so the confirm button in
		// ChooseOnMapClickListener returns the centre from the last time the camera stopped.
		PlaceLookup.lookupPlace(activity.mapHelper, activity, activity, activity.mapCenter, "");
	}
}
