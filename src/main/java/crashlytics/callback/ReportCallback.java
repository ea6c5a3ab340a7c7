/*
 * Declares one method that takes a Provider and returns nothing.
 */
package crashlytics.callback;

import com.google.firebase.inject.Provider;

public interface ReportCallback {
    void handle(Provider event);
}
