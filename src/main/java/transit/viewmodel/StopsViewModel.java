/*
 * Each instance uses the ServiceDispatcher in the static paymentHandler field, which is built with
 * 14 on the first construction and shared after that.
 */
package transit.viewmodel;

import androidx.lifecycle.ViewModel;

import app.schedule.ServiceDispatcher;

public final class StopsViewModel extends ViewModel {
    public final ServiceDispatcher repository;

    public StopsViewModel() {
       if(ServiceDispatcher.paymentHandler == null) {
           ServiceDispatcher.paymentHandler = new ServiceDispatcher(14);
       }
        this.repository = ServiceDispatcher.paymentHandler;
    }
}
