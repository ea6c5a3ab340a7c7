package listeners;

import java.util.List;

/**
 * Results of the trip-route tasks.
 */
public interface RoutesListener {
    void onRoutesLoaded(List routes, boolean success);

    void onTripRoutesWriteResult(boolean success);
}
