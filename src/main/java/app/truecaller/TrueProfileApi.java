/*
 * Retrofit interface that reads a profile with GET and sends one with POST on the same relative
 * path, each passing the given token as the Authorization header.
 */
package app.truecaller;

import com.truecaller.android.sdk.TrueProfile;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface TrueProfileApi {

    @GET("profile")
    Call<TrueProfile> getProfile(@Header("Authorization") String token);

    @POST("profile")
    Call<JSONObject> postProfile(@Header("Authorization") String token, @Body TrueProfile tprofile);

}
