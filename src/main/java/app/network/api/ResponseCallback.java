/*
 * Delivers Retrofit results to a MutableLiveData, choosing the model class by the integer endpoint
 * code fixed at construction. A successful response has its body cast to that class and set. A 4xx
 * response has its JSON error body read for "message" and "description", which are copied into a
 * new instance of the same class. Any other outcome, including an error body that cannot be
 * parsed, sets null. onResponse uses setValue, which LiveData allows only on the main thread,
 * while onFailure uses postValue, which works from any thread.
 */
package app.network.api;

import androidx.lifecycle.MutableLiveData;

import in.norlatix.transit.models.ptx.AllJourneyResponse;
import in.norlatix.transit.models.ptx.AuthResponse;
import in.norlatix.transit.models.ptx.CheckCouponResponse;
import in.norlatix.transit.models.ptx.ConfirmResponse;
import in.norlatix.transit.models.ptx.Coupons;
import in.norlatix.transit.models.ptx.InitiateJourneyResponse;
import in.norlatix.transit.models.ptx.InitiateResponse;
import in.norlatix.transit.models.ptx.JourneyResponse;
import in.norlatix.transit.models.ptx.LocationUpdates;
import in.norlatix.transit.models.ptx.TransactionResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state beyond its two final fields, so one instance ties one target to one decoding rule
 * and can be reused for calls that share both.
 */
public final class ResponseCallback implements Callback {
    // Selects which response type the body and error payloads are read as
    public final int endpoint;
    /**
     * Raw LiveData that receives every outcome of the call, either a decoded model or null; the
     * class put into it depends on endpoint, so its observers must expect that class.
     */
    public final MutableLiveData target;

