package listeners;

import java.util.List;

/**
 * Results of the favourite-route tasks.
 */
public interface PastRoutesListener {
    void onPastRoutesLoaded(List routes, boolean success);

    void onPastRoutesWriteResult(boolean success);
}
