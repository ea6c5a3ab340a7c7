/*
 * Holds one shared OkHttp logging interceptor, which a static initializer sets to BASIC so that
 * only request and response lines are logged.
 */
package app.ticket;

import okhttp3.logging.HttpLoggingInterceptor;

public abstract class SharedConfig {
    public static final HttpLoggingInterceptor config = new HttpLoggingInterceptor();

    static {
        config.setLevel(HttpLoggingInterceptor.Level.BASIC);
    }
}
