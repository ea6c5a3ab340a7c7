/*
 * Declares the game service endpoints for Retrofit. Login and token refresh both return a
 * TokenResponse, and the profile calls return MyProfileResponse data. The route game takes a
 * single POST, while the GPS game has separate start, sync and end calls. sync and end carry a
 * game id in the path, so a caller needs an id before using them. Every call except getMyProfile
 * is a POST.
 */
package app.api;

import in.norlatix.transit.models.gamify.request.GpsGameRequest;
import in.norlatix.transit.models.gamify.request.LoginRequest;
import in.norlatix.transit.models.gamify.request.RouteGameRequest;
import in.norlatix.transit.models.gamify.request.TicketLocationRequest;
import in.norlatix.transit.models.gamify.request.TokenRequest;
import in.norlatix.transit.models.gamify.response.GpsGameResponse;
import in.norlatix.transit.models.gamify.response.MyProfileResponse;
import in.norlatix.transit.models.gamify.response.RouteGameResponse;
import in.norlatix.transit.models.gamify.response.TicketLocationResponse;
import in.norlatix.transit.models.gamify.response.TokenResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface GameApi {
    @POST("api/v1/accounts/user/login/")
    Call<TokenResponse> login(@Body LoginRequest loginRequest);

    /**
     * A POST with no body. It returns a list of MyProfileResponse rather than a single profile.
     */
    @POST("api/v1/accounts/user/leaderboard/")
    Call<ArrayList<MyProfileResponse>> getLeaderboard();

    /**
     * Takes a TokenRequest body and returns the same TokenResponse type as login, so one handler
     * can serve both.
     */
    @POST("api/v1/accounts/token/")
    Call<TokenResponse> refreshToken(@Body TokenRequest tokenRequest);
    
    @POST("api/v1/games/game1/")
    Call<RouteGameResponse> playRouteGame(@Body RouteGameRequest routeGameRequest);

    @POST("api/v1/games/game2/start/")
    Call<GpsGameResponse> startGpsGame(@Body GpsGameRequest gpsGameRequest);

    /**
     * The game_id string becomes the {id} path segment, and a GpsGameRequest goes in the body as
     * well.
     */
    @POST("api/v1/games/game2/{id}/sync/")
    Call<GpsGameResponse> syncGpsGame(@Path("id") String game_id, @Body GpsGameRequest gpsGameRequest);

    @POST("api/v1/games/game2/{id}/end/")
    Call<GpsGameResponse> endGpsGame(@Path("id") String game_id, @Body GpsGameRequest gpsGameRequest);

    /**
     * Sends the whole list of TicketLocationRequest objects as one JSON array body.
     */
    @POST("api/v1/games/gpscoordinates/")
    Call<TicketLocationResponse> submitTicketLocations(@Body ArrayList<TicketLocationRequest> ticketLocationRequests);

    @GET("api/v1/accounts/user/my")
    Call<MyProfileResponse> getMyProfile();
}
