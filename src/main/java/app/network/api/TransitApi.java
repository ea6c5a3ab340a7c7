/*
 * Declares the Retrofit calls for tickets, journeys, accounts, coupons and order updates, each
 * path relative to the base URL of the Retrofit instance that creates it. Every method returns an
 * unexecuted Call whose type parameter decides how the body is converted, and ResponseCallback
 * casts results by its endpoint code, so a changed return type needs the matching code on that
 * side.
 */
package app.network.api;

import annotations.Authorized;

import in.norlatix.transit.models.ptx.AllJourneyResponse;
import in.norlatix.transit.models.ptx.AuthResponse;
import in.norlatix.transit.models.ptx.CancelRequest;
import in.norlatix.transit.models.ptx.CheckCouponRequest;
import in.norlatix.transit.models.ptx.CheckCouponResponse;
import in.norlatix.transit.models.ptx.ConfirmResponse;
import in.norlatix.transit.models.ptx.Coupons;
import in.norlatix.transit.models.ptx.InitiateJourneyRequest;
import in.norlatix.transit.models.ptx.InitiateJourneyResponse;
import in.norlatix.transit.models.ptx.InitiateRequest;
import in.norlatix.transit.models.ptx.InitiateResponse;
import in.norlatix.transit.models.ptx.JourneyResponse;
import in.norlatix.transit.models.ptx.LocationUpdates;
import in.norlatix.transit.models.ptx.OrderUpdateRequest;
import in.norlatix.transit.models.ptx.SignupRequest;
import in.norlatix.transit.models.ptx.TransactionRequest;
import in.norlatix.transit.models.ptx.TransactionResponse;
import in.norlatix.transit.models.ptx.UserProfile;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TransitApi {

    @POST("api/v1/tickets/initiate/")
    Call<InitiateResponse> initiateTicket(@Body InitiateRequest request);

    /**
     * Shares its path with getConfirmedTicket; the two differ only in the Authorized annotation
     * and in reading the same URL as InitiateResponse or ConfirmResponse.
     */
    @GET("api/v1/tickets/{pnr}/")
    Call<InitiateResponse> getTicket(@Path("pnr") String pnr);

    @Authorized
    @GET("api/v1/tickets/{pnr}/confirm/")
    Call<ConfirmResponse> confirmTicket(@Path("pnr") String pnr);

    @Authorized
    @GET("api/v1/tickets/{pnr}/")
    Call<ConfirmResponse> getConfirmedTicket(@Path("pnr") String pnr);

    @POST("api/v1/journey/")
    Call<InitiateJourneyResponse> initiateJourney(@Body InitiateJourneyRequest request);

    @POST("api/v1/journey/{uuid}/end/")
    Call<JourneyResponse> endJourney(@Path("uuid") String uuid);

    /**
     * Cancellation returns a JourneyResponse rather than a ticket model, so its callback needs a
     * code that reads that class.
     */
    @POST("api/v1/tickets/{pnr}/cancel/")
    Call<JourneyResponse> cancelTicket(@Path("pnr") String pnr, @Body CancelRequest request);

    @GET("api/v1/journey/{uuid}/")
    Call<JourneyResponse> getJourney(@Path("uuid") String uuid);

    /**
     * page is sent as a query parameter, e.g. page=2 gives api/v1/journey/?page=2.
     */
    @GET("api/v1/journey/")
    Call<AllJourneyResponse> getAllJourneys(@Query("page") int page);

    @POST("api/v1/accounts/signup/")
    Call<AuthResponse> signup(@Body SignupRequest request);

    @POST("api/v1/accounts/user/login/")
    Call<AuthResponse> login(@Body UserProfile request);

    @POST("api/v1/rapido/order-update-internal/")
    Call<InitiateResponse> sendOrderUpdate(@Body OrderUpdateRequest request);

    @POST("api/v1/tickets/{pnr}/transaction/")
    Call<TransactionResponse> createTransaction(
            @Path("pnr") String pnr,
            @Body TransactionRequest request
    );
    @GET("api/v1/tickets/{pnr}/updates/")
    Call<LocationUpdates> getTicketUpdates(@Path("pnr") String pnr);

    @POST("api/v1/tickets/{pnr}/apply-coupon/")
    Call<InitiateResponse> applyCoupon(@Path("pnr") String pnr, @Body CheckCouponRequest request);

    /**
     * Unlike applyCoupon, this POST sends no body, only the pnr in the path.
     */
    @POST("api/v1/tickets/{pnr}/unapply-coupon/")
    Call<InitiateResponse> unapplyCoupon(@Path("pnr") String pnr);

    @GET("api/v1/coupons/")
    Call<Coupons> getCoupons(@Query("page") int page);

    @POST("api/v1/tickets/{pnr}/check-coupon/")
    Call<CheckCouponResponse> checkCoupon(@Path("pnr") String pnr, @Body CheckCouponRequest request);
}
