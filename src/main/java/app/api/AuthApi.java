/*
 * Declares the account endpoints for Retrofit. verifyNumber posts a VerifyRequest body to
 * verify/{number}, and createAccount sends a GET to create/{number}. Both put the long number into
 * the URL path.
 */
package app.api;

import in.norlatix.transit.models.auth.CreateResponse;
import in.norlatix.transit.models.auth.VerifyRequest;
import in.norlatix.transit.models.auth.VerifyResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AuthApi {
    @POST("verify/{number}")
    Call<VerifyResponse> verifyNumber(@Path("number") long number, @Body VerifyRequest objectRequest);

    @GET("create/{number}")
    Call<CreateResponse> createAccount(@Path("number") long number);
}
