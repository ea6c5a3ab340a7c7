// Stand-in for the GrowthBook Java SDK enum of the same name.
package growthbook.sdk.java;

public enum FeatureRefreshStrategy {
    STALE_WHILE_REVALIDATE,
    SERVER_SENT_EVENTS
}
