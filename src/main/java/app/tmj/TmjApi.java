package app.tmj;

import in.norlatix.transit.activities.dalnorel.models.DalnoRelMetaResponse;
import in.norlatix.transit.activities.dalnorel.models.DalnoRelRequest;
import in.norlatix.transit.activities.dalnorel.models.DalnoRelResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Retrofit service of the track-my-journey client (ServiceDispatcher type 10). */
public interface TmjApi {
    @POST("journey")
    Call<DalnoRelResponse> getJourneyDetails(@Body DalnoRelRequest request);

    /** Agency, AC flag and route of a bus, by its number. */
    @GET("bus")
    Call<DalnoRelMetaResponse> searchRoutes(@Query("bus_number") String busNumber);
}