    /**
     * The endpoint code must match the Call's declared response type, because a successful body is
     * cast to the class the code selects; for example a Call<Coupons> needs code 3.
     */
    public ResponseCallback(MutableLiveData target, int endpoint) {
        this.endpoint = endpoint;
        this.target = target;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // This runs when no HTTP response was obtained, so no status code exists. The trace is
        // printed and target gets null.
        t.printStackTrace(System.out);
        // postValue rather than setValue, so this path does not depend on which thread reports the
        // failure.
        target.postValue(null);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Codes group by result class: 5, 6, 9 and 10 share InitiateResponse and 0 and 13 share
        // JourneyResponse, while every other listed code has a class of its own.
        switch (endpoint) {
            case 5:
            case 6:
            case 9:
            case 10:
                // isSuccessful covers status 200 to 299; a body that Retrofit leaves null, such as
                // an empty 204 reply, passes the cast and is set as null.
                if (response.isSuccessful()) {
                    // The cast throws ClassCastException if the Call's body is of another class,
                    // and that exception escapes onResponse.
                    target.setValue((InitiateResponse) response.body());
                } else {
                    // Only 4xx replies are parsed; a 5xx or any other unsuccessful status skips
                    // straight to the null below.
                    if (response.code() >= 400 && response.code() < 500) {
                        try {
                            // errorBody().string() consumes the body, and the JSONObject
                            // constructor or getString throw when the body is not a JSON object or
                            // lacks either key, for example {"message":"x"} with no description;
                            // the catch then falls through to set null.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            InitiateResponse initiateResponse = new InitiateResponse();
                            initiateResponse.setMessage(jObjError.getString("message"));
                            initiateResponse.setDescription(jObjError.getString("description"));
                            target.setValue(initiateResponse);
                            // Returning here keeps the later setValue(null) from replacing the
                            // parsed error as the LiveData's final value.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached for every non-4xx failure and for 4xx bodies that could not be
                    // parsed.
                    target.setValue(null);
                }
                break;

            case 12:
                if (response.isSuccessful()) {
                    target.setValue((InitiateJourneyResponse) response.body());
                } else if (response.code() == 401) {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        InitiateJourneyResponse initiateJourneyResponse = new InitiateJourneyResponse();
                        initiateJourneyResponse.setMessage(jObjError.getString("message"));
                        initiateJourneyResponse.setDescription(jObjError.getString("description"));
                        initiateJourneyResponse.setStatus_code(401);

                        // Set the updated response on the target
                        target.setValue(initiateJourneyResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // There is no fall-through after this branch, so a 401 with an unreadable
                        // body sets null in the catch itself.
                        target.setValue(null);
                    }
                } else {
                    // Remaining 4xx codes for this endpoint are handled as in the other cases,
                    // without a status code.
                    if (response.code() >= 400 && response.code() < 500) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            InitiateJourneyResponse initiateJourneyResponse = new InitiateJourneyResponse();
                            initiateJourneyResponse.setMessage(jObjError.getString("message"));
                            initiateJourneyResponse.setDescription(jObjError.getString("description"));
                            target.setValue(initiateJourneyResponse);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    target.setValue(null);
                }
                break;

            case 1:
                if (response.isSuccessful()) {
                    target.setValue((TransactionResponse) response.body());
                } else {
                    if (response.code() >= 400 && response.code() < 500) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            TransactionResponse transactionResponse = new TransactionResponse();
                            transactionResponse.setMessage(jObjError.getString("message"));
                            transactionResponse.setDescription(jObjError.getString("description"));
                            target.setValue(transactionResponse);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    target.setValue(null);
                }
                break;

            case 7:
                if (response.isSuccessful()) {
                    target.setValue((ConfirmResponse) response.body());
                } else {
                    if (response.code() >= 400 && response.code() < 500) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            ConfirmResponse confirmResponse = new ConfirmResponse();
                            confirmResponse.setMessage(jObjError.getString("message"));
                            confirmResponse.setDescription(jObjError.getString("description"));
                            target.setValue(confirmResponse);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    target.setValue(null);
                }
                break;

            // Codes 0 and 13 both decode as JourneyResponse, the same class the default branch
            // uses.
            case 0:
            case 13:
                if (response.isSuccessful()) {
                    target.setValue((JourneyResponse) response.body());
                } else {
                    if (response.code() >= 400 && response.code() < 500) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JourneyResponse journeyResponse = new JourneyResponse();
                            journeyResponse.setMessage(jObjError.getString("message"));
                            journeyResponse.setDescription(jObjError.getString("description"));
                            target.setValue(journeyResponse);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    target.setValue(null);
                }
                break;

            case 2:
                if (response.isSuccessful()) {
                    target.setValue((AllJourneyResponse) response.body());
                } else {
                    if (response.code() >= 400 && response.code() < 500) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            AllJourneyResponse journeyResponse = new AllJourneyResponse();
                            journeyResponse.setMessage(jObjError.getString("message"));
                            journeyResponse.setDescription(jObjError.getString("description"));
                            target.setValue(journeyResponse);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    target.setValue(null);
                }
                break;

            // Code 8 reads AuthResponse, so a Call<AuthResponse> such as login or signup needs
            // this code for its body and its 4xx error to arrive as that class.
            case 8:
                if (response.isSuccessful()) {
                    target.setValue((AuthResponse) response.body());
                } else {
                    if (response.code() >= 400 && response.code() < 500) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            AuthResponse authResponse = new AuthResponse();
                            authResponse.setMessage(jObjError.getString("message"));
                            authResponse.setDescription(jObjError.getString("description"));
                            target.setValue(authResponse);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    target.setValue(null);
                }
                break;

            case 11:
                if (response.isSuccessful()) {
                    target.setValue((LocationUpdates) response.body());
                } else {
                    if (response.code() >= 400 && response.code() < 500) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            LocationUpdates locationUpdates = new LocationUpdates();
                            locationUpdates.setMessage(jObjError.getString("message"));
                            locationUpdates.setDescription(jObjError.getString("description"));
                            target.setValue(locationUpdates);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    target.setValue(null);
                }
                break;

            // The coupon list (code 3) and coupon check (code 4) follow the same success, 4xx and
            // null rules as the other cases.
            case 3:
                if (response.isSuccessful()) {
                    target.setValue((Coupons) response.body());
                } else {
                    if (response.code() >= 400 && response.code() < 500) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Coupons coupons = new Coupons();
                            coupons.setMessage(jObjError.getString("message"));
                            coupons.setDescription(jObjError.getString("description"));
                            target.setValue(coupons);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    target.setValue(null);
                }
                break;

            case 4:
                if (response.isSuccessful()) {
                    target.setValue((CheckCouponResponse) response.body());
                } else {
                    if (response.code() >= 400 && response.code() < 500) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            CheckCouponResponse checkCouponResponse = new CheckCouponResponse();
                            checkCouponResponse.setMessage(jObjError.getString("message"));
                            checkCouponResponse.setDescription(jObjError.getString("description"));
                            target.setValue(checkCouponResponse);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    target.setValue(null);
                }
                break;

            // Any code not listed above, negatives included, is read as JourneyResponse, so an
            // unlisted code on a Call of another class throws on success, while on a 4xx it still
            // yields a JourneyResponse with the message and description.
            default:
                if (response.isSuccessful()) {
                    target.setValue((JourneyResponse) response.body());
                } else {
                    if (response.code() >= 400 && response.code() < 500) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JourneyResponse journeyResponse = new JourneyResponse();
                            journeyResponse.setMessage(jObjError.getString("message"));
                            journeyResponse.setDescription(jObjError.getString("description"));
                            target.setValue(journeyResponse);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    target.setValue(null);
                }
        }
    }
}
