/*
 * Builds one shared Retrofit instance when the class is first used. It is backed by an
 * OkHttpClient with 60-second read and connect timeouts and a HeaderInterceptor, converts bodies
 * with Gson, and exposes a native key getter.
 */
package in.norlatix.transit.onepay.networking;

import api.HeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiClient {
    public static final Retrofit otpRetrofit;

    static {
        Retrofit retrofit;
        // Runs inside the static initializer, which runs before the first call to getApiKeyTicket,
        // so the native symbol is already loaded by then.
        System.loadLibrary("native-lib");
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(13));

        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://otp.transit.example/")
                .client(httpClient.build())
                .build();
        otpRetrofit = retrofit;
    }

    public static native String getApiKeyTicket();
}
