/*
 * Routes Retrofit replies from the game endpoints into one MutableLiveData and picks the cast by
 * type: 0 is TokenResponse, 1 is MyProfileResponse, 2 is RouteGameResponse, and anything else is
 * GpsGameResponse. Unlike the other callbacks here, error replies are not parsed from the error
 * body. For types 0, 1 and the default, a 4xx reply sets response.body() cast to the model, and
 * other codes set null. Every network failure, and every non-2xx route-game reply, sets null.
 */
package app.api;

import androidx.lifecycle.MutableLiveData;

import in.norlatix.transit.models.gamify.response.GpsGameResponse;
import in.norlatix.transit.models.gamify.response.MyProfileResponse;
import in.norlatix.transit.models.gamify.response.RouteGameResponse;
import in.norlatix.transit.models.gamify.response.TokenResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GameCallback implements Callback {

    public final MutableLiveData callback;
    /**
     * Has to match the endpoint's declared reply type, because the body is cast directly. For
     * example, login and refreshToken both go with 0, and getMyProfile goes with 1.
     */
    public final int type;

    public GameCallback(MutableLiveData callback, int type) {
        this.callback = callback;
        this.type = type;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Every branch sets null with setValue, so the failure must be delivered on the main
        // thread, as Retrofit does on Android by default.
        switch (type) {
            case 0:
                callback.setValue(null);
                break;
            case 1:
                callback.setValue(null);
                break;
            case 2:
                callback.setValue(null);
                break;
            default:
                callback.setValue(null);
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // All branches call setValue, so observers run immediately on the callback thread.
        switch (type) {
            case 0:
                if (response.isSuccessful()) {
                    TokenResponse responseObject = (TokenResponse) response.body();
                    callback.setValue(responseObject);
                } else {
                    // The try covers the cast and setValue. An exception in the 4xx path sets null
                    // instead of escaping the callback.
                    try {
                        // The window is 400 to 499. For example, a 401 takes this branch and a 502
                        // sets null.
                        if (response.code() < 500 && response.code() >= 400) {
                            TokenResponse responseObject = (TokenResponse) response.body();
                            callback.setValue(responseObject);
                        } else {
                            callback.setValue(null);
                        }
                    } catch (Exception e) {
                        callback.setValue(null);
                    }
                }
                break;
            case 1:
                if (response.isSuccessful()) {
                    MyProfileResponse responseObject = (MyProfileResponse) response.body();
                    callback.setValue(responseObject);
                } else {
                    try {
                        if (response.code() < 500 && response.code() >= 400) {
                            MyProfileResponse responseObject = (MyProfileResponse) response.body();
                            callback.setValue(responseObject);
                        } else {
                            callback.setValue(null);
                        }
                    } catch (Exception e) {
                        callback.setValue(null);
                    }
                }
                break;
            case 2:
                if (response.isSuccessful()) {
                    // Any exception from the cast or from setValue is caught here, and the
                    // LiveData then receives no value for this call.
                    try {
                        RouteGameResponse responseObject = (RouteGameResponse) response.body();
                        callback.setValue(responseObject);
                    } catch (Exception e) {
                    }
                } else {
                    // Route-game errors are not split by status code. Any non-2xx reply sets null.
                    callback.setValue(null);
                }
                break;
            // GpsGameResponse is the reply type of all three GPS-game calls in GameApi, so this
            // one branch can serve start, sync and end.
            default:
                if (response.isSuccessful()) {
                    GpsGameResponse responseObject = (GpsGameResponse) response.body();
                    callback.setValue(responseObject);
                }
                else{
                    try {
                        if (response.code() < 500 && response.code() >= 400) {
                            GpsGameResponse responseObject = (GpsGameResponse) response.body();
                            callback.setValue(responseObject);
                        } else {
                            callback.setValue(null);
                        }
                    } catch (Exception e) {
                        callback.setValue(null);
                    }
                }
                break;
        }
    }
}
