/*
 * OkHttp interceptor that rebuilds each outgoing request with three extra headers: a fixed
 * sdkVersion, plus the variant and variant version given at construction.
 */
package app.truecaller;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class SdkHeaderInterceptor implements Interceptor {

    public final String sdkVariant;
    public final String sdkVariantVersion;

    public SdkHeaderInterceptor(String sdkVariant, String sdkVariantVersion) {
        this.sdkVariant = sdkVariant;
        this.sdkVariantVersion = sdkVariantVersion;
    }

    /**
     * addHeader appends rather than replaces, so a request that already has one of these header
     * names is sent with both values.
     */
    @Override public final Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
         return chain.proceed(original.newBuilder()
                 .addHeader("sdkVersion", "2.7.0")
                 .addHeader("sdkVariant", sdkVariant)
                 .addHeader("sdkVariantVersion", sdkVariantVersion)
                 .build());

    }

}
