/*
 * Retrofit call adapter factory that reads a retry limit from an Authorized annotation on the
 * service method. It wraps the adapter Retrofit would otherwise pick in a RetryCallAdapter that
 * carries that limit.
 */
package app.routes.ui;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import annotations.Authorized;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class RetryCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Set to false by RetryCallback once a call with a positive limit runs out of retries.
     */
    public static boolean enabled = true;

    @Override
    public CallAdapter<?, ?> get(
            Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Stays 0 when the method has no Authorized annotation; only the first such annotation
        // counts.
        int maxRetries = 0;
        for (Annotation annotation : annotations) {
            if (annotation instanceof Authorized) {
                Authorized retryAnnotation = (Authorized) annotation;
                maxRetries = retryAnnotation != null ? retryAnnotation.max() : 0;
                break;
            }
        }

        // Passing this factory asks Retrofit for the next adapter after it, so the factory does
        // not hand back itself.
        CallAdapter<?, ?> callAdapter =
                retrofit.nextCallAdapter(this, returnType, annotations);
        return new RetryCallAdapter(callAdapter, maxRetries);
    }
}
