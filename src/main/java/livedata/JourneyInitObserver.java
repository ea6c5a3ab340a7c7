package livedata;

import androidx.lifecycle.Observer;

import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import in.norlatix.transit.models.ptx.InitiateJourneyResponse;
import transit.model.DetailResult;
import transit.model.Leg;
import utils.DialogUtils;

/**
 * The journey created for a trip: its id is kept, and when a ride pickup is pending the ride of
 * the leg is requested from the provider.
 */
public final class JourneyInitObserver implements Observer {
    public final DirectionsResultDetailActivity activity;
    public final DetailResult detailResult;
    public final Leg leg;
    public final String mode, provider;

    public JourneyInitObserver(DirectionsResultDetailActivity activity, DetailResult detailResult, Leg leg, String mode, String provider) {
        this.activity = activity;
        this.detailResult = detailResult;
        this.leg = leg;
        this.mode = mode;
        this.provider = provider;
    }

    @Override
    public final void onChanged(Object value) {
        InitiateJourneyResponse response = (InitiateJourneyResponse) value;
        if (response == null || response.getData() == null) {
            activity.updateRideStatus(null, false);
            DialogUtils.showToast(activity, "Unable to start the journey. Please try again.");
            return;
        }
        activity.journeyUuid = response.getData().getUuid();
        activity.editor.putString("journey_uuid", activity.journeyUuid);
        activity.editor.apply();
        // A metro boarding only needs the journey id; a ride is asked for once a pickup is chosen.
        if (!"pending".equalsIgnoreCase(activity.bookingStatus)) return;
        boolean single = DirectionsResultDetailActivity.isSingleRapidoLeg(detailResult, leg.getIdx());
        activity.initiateRideRequest(single ? activity.startLatLng : activity.pickupLatLng,
                single ? activity.endLatLng : activity.dropLatLng, mode, provider, leg, activity.journeyUuid);
    }
}
