/*
 * Declares the ticketing, booking, daily pass, fare and payment endpoints as a Retrofit interface.
 * Retrofit generates the implementation, and each method only builds a Call that the caller must
 * enqueue or execute. Relative paths are resolved against the base URL of the Retrofit instance,
 * and @Body objects are serialized by its converter. @Path values are URL-encoded into the segment
 * named in braces, and @Query values are appended to the URL. Three endpoints carry the Authorized
 * marker and the rest are plain.
 */
package app.api;

import annotations.Authorized;

import in.norlatix.transit.models.pass.AllPasses;
import in.norlatix.transit.models.pass.DailyPass;
import in.norlatix.transit.models.pass.LastPass;
import in.norlatix.transit.models.pass.LastPassRequest;
import in.norlatix.transit.models.pass.Pass;
import in.norlatix.transit.models.pass.PassRequest;
import in.norlatix.transit.models.pass.PassTxnToken;
import in.norlatix.transit.models.pass.PassTxnTokenRequest;
import in.norlatix.transit.models.pass.ValidatePass;
import in.norlatix.transit.models.pass.ValidatePassRequest;
import in.norlatix.transit.models.payment.CustomPaymentItem;
import in.norlatix.transit.models.payment.PaymentTransaction;
import in.norlatix.transit.models.ticket.AllBookings;
import in.norlatix.transit.models.ticket.AllTickets;
import in.norlatix.transit.models.ticket.BusETA;
import in.norlatix.transit.models.ticket.BusOptionsRequest;
import in.norlatix.transit.models.ticket.BusOptionsResponse;
import in.norlatix.transit.models.ticket.ConfirmBookingRequest;
import in.norlatix.transit.models.ticket.ConfirmBookingResponse;
import in.norlatix.transit.models.ticket.CreateBookingRequest;
import in.norlatix.transit.models.ticket.CreateBookingResponse;
import in.norlatix.transit.models.ticket.FareDiscovery;
import in.norlatix.transit.models.ticket.FareDiscoveryCode;
import in.norlatix.transit.models.ticket.FareDiscoveryCodeRequest;
import in.norlatix.transit.models.ticket.FareDiscoveryRequest;
import in.norlatix.transit.models.ticket.FareDiscoveryRoute;
import in.norlatix.transit.models.ticket.FareDiscoveryRouteRequest;
import in.norlatix.transit.models.ticket.FareOptions;
import in.norlatix.transit.models.ticket.FareOptionsRequest;
import in.norlatix.transit.models.ticket.InitUser;
import in.norlatix.transit.models.ticket.InitUserRequest;
import in.norlatix.transit.models.ticket.InitiationTransactionRequest;
import in.norlatix.transit.models.ticket.Issue;
import in.norlatix.transit.models.ticket.IssueRequest;
import in.norlatix.transit.models.ticket.LastTicket;
import in.norlatix.transit.models.ticket.NewFareDiscovery;
import in.norlatix.transit.models.ticket.NewFareOptions;
import in.norlatix.transit.models.ticket.NewValidate;
import in.norlatix.transit.models.ticket.NewValidateList;
import in.norlatix.transit.models.ticket.Ticket;
import in.norlatix.transit.models.ticket.TicketRequest;
import in.norlatix.transit.models.ticket.TxnToken;
import in.norlatix.transit.models.ticket.TxnTokenRequest;
import in.norlatix.transit.models.ticket.UpdateStatusRequest;
import in.norlatix.transit.models.ticket.Validate;
import in.norlatix.transit.models.ticket.ValidateRequest;
import in.norlatix.transit.models.ticket.Verify;
import in.norlatix.transit.onepay.models.ViewBooking;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PassTicketApi {
    /**
     * Posts to the v2 confirmation path without the Authorized marker, while confirmTicket sends
     * the same TicketRequest to v3 with it.
     */
    @POST("api/v2/confirmation")
    Call<Ticket> confirmTicketV2(@Body TicketRequest ticketRequest);

    /**
     * Retrofit matches parameters by annotation, not by position, so putting the body before the
     * path value here changes nothing.
     */
    @POST("api/v4/booking/{vendor_booking_id}/confirm")
    Call<ConfirmBookingResponse> confirmBooking(@Body ConfirmBookingRequest confirmBookingRequest, @Path("vendor_booking_id") String vendorBookingId);

    @POST("api/v4/user/{user_id}/booking")
    Call<CreateBookingResponse> createBooking(@Path("user_id") String userId, @Body CreateBookingRequest createBookingRequest);

    /**
     * A null argument drops that query parameter from the URL instead of sending an empty one.
     * user_coordinates is passed as one preformatted string.
     */
    @GET("api/v4/bus-details-from-qr")
    Call<NewValidate> getBusDetailsFromQr(@Query("qr_payload") String qr_payload, @Query("user_coordinates") String user_coordinates, @Query("bus_number") String bus_number);

    /**
     * A partial bus number yields a list type, NewValidateList, while the QR lookup above yields a
     * single NewValidate.
     */
    @GET("api/v4/bus-details-partial/{bus_number}")
    Call<NewValidateList> getBusDetailsPartial(@Path("bus_number") String bus_number, @Query("user_coordinates") String user_coordinates);

    @POST("api/v1/nearby")
    Call<BusOptionsResponse> getNearbyBuses(@Body BusOptionsRequest busOptions);

    /**
     * The indices and db_version are boxed Integers, so a caller can pass null. For example, a
     * null db_version sends the route and stop indices but no db_version parameter.
     */
    @GET("api/v4/fare")
    Call<NewFareDiscovery> getNewFareDiscovery(@Query("bus_registration_number") String bus_registration_number, @Query("route") String route, @Query("user_start_stop_index") Integer user_start_stop_index, @Query("user_end_stop_index") Integer user_end_stop_index, @Query("db_version") Integer db_version);

    @GET("api/v4/fare-options")
    Call<NewFareOptions> getNewFareOptions(@Query("route") String route, @Query("bus_registration_number") String bus_registration_number, @Query("user_start_stop_index") Integer user_start_stop_index, @Query("db_version") Integer db_version, @Query("user_coordinates") String user_coordinates);

    /**
     * src is sent as a query value next to the user id in the path.
     */
    @GET("api/v2/payment-options/{user_id}")
    Call<CustomPaymentItem> getPaymentOptions(@Path("user_id") String userId, @Query("src") String src);

    /**
     * The page number travels as a string query value, so the caller formats it.
     */
    @GET("api/v4/user/{user_id}/bookings")
    Call<AllBookings> getUserBookings(@Path("user_id") String userId, @Query("page") String page);

    /**
     * Both identifiers fill path segments. A value containing a slash is encoded as %2F and stays
     * inside one segment.
     */
    @GET("api/v4/user/{user_id}/otp/booking/{vendor_booking_id}")
    Call<ViewBooking> getViewBooking(@Path("user_id") String userId, @Path("vendor_booking_id") String vendorBookingId);

    @POST("api/v2/farediscoverycode")
    Call<FareDiscoveryCode> getFareDiscoveryCode(@Body FareDiscoveryCodeRequest fareDiscoveryCodeRequest);

    @POST("api/v2/farediscoveryroute")
    Call<FareDiscoveryRoute> getFareDiscoveryRoute(@Body FareDiscoveryRouteRequest fareDiscoveryRouteRequest);

    /**
     * The int stopIdx is written as decimal text, so stop 3 with route long name "A/B" gives a
     * path ending in 3/A%2FB.
     */
    @GET("api/v2/eta/{busNumber}/{stopIdx}/{routeLongName}")
    Call<BusETA> getBusEta(@Path("busNumber") String busNumber, @Path("stopIdx") int stopIdx, @Path("routeLongName") String routeLongName);

    /**
     * Tickets here are looked up by device id, while bookings and transactions use a user id.
     */
    @GET("api/v2/getusertickets/{deviceId}")
    Call<AllTickets> getUserTickets(@Path("deviceId") String deviceId);

    @GET("api/v2/user-last-ticket/{deviceId}")
    Call<LastTicket> getLastTicket(@Path("deviceId") String deviceId);

    @POST("dailypass/v1/confirmation-for-dailypass")
    Call<DailyPass> confirmDailyPass(@Body PassRequest passRequest);

    /**
     * Uses the same request and response types as the v1 call above; only the version in the path
     * differs.
     */
    @POST("dailypass/v2/confirmation-for-dailypass")
    Call<DailyPass> confirmDailyPassV2(@Body PassRequest passRequest);

    @GET("dailypass/v1/user-dailypasses/{deviceId}")
    Call<AllPasses> getUserDailyPasses(@Path("deviceId") String deviceId);

    /**
     * The last daily pass is requested by POST with a body, whereas getLastTicket uses a GET keyed
     * by device id.
     */
    @POST("dailypass/v1/user-last-dailypass")
    Call<LastPass> getLastDailyPass(@Body LastPassRequest lastPassRequest);

    @GET("dailypass/v1/fetch-daily-pass-form-fields")
    Call<Pass> getDailyPassFormFields(@Query("language") String language, @Query("bus_number") String busNumber);

    @POST("dailypass/v1/fetch-payment-token-for-dailypass")
    Call<PassTxnToken> getDailyPassPaymentToken(@Body PassTxnTokenRequest passTxnTokenRequest);

    /**
     * count is an int path segment, so a request for 10 transactions ends in the user id followed
     * by /10.
     */
    @GET("api/v2/transactions/{user_id}/{count}")
    Call<PaymentTransaction> getTransactions(@Path("user_id") String userId, @Path("count") int count);

    @GET("api/v2/verify/{ticketId}")
    Call<Verify> verifyTicket(@Path("ticketId") int ticketId);

    @POST("dailypass/v1/validate-dailypass-input")
    Call<ValidatePass> validateDailyPass(@Body ValidatePassRequest validatePassRequest);

    @POST("api/v2/validate")
    Call<Validate> validateTicket(@Body ValidateRequest validateRequest);

    /**
     * Answers with a Ticket, the same type the confirmation endpoints return.
     */
    @POST("api/v2/update_transaction_status")
    Call<Ticket> updateTransactionStatus(@Body UpdateStatusRequest request);

    @POST("api/v2/fetchpaymenttoken")
    Call<TxnToken> getTxnToken(@Body TxnTokenRequest txnTokenRequest);

    /**
     * One of the three endpoints marked Authorized; initiateTransaction and initUser below are the
     * other two.
     */
    @POST("api/v3/confirmation")
    @Authorized
    Call<Ticket> confirmTicket(@Body TicketRequest ticketRequest);

    @POST("api/v2/fare-discovery")
    Call<FareDiscovery> getFareDiscovery(@Body FareDiscoveryRequest fareDiscoveryRequest);

    @POST("api/v2/initiate-transaction")
    @Authorized
    Call<TxnToken> initiateTransaction(@Body InitiationTransactionRequest initiationTransactionRequest);

    @POST("api/v2/inituser")
    @Authorized
    Call<InitUser> initUser(@Body InitUserRequest initUserRequest);

    @POST("api/v2/get-fare-options")
    Call<FareOptions> getFareOptions(@Body FareOptionsRequest request);

    @POST("api/v2/issue")
    Call<Issue> issueTicket(@Body IssueRequest issueRequest);
}
