package listeners;

import java.util.List;

/**
 * Result of the ticket load task.
 */
public interface TicketCallback {
    void onTicketsLoaded(List tickets, boolean success);
}
