/*
 * Turns Retrofit replies from the account endpoints into a value on one MutableLiveData, and type
 * chooses whether a CreateResponse or a VerifyResponse is built. A successful reply passes its
 * deserialized body on. A 4xx reply has its error body parsed as JSON into the same class, with
 * message and description copied over. Every other outcome posts null: other status codes, parse
 * errors and network failures.
 */
package app.api;

import androidx.lifecycle.MutableLiveData;

import in.norlatix.transit.models.auth.CreateResponse;
import in.norlatix.transit.models.auth.VerifyResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AuthCallback implements Callback {

    /**
     * Gets one value for each completed call: the body, a response rebuilt from an error body, or
     * null.
     */
    public final MutableLiveData callback;
    // 0: create-account response, otherwise verify response
    public final int type;

    public AuthCallback(MutableLiveData callback, int type) {
        this.callback = callback;
        this.type = type;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Both branches behave the same: the stack trace goes to standard output and null is
        // posted. postValue hands the value over to the main thread instead of setting it on the
        // current one.
        switch (type) {
            case 0:
                t.printStackTrace(System.out);
                callback.postValue(null);
                break;
            default:
                t.printStackTrace(System.out);
                callback.postValue(null);
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Unlike onFailure, this uses setValue, which LiveData only allows on the main thread,
        // where Retrofit's Android callback executor delivers by default.
        switch (type) {
            case 0:
                if (response.isSuccessful()) {
                    CreateResponse responseObject = (CreateResponse) response.body();
                    callback.setValue(responseObject);
                }
                else {
                    // Only codes 400 to 499 are parsed. For example, a 404 whose body is JSON with
                    // message and description becomes a CreateResponse, while a 503 posts null.
                    if(response.code() < 500 && response.code() >= 400) {
                        try {
                            // The error body stream can be read only once. getString throws if
                            // either key is missing, which lands in the catch and posts null.
                            JSONObject bodyObject = new JSONObject(response.errorBody().string());
                            CreateResponse responseObject = new CreateResponse();
                            responseObject.setMessage(bodyObject.getString("message"));
                            responseObject.setDescription(bodyObject.getString("description"));
                            callback.setValue(responseObject);
                        } catch (Exception e) {
                            System.out.println(e.toString());
                            callback.setValue(null);
                        }
                    }
                    else {
                        callback.setValue(null);
                    }
                }
                break;
            default:
                // Any type other than 0 comes here and builds a VerifyResponse with the same steps
                // as the create branch.
                if (response.isSuccessful()) {
                    VerifyResponse responseObject = (VerifyResponse) response.body();
                    callback.setValue(responseObject);
                }
                else {
                    if(response.code() < 500 && response.code() >= 400) {
                        try {
                            JSONObject bodyObject = new JSONObject(response.errorBody().string());
                            VerifyResponse responseObject = new VerifyResponse();
                            responseObject.setMessage(bodyObject.getString("message"));
                            responseObject.setDescription(bodyObject.getString("description"));
                            callback.setValue(responseObject);
                        } catch (Exception e) {
                            System.out.println(e.toString());
                            callback.setValue(null);
                        }
                    }
                    else {
                        callback.setValue(null);
                    }
                }
                break;
        }
    }
}
