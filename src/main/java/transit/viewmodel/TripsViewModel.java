/*
 * Each instance uses the ServiceDispatcher in the static truecallerHandler field, which is built
 * with 18 on the first construction and shared after that.
 */
package transit.viewmodel;

import androidx.lifecycle.ViewModel;

import app.schedule.ServiceDispatcher;

public final class TripsViewModel extends ViewModel {
    public final ServiceDispatcher repository;

    public TripsViewModel() {
       if(ServiceDispatcher.truecallerHandler== null) {
           ServiceDispatcher.truecallerHandler = new ServiceDispatcher(18);
       }
        this.repository = ServiceDispatcher.truecallerHandler;
    }
}
