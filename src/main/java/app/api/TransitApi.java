/*
 * Declares the route, stop and direction endpoints as a Retrofit interface, where each method only
 * builds a Call for the caller to run. Results come back as RouteResponse, AllRouteResponse,
 * AllStopsResponse or DirectionResponse; the first three are the types RouteCallback casts to.
 * Paths without a leading slash are resolved against the base URL, while those starting with
 * /transit are resolved from the host root.
 */
package app.api;

import in.norlatix.transit.models.AllRouteResponse;
import in.norlatix.transit.models.AllStopsResponse;
import in.norlatix.transit.models.DirectionResponse;
import in.norlatix.transit.models.NearByStopsRequest;
import in.norlatix.transit.models.RouteRequest;
import in.norlatix.transit.models.RouteResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TransitApi {
    @GET("dimts/get_directions_from_src_dst")
    Call<DirectionResponse> getDirectionsFromSrcDst(@Query("src") String src, @Query("dst") String dst);

    /**
     * The stop id is an int sent as decimal text, so stop 42 gives stop_id=42.
     */
    @GET("get_routes_passing_stop")
    Call<AllRouteResponse> getRoutesPassingStop(@Query("stop_id") int stopId);

    @GET("dmrc/get_all_routes")
    Call<AllRouteResponse> getDmrcRoutesAll(@Query("lan") String lan, @Query("device_id") String deviceId);

    @GET("dimts/get_routes")
    Call<AllRouteResponse> getDimtsRoutes(@Query("lan") String lan, @Query("device_id") String deviceId);

    @GET("dmrc/get_routes")
    Call<RouteResponse> getDmrcRoutes(@Query("line") String line, @Query("direction") String direction, @Query("lan") String lan);

    @GET("multi_modal/get_stops")
    Call<AllStopsResponse> getMultiModalStops(@Query("lan") String lan);

    /**
     * The leading slash drops any path the base URL carries, so this request goes to
     * /transit/dimts/get_routes/ticketing on the same host.
     */
    @GET("/transit/dimts/get_routes/ticketing")
    Call<AllRouteResponse> getTicketingRoutes();

    @GET("dmrc/get_stops")
    Call<AllStopsResponse> getDmrcStops(@Query("lan") String lan);

    @GET("get_test_response")
    Call<DirectionResponse> getTestResponse(@Query("src") String src, @Query("dst") String dst, @Query("time") String time, @Query("lan") String lan);

    @GET("multi_modal/get_directions_from_src_dst_time_metro")
    Call<DirectionResponse> getMetroDirections(@Query("src") String src, @Query("dst") String dst, @Query("time") String time, @Query("lan") String lan);

    /**
     * Uses the same host-root path as above, with the agency appended as a URL-encoded segment.
     */
    @GET("/transit/dimts/get_routes/ticketing/{agency}")
    Call<AllRouteResponse> getTicketingRoutesByAgency(@Path("agency") String agency);

    @GET("multi_modal/get_directions_from_src_dst_time_bus")
    Call<DirectionResponse> getBusDirections(@Query("src") String src, @Query("dst") String dst, @Query("time") String time, @Query("lan") String lan);

    @GET("dimts/get_stops")
    Call<AllStopsResponse> getDimtsStops(@Query("lan") String lan);

    /**
     * Unlike the multi_modal direction calls, this one takes no lan parameter.
     */
    @GET("dmrc/get_directions_from_src_dst_time")
    Call<DirectionResponse> getDmrcDirections(@Query("src") String src, @Query("dst") String dst, @Query("time") String time);

    @POST("dimts/get_nearby_stops")
    Call<AllStopsResponse> getNearbyStops(@Body NearByStopsRequest nearByStopsRequest);

    @POST("dimts/get_transit_route_details")
    Call<RouteResponse> getTransitRouteDetails(@Body RouteRequest routeRequest);

    /**
     * The trailing slash is part of the path and is sent as written.
     */
    @POST("/transit/dimts/get_transit_route_details/ticketing/")
    Call<RouteResponse> getTicketingRouteDetails(@Body RouteRequest routeRequest);
}
