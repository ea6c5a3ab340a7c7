/*
 * Observes the results of two booking calls for one journey leg and updates the detail screen to
 * match. A mode number fixed at construction picks the branch: mode 0 reads the response to
 * starting a journey, and any other mode reads the response to cancelling one. Every branch writes
 * straight into the activity's fields, its shared preferences editor, its adapter and its
 * handlers, so the activity must have set these up before a response arrives. A successful start
 * leaves the leg pending and schedules polling. A successful cancel or a failed start puts the leg
 * back to its default state and stops the timers.
 */
package app.directions.listeners;

import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import in.norlatix.transit.fcm.MyFirebaseMessagingService;
import in.norlatix.transit.models.ptx.InitiateResponse;
import in.norlatix.transit.models.ptx.JourneyResponse;
import in.norlatix.transit.models.ptx.PTxMetaInformation;

import transit.model.Leg;
import markers.MarkerMoveRunnable;
import utils.DialogUtils;

import java.util.ArrayList;

/**
 * Each instance serves one leg and one kind of response, so a separate observer is registered for
 * each call.
 */
public final class JourneyResponseCallback implements androidx.lifecycle.Observer {
    /**
     * Selects the branch in onChanged: 0 for a start response, any other value for a cancel
     * response.
     */
    public final int mode;
    public final DirectionsResultDetailActivity activity;
    public final Leg leg;

    public JourneyResponseCallback(DirectionsResultDetailActivity directionsResultDetailActivity, Leg leg, int size) {
        this.mode = size;
        this.activity = directionsResultDetailActivity;
        this.leg = leg;
    }

