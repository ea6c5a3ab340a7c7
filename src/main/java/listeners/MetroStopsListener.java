package listeners;

import java.util.List;

/**
 * Results of the past-search and metro-stop tasks.
 */
public interface MetroStopsListener {
    void onStopsLoaded(List stops, boolean success);

    void onMetroStopsWriteResult(boolean success);

    void onSaveResult(boolean success);
}
