/*
 * Builds one shared Retrofit instance when the class first initialises. The native library loads
 * first. Then an OkHttp client with 60-second timeouts and the type-0 header interceptor, using
 * Gson conversion on the fixed base URL.
 */
package api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitClient {
    public static final Retrofit retrofit;
    private static final String baseUrl = "http://directions.example:5500/";

    static {
        // If loading fails, class initialisation aborts and retrofit is never assigned.
        System.loadLibrary("native-lib");
        OkHttpClient.Builder httpClient =
                new OkHttpClient.Builder()
                        .readTimeout(60, TimeUnit.SECONDS)
                        .addInterceptor(new HeaderInterceptor(0))
                        .connectTimeout(60, TimeUnit.SECONDS);
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(baseUrl)
                        .client(httpClient.build());
        retrofit = builder.build();
    }
}
