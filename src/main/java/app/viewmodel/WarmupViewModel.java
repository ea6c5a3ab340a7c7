/*
 * Constructing it creates the static ServiceDispatcher.verifyHandler if absent, without keeping a
 * reference itself.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.schedule.ServiceDispatcher;

public final class WarmupViewModel extends ViewModel {
    public WarmupViewModel() {
        if (ServiceDispatcher.verifyHandler == null) {
            ServiceDispatcher.verifyHandler = new ServiceDispatcher(26);
        }
    }
}
