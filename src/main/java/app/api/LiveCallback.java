/*
 * Hands Retrofit replies from the live endpoints to a MutableLiveData. Types 0 to 3 expect a List
 * of LiveItem, 4 expects LiveStatus, and any other value expects LiveBusData. Each reply is a
 * one-step choice between the deserialized body on a 2xx and null otherwise, with no error-body
 * parsing. Every network failure also sets null.
 */
package app.api;

import androidx.lifecycle.MutableLiveData;

import in.norlatix.transit.models.LiveBusData;
import in.norlatix.transit.models.LiveItem;
import in.norlatix.transit.models.LiveStatus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LiveCallback implements Callback {

    public final int type;
    public final MutableLiveData callback;

    public LiveCallback(MutableLiveData callback, int type) {
        this.callback = callback;
        this.type = type;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // All branches set null, so a failed call and a non-2xx reply look the same to observers.
        switch(type) {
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
            default:
                callback.setValue(null);
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch(type) {
            case 0:
                // The cast to List<LiveItem> only checks the List type at runtime. A list of some
                // other element type would surface only when an observer reads its elements.
                callback.setValue(response.isSuccessful() ? (List<LiveItem>) response.body() : null);
                break;
            case 1:
                callback.setValue(response.isSuccessful() ? (List<LiveItem>) response.body() : null);
                break;
            case 2:
                callback.setValue(response.isSuccessful() ? (List<LiveItem>) response.body() : null);
                break;
            case 3:
                callback.setValue(response.isSuccessful() ? (List<LiveItem>) response.body() : null);
                break;
            case 4:
                // Type 4 must be paired with getStatus. A list reply here fails the cast with
                // ClassCastException.
                callback.setValue(response.isSuccessful() ? (LiveStatus) response.body() : null);
                break;
            default:
                // The default covers 5 and any other number, and pairs with getBusData.
                callback.setValue(response.isSuccessful() ? (LiveBusData) response.body() : null);
                break;
        }
    }
}
