package app.api;

import androidx.lifecycle.a0_2;

import in.norlatix.transit.models.AllRouteResponse;
import in.norlatix.transit.models.AllStopsResponse;
import in.norlatix.transit.models.RouteResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Kinds 0, 1, and 8 and above carry a RouteResponse. Kinds 2, 6 and 7 carry an AllStopsResponse,
 * and kinds 3 to 5 carry an AllRouteResponse.
 */
public final class RouteCallback implements Callback {
    // Selects which request this callback serves.
    public final int kind;
    public final a0_2 result;

    public RouteCallback(a0_2 result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void onResponse(Call call, Response response) {
        int kind = this.kind;
        a0_2 liveData = this.result;
        switch (kind) {
            // These kinds pass null on an unsuccessful response, unlike kinds 3 to 7.
            case 0:
                liveData.j(response.isSuccessful() ? (RouteResponse) response.body() : null);
                return;
            case 1:
                liveData.j(response.isSuccessful() ? (RouteResponse) response.body() : null);
                return;
            case 2:
                liveData.j(response.isSuccessful() ? (AllStopsResponse) response.body() : null);
                return;
            // For kinds 3 to 7, an unsuccessful response returns without calling result.j at all.
            case 3:
                if (response.isSuccessful()) {
                    liveData.j((AllRouteResponse) response.body());
                    return;
                }
                return;
            case 4:
                if (response.isSuccessful()) {
                    liveData.j((AllRouteResponse) response.body());
                    return;
                }
                return;
            case 5:
                if (response.isSuccessful()) {
                    liveData.j((AllRouteResponse) response.body());
                    return;
                }
                return;
            case 6:
                if (response.isSuccessful()) {
                    liveData.j((AllStopsResponse) response.body());
                    return;
                }
                return;
            case 7:
                if (response.isSuccessful()) {
                    liveData.j((AllStopsResponse) response.body());
                    return;
                }
                return;
            default:
                liveData.j(response.isSuccessful() ? (RouteResponse) response.body() : null);
                return;
        }
    }

    /**
     * Every kind passes null on a transport failure, including kinds 3 to 7, which pass nothing on
     * an error status.
     */
    @Override
    public void onFailure(Call call, Throwable throwable) {
        switch (this.kind) {
            // Only kind 0 prints the stack trace.
            case 0:
                this.result.j(null);
                throwable.printStackTrace();
                return;
            case 1:
                this.result.j(null);
                return;
            case 2:
                this.result.j(null);
                return;
            case 3:
                this.result.j(null);
                return;
            case 4:
                this.result.j(null);
                return;
            case 5:
                this.result.j(null);
                return;
            case 6:
                this.result.j(null);
                return;
            case 7:
                this.result.j(null);
                return;
            default:
                this.result.j(null);
                return;
        }
    }
}
