package app.viewmodel;

import androidx.lifecycle.s0_2;

import app.schedule.ServiceDispatcher;

public final class StoreViewModel extends s0_2 {
    public final ServiceDispatcher store;

    public StoreViewModel() {
        // The first instance creates the shared dispatcher, and later instances reuse it.
        if (ServiceDispatcher.tripHandler == null) {
            ServiceDispatcher.tripHandler = new ServiceDispatcher(25);
        }
        this.store = ServiceDispatcher.tripHandler;
    }
}
