package listeners;

import java.util.List;

/**
 * Results of the cached-stop tasks.
 */
public interface RouteCallback {
    void onRoutesLoaded(List routes, boolean success);

    void onRouteWriteResult(boolean success);
}
