/*
 * Starts an asynchronous place lookup for a coordinate. The request's result flows into a
 * LiveData, which is observed for the owner's lifecycle by a TaskCallback that carries the
 * coordinate and name.
 */
package app.async;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.LatLng;

import app.api.LiveDataCallback;
import app.api.PlacesApi;
import app.listeners.PlaceCallback;
import callbacks.TaskCallback;
import app.schedule.ServiceDispatcher;
import app.util.LiveDataUtils;
import nearby.NearbyRequest;

public abstract class PlaceLookup {
    public static PlaceCallback callback;

    public static void lookupPlace(NearbyRequest request, LifecycleOwner owner, PlaceCallback callback, LatLng latLng, String name) {
        // Kept in a static field, so a second lookup started before the first finishes replaces
        // the callback for both.
        PlaceLookup.callback = callback;
        // Builds "lat,lng" from the doubles' default string form, for example 12.5 and 77.25 give
        // "12.5,77.25".
        String query = latLng.latitude + "," + latLng.longitude;
        ServiceDispatcher client = request.apiClient;
        MutableLiveData liveData = LiveDataUtils.newLiveData(client);
        ((PlacesApi) client.service).fetchByLatLng(query).enqueue(new LiveDataCallback(liveData, 1));
        // Observation is tied to the owner, so no result is delivered once the owner's lifecycle
        // is destroyed.
        liveData.observe(owner, new TaskCallback(23, latLng, name));
    }
}
