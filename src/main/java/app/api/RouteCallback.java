/*
 * Writes the body of a route or stop request to a MutableLiveData, casting it according to an
 * integer kind. Kinds 0, 1 and any unlisted value expect RouteResponse, kinds 3 to 5 expect
 * AllRouteResponse, and kinds 2, 6 and 7 expect AllStopsResponse. These are the types that the
 * TransitApi route and stop endpoints return. No error body is parsed, and a failure writes null
 * directly with setValue instead of posting it.
 */
package app.api;

import androidx.lifecycle.MutableLiveData;

import in.norlatix.transit.models.AllRouteResponse;
import in.norlatix.transit.models.AllStopsResponse;
import in.norlatix.transit.models.RouteResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RouteCallback implements Callback {
    // Selects which request this callback serves.
    public final int kind;
    /**
     * Receives exactly one write per callback. A 2xx response with a null body also writes null,
     * so that case looks the same as an error status.
     */
    public final MutableLiveData result;

    public RouteCallback(MutableLiveData result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void onResponse(Call call, Response response) {
        int kind = this.kind;
        MutableLiveData liveData = this.result;
        switch (kind) {
            // These kinds pass null on an unsuccessful response, like kinds 3 to 7.
            case 0:
                // The cast applies only when the status is 2xx; a 404, for example, writes null
                // without reading any body.
                liveData.setValue(response.isSuccessful() ? (RouteResponse) response.body() : null);
                return;
            case 1:
                liveData.setValue(response.isSuccessful() ? (RouteResponse) response.body() : null);
                return;
            case 2:
                liveData.setValue(response.isSuccessful() ? (AllStopsResponse) response.body() : null);
                return;
            // For kinds 3 to 7, an unsuccessful response also passes null.
            case 3:
                if (response.isSuccessful()) {
                    liveData.setValue((AllRouteResponse) response.body());
                    return;
                }
                liveData.setValue(null);
                return;
            case 4:
                if (response.isSuccessful()) {
                    liveData.setValue((AllRouteResponse) response.body());
                    return;
                }
                liveData.setValue(null);
                return;
            case 5:
                if (response.isSuccessful()) {
                    liveData.setValue((AllRouteResponse) response.body());
                    return;
                }
                liveData.setValue(null);
                return;
            case 6:
                if (response.isSuccessful()) {
                    liveData.setValue((AllStopsResponse) response.body());
                    return;
                }
                liveData.setValue(null);
                return;
            case 7:
                if (response.isSuccessful()) {
                    liveData.setValue((AllStopsResponse) response.body());
                    return;
                }
                liveData.setValue(null);
                return;
            // A negative kind or one above 7 lands here and is handled like kinds 0 and 1.
            default:
                liveData.setValue(response.isSuccessful() ? (RouteResponse) response.body() : null);
                return;
        }
    }

    /**
     * Every kind passes null on a transport failure, as it does on an error status.
     */
    @Override
    public void onFailure(Call call, Throwable throwable) {
        // setValue writes at once and must run on the main thread, unlike the postValue used by
        // the other callbacks in this package.
        switch (this.kind) {
            case 0:
                this.result.setValue(null);
                // Only kind 0 prints the stack trace, and it does so after the null has been
                // written.
                throwable.printStackTrace();
                return;
            case 1:
                this.result.setValue(null);
                return;
            case 2:
                this.result.setValue(null);
                return;
            case 3:
                this.result.setValue(null);
                return;
            case 4:
                this.result.setValue(null);
                return;
            case 5:
                this.result.setValue(null);
                return;
            case 6:
                this.result.setValue(null);
                return;
            case 7:
                this.result.setValue(null);
                return;
            default:
                this.result.setValue(null);
                return;
        }
    }
}
