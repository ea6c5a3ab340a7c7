/*
 * Declares two Retrofit bus ETA endpoints: one vehicle by query, or several through a JSON body.
 * The leading slash resolves both paths from the host root.
 */
package app.api;

import in.norlatix.transit.models.PISBusResponse;
import in.norlatix.transit.models.PISRequest;
import in.norlatix.transit.models.PISResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PisApi {
    @GET("/get_bus_eta")
    Call<PISBusResponse> getBusEta(@Query("vehicle_id") String vehicleId, @Query("with_stops") boolean withStops);

    @POST("/get_buses_eta")
    Call<PISResponse> getBusesEta(@Body PISRequest pisRequest);
}
