/*
 * Declares the routing and stop-list endpoints for Retrofit. Each direction call returns a
 * DirectionResponse, and both stop calls return an AllStopsResponse, which DirectionCallback
 * handles in its stop-list branches. Every direction argument is sent as a query parameter, and
 * Retrofit leaves out any @Query whose value is null, so callers may pass null for fields they
 * don't use.
 */
package app.api;

import in.norlatix.transit.models.AllStopsResponse;
import in.norlatix.transit.models.DirectionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DirectionApi {
    /**
     * Uses the query name dst, while every other direction call here names the destination dest.
     */
    @GET("get_test_response")
    Call<DirectionResponse> getTestResponse(@Query("src") String src, @Query("dst") String dst);

    /**
     * The widest call: eleven strings plus with_full_route, which Retrofit writes into the query
     * as true or false. Its path is under v2.
     */
    @GET("v2/get_multi_modal")
    Call<DirectionResponse> getMultiModalDirections(
            @Query("src") String src,
            @Query("dest") String dest,
            @Query("time") String time,
            @Query("src_type") String srcType,
            @Query("dest_type") String destType,
            @Query("src_name") String srcName,
            @Query("dest_name") String destName,
            @Query("entry_point") String entryPoint,
            @Query("mode") String mode,
            @Query("src_label") String srcLabel,
            @Query("dest_label") String destLabel,
            @Query("with_full_route") boolean with_full_route
            );

    /**
     * Takes only the eight shared location and entry-point fields: no mode and no labels.
     * getBusDirections has the same shape under its own v2 path.
     */
    @GET("v2/get_directions_metro")
    Call<DirectionResponse> getMetroDirections(
            @Query("src") String src,
            @Query("dest") String dest,
            @Query("time") String time,
            @Query("src_type") String srcType,
            @Query("dest_type") String destType,
            @Query("src_name") String srcName,
            @Query("dest_name") String destName,
            @Query("entry_point") String entryPoint
    );

    /**
     * Shares the eleven-string shape of getLastMileResponse and getBusLastMileResponse but has no
     * with_full_route flag. The path is not under v2.
     */
    @GET("get_direct_last_mile")
    Call<DirectionResponse> getDirectLastMile(
            @Query("src") String src,
            @Query("dest") String dest,
            @Query("time") String time,
            @Query("src_type") String srcType,
            @Query("dest_type") String destType,
            @Query("src_name") String srcName,
            @Query("dest_name") String destName,
            @Query("entry_point") String entryPoint,
            @Query("mode") String mode,
            @Query("src_label") String srcLabel,
            @Query("dest_label") String destLabel
    );

    /**
     * Takes no parameters, so the reply depends only on the server.
     */
    @GET("get_stops_metro")
    Call<AllStopsResponse> getMetroStops();

    @GET("get_stops_bus")
    Call<AllStopsResponse> getBusStops();

    /**
     * Same parameters as getLastMileResponse. Only the path differs.
     */
    @GET("get_last_mile_response_bus")
    Call<DirectionResponse> getBusLastMileResponse(
            @Query("src") String src,
            @Query("dest") String dest,
            @Query("time") String time,
            @Query("src_type") String srcType,
            @Query("dest_type") String destType,
            @Query("src_name") String srcName,
            @Query("dest_name") String destName,
            @Query("entry_point") String entryPoint,
            @Query("mode") String mode,
            @Query("src_label") String srcLabel,
            @Query("dest_label") String destLabel
    );

    /**
     * Mirrors getMetroDirections parameter for parameter. Only the path differs.
     */
    @GET("v2/get_directions_bus")
    Call<DirectionResponse> getBusDirections(
            @Query("src") String src,
            @Query("dest") String dest,
            @Query("time") String time,
            @Query("src_type") String srcType,
            @Query("dest_type") String destType,
            @Query("src_name") String srcName,
            @Query("dest_name") String destName,
            @Query("entry_point") String entryPoint
    );

    /**
     * Same eleven query strings as getDirectLastMile, sent to a different unversioned path.
     */
    @GET("get_last_mile_response")
    Call<DirectionResponse> getLastMileResponse(
            @Query("src") String src,
            @Query("dest") String dest,
            @Query("time") String time,
            @Query("src_type") String srcType,
            @Query("dest_type") String destType,
            @Query("src_name") String srcName,
            @Query("dest_name") String destName,
            @Query("entry_point") String entryPoint,
            @Query("mode") String mode,
            @Query("src_label") String srcLabel,
            @Query("dest_label") String destLabel
    );
}
