// Stand-in for the GrowthBook Java SDK class of the same name. The GrowthBook server is not here:
// the repository starts with no features, so every flag evaluates off.
package growthbook.sdk.java;

import okhttp3.OkHttpClient;

public class GBFeaturesRepository {
    private String featuresJson = "{}";

    public GBFeaturesRepository(String apiHost, String clientKey, String encryptionKey,
                                FeatureRefreshStrategy refreshStrategy, Integer swrTtlSeconds, OkHttpClient okHttpClient) {
        if (clientKey == null) throw new IllegalArgumentException("clientKey cannot be null");
    }

    public void initialize() throws FeatureFetchException {
        featuresJson = "{}";
    }

    public String getFeaturesJson() {
        return featuresJson;
    }
}
