// Stand-in for the GrowthBook Java SDK exception of the same name.
package growthbook.sdk.java;

public class FeatureFetchException extends Exception {
    public FeatureFetchException(String message) {
        super(message);
    }
}
