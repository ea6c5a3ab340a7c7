/*
 * ViewModel that shares one lazily created ServiceDispatcher across instances through the static
 * backendHandler field and uses it to run journey searches.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.network.api.ResponseCallback;
import app.network.api.TransitApi;
import app.schedule.ServiceDispatcher;
import app.util.LiveDataUtils;

public final class SearchViewModel extends ViewModel {
    public final ServiceDispatcher store;

    public SearchViewModel() {
        if (ServiceDispatcher.backendHandler == null) {
            ServiceDispatcher.backendHandler = new ServiceDispatcher(27);
        }
        this.store = ServiceDispatcher.backendHandler;
    }

    /**
     * Returns right after enqueueing the getJourney request; the ResponseCallback is given the
     * same live data instance that this method returns.
     */
    public final MutableLiveData search(String str) {
        ServiceDispatcher serviceDispatcher = this.store;
        MutableLiveData liveData = LiveDataUtils.liveDataFor(serviceDispatcher);
        ((TransitApi) serviceDispatcher.service).getJourney(str).enqueue(new ResponseCallback(liveData, 13));
        return liveData;
    }
}
