/*
 * Runs one of two deferred steps on the code-entry screen. Index 0 puts focus and a visible cursor
 * on the first digit box and clears both from the other three. Any other index starts an "I" mode
 * validation: it shows a wait dialog, requests bus details for busNumber with the last known
 * location, and hands the result to a TicketValidateObserver.
 */
package app.callbacks;

import androidx.lifecycle.MutableLiveData;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;
import app.schedule.ServiceDispatcher;
import app.ticket.ProgressDialogHelper;
import app.util.LiveDataUtils;
import transit.viewmodel.PassViewModel;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.QRActivity2;

public final class QRActivityTask implements Runnable {
    public final int index;
    public final QRActivity2 activity;

    public QRActivityTask(QRActivity2 activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.index;
        QRActivity2 activity = this.activity;
        if (i == 0) {
            activity.digitInput1.requestFocus();
            activity.digitInput1.setCursorVisible(true);
            activity.digitInput2.clearFocus();
            activity.digitInput2.setCursorVisible(false);
            activity.digitInput3.clearFocus();
            activity.digitInput3.setCursorVisible(false);
            activity.digitInput4.clearFocus();
            activity.digitInput4.setCursorVisible(false);
            return;
        }
        activity.validateMode = "I";
        activity.progressDialog = new ProgressDialogHelper(activity, activity.getResources().getString(R.string.please_wait));
        activity.progressDialog.show();
        String str = null;
        // Without a last location the coordinate argument stays null. Otherwise it is "lat,lng",
        // for example "12.9,77.6".
        if (activity.lastLocation != null) {
            str = LiveDataUtils.concat(String.valueOf(activity.lastLocation.getLatitude()), ",", String.valueOf(activity.lastLocation.getLongitude()));
        }
        activity.mobileNumber = null;
        PassViewModel passViewModel = activity.viewModel;
        String str2 = activity.busNumber;
        ServiceDispatcher serviceDispatcher = passViewModel.repository;
        // The live data is created from the dispatcher and filled by the TransitResponseCallback
        // when the call completes.
        MutableLiveData liveData = LiveDataUtils.create(serviceDispatcher);
        ((PassTicketApi) serviceDispatcher.service).getBusDetailsPartial(str2, str).enqueue(new TransitResponseCallback(liveData, 17));
        // The observer is bound to the activity's lifecycle and receives the same location string
        // that was sent with the request.
        liveData.observe(activity, new TicketValidateObserver(activity, str, 1));
    }
}
