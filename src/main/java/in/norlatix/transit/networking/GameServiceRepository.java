/*
 * Gives each instance a GameApi service built from a new Retrofit whose client comes from the
 * shared static builder. The native library loads when the class initializes, before any instance
 * exists.
 */
package in.norlatix.transit.networking;

import android.content.Context;

import api.HeaderInterceptor;

import app.api.GameApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import prefs.PrefsHolder;

public class GameServiceRepository {

    static {
        System.loadLibrary("native-lib");
    }

    public static native String getGamifyKey();
    /**
     * The builder is public, static and mutable, and every constructor call builds a new client
     * from it. Changes to it therefore affect later instances, and clients built from it share its
     * connection pool and dispatcher.
     */
    public static final OkHttpClient.Builder gameClientBuilder = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(new HeaderInterceptor(12));
    public final GameApi gameService;

    public GameServiceRepository(Context context) {
        this.gameService = new Retrofit.Builder()
                .baseUrl("https://data-gamify.transitapp.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(gameClientBuilder.build())
                .build()
                .create(GameApi.class);
        PrefsHolder prefsHolder = new PrefsHolder(context);
    }
}
