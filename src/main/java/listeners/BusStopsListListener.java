package listeners;

import java.util.List;

/**
 * Results of the bus-stop tasks.
 */
public interface BusStopsListListener {
    void onBusStopsLoaded(List stops, boolean success);

    void onBusStopsWriteResult(boolean success);
}
