package app.viewmodel;

import androidx.lifecycle.s0_2;

import app.schedule.ServiceDispatcher;

public final class WarmupViewModel extends s0_2 {
    public WarmupViewModel() {
        // Only makes sure the shared dispatcher exists; no reference to it is kept.
        if (ServiceDispatcher.verifyHandler == null) {
            ServiceDispatcher.verifyHandler = new ServiceDispatcher(26);
        }
    }
}
