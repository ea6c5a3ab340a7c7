/*
 * Builds a Retrofit proxy for a given interface type, with Gson converting bodies and a new OkHttp
 * client whose SdkHeaderInterceptor adds the SDK headers to every request.
 */
package app.truecaller;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitFactory {

    public static Object createService(String baseUrl, Class<?> c, String sdkVariant, String sdkVariantVersion) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create());
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new SdkHeaderInterceptor(sdkVariant, sdkVariantVersion));
        builder.client(httpClient.build());
        Retrofit retrofit = builder.build();

        // The return type is Object, so callers must cast the result to the interface they passed
        // as c.
        return retrofit.create(c);
    }
}
