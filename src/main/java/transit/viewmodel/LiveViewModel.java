/*
 * Starts live bus requests through the static ApiProvider.service. Each method creates a new
 * MutableLiveData, passes it to a LiveCallback, enqueues the call and returns the LiveData.
 */
package transit.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.LiveCallback;
import app.datamatrix.ApiProvider;

import in.norlatix.transit.models.LiveRequest;

public final class LiveViewModel extends ViewModel {
    public static final ApiProvider repository;

    static {
        if(ApiProvider.instance == null) {
            ApiProvider.instance = new ApiProvider();
        }
        repository  = ApiProvider.instance;
    }

    public static MutableLiveData fetchStopLive(String stopId ) {
        MutableLiveData liveData = new MutableLiveData();
        // Sends the stop id to getBusData, with callback code 5.
        ApiProvider.service.getBusData(stopId).enqueue(new LiveCallback(liveData, 5 ));
        return liveData;
    }

    public static MutableLiveData fetchLiveRequest(
            LiveRequest liveRequest ) {
        MutableLiveData liveData = new MutableLiveData();
        // The request object goes as-is to getNearbyBuses, with callback code 0.
        ApiProvider.service.getNearbyBuses(liveRequest).enqueue(new LiveCallback(liveData,0));
        return liveData;
    }
}
