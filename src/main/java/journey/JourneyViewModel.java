package journey;

import androidx.lifecycle.ViewModel;

import app.schedule.ServiceDispatcher;

/**
 * View-model of DalnoRel. Its repository serves the track-my-journey API (ServiceDispatcher type 10).
 */
public final class JourneyViewModel extends ViewModel {
    public final ServiceDispatcher repository = new ServiceDispatcher(10);
}
