/*
 * Writes the body of a schedule or OSRM route request to a MutableLiveData. Kind 0 expects a
 * ScheduleResponse, and every other kind expects an OSRMResponse. Any unsuccessful status writes
 * null, and a transport failure prints the stack trace and posts null.
 */
package app.api;

import androidx.lifecycle.MutableLiveData;

import app.schedule.ServiceDispatcher;

import in.norlatix.transit.models.ScheduleResponse;
import in.norlatix.transit.models.ptx.OSRMResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ScheduleCallback implements Callback {
    // Selects which request this callback serves.
    public final int kind;
    public final Object result;
    /**
     * This is the LiveData both callback methods write to; the constructor takes it as its second
     * argument.
     */
    public final MutableLiveData source;

    public ScheduleCallback(ServiceDispatcher result, MutableLiveData liveData, int kind) {
        this.kind = kind;
        this.result = result;
        this.source = liveData;
    }

    @Override
    public void onResponse(Call call, Response response) {
        int kind = this.kind;
        MutableLiveData liveData = this.source;
        // Stays null unless the status is 2xx. Casting null never throws, so an error status
        // writes null under any kind.
        Object obj = null;
        switch (kind) {
            case 0:
                if (response.isSuccessful()) {
                    obj = response.body();
                }
                liveData.setValue((ScheduleResponse) obj);
                return;
            // Kind 1 and the default branch are identical, so any kind other than 0 behaves the
            // same way.
            case 1:
                if (response.isSuccessful()) {
                    obj = response.body();
                }
                liveData.setValue((OSRMResponse) obj);
                return;
            default:
                if (response.isSuccessful()) {
                    obj = response.body();
                }
                liveData.setValue((OSRMResponse) obj);
                return;
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        int kind = this.kind;
        MutableLiveData liveData = this.source;
        switch (kind) {
            case 0:
                throwable.printStackTrace(System.out);
                // postValue hands the null over to the main thread, unlike the direct setValue in
                // onResponse.
                liveData.postValue(null);
                return;
            case 1:
                throwable.printStackTrace(System.out);
                liveData.postValue(null);
                return;
            default:
                throwable.printStackTrace(System.out);
                liveData.postValue(null);
                return;
        }
    }
}
