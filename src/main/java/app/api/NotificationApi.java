/*
 * Declares the notification endpoints for Retrofit. addActivity posts an activity request body,
 * and checkNewNotifications sends last_check_time as a query parameter. getAllNotifications takes
 * no arguments, and getDirectionsParameters filters by response_type. The add and fetch-all calls
 * share NotificationResponse as their reply type.
 */
package app.api;

import in.norlatix.transit.models.DirectionsFeedbackParameter;
import in.norlatix.transit.models.NewNotificationResponse;
import in.norlatix.transit.models.NotificationResponse;
import in.norlatix.transit.models.QurekaActivityRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NotificationApi {
    @POST("add_new_activity")
    Call<NotificationResponse> addActivity(@Body QurekaActivityRequest qurekaActivityRequest);
    @GET("check_new_notification")
    Call<NewNotificationResponse> checkNewNotifications(@Query("last_check_time") String last_check_time);
    @GET("all_notifications")
    Call<NotificationResponse> getAllNotifications();
    @GET("get_directions_parameters")
    Call<DirectionsFeedbackParameter> getDirectionsParameters(@Query("response_type") String response_type);
}
