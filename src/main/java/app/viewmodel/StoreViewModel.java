/*
 * ViewModel that creates the static ServiceDispatcher.tripHandler on first construction and keeps
 * that shared instance in store.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.schedule.ServiceDispatcher;

public final class StoreViewModel extends ViewModel {
    public final ServiceDispatcher store;

    public StoreViewModel() {
        if (ServiceDispatcher.tripHandler == null) {
            ServiceDispatcher.tripHandler = new ServiceDispatcher(25);
        }
        this.store = ServiceDispatcher.tripHandler;
    }
}
