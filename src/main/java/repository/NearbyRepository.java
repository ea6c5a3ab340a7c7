package repository;

import app.schedule.ServiceDispatcher;

/** The nearby-stops service of the Around me tab (ServiceDispatcher's default type: ApiService). */
public final class NearbyRepository {
    public final ServiceDispatcher apiClient = new ServiceDispatcher(0);
}
