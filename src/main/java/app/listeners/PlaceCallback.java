package app.listeners;

import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.autocomplete.models.AutoCompleteResponse;

/**
 * Receives the place found for a point: the first match of the lookup (null when none) and the tag
 * the lookup was started with.
 */
public interface PlaceCallback {
    void onLocationSelected(LatLng latLng, AutoCompleteResponse.Items item, String tag);
}
