package app.directions.listeners;

import android.os.Handler;

import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import in.norlatix.transit.fcm.MyFirebaseMessagingService;
import in.norlatix.transit.models.ptx.InitiateResponse;
import in.norlatix.transit.models.ptx.JourneyResponse;
import in.norlatix.transit.models.ptx.PTxMetaInformation;

import transit.model.Leg;
import tasks.MarkerMoveRunnable;
import dialogs.DialogUtils;

import java.util.ArrayList;

/**
 * Observes journey replies for one leg on the detail screen. Mode 0 handles the reply to starting
 * a journey, and any other mode the reply to cancelling it.
 */
public final class JourneyResponseCallback implements androidx.lifecycle.b0_2 {
    public final int mode;
    public final DirectionsResultDetailActivity activity;
    public final Leg leg;

    public JourneyResponseCallback(DirectionsResultDetailActivity directionsResultDetailActivity, Leg leg, int size) {
        this.mode = size;
        this.activity = directionsResultDetailActivity;
        this.leg = leg;
    }

    @Override
    public final void q(Object object) {
        int mode = this.mode;
        String string2;
        Leg leg = this.leg;
        DirectionsResultDetailActivity activity = this.activity;

        switch (mode) {
            default:
                JourneyResponse journeyResponse = (JourneyResponse)object;
                
                if (journeyResponse != null) {


                    string2 = journeyResponse.getMessage();

                    String string3 = "success";
                    if (string2.equalsIgnoreCase(string3)) {
                        // On a successful cancel, the current uuid is saved as
                        // "unpaid_journey_uuid" before it is cleared, and "journey_uuid" is
                        // blanked. All puts are applied together below.
                        activity.prefsEditor.putString("unpaid_journey_uuid", activity.unpaidJourneyUuid);
                        activity.unpaidJourneyUuid = "";
                        activity.prefsEditor.putString("journey_uuid", "");
                        activity.metaInformation = new PTxMetaInformation();
                        activity.setMetaInformation(activity.metaInformation);
                        activity.prefsEditor.apply();


                        activity.journeyStatus = "default";


                        // Clearing notifications may throw. The exception is caught so the rest of
                        // the reset still runs.
                        try {
                            MyFirebaseMessagingService.notificationManager.cancelAll();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }



                        activity.isPolling = false;

                        try {
                            leg.setCurrentStatus("default");
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        activity.adapter.notifyDataSetChanged();


                        activity.currentLeg = leg;

                        // Polling, main-handler callbacks and the timeout are all removed, and the
                        // status goes back to "default", so nothing keeps running for the
                        // cancelled journey.
                        activity.setLoading(null, false);
                        activity.updateRouteList(activity.routeList, -1);
                        activity.pollHandler.removeCallbacks(activity.pollRunnable);
                        activity.mainHandler.removeCallbacks(null);
                        activity.timeoutHandler.removeCallbacks(activity.timeoutRunnable);
                        activity.notificationHolder.managerCompat.notificationManager.cancel(null, 0);
                        activity.progressDialog.dismiss();
                        activity.journeyStatus = "default";
                        break;

                    } else {
                        string2 = journeyResponse.getDescription();
                    }
                } else {
                    string2 = "Unable to cancel at this moment. Please try again in some time.";
                }
                // A null reply or a non-success message is shown as a dialog. The leg's state is
                // left unchanged.
                DialogUtils.showMessage(activity, string2);
                break;
            case 0:
                InitiateResponse initiateResponse = (InitiateResponse)object;
                ArrayList arrayList = activity.items;
                Handler handler = activity.timeoutHandler;
                Handler handler2 = activity.pollHandler;
                if (initiateResponse != null) {
                    string2 = initiateResponse.getMessage();
                    String string3 = "success";
                    if (string2.equalsIgnoreCase(string3)) {
                        // A successful start saves the transit PNR and the user's pin, marks the
                        // journey "pending", saves it, and starts polling for this pnr and leg
                        // after 5000 ms, i.e. 5 s.
                        activity.metaInformation = new PTxMetaInformation();
                        activity.setMetaInformation(activity.metaInformation);
                        String string4 = initiateResponse.getData().getTransitPnr();
                        activity.prefsEditor.putString("journey_transit_pnr", string4);
                        activity.prefsEditor.putString("identifier_pin", String.valueOf(initiateResponse.getData().getUserProfile().getPin()));
                        activity.prefsEditor.apply();
                        
                        activity.pnr = initiateResponse.getData().getPnr();
                        activity.createdAt = initiateResponse.getData().getCreatedAt();
                        activity.pnr = initiateResponse.getData().getPnr();
                        initiateResponse.getData().getTransitPnr();
                        activity.journeyStatus = "pending";
                        activity.saveJourneyState(activity.pnr, activity.currentLeg);
                        activity.pollRunnable = new MarkerMoveRunnable(activity, activity.pnr, activity.currentLeg, 1);
                        handler2.postDelayed(activity.pollRunnable, 5000);
                        leg.setCurrentStatus("pending");
                        activity.adapter.notifyDataSetChanged();
                        activity.currentLeg = leg;
                        // This return skips the notification cancel at the end, so notification 0
                        // is cancelled only on failure paths.
                        return;
                    } else {
                        // A rejected start turns polling off, resets the leg to "default",
                        // refreshes the route list and drops the pending poll and timeout
                        // callbacks.
                        activity.isPolling = false;

                        activity.setLoading(null, false);
                        DialogUtils.showMessage(activity, initiateResponse.getDescription());
                        leg.setCurrentStatus("default");
                        activity.adapter.notifyDataSetChanged();
                        activity.currentLeg = leg;
                        activity.updateRouteList(activity.routeList, -1);
                        handler2.removeCallbacks(activity.pollRunnable);
                        activity.mainHandler.removeCallbacks(null);
                        handler.removeCallbacks(activity.timeoutRunnable);
                    }
                } else {
                    activity.isPolling = false;
                    activity.setLoading(null, false);
                    DialogUtils.showMessage(activity, "No response from server - initiate.");
                    leg.setCurrentStatus("default");
                    activity.adapter.notifyDataSetChanged();
                    activity.currentLeg = leg;
                    activity.updateRouteList(activity.routeList, -1);
                    // Unlike the rejection path, the null-reply path checks both runnables before
                    // removing them.
                    if (activity.pollRunnable != null) {
                        handler2.removeCallbacks(activity.pollRunnable);
                    }
                    if (activity.timeoutRunnable != null) {
                        handler.removeCallbacks(activity.timeoutRunnable);
                    }
                }
                activity.notificationHolder.managerCompat.notificationManager.cancel(null, 0);
                break;
        }
    }

}