    @Override
    public final void onChanged(Object object) {
        // Fields are copied into locals once, and both branches read them from here.
        int mode = this.mode;
        String string2;
        Leg leg = this.leg;
        DirectionsResultDetailActivity activity = this.activity;

        switch (mode) {
            default:
                // Any mode other than 0 treats the value as a cancel response.
                JourneyResponse journeyResponse = (JourneyResponse)object;
                
                if (journeyResponse != null) {


                    // The message is compared without regard to case, so "SUCCESS" and "Success"
                    // both count as success.
                    string2 = journeyResponse.getMessage();

                    String string3 = "success";
                    if (string2.equalsIgnoreCase(string3)) {
                        // journeyUuid is stored as the unpaid journey before the next line clears
                        // it, so these two lines cannot be swapped. Nothing reaches storage until
                        // apply() on the editor below.
                        activity.editor.putString("unpaid_journey_uuid", activity.journeyUuid);
                        activity.journeyUuid = "";
                        activity.editor.putString("journey_uuid", "");
                        // A fresh meta information object replaces the old one and is saved at
                        // once, which clears the saved state and leg index of the cancelled
                        // booking.
                        activity.metaInfo = new PTxMetaInformation();
                        activity.saveMetaInformation(activity.metaInfo);
                        activity.editor.apply();


                        activity.bookingStatus = "default";


                        // Errors from the shared notification manager are only logged, so a
                        // failure there does not stop the reset that follows.
                        try {
                            MyFirebaseMessagingService.notificationManager.cancelAll();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }



                        activity.bookingInProgress = false;

                        // Errors from the leg are logged, and the adapter refresh and timer
                        // removal below still run.
                        try {
                            leg.setCurrentStatus("default");
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        activity.resultsAdapter.notifyDataSetChanged();


                        activity.activeLeg = leg;

                        // Clears the ride status, and updateStops is called with -1.
                        activity.updateRideStatus(null, false);
                        activity.updateStops(activity.detailResult, -1);
                        // Removes the polling runnable, every callback and message on the main
                        // handler, and the timeout runnable, so no later status check or timeout
                        // can act on the cancelled booking.
                        activity.stepHandler.removeCallbacks(activity.markerMover);
                        activity.mainHandler.removeCallbacksAndMessages(null);
                        activity.timeoutHandler.removeCallbacks(activity.timeoutRunnable);
                        NotificationManagerCompat.from(activity).cancel(0);
                        activity.dialog.dismiss();
                        activity.bookingStatus = "default";
                        // A successful cancel leaves the switch here, so no message dialog is
                        // shown for it.
                        break;

                    } else {
                        // The server's description becomes the text shown to the user when the
                        // message is anything other than success.
                        string2 = journeyResponse.getDescription();
                    }
                } else {
                    // A null value means no response arrived, so a fixed apology is shown in its
                    // place.
                    string2 = "Unable to cancel at this moment. Please try again in some time.";
                }
                DialogUtils.showMessage(activity, string2);
                break;
            case 0:
                // Mode 0 handles the response to starting a journey.
                InitiateResponse initiateResponse = (InitiateResponse)object;
                ArrayList arrayList = activity.routePoints;
                Handler handler = activity.timeoutHandler;
                Handler handler2 = activity.stepHandler;
                if (initiateResponse != null) {
                    string2 = initiateResponse.getMessage();
                    String string3 = "success";
                    // The success path stores the new booking identifiers and ends in a pending
                    // state, with polling scheduled.
                    if (string2.equalsIgnoreCase(string3)) {
                        activity.metaInfo = new PTxMetaInformation();
                        activity.saveMetaInformation(activity.metaInfo);
                        // The transit PNR and the user's PIN are saved to preferences. The PIN is
                        // saved in string form.
                        String string4 = initiateResponse.getData().getTransitPnr();
                        activity.editor.putString("journey_transit_pnr", string4);
                        activity.editor.putString("identifier_pin", String.valueOf(initiateResponse.getData().getUserProfile().getPin()));
                        activity.editor.apply();
                        
                        activity.pnr = initiateResponse.getData().getPnr();
                        activity.bookingTime = initiateResponse.getData().getCreatedAt();
                        activity.pnr = initiateResponse.getData().getPnr();
                        initiateResponse.getData().getTransitPnr();
                        // The pending state goes both into the activity field and into the saved
                        // meta information, so it can be read back from storage as well.
                        activity.bookingStatus = "pending";
                        activity.metaInfo.setState(activity.bookingStatus);
                        // activeLeg still holds its earlier value here and is only set to this leg
                        // at the end of the branch. The saved leg index and the runnable below
                        // therefore both use that earlier leg.
                        activity.metaInfo.setCurrent_leg_idx(activity.activeLeg.getIdx());
                        activity.saveMetaInformation(activity.metaInfo);
                        // The marker mover is given the booking PNR and is first run 5000 ms later
                        // on the step handler. It is kept in a field so that a cancel or a failure
                        // can remove it again.
                        activity.markerMover = new MarkerMoveRunnable(activity, activity.pnr, activity.activeLeg, 1);
                        handler2.postDelayed(activity.markerMover, 5000);
                        leg.setCurrentStatus("pending");
                        activity.resultsAdapter.notifyDataSetChanged();
                        activity.activeLeg = leg;
                        // Returning here skips the notification cancel at the end of the switch.
                        return;
                    } else {
                        // A start response that is not a success ends the booking attempt: the
                        // description is shown, the leg goes back to default, and the polling and
                        // timeout runnables are removed.
                        activity.bookingInProgress = false;

                        activity.updateRideStatus(null, false);
                        DialogUtils.showMessage(activity, initiateResponse.getDescription());
                        leg.setCurrentStatus("default");
                        activity.resultsAdapter.notifyDataSetChanged();
                        activity.activeLeg = leg;
                        activity.updateStops(activity.detailResult, -1);
                        handler2.removeCallbacks(activity.markerMover);
                        activity.mainHandler.removeCallbacks(null);
                        handler.removeCallbacks(activity.timeoutRunnable);
                    }
                } else {
                    // A null start response goes through the same reset with a fixed message. The
                    // runnables are removed only when they exist.
                    activity.bookingInProgress = false;
                    activity.updateRideStatus(null, false);
                    DialogUtils.showMessage(activity, "No response from server - initiate.");
                    leg.setCurrentStatus("default");
                    activity.resultsAdapter.notifyDataSetChanged();
                    activity.activeLeg = leg;
                    activity.updateStops(activity.detailResult, -1);
                    if (activity.markerMover != null) {
                        handler2.removeCallbacks(activity.markerMover);
                    }
                    if (activity.timeoutRunnable != null) {
                        handler.removeCallbacks(activity.timeoutRunnable);
                    }
                }
                // Runs for both kinds of failed start and clears the notification with id 0.
                NotificationManagerCompat.from(activity).cancel(0);
                break;
        }
    }

}
