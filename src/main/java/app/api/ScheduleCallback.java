package app.api;

import androidx.lifecycle.a0_2;

import app.schedule.ServiceDispatcher;

import in.norlatix.transit.models.ScheduleResponse;
import in.norlatix.transit.models.ptx.OSRMResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Kind 0 carries a ScheduleResponse, and kinds 1 and above carry an OSRMResponse. A body of
 * another type throws ClassCastException at the cast in onResponse.
 */
public final class ScheduleCallback implements Callback {
    // Selects which request this callback serves.
    public final int kind;
    public final Object result;
    public final a0_2 source;

    public ScheduleCallback(ServiceDispatcher result, a0_2 liveData, int kind) {
        this.kind = kind;
        this.result = result;
        this.source = liveData;
    }

    @Override
    public void onResponse(Call call, Response response) {
        int kind = this.kind;
        a0_2 liveData = this.source;
        Object obj = null;
        // Every kind passes null when the response is unsuccessful.
        switch (kind) {
            case 0:
                if (response.isSuccessful()) {
                    obj = response.body();
                }
                liveData.j((ScheduleResponse) obj);
                return;
            case 1:
                if (response.isSuccessful()) {
                    obj = response.body();
                }
                liveData.j((OSRMResponse) obj);
                return;
            default:
                if (response.isSuccessful()) {
                    obj = response.body();
                }
                liveData.j((OSRMResponse) obj);
                return;
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        int kind = this.kind;
        a0_2 liveData = this.source;
        // All kinds share one failure path.
        switch (kind) {
            case 0:
                com.google.android.gms.internal.ads.d_2.r(throwable, System.out, liveData, null);
                return;
            case 1:
                com.google.android.gms.internal.ads.d_2.r(throwable, System.out, liveData, null);
                return;
            default:
                com.google.android.gms.internal.ads.d_2.r(throwable, System.out, liveData, null);
                return;
        }
    }
}
