/*
 * Builds the shared Retrofit instances once, when the class is first used, and exposes them as
 * public static final fields from which the rest of the app creates service interfaces. The first
 * static block loads the native library that backs the native getters, and the second runs after
 * it in source order. The second block pairs each base address with its own OkHttpClient, so
 * timeouts, interceptors and retry settings stay separate per service. The class is abstract and
 * has no instance members, so it is used only through its static fields and methods.
 */
package in.norlatix.transit.networking;

import api.HeaderInterceptor;

import app.routes.ui.RetryCallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiClient {

    static {
        // If the library cannot load, the UnsatisfiedLinkError escapes class initialization. The
        // class is then marked as failed, and any later access to it, including the Retrofit
        // fields, throws NoClassDefFoundError.
        System.loadLibrary("native-lib");
    }

    /**
     * Each native method binds to a function in the library loaded above. Calling one before that
     * load, or when the library lacks the matching symbol, throws UnsatisfiedLinkError. Nothing in
     * this class calls them.
     */
    public static native String getGamifyKey();
    public static native String getBannerAdUnitId();
    public static native String getFeedbackKey();
    public static native String getApiKeyLive();
    public static native String getApiKeyPIS();
    public static native String getApiKeyTrack();
    public static native String getApiKeyTicket();
    public static native String getApiKeyAssets();
    public static native String getApiKeyWallet();


    /**
     * Each field is assigned exactly once in the static block below, and the compiler requires
     * every static final to be assigned there, so adding a field means adding its build step.
     */
    public static final Retrofit ticketsRetrofit;
    public static final Retrofit pisRetrofit, pisLegacyRetrofit, pisAltRetrofit;
    public static final Retrofit liveRetrofit;
    public static final Retrofit walletRetrofit;
    public static final Retrofit routesRetrofit, directionsRetrofit, tmjRetrofit, messagesRetrofit;
    public static final Retrofit gamifyRetrofit;
    public static final Retrofit userRatingRetrofit;

    static {
        // Every client sets 60-second read and connect timeouts, and the write timeout stays at
        // OkHttp's default of ten seconds. Each new OkHttpClient.Builder starts with its own
        // connection pool and dispatcher, so these services do not share connections.
        OkHttpClient.Builder routesBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);

        // The base path ends in a slash so that Retrofit resolves relative endpoint paths beneath
        // it. An endpoint written as stops lands under the transit segment, while one written as
        // /stops replaces the path and drops that segment.
        routesRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://routesapi.transitapp.example/transit/")
                .client(routesBuilder.build())
                .build();

        // Added interceptors run on every request made through this client, in the order they were
        // added, before the request goes out.
        OkHttpClient.Builder directionsBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(2))
                .connectTimeout(60, TimeUnit.SECONDS);

        directionsRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://directions.transitapp.example/")
                .client(directionsBuilder.build())
                .build();

        // retryOnConnectionFailure(true) matches OkHttp's default, so the clients that omit it,
        // such as routes, directions and live, also retry on connection failures.
        OkHttpClient.Builder ticketsBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor(3));

        // Only the tickets, wallet and user-rating instances register RetryCallAdapterFactory, so
        // only their service methods pass through that adapter; the others use Retrofit's built-in
        // call adapters.
        ticketsRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new RetryCallAdapterFactory())
                .baseUrl("https://tickets.transitapp.example")
                .client(ticketsBuilder.build())
                .build();

        // Like the routes and messages clients, this one adds no header interceptor, so its
        // requests carry only what each service method adds itself.
        OkHttpClient.Builder pisLegacyBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        pisLegacyRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://pis.transitapp.example:14541/")
                .client(pisLegacyBuilder.build())
                .build();

        OkHttpClient.Builder liveBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(4));

        liveRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://live.transitapp.example/")
                .client(liveBuilder.build())
                .build();

        OkHttpClient.Builder pisBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor(5));

        pisRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://pis.transitapp.example/")
                .client(pisBuilder.build())
                .build();

        OkHttpClient.Builder tmjBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor(6));

        tmjRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://tmj.transitapp.example/")
                .client(tmjBuilder.build())
                .build();

        OkHttpClient.Builder tricoBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor(7));

        // Built but never stored
        Retrofit tricoRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://live.transitapp.example/")
                .client(tricoBuilder.build())
                .build();

        // Configured but never used
        OkHttpClient.Builder feedbackBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        OkHttpClient.Builder messagesBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        messagesRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://messages.transitapp.example/")
                .client(messagesBuilder.build())
                .build();

        OkHttpClient.Builder walletBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor(8));

        walletRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new RetryCallAdapterFactory())
                .baseUrl("https://wallet.transitapp.example/")
                .client(walletBuilder.build())
                .build();

        OkHttpClient.Builder pisAltBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor(9));

        pisAltRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://pis.transitapp.example:22005/")
                .client(pisAltBuilder.build())
                .build();

        OkHttpClient.Builder gamifyBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor(10));

        // A base URL with no path, as here and for tickets, is accepted because Retrofit reads it
        // as the root path, which ends in a slash.
        gamifyRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://data-gamify.transitapp.example")
                .client(gamifyBuilder.build())
                .build();

        OkHttpClient.Builder userRatingBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor(11));

        userRatingRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new RetryCallAdapterFactory())
                .baseUrl("https://prod-user-rating.transitapp.example/")
                .client(userRatingBuilder.build())
                .build();

    }

}
