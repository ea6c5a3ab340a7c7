/*
 * Declares the Retrofit endpoints for sending searches, fetching combined stop data and finding
 * nearest or nearby stops. Each method returns a Call that does nothing until the caller executes
 * or enqueues it. Every argument is sent as a URL query parameter.
 */
package api;

import in.norlatix.transit.activities.staticdata.models.CombinedResponse;
import in.norlatix.transit.activities.staticdata.models.GenericResponse;
import in.norlatix.transit.activities.staticdata.models.NearByResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    @GET("v1/send-searches")
    Call<GenericResponse> sendSearches(
            @Query("ref_id") int refId, @Query("searches") String searches);

    @GET("v1/get-combined-data")
    Call<CombinedResponse> getCombinedData(
            @Query("lat") double lat, @Query("lon") double lon, @Query("stop_id") int stopId);

    /**
     * The nearest-stop lookup uses the v2 path, while the nearby-stops query below takes the same
     * parameters on v1; both parse into NearByResponse.
     */
    @GET("v2/get-nearest-stop")
    Call<NearByResponse> getNearestStop(
            @Query("lat") double lat, @Query("lon") double lon, @Query("src") String src);

    // get-nearby-stops
    @GET("v1/get-nearby-stops")
    Call<NearByResponse> getNearbyStops(
            @Query("lat") double lat, @Query("lon") double lon, @Query("src") String src);
}
