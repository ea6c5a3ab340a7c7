package listeners;

import java.util.List;

/**
 * Results of the stop-history tasks: a save, and the history loaded by RouteDetailsLoadTask.
 */
public interface SaveResultListener {
    void onSaveResult(boolean success);

    void onPastSearchesLoaded(List searches, boolean success);
}
