/*
 * Turns Retrofit replies for the direction and stop endpoints into a single value on a
 * MutableLiveData. Types 0 through 5 all run the same steps with DirectionResponse, while type 6
 * and every other value use AllStopsResponse. A success passes the deserialized body on. A 4xx
 * reply whose error body is JSON with the expected two keys is rebuilt into a response object.
 * Every other outcome, network failures included, sets null. All paths use setValue, so these
 * callbacks must arrive on the main thread, which is Retrofit's default on Android.
 */
package app.api;

import androidx.lifecycle.MutableLiveData;

import in.norlatix.transit.models.AllStopsResponse;
import in.norlatix.transit.models.DirectionResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DirectionCallback implements Callback {

    /**
     * Output for one request. Each completed call sets it once, with a body, a rebuilt error
     * object, or null.
     */
    public final MutableLiveData callback;
    // 0-5: direction responses, otherwise stop lists
    public final int type;

    public DirectionCallback(MutableLiveData callback, int type) {
        this.callback = callback;
        this.type = type;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Every case, the default included, sets null. Observers cannot tell a network failure
        // from an error reply that did not parse.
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
            case 3:
                callback.setValue(null);
                break;
            case 4:
                callback.setValue(null);
                break;
            case 5:
                callback.setValue(null);
                break;
            case 6:
                callback.setValue(null);
                break;
            default:
                callback.setValue(null);
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // The type must match the endpoint the call was built from. A success body is cast
        // directly, so a stop-list call paired with a type below 6 throws ClassCastException at
        // the cast.
        switch (type) {
            case 0:
                // isSuccessful covers codes 200 to 299. The body has already been deserialized by
                // Retrofit and is handed on unchanged.
                if(response.isSuccessful()) {
                    DirectionResponse directionResponse = (DirectionResponse) response.body();
                    callback.setValue(directionResponse);
                }
                else {
                    // Example: a 400 whose body is JSON with status and msg yields a
                    // DirectionResponse with just those two fields set. A 500 skips straight to
                    // the null assignment below.
                    if(response.code() < 500 && response.code() >= 400) {
                        try {
                            // The error body can be read only once. A missing status or msg key
                            // makes getString throw, and the empty catch sends control on to the
                            // null below.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            DirectionResponse responseObject = new DirectionResponse();
                            responseObject.setStatus(jsonObject.getString("status"));
                            responseObject.setMsg(jsonObject.getString("msg"));
                            callback.setValue(responseObject);
                            // This break leaves the whole switch and skips the null assignment
                            // after the if. Without it, the parsed error object would be replaced
                            // by null at once.
                            break;
                        } catch (Exception e) {
                        }
                    }
                    // Reached for codes outside 400 to 499 and whenever parsing threw. Observers
                    // get null in both cases.
                    callback.setValue(null);
                }
                break;
            // Cases 1 to 5 repeat case 0 step for step. A change to the success or error handling
            // has to be made in each of them.
            case 1:
                if(response.isSuccessful()) {
                    DirectionResponse directionsResponse = (DirectionResponse) response.body();
                    callback.setValue(directionsResponse);
                }
                else {
                    if(response.code() < 500 && response.code() >= 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            DirectionResponse responseObject = new DirectionResponse();
                            responseObject.setStatus(jsonObject.getString("status"));
                            responseObject.setMsg(jsonObject.getString("msg"));
                            callback.setValue(responseObject);
                            break;
                        } catch (Exception e) {
                        }
                    }
                    callback.setValue(null);
                }
                break;
            case 2:
                if(response.isSuccessful()) {
                    DirectionResponse directionsResponse = (DirectionResponse) response.body();
                    callback.setValue(directionsResponse);
                }
                else {
                    if(response.code() < 500 && response.code() >= 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            DirectionResponse responseObject = new DirectionResponse();
                            responseObject.setStatus(jsonObject.getString("status"));
                            responseObject.setMsg(jsonObject.getString("msg"));
                            callback.setValue(responseObject);
                            break;
                        } catch (Exception e) {
                        }
                    }
                    callback.setValue(null);
                }
                break;
            case 3:
                if(response.isSuccessful()) {
                    DirectionResponse directionsResponse = (DirectionResponse) response.body();
                    callback.setValue(directionsResponse);
                }
                else {
                    if(response.code() < 500 && response.code() >= 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            DirectionResponse responseObject = new DirectionResponse();
                            responseObject.setStatus(jsonObject.getString("status"));
                            responseObject.setMsg(jsonObject.getString("msg"));
                            callback.setValue(responseObject);
                            break;
                        } catch (Exception e) {
                        }
                    }
                    callback.setValue(null);
                }
                break;
            case 4:
                if(response.isSuccessful()) {
                    DirectionResponse directionsResponse = (DirectionResponse) response.body();
                    callback.setValue(directionsResponse);
                }
                else {
                    if(response.code() < 500 && response.code() >= 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            DirectionResponse responseObject = new DirectionResponse();
                            responseObject.setStatus(jsonObject.getString("status"));
                            responseObject.setMsg(jsonObject.getString("msg"));
                            callback.setValue(responseObject);
                            break;
                        } catch (Exception e) {
                        }
                    }
                    callback.setValue(null);
                }
                break;
            case 5:
                if(response.isSuccessful()) {
                    DirectionResponse directionsResponse = (DirectionResponse) response.body();
                    callback.setValue(directionsResponse);
                }
                else {
                    if(response.code() < 500 && response.code() >= 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            DirectionResponse responseObject = new DirectionResponse();
                            responseObject.setStatus(jsonObject.getString("status"));
                            responseObject.setMsg(jsonObject.getString("msg"));
                            callback.setValue(responseObject);
                            break;
                        } catch (Exception e) {
                        }
                    }
                    callback.setValue(null);
                }
                break;
            // Stop lists use a different error shape: description and message instead of status
            // and msg. A stop-list error body with only status and msg would therefore end in
            // null.
            case 6:
                if(response.isSuccessful()) {
                    AllStopsResponse directionsResponse = (AllStopsResponse) response.body();
                    callback.setValue(directionsResponse);
                }
                else {
                    // Same 400 to 499 window as the direction cases. For example, a 404 carrying
                    // JSON description and message becomes an AllStopsResponse.
                    if(response.code() < 500 && response.code() >= 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            AllStopsResponse responseObject = new AllStopsResponse();
                            responseObject.setDescription(jsonObject.getString("description"));
                            responseObject.setMessage(jsonObject.getString("message"));
                            callback.setValue(responseObject);
                            // As in the direction cases, this leaves the switch so the null below
                            // is skipped.
                            break;
                        } catch (Exception e) {
                        }
                    }
                    callback.setValue(null);
                }
                break;
            // Any type above 6, or a negative one, lands here and is handled exactly like 6.
            default:
                if(response.isSuccessful()) {
                    AllStopsResponse directionsResponse = (AllStopsResponse) response.body();
                    callback.setValue(directionsResponse);
                }
                else {
                    if(response.code() < 500 && response.code() >= 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            AllStopsResponse responseObject = new AllStopsResponse();
                            responseObject.setDescription(jsonObject.getString("description"));
                            responseObject.setMessage(jsonObject.getString("message"));
                            callback.setValue(responseObject);
                            break;
                        } catch (Exception e) {
                        }
                    }
                    callback.setValue(null);
                }
                break;
        }

    }
}
