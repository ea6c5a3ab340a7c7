package app.api;

import androidx.lifecycle.a0_2;

import in.norlatix.transit.models.DirectionsFeedbackParameter;
import in.norlatix.transit.models.NotificationResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapts a Retrofit reply for result. Kind 0 handles a NotificationResponse, and any other kind
 * handles a DirectionsFeedbackParameter.
 */
public final class NotificationCallback implements Callback {
    // Selects which request this callback serves.
    public final int kind;
    public final a0_2 result;

    public NotificationCallback(a0_2 result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void onResponse(Call call, Response response) {
        int kind = this.kind;
        a0_2 liveData = this.result;
        NotificationResponse notificationResponse = null;
        // Kind 0 passes null on any unsuccessful status, and also when a successful reply has a
        // null body.
        switch (kind) {
            case 0:
                if (response.isSuccessful()) {
                    notificationResponse = (NotificationResponse) response.body();
                }
                liveData.j(notificationResponse);
                return;
            default:
                if (response.isSuccessful()) {
                    liveData.j((DirectionsFeedbackParameter) response.body());
                    return;
                } else if (response.code() >= 500 || response.code() < 400) {
                    liveData.j(null);
                    return;
                } else {
                    // Client errors carry a JSON body with a message and a description.
                    try {
                        JSONObject json = new JSONObject(response.errorBody().string());
                        DirectionsFeedbackParameter directionsFeedbackParameter = new DirectionsFeedbackParameter();
                        directionsFeedbackParameter.setMessage(json.getString("message"));
                        directionsFeedbackParameter.setDescription(json.getString("description"));
                        liveData.j(directionsFeedbackParameter);
                        return;
                    } catch (Exception e) {
                        liveData.j(null);
                        return;
                    }
                }
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        int kind = this.kind;
        a0_2 liveData = this.result;
        // Both kinds take the same failure path.
        switch (kind) {
            case 0:
                com.google.android.gms.internal.ads.d_2.r(throwable, System.out, liveData, null);
                return;
            default:
                com.google.android.gms.internal.ads.d_2.r(throwable, System.out, liveData, null);
                return;
        }
    }
}
