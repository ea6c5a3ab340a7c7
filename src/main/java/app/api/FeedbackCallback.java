/*
 * Converts Retrofit replies from the feedback endpoints into one value on a MutableLiveData. type
 * chooses the model: 0 is FeedbackResponse, 1 and 3 are FormResponse, and 2 or any other value is
 * GenericResponse. Successful bodies are passed through. A 4xx error body is rebuilt from status
 * and description inside a labelled block, and every other outcome ends in null. Network failures
 * print a stack trace and post null through postValue, while onResponse uses setValue and
 * therefore needs the main thread.
 */
package app.api;

import androidx.lifecycle.MutableLiveData;

import in.norlatix.transit.activities.staticdata.models.GenericResponse;
import in.norlatix.transit.models.feedback.FeedbackResponse;
import in.norlatix.transit.models.feedback.FormResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FeedbackCallback implements Callback {

    /**
     * Receives one value per completed call: the body, an object rebuilt from the error body, or
     * null.
     */
    public final MutableLiveData callback;
    /**
     * Must match the endpoint, because a success body is cast directly. For example, checkFeedback
     * pairs with 0, a fetch-fields call with 1 or 3, and a submit call with 2 or any other value.
     * A mismatch throws ClassCastException at the cast.
     */
    public final int type;

    public FeedbackCallback(MutableLiveData callback, int type) {
        this.callback = callback;
        this.type = type;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // All five branches do the same thing. postValue queues the null for the main thread
        // instead of setting it on the current thread.
        switch (type) {
            case 0:
                t.printStackTrace(System.out);
                callback.postValue(null);
                break;
            case 1:
                t.printStackTrace(System.out);
                callback.postValue(null);
                break;
            case 2:
                t.printStackTrace(System.out);
                callback.postValue(null);
                break;
            case 3:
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
        // Every case has the same two-stage shape. Only the model class differs, so the cases line
        // up with the model each FeedbackApi call declares.
        switch (type) {
            case 0:
                // A 2xx body, already deserialized by Retrofit, is handed on unchanged. A null
                // body would be passed through as null.
                if (response.isSuccessful()) {
                    FeedbackResponse responseObject = (FeedbackResponse) response.body();
                    callback.setValue(responseObject);
                } else {
                    errorBody: {
                        // Only 4xx error bodies are parsed, and only if they are JSON holding both
                        // "status" and "description". Otherwise getString throws, and the null at
                        // the end of the block is posted instead.
                        if (response.code() < 500 && response.code() >= 400) {
                            try {
                                // The error body stream can only be consumed once, so it is read a
                                // single time and parsed straight into a JSONObject.
                                JSONObject bodyObject = new JSONObject(response.errorBody().string());
                                FeedbackResponse responseObj = new FeedbackResponse();
                                responseObj.setStatus(bodyObject.getString("status"));
                                responseObj.setDescription(bodyObject.getString("description"));
                                callback.setValue(responseObj);
                                // Jumps past the null at the end of the labelled block.
                                break errorBody;
                            } catch (Exception e) {
                                System.out.println(e.toString());
                            }
                        }
                        callback.setValue(null);
                    }
                }
                break;
            // Same steps as case 0 but building a FormResponse. Reusing the label errorBody is
            // allowed because each labelled block is a separate scope that does not enclose the
            // others.
            case 1:
                if (response.isSuccessful()) {
                    FormResponse responseObject = (FormResponse) response.body();
                    callback.setValue(responseObject);
                } else {
                    errorBody: {
                        if (response.code() < 500 && response.code() >= 400) {
                            try {
                                JSONObject bodyObject = new JSONObject(response.errorBody().string());
                                FormResponse responseObj = new FormResponse();
                                responseObj.setStatus(bodyObject.getString("status"));
                                responseObj.setDescription(bodyObject.getString("description"));
                                callback.setValue(responseObj);
                                break errorBody;
                            } catch (Exception e) {
                                System.out.println(e.toString());
                            }
                        }
                        callback.setValue(null);
                    }
                }
                break;
            // Builds a GenericResponse. Because the default branch does the same, a reply for type
            // 2 and a reply for an unknown type look identical to observers.
            case 2:
                if (response.isSuccessful()) {
                    GenericResponse responseObject = (GenericResponse) response.body();
                    callback.setValue(responseObject);
                } else {
                    errorBody: {
                        if (response.code() < 500 && response.code() >= 400) {
                            try {
                                JSONObject bodyObject = new JSONObject(response.errorBody().string());
                                GenericResponse responseObj = new GenericResponse();
                                responseObj.setStatus(bodyObject.getString("status"));
                                responseObj.setDescription(bodyObject.getString("description"));
                                callback.setValue(responseObj);
                                break errorBody;
                            } catch (Exception e) {
                                System.out.println(e.toString());
                            }
                        }
                        callback.setValue(null);
                    }
                }
                break;
            // Identical to case 1, so both form fetches can share the FormResponse handling under
            // different type numbers.
            case 3:
                if (response.isSuccessful()) {
                    FormResponse responseObject = (FormResponse) response.body();
                    callback.setValue(responseObject);
                } else {
                    errorBody: {
                        if (response.code() < 500 && response.code() >= 400) {
                            try {
                                JSONObject bodyObject = new JSONObject(response.errorBody().string());
                                FormResponse responseObj = new FormResponse();
                                responseObj.setStatus(bodyObject.getString("status"));
                                responseObj.setDescription(bodyObject.getString("description"));
                                callback.setValue(responseObj);
                                break errorBody;
                            } catch (Exception e) {
                                System.out.println(e.toString());
                            }
                        }
                        callback.setValue(null);
                    }
                }
                break;
            // Handles any type other than 0 to 3. As the last branch in the switch it needs no
            // trailing break, so control simply leaves the method.
            default:
                if (response.isSuccessful()) {
                    GenericResponse responseObject = (GenericResponse) response.body();
                    callback.setValue(responseObject);
                } else {
                    errorBody: {
                        if (response.code() < 500 && response.code() >= 400) {
                            try {
                                JSONObject bodyObject = new JSONObject(response.errorBody().string());
                                GenericResponse responseObj = new GenericResponse();
                                responseObj.setStatus(bodyObject.getString("status"));
                                responseObj.setDescription(bodyObject.getString("description"));
                                callback.setValue(responseObj);
                                break errorBody;
                            } catch (Exception e) {
                                System.out.println(e.toString());
                            }
                        }
                        // Reached for codes outside 400 to 499 and after any parse failure in the
                        // try above.
                        callback.setValue(null);
                    }
                }
        }
    }
}
