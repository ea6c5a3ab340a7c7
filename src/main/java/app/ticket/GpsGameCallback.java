/*
 * Retrofit callback that reports the outcome of a GPS game call to a LocationService. Results go
 * to its aggregatedState LiveData through postValue, which hands them to the main thread. A
 * success also trims the service's buffered coordinates.
 */
package app.ticket;

import in.norlatix.transit.models.gamify.response.GpsGameResponse;
import in.norlatix.transit.util.LocationService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * kind 0 publishes game responses to service.aggregatedState; other kinds ignore all results.
 */
public final class GpsGameCallback implements Callback {
    public final int kind;
    public final LocationService service;

    public GpsGameCallback(LocationService locationService, int i) {
        this.kind = i;
        this.service = locationService;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        switch(this.kind) {
            case 0:
                // Posting null on failure lets observers tell a failed call from a stale earlier
                // result.
                service.aggregatedState.postValue((GpsGameResponse) null);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch(this.kind) {
            case 0:
                if(response.isSuccessful()){
                    GpsGameResponse gpsGameResponse = (GpsGameResponse)response.body();
                    service.aggregatedState.postValue(gpsGameResponse);
                    ArrayList list = service.coordinatesList;
                    // The buffer is cleared only after a successful response and only when it
                    // holds two or more points: a size of 1 is kept, while a size of 3 is cleared.
                    if(list.size() >= 2){
                        list.clear();
                    }
                    return;
                }
                // A non-2xx response posts null, just as a network failure does.
                service.aggregatedState.postValue((GpsGameResponse) null);
            default:
        }
    }
}
