package nearby;

import androidx.lifecycle.MutableLiveData;

import app.api.LiveDataCallback;
import app.api.PlacesApi;
import app.schedule.ServiceDispatcher;

/**
 * Place search of the journey-planner screens; each call returns LiveData that the search result
 * fills later (null on failure).
 */
public final class NearbyRequest {
    public final ServiceDispatcher apiClient = new ServiceDispatcher(12);

    public final MutableLiveData load(String query) {
        MutableLiveData liveData = new MutableLiveData();
        ((PlacesApi) apiClient.service).searchPlaces(query).enqueue(new LiveDataCallback(liveData, 0));
        return liveData;
    }

    public final MutableLiveData search(String query) {
        return load(query);
    }

    public final MutableLiveData fetchNearby(String query) {
        return load(query);
    }
}
