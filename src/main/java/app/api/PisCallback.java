/*
 * Turns the outcome of a PisApi call into one value on a MutableLiveData. Kind 0 expects the
 * PISResponse that getBusesEta returns, and any other kind expects the PISBusResponse of
 * getBusEta. Both branches follow the same rule: a success writes the body, and a 4xx status
 * writes an object built from the JSON error body. Other statuses, parse errors and transport
 * failures write null.
 */
package app.api;

import androidx.lifecycle.MutableLiveData;

import in.norlatix.transit.models.PISBusResponse;
import in.norlatix.transit.models.PISResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PisCallback implements Callback {
    // Selects which request this callback serves.
    public final int kind;
    /**
     * Each path ends in exactly one write to it.
     */
    public final MutableLiveData result;

    public PisCallback(MutableLiveData result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void onResponse(Call call, Response response) {
        int kind = this.kind;
        MutableLiveData liveData = this.result;
        // Every path in case 0 returns, so control never falls through into default.
        switch (kind) {
            case 0:
                if (response.isSuccessful()) {
                    liveData.setValue((PISResponse) response.body());
                    return;
                } else if (response.code() < 400 || response.code() >= 500) {
                    liveData.setValue(null);
                    return;
                } else {
                    // Client errors carry a JSON body with a message and a description.
                    try {
                        // A missing message or description key makes getString throw, and the
                        // catch then writes null instead of a half-filled object.
                        JSONObject json = new JSONObject(response.errorBody().string());
                        PISResponse pisResponse = new PISResponse();
                        pisResponse.setMessage(json.getString("message"));
                        pisResponse.setDescription(json.getString("description"));
                        liveData.setValue(pisResponse);
                        return;
                    } catch (Exception e) {
                        liveData.setValue(null);
                        return;
                    }
                }
            default:
                if (response.isSuccessful()) {
                    liveData.setValue((PISBusResponse) response.body());
                    return;
                } else if (response.code() < 400 || response.code() >= 500) {
                    liveData.setValue(null);
                    return;
                } else {
                    // Does the same parsing as case 0, but into a PISBusResponse.
                    try {
                        JSONObject json = new JSONObject(response.errorBody().string());
                        PISBusResponse pisBusResponse = new PISBusResponse();
                        pisBusResponse.setMessage(json.getString("message"));
                        pisBusResponse.setDescription(json.getString("description"));
                        liveData.setValue(pisBusResponse);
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
                // postValue queues the null for the main thread, while onResponse sets values
                // directly with setValue.
                liveData.postValue(null);
                return;
            default:
                throwable.printStackTrace(System.out);
                liveData.postValue(null);
                return;
        }
    }
}
