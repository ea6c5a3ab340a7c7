/*
 * Declares the live vehicle endpoints for Retrofit. Every path starts with a slash, so Retrofit
 * resolves it against the host root of the base URL and drops any path the base URL carries. Route
 * and nearby lookups post a request body and return lists of LiveItem, while status and
 * per-vehicle data are GETs.
 */
package app.api;

import in.norlatix.transit.models.BusesOnRouteRequest;
import in.norlatix.transit.models.LiveBusData;
import in.norlatix.transit.models.LiveItem;
import in.norlatix.transit.models.LiveRequest;
import in.norlatix.transit.models.LiveStatus;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveApi {
    @GET("/status")
    Call<LiveStatus> getStatus();

    @POST("/buses-on-route")
    Call<List<LiveItem>> getBusesOnRoute(@Body BusesOnRouteRequest objectRequest);

    @POST("/metro-on-route")
    Call<List<LiveItem>> getMetroOnRoute(@Body BusesOnRouteRequest objectRequest);

    @POST("/nearby-buses")
    Call<List<LiveItem>> getNearbyBuses(@Body LiveRequest objectRequest);

    @POST("/nearby-metro")
    Call<List<LiveItem>> getNearbyMetro(@Body LiveRequest objectRequest);

    /**
     * vehicle_id is sent as a query parameter and selects a single vehicle's LiveBusData.
     */
    @GET("/bus-data")
    Call<LiveBusData> getBusData(@Query("vehicle_id") String vehicle_id);
}
