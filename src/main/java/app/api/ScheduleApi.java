/*
 * Declares one Retrofit POST that sends a ScheduleRequest body to get_schedule, with the route
 * URL-encoded into the last path segment.
 */
package app.api;

import in.norlatix.transit.models.ScheduleRequest;
import in.norlatix.transit.models.ScheduleResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ScheduleApi {
    @POST("get_schedule/{route}")
    Call<ScheduleResponse> getSchedule(@Path("route") String route, @Body ScheduleRequest scheduleRequest);
}
