/*
 * Retrofit callback for a LocationWorker request. On a successful kind 0 response it clears the
 * worker's ticketLocations once that list holds two or more entries; failures and other kinds do
 * nothing.
 */
package app.ticket;

import android.app.Service;

import in.norlatix.transit.util.LocationWorker;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ServiceCallback implements Callback {

    public final int kind;
    public final Service service;

    public ServiceCallback(Service service, int i) {
        this.kind = i;
        this.service = service;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch(this.kind) {
            case 0:
                if (response.isSuccessful()) {
                    // Kind 0 requires the service to be a LocationWorker, or the cast throws
                    // ClassCastException.
                    LocationWorker locationWorker = (LocationWorker) this.service;
                    ArrayList ticketLocations = locationWorker.ticketLocations;
                    // Two or more entries are cleared and a single entry is kept, so a size of 1
                    // survives while a size of 2 is emptied.
                    if (ticketLocations.size() >= 2) {
                        ticketLocations.clear();
                    }
                }
            default:
        }
    }
}
