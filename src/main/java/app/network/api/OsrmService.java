/*
 * Declares one Retrofit GET for a driving route between two points, each put in the path as
 * longitude then latitude, with alternatives and steps turned off.
 */
package app.network.api;

import in.norlatix.transit.models.ptx.OSRMResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface OsrmService {
    @GET("driving/{src_lon},{src_lat};{dest_lon},{dest_lat}?alternatives=false&steps=false")
    Call<OSRMResponse> getDrivingRoute(
            @Path("src_lon") double srcLon,
            @Path("src_lat") double srcLat,
            @Path("dest_lon") double destLon,
            @Path("dest_lat") double destLat
    );
}
