/*
 * A Retrofit service with two POST calls. Each sends its item as the request body and returns a
 * Call that yields the matching response model.
 */
package app.onepay;

import in.norlatix.transit.onepay.models.InitiateTransactionItem;
import in.norlatix.transit.onepay.models.InitiateTransactionResponse;
import in.norlatix.transit.onepay.models.ValidateItem;
import in.norlatix.transit.onepay.models.ValidateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The onepay otp client's service (ServiceDispatcher type 24). */
public interface ValidateApi {
    /**
     * The path is relative and is resolved against the Retrofit base URL.
     */
    @POST("validate")
    Call<ValidateResponse> validate(@Body ValidateItem item);

    @POST("initiate-transaction")
    Call<InitiateTransactionResponse> initiateTransaction(@Body InitiateTransactionItem item);
}
