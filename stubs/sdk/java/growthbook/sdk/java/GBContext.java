// Stand-in for the GrowthBook Java SDK class of the same name.
package growthbook.sdk.java;

public class GBContext {
    final String attributesJson;
    final String featuresJson;

    private GBContext(GBContextBuilder builder) {
        attributesJson = builder.attributesJson;
        featuresJson = builder.featuresJson;
    }

    public static GBContextBuilder builder() {
        return new GBContextBuilder();
    }

    /**
     * Keeps only two JSON texts; the real builder also takes settings such as a tracking callback.
     */
    public static class GBContextBuilder {
        private String attributesJson = "{}";
        private String featuresJson = "{}";

        public GBContextBuilder attributesJson(String attributesJson) {
            this.attributesJson = attributesJson;
            return this;
        }

        public GBContextBuilder featuresJson(String featuresJson) {
            this.featuresJson = featuresJson;
            return this;
        }

        public GBContext build() {
            return new GBContext(this);
        }
    }
}
