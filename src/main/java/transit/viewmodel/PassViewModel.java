/*
 * Sends pass and ticket requests through the ServiceDispatcher in the static networkHandler field,
 * which is built with 22 on the first construction and shared by later instances. Each fetch
 * method creates a MutableLiveData from the dispatcher, casts its service to PassTicketApi,
 * enqueues one call with a TransitResponseCallback that wraps that LiveData, and returns the
 * LiveData. The cast throws ClassCastException if the service is not a PassTicketApi.
 */
package transit.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;
import app.schedule.ServiceDispatcher;
import app.util.LiveDataUtils;

import in.norlatix.transit.models.pass.LastPassRequest;

public final class PassViewModel extends ViewModel {
    public final ServiceDispatcher repository;

    public PassViewModel() {
        if(ServiceDispatcher.networkHandler == null) {
            ServiceDispatcher.networkHandler = new ServiceDispatcher(22);
        }
        this.repository = ServiceDispatcher.networkHandler;
    }



    // passApi
    public final MutableLiveData fetchPassStatus(String pass_id, String ticket_id) {
        ServiceDispatcher serviceDispatcher = this.repository;
        MutableLiveData liveData = LiveDataUtils.createLiveData(serviceDispatcher);

        // Callback code 5; pass_id and ticket_id go unchanged, in that order, to getViewBooking.
        TransitResponseCallback callback = new TransitResponseCallback(liveData,  5);
        ((PassTicketApi) serviceDispatcher.service).getViewBooking(pass_id, ticket_id).enqueue(callback);

        return liveData;
    }

    public final MutableLiveData fetchPassPrice(String product_type, String service_name, String pass_category) {
        ServiceDispatcher serviceDispatcher = this.repository;
        MutableLiveData liveData = LiveDataUtils.createLiveData(serviceDispatcher);

        // The three strings go in order to getBusDetailsFromQr, with callback code 13.
        TransitResponseCallback callback = new TransitResponseCallback(liveData,  13);
        ((PassTicketApi) serviceDispatcher.service).getBusDetailsFromQr(
                product_type, service_name, pass_category
        ).enqueue(callback);

        return liveData;
    }

    public final MutableLiveData fetchLastPass(LastPassRequest request) {
        ServiceDispatcher serviceDispatcher = this.repository;
        MutableLiveData liveData = LiveDataUtils.createLiveData(serviceDispatcher);

        // The request object goes as-is to getLastDailyPass, with callback code 12.
        TransitResponseCallback callback = new TransitResponseCallback(liveData,  12);
        ((PassTicketApi) serviceDispatcher.service).getLastDailyPass(request).enqueue(callback);

        return liveData;
    }


}
