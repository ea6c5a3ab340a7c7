package crashlytics.callback;

/**
 * Single-method interface, so a lambda can implement it.
 */
public interface ReportCallback {
    void handle(CallbackEvent event);
}
