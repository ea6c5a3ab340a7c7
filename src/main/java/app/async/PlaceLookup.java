package app.async;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.s_2;

import com.google.android.gms.maps.model.LatLng;

import app.api.LiveDataCallback;
import app.api.PlacesApi;
import app.listeners.PlaceCallback;
import app.network.ApiClient;
import callbacks.TaskCallback;
import app.repository.NearbyRequest;
import app.util.ApiCallback;

/**
 * The callback is static, so each lookup replaces the previous one.
 */
public abstract class PlaceLookup {
    public static PlaceCallback callback;

    public static void lookupPlace(NearbyRequest request, s_2 owner, PlaceCallback callback, LatLng latLng, String name) {
        PlaceLookup.callback = callback;
        // The query is "latitude,longitude" in Java's default double formatting, for example
        // "28.6,77.2".
        String query = latLng.latitude + "," + latLng.longitude;
        ApiClient client = request.apiClient;
        a0_2 liveData = ApiCallback.newLiveData(client);
        ((PlacesApi) client.service).fetchByLatLng(query).enqueue(new LiveDataCallback(liveData, 1));
        // The result is delivered only while owner is active, per LiveData observation rules.
        liveData.d(owner, new TaskCallback(23, latLng, name));
    }
}
