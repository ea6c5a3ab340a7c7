/*
 * Requests route data through the ServiceDispatcher kept in the static profileHandler field, which
 * is built with 21 on the first construction and shared by later instances. Each fetch method
 * follows the same steps: create a MutableLiveData from the dispatcher, cast its service to
 * TransitApi, enqueue one call with a RouteCallback that wraps that LiveData, and return the
 * LiveData. The cast throws ClassCastException if the service is not a TransitApi.
 */
package transit.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.RouteCallback;
import app.api.TransitApi;
import app.schedule.ServiceDispatcher;
import app.util.LiveDataUtils;

import in.norlatix.transit.models.RouteRequest;

public final class RouteViewModel extends ViewModel {
    public final ServiceDispatcher repository;

    public RouteViewModel() {
        if(ServiceDispatcher.profileHandler == null) {
            ServiceDispatcher.profileHandler = new ServiceDispatcher(21);
        }
        this.repository = ServiceDispatcher.profileHandler;
    }
    /**
     * Sends the request to getTransitRouteDetails, with callback code 8.
     */
    public final MutableLiveData fetchRouteOptions(RouteRequest request) {
        ServiceDispatcher serviceDispatcher = this.repository;
        MutableLiveData liveData = LiveDataUtils.createLiveData(serviceDispatcher);

        RouteCallback callback = new RouteCallback(liveData,  8);
        ((TransitApi) serviceDispatcher.service).getTransitRouteDetails(request).enqueue(callback);

        return liveData;
    }

    /**
     * Takes the same RouteRequest type as fetchRouteOptions but calls getTicketingRouteDetails,
     * with callback code 1.
     */
    public final MutableLiveData fetchRouteAlternatives(RouteRequest request) {
        ServiceDispatcher serviceDispatcher = this.repository;
        MutableLiveData liveData = LiveDataUtils.createLiveData(serviceDispatcher);

        RouteCallback callback = new RouteCallback(liveData,  1);
        ((TransitApi) serviceDispatcher.service).getTicketingRouteDetails(request).enqueue(callback);

        return liveData;
    }

    /**
     * Passes name unchanged to getTicketingRoutesByAgency, with callback code 5.
     */
    public final MutableLiveData fetchRouteByName(String name) {
        ServiceDispatcher serviceDispatcher = this.repository;
        MutableLiveData liveData = LiveDataUtils.createLiveData(serviceDispatcher);

        RouteCallback callback = new RouteCallback(liveData,  5);
        ((TransitApi) serviceDispatcher.service).getTicketingRoutesByAgency(name).enqueue(callback);

        return liveData;
    }

    /**
     * Forwards from, to and s3 in that order to getDmrcRoutes, with callback code 0.
     */
    public final MutableLiveData fetchRoutesBetween( String from, String to, String s3) {
        ServiceDispatcher serviceDispatcher = this.repository;
        MutableLiveData liveData = LiveDataUtils.createLiveData(serviceDispatcher);

        RouteCallback callback = new RouteCallback(liveData,  0);
        ((TransitApi) serviceDispatcher.service).getDmrcRoutes(
                from,
                to,
                s3).enqueue(callback);

        return liveData;
    }
}
