/*
 * Each instance uses the ServiceDispatcher in the static stopHandler field, which is built with 16
 * on the first construction and shared after that.
 */
package transit.viewmodel;

import androidx.lifecycle.ViewModel;

import app.schedule.ServiceDispatcher;

public final class AlertsViewModel extends ViewModel {
    public final ServiceDispatcher repository;

    public AlertsViewModel() {
        if(ServiceDispatcher.stopHandler == null) {
            ServiceDispatcher.stopHandler = new ServiceDispatcher(16);
        }
        this.repository = ServiceDispatcher.stopHandler;
    }

}
