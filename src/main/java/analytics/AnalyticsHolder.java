package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The one FirebaseAnalytics instance the screens share; set by the first screen that needs it.
 */
public abstract class AnalyticsHolder {
    public static FirebaseAnalytics analytics;
}
