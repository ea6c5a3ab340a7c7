/*
 * Sends direction requests through the ServiceDispatcher kept in the static routeHandler field,
 * which is built with 15 on the first construction and reused by later instances. Each fetch
 * method creates a MutableLiveData from the dispatcher, casts the dispatcher's service to
 * DirectionApi, enqueues one call with a DirectionCallback that wraps the LiveData, and returns
 * the LiveData. The cast throws ClassCastException if the service is not a DirectionApi.
 */
package transit.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.DirectionApi;
import app.api.DirectionCallback;
import app.schedule.ServiceDispatcher;
import app.util.LiveDataUtils;

public final class FaresViewModel extends ViewModel {
    public final ServiceDispatcher repository;

    public FaresViewModel() {
        if(ServiceDispatcher.routeHandler  == null) {
            ServiceDispatcher.routeHandler = new ServiceDispatcher(15);
        }
        this.repository = ServiceDispatcher.routeHandler;
    }
    /**
     * Passes its eight strings unchanged and in order to getBusDirections, and builds the callback
     * with 0.
     */
    public final MutableLiveData fetchFaresByPlan(
            String str, String str_2, String str_3, String str_4, String str_5,
            String str_6, String str_7, String str_8
    ) {
        ServiceDispatcher serviceDispatcher = this.repository;
        MutableLiveData liveData = LiveDataUtils.createLiveData(serviceDispatcher);

        DirectionCallback callback = new DirectionCallback(liveData,  0);
        ((DirectionApi) serviceDispatcher.service).getBusDirections(
                str,
                str_2,
                str_3,
                str_4,
                str_5,
                str_6,
                str_7,
                str_8
        ).enqueue(callback);

        return liveData;
    }
    /**
     * Same steps as fetchFaresByPlan, but the strings go to getMetroDirections and the callback is
     * built with 5.
     */
    public final MutableLiveData fetchFaresByRoute(
            String str, String str_2, String str_3, String str_4, String str_5,
            String str_6, String str_7, String str_8) {
        ServiceDispatcher serviceDispatcher = this.repository;
        MutableLiveData liveData = LiveDataUtils.createLiveData(serviceDispatcher);
        DirectionCallback callback = new DirectionCallback(liveData,  5);
        ((DirectionApi) serviceDispatcher.service).getMetroDirections(
                str,
                str_2,
                str_3,
                str_4,
                str_5,
                str_6,
                str_7,
                str_8).enqueue(callback);

        return liveData;
    }
}
