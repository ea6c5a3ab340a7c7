/*
 * Click handler for a ride cancellation dialog. It takes the checked radio button's text as the
 * reason and stores it in a shared one-slot array. If a reason is present or not required, it
 * sends a cancel request through the search view model's dispatcher and watches the reply with a
 * JourneyResponseCallback; otherwise it shows a prompt.
 */
package app.directions.listeners;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.MutableLiveData;

import utils.DialogUtils;
import app.util.LiveDataUtils;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import in.norlatix.transit.models.ptx.CancelRequest;
import app.schedule.ServiceDispatcher;
import app.network.api.ResponseCallback;
import app.network.api.TransitApi;
import transit.model.Leg;
import app.viewmodel.SearchViewModel;

/**
 * Reads the checked radio option as the cancel reason and sends a cancel request for
 * activity.pnr.
 */
public final class CancelRideClickListener implements View.OnClickListener {
    public final RadioGroup radioGroup;
    public final View reasonLayout;
    /**
     * One-element array held by reference; slot 0 is overwritten on every click, so whoever passed
     * it in sees the latest reason.
     */
    public final String[] selectedReason;
    /**
     * When false, an empty reason is accepted and the request is still sent.
     */
    public final boolean reasonRequired;
    public final Leg nextJourney;
    public final DirectionsResultDetailActivity activity;

    public CancelRideClickListener(DirectionsResultDetailActivity activity, RadioGroup radioGroup, View reasonLayout, String[] selectedReason, boolean reasonRequired, Leg nextJourney) {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.reasonLayout = reasonLayout;
        this.selectedReason = selectedReason;
        this.reasonRequired = reasonRequired;
        this.nextJourney = nextJourney;
    }

    @Override
    public final void onClick(View view) {
        DirectionsResultDetailActivity activity = this.activity;
        // Throws NullPointerException at once if activity is null, before any view is read.
        activity.getClass();
        int checkedRadioButtonId = this.radioGroup.getCheckedRadioButtonId();
        String[] strArr = this.selectedReason;
        // -1 is RadioGroup's value for no checked button, which leads to an empty reason.
        if (checkedRadioButtonId != -1) {
            // The checked button must be found inside reasonLayout; a null lookup would throw
            // here.
            strArr[0] = String.valueOf(((RadioButton) this.reasonLayout.findViewById(checkedRadioButtonId)).getText());
        } else {
            strArr[0] = "";
        }
        // Example: reasonRequired true with nothing checked gives "" and shows the prompt, while
        // reasonRequired false with nothing checked still sends the request with an empty reason.
        if (!this.reasonRequired || !strArr[0].equalsIgnoreCase("")) {
            // sends the cancel request with the selected reason and observes the result
            String reason = strArr[0];
            SearchViewModel viewModel = activity.searchViewModel;
            String bookingId = activity.pnr;
            CancelRequest request = new CancelRequest(reason);
            ServiceDispatcher dispatcher = viewModel.store;
            // The same LiveData handed to ResponseCallback (mode 14) is observed below, so the
            // server reply reaches the observer through it.
            MutableLiveData liveData = LiveDataUtils.toLiveData(dispatcher);
            ((TransitApi) dispatcher.service).cancelTicket(bookingId, request).enqueue(new ResponseCallback(liveData, 14));
            // The result is observed with the activity as lifecycle owner, by a
            // JourneyResponseCallback of mode 1 that carries nextJourney.
            liveData.observe(activity, new JourneyResponseCallback(activity, this.nextJourney, 1));
        } else {
            DialogUtils.showMessage(activity, "Please select a reason to continue.");
        }
    }
}
