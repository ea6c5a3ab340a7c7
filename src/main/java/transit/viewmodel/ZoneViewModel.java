/*
 * Each instance uses the ServiceDispatcher in the static callHandler field, which is built with 23
 * on the first construction and shared after that.
 */
package transit.viewmodel;

import androidx.lifecycle.ViewModel;

import app.schedule.ServiceDispatcher;

public final class ZoneViewModel extends ViewModel {
    public final ServiceDispatcher repository;

    public ZoneViewModel() {
        if(ServiceDispatcher.callHandler== null) {
            ServiceDispatcher.callHandler = new ServiceDispatcher(23);
        }
        this.repository = ServiceDispatcher.callHandler;
    }
}
