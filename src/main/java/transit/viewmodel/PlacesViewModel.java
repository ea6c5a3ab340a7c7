/*
 * Each instance uses the ServiceDispatcher in the static otpHandler field, which is built with 19
 * on the first construction and shared after that.
 */
package transit.viewmodel;

import androidx.lifecycle.ViewModel;

import app.schedule.ServiceDispatcher;

public final class PlacesViewModel extends ViewModel {
    public final ServiceDispatcher repository;

    public PlacesViewModel() {
        if(ServiceDispatcher.otpHandler  == null) {
            ServiceDispatcher.otpHandler = new ServiceDispatcher(19);
        }
        this.repository = ServiceDispatcher.otpHandler;
    }
}
