package app.api;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes a successful body to the LiveData, and null for an error status or a failed call. The
 * kind names the request (0 place search, 1 reverse lookup, 2 buses on a route); all are handled
 * alike.
 */
public final class LiveDataCallback implements Callback {
    public final MutableLiveData callback;
    public final int kind;

    public LiveDataCallback(MutableLiveData callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        t.printStackTrace(System.out);
        callback.postValue(null);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        callback.setValue(response.isSuccessful() ? response.body() : null);
    }
}
