package app.datamatrix;

import app.api.LiveApi;
import in.norlatix.transit.networking.ApiClient;

/**
 * Holds the live-vehicle service; LiveViewModel keeps the one instance.
 */
public final class ApiProvider {
    public static ApiProvider instance;
    public static final LiveApi service = ApiClient.liveRetrofit.create(LiveApi.class);
}
