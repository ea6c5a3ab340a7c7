package app.api;

import in.norlatix.transit.autocomplete.models.AutoCompleteResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Place search for the journey planner: text search and reverse lookup of "latitude,longitude".
 */
public interface PlacesApi {
    @GET("search")
    Call<AutoCompleteResponse> searchPlaces(@Query("q") String query);

    @GET("reverse")
    Call<AutoCompleteResponse> fetchByLatLng(@Query("latlng") String latLng);
}
