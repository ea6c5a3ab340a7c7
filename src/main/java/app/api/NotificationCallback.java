/*
 * Turns the outcome of a Retrofit call into one value on a MutableLiveData, choosing the expected
 * body type by an integer kind fixed at construction. Kind 0 expects a NotificationResponse and
 * writes null for any unsuccessful status. Every other kind expects a DirectionsFeedbackParameter
 * and, for a 4xx status, builds one from the JSON error body. A transport failure prints the stack
 * trace and posts null for every kind.
 */
package app.api;

import androidx.lifecycle.MutableLiveData;

import in.norlatix.transit.models.DirectionsFeedbackParameter;
import in.norlatix.transit.models.NotificationResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NotificationCallback implements Callback {
    // Selects which request this callback serves.
    public final int kind;
    /**
     * Each path below ends in exactly one write to it: a body, a parsed error object or null.
     */
    public final MutableLiveData result;

    public NotificationCallback(MutableLiveData result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void onResponse(Call call, Response response) {
        int kind = this.kind;
        MutableLiveData liveData = this.result;
        NotificationResponse notificationResponse = null;
        switch (kind) {
            case 0:
                if (response.isSuccessful()) {
                    notificationResponse = (NotificationResponse) response.body();
                }
                liveData.setValue(notificationResponse);
                return;
            default:
                if (response.isSuccessful()) {
                    liveData.setValue((DirectionsFeedbackParameter) response.body());
                    return;
                } else if (response.code() >= 500 || response.code() < 400) {
                    liveData.setValue(null);
                    return;
                } else {
                    // Client errors carry a JSON body with a message and a description.
                    try {
                        // Any exception while parsing ends in null, for example a body without a
                        // description key, which makes getString throw.
                        JSONObject json = new JSONObject(response.errorBody().string());
                        DirectionsFeedbackParameter directionsFeedbackParameter = new DirectionsFeedbackParameter();
                        directionsFeedbackParameter.setMessage(json.getString("message"));
                        directionsFeedbackParameter.setDescription(json.getString("description"));
                        liveData.setValue(directionsFeedbackParameter);
                        return;
                    } catch (Exception e) {
                        liveData.setValue(null);
                        return;
                    }
                }
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        int kind = this.kind;
        MutableLiveData liveData = this.result;
        switch (kind) {
            case 0:
                throwable.printStackTrace(System.out);
                // postValue hands the value over to the main thread instead of setting it at once,
                // unlike the setValue calls in onResponse.
                liveData.postValue(null);
                return;
            default:
                throwable.printStackTrace(System.out);
                liveData.postValue(null);
                return;
        }
    }
}
