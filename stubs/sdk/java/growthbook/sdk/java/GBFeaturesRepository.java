// Stand-in for the GrowthBook Java SDK class of the same name. The GrowthBook server is not here:
// initialize loads this deployment's features from growthbook_features.json (stubs/sdk/resources).
package growthbook.sdk.java;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;

public class GBFeaturesRepository {
    private String featuresJson = "{}";

    public GBFeaturesRepository(String apiHost, String clientKey, String encryptionKey,
                                FeatureRefreshStrategy refreshStrategy, Integer swrTtlSeconds, OkHttpClient okHttpClient) {
        if (clientKey == null) throw new IllegalArgumentException("clientKey cannot be null");
    }

    public void initialize() throws FeatureFetchException {
        try (InputStream in = GBFeaturesRepository.class.getResourceAsStream("/growthbook_features.json")) {
            featuresJson = in == null ? "{}" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new FeatureFetchException(e.getMessage());
        }
    }

    public String getFeaturesJson() {
        return featuresJson;
    }
}
