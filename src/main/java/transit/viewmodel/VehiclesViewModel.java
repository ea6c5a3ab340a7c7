/*
 * Each instance uses the ServiceDispatcher in the static connectionHandler field, which is built
 * with 17 on the first construction and shared by every later instance.
 */
package transit.viewmodel;

import androidx.lifecycle.ViewModel;

import app.schedule.ServiceDispatcher;

public final class VehiclesViewModel extends ViewModel {
    public final ServiceDispatcher repository;

    public VehiclesViewModel() {
        if(ServiceDispatcher.connectionHandler == null) {
            ServiceDispatcher.connectionHandler = new ServiceDispatcher(17);
        }
        this.repository = ServiceDispatcher.connectionHandler;
    }

}
