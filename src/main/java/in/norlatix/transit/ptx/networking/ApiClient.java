/*
 * Builds three shared Retrofit instances when the class is first used: one for the transit API and
 * two for routing services. Each gets its own OkHttpClient with 60-second read and connect
 * timeouts and a HeaderInterceptor built with a different argument, and all of them convert bodies
 * with Gson. The native library is loaded first so getPTxKey can run. If any step throws, class
 * initialization fails and every later use of ApiClient throws NoClassDefFoundError.
 */
package in.norlatix.transit.ptx.networking;

import api.HeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiClient {
    public static final Retrofit osrmDriveRetrofit;
    public static final Retrofit osrmRetrofit;
    public static final Retrofit ptxRetrofit;

    /**
     * Resolved from the library loaded in the static block, and calling it first triggers that
     * block.
     */
    public static native String getPTxKey();

    static {
        Retrofit retrofit;
        Retrofit retrofit2;
        Retrofit retrofit3;
        System.loadLibrary("native-lib");
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(14))
                .connectTimeout(60, TimeUnit.SECONDS);

        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://ptx-api.transit.example")
                .client(httpClient.build())
                .build();
        ptxRetrofit = retrofit;

        // A separate builder per instance keeps each interceptor bound to only one service.
        OkHttpClient.Builder osrmHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(15))
                .connectTimeout(60, TimeUnit.SECONDS);

        retrofit2 = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://osrm.transit.example/route/v1/")
                .client(osrmHttpClient.build())
                .build();
        osrmRetrofit = retrofit2;

        OkHttpClient.Builder osrmHttpRoadsClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(16))
                .connectTimeout(60, TimeUnit.SECONDS);

        retrofit3 = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://osrm-drive.transit.example/route/v1/")
                .client(osrmHttpRoadsClient.build())
                .build();
        osrmDriveRetrofit = retrofit3;

    }
}
