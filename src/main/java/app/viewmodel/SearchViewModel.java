package app.viewmodel;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.s0_2;

import app.network.api.ResponseCallback;
import app.network.api.TransitApi;
import app.schedule.ServiceDispatcher;
import app.util.LiveDataUtils;

public final class SearchViewModel extends s0_2 {
    public final ServiceDispatcher store;

    /**
     * Every instance shares one static dispatcher, created on first use.
     */
    public SearchViewModel() {
        if (ServiceDispatcher.backendHandler == null) {
            ServiceDispatcher.backendHandler = new ServiceDispatcher(27);
        }
        this.store = ServiceDispatcher.backendHandler;
    }

    /**
     * Returns at once; the live data receives the journey only when the enqueued request calls
     * back.
     */
    public final a0_2 search(String str) {
        ServiceDispatcher serviceDispatcher = this.store;
        a0_2 liveData = LiveDataUtils.liveDataFor(serviceDispatcher);
        ((TransitApi) serviceDispatcher.target).getJourney(str).enqueue(new ResponseCallback(liveData, 13));
        return liveData;
    }
}
