package listeners;

import java.util.List;

/**
 * Results of the bus-route tasks.
 */
public interface BusRouteListener {
    void onBusRoutesLoaded(List routes, boolean success);

    void onBusRouteWriteResult(boolean success);
}
