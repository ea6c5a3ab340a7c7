/*
 * Applies the results of ride-booking calls to the directions detail screen, used as a raw
 * LiveData observer. The constructor's argument order fixes the mode, and the mode picks the
 * handler. Mode 0 reads a JourneyResponse, parses the journey detail, and either clears the ride
 * status or starts a ride request for the tracked leg. Mode 1 reads an InitiateResponse, saves the
 * server state to the activity's meta information, and moves the booking through pending,
 * accepted, started, dropped and terminal states. All shared state lives in public fields of the
 * activity, which this observer reads and writes directly, and on the final leg's drop it calls
 * endJourney and attaches a further observer.
 */
package app.directions.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import in.norlatix.transit.models.ptx.InitiateResponse;
import in.norlatix.transit.models.ptx.JourneyResponse;
import in.norlatix.transit.models.ptx.PTxMetaInformation;
import in.norlatix.transit.models.ptx.ServiceDetails;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.MutableLiveData;

import markers.MarkerMoveRunnable;
import app.util.LiveDataUtils;
import app.schedule.ServiceDispatcher;
import app.network.api.ResponseCallback;
import app.network.api.TransitApi;
import utils.DialogUtils;

import transit.model.DetailResult;
import transit.model.Leg;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Implements the raw Observer, so onChanged receives Object and casts it to the type that the mode
 * expects; a value of the other response type throws ClassCastException.
 */
public final class DirectionsUpdateObserver implements androidx.lifecycle.Observer {
    // 0: handles a JourneyResponse, 1: handles an InitiateResponse
    public final int mode;
    /**
     * Screen whose public fields and handlers this observer mutates; every booking and UI change
     * goes through it.
     */
    public final DirectionsResultDetailActivity activity;
    /**
     * Leg being booked. Its idx locates it in detailResult and selects the ride endpoints, and it
     * receives the status and service details from each update.
     */
    public final Leg tracker;
    /**
     * Trip identifier passed on to the ride request, the ticket updates and each marker mover.
     */
    public final String tripId;

    /**
     * Argument order (activity, id, tracker) selects mode 0; the overload below takes the same
     * types as (activity, tracker, id) and selects mode 1, so swapping the two arguments silently
     * changes the handler.
     */
    public DirectionsUpdateObserver(DirectionsResultDetailActivity activity, String id, Leg tracker) {
        this.mode = 0;
        this.activity = activity;
        this.tripId = id;
        this.tracker = tracker;
    }

    public DirectionsUpdateObserver(DirectionsResultDetailActivity activity, Leg tracker, String id) {
        this.mode = 1;
        this.activity = activity;
        this.tracker = tracker;
        this.tripId = id;
    }

    @Override
    public void onChanged(Object response) {
        if (mode == 0) {
            onJourneyResponse(response);
        } else {
            onInitiateResponse(response);
        }
    }

    /**
     * A null value counts as no server reply. A non-success message resets the booking flags and
     * shows the server's description instead of starting a ride.
     */
    private void onJourneyResponse(Object initiateResponse) {
        JourneyResponse authResponse = (JourneyResponse) initiateResponse;
        if (authResponse != null) {
            if (authResponse.getMessage().equalsIgnoreCase("success")) {
                // if success : continue to track rapido, otherwise abort tracking.
                String data = authResponse.getData().getData();
                // The journey detail arrives as a JSON string nested inside the response data, so
                // it is parsed again and replaces detailResult before the list redraws.
                activity.detailResult = activity.gson.fromJson(data, DetailResult.class);
                activity.resultsAdapter.notifyDataSetChanged();
                // A COMPLETED or CANCELLED journey only clears the ride status display; no ride
                // request is sent.
                if (authResponse.getData().getStatus().equalsIgnoreCase("COMPLETED") || authResponse.getData().getStatus().equalsIgnoreCase("CANCELLED")) {
                    activity.updateRideStatus(null, false);
                } else {

                    // If the tracked leg is the journey's single ride leg, the whole trip's start
                    // and end are used, otherwise the leg's pickup and drop. The chosen points are
                    // appended to startCoords and endCoords as latitude then longitude, and these
                    // lists are not cleared here.
                    if (DirectionsResultDetailActivity.isSingleRapidoLeg(activity.detailResult, tracker.getIdx())) {
                        activity.initiateRideRequest(activity.startLatLng, activity.endLatLng, tripId, "RAPIDO", tracker, activity.journeyUuid);
                        activity.startCoords.add(activity.startLatLng.latitude);
                        activity.startCoords.add(activity.startLatLng.longitude);
                        activity.endCoords.add(activity.endLatLng.latitude);
                        activity.endCoords.add(activity.endLatLng.longitude);
                    } else {
                        activity.initiateRideRequest(activity.pickupLatLng, activity.dropLatLng, tripId, "RAPIDO", tracker, activity.journeyUuid);
                        activity.startCoords.add(activity.pickupLatLng.latitude);
                        activity.startCoords.add(activity.pickupLatLng.longitude);
                        activity.endCoords.add(activity.dropLatLng.latitude);
                        activity.endCoords.add(activity.dropLatLng.longitude);
                    }
                    // The leg is marked pending and made the active leg before the map zooms, so
                    // the list shows the request immediately.
                    tracker.setCurrentStatus("pending");
                    activity.resultsAdapter.notifyDataSetChanged();
                    activity.activeLeg = this.tracker;
                    activity.zoomToBounds(activity.startLatLng, activity.endLatLng,null);
                    return;
                }
            } else {
                // Failure path: the in-progress flag is cleared and the status returns to
                // "default" so the user can book again.
                activity.bookingInProgress = false;
                activity.updateRideStatus(null,false);
                activity.bookingStatus = "default";
                Toast.makeText(activity, authResponse.getDescription(), Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.bookingInProgress = false;
            activity.updateRideStatus(null,false);
            activity.bookingStatus = "default";
            Toast.makeText(activity, "No response from server.", Toast.LENGTH_SHORT).show();
        }
    }

    private void onInitiateResponse(Object initiateResponse) {

        InitiateResponse authResponse = (InitiateResponse) initiateResponse;

        if (authResponse != null
        ) {
            if(authResponse.getMessage().equalsIgnoreCase("success")) {

                // The server status and the leg index are saved before any branching, so the
                // persisted state reflects the latest status even when a terminal branch later
                // replaces metaInfo.
                String currentStatus = authResponse.getData().getStatus();
                activity.metaInfo.setState(currentStatus); // external mode change
                activity.metaInfo.setCurrent_leg_idx(tracker.getIdx()); // to map the id to leg and it's trip id
                activity.saveMetaInformation(activity.metaInfo);


                // Terminal statuses remove the route polyline and stop both marker movers.
                // Cancelled and rider_cancelled reset the booking, clear the stop highlighting
                // with index -1, cancel notification 0 and show the pre-book view again.
                if (currentStatus.equalsIgnoreCase("expired") || currentStatus.equalsIgnoreCase("cancelled") || currentStatus.equalsIgnoreCase("rider_cancelled") ||currentStatus.equalsIgnoreCase("aborted")) {
                    if (null != activity.polylineHandle) {
                        activity.polylineHandle.remove();
                    }

                    activity.stepHandler.removeCallbacks(activity.markerMover);
                    activity.uiHandler.removeCallbacks(activity.secondaryMarkerMover);
                    if (!currentStatus.equalsIgnoreCase("expired") && !currentStatus.equalsIgnoreCase("aborted")) {
                        activity.bookingStatus = "default";
                        activity.updateStops(activity.detailResult,-1);
                        activity.mainHandler.removeCallbacks(null);
                        NotificationManagerCompat.from(activity).cancel(0);
                        activity.updateRideStatus(null,false);
                        activity.preBookView.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            // Expired and aborted keep the service's own status, falling back to
                            // "dropped" if reading it throws, for example when service details are
                            // absent.
                            activity.bookingStatus = authResponse.getData().getServiceDetails().getStatus();
                        } catch (Exception e) {
                            activity.bookingStatus = "dropped";
                        }
                    }
                    // metaInfo is replaced with a fresh object and saved, which discards the
                    // stored driver and vehicle. Only "expired" continues past this block:
                    // "aborted" returns here, while "expired" falls into the non-pending branch
                    // below with the empty metaInfo.
                    activity.metaInfo = new PTxMetaInformation();
                    activity.saveMetaInformation(activity.metaInfo);
                    tracker.setCurrentStatus(activity.bookingStatus);
                    activity.updateRideStatus(activity.bookingStatus,true);
                    activity.resultsAdapter.notifyDataSetChanged();
                    NotificationManagerCompat.from(activity).cancel(0);
                    if (!currentStatus.equalsIgnoreCase("expired")) {
                        return;
                    }
                }
                // Every status except pending reaches this branch, including an expired one that
                // fell through. The search circle is shrunk to zero radius.
                if (!currentStatus.equalsIgnoreCase("pending")) {

                    // A failure here (no circle yet) is only logged.
                    try {
                        activity.mapCircle.setRadius(0.0d);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ServiceDetails serviceDetails = authResponse.getData().getServiceDetails();
                    if (serviceDetails != null ) {
                        // One-time actions run only when the service status differs from the
                        // current bookingStatus, so repeated polls with the same status skip them.
                        // Example: a stored "accepted" with a new "accepted" does not start a
                        // second marker mover.
                        if(!activity.bookingStatus.equalsIgnoreCase(authResponse.getData().getServiceDetails().getStatus())) {
                            activity.updateRideStatus(serviceDetails.getStatus(),true);
                            // On acceptance the rideActive guard makes ticket updates and a driver
                            // marker mover start once. The mover is delayed 5000 ms and targets
                            // the pickup point, or the trip start for a single ride leg.
                            if (authResponse.getData().getServiceDetails().getStatus().equalsIgnoreCase("accepted")) {
                                activity.bookingInProgress = false;
                                if(!activity.rideActive) {
                                    if (DirectionsResultDetailActivity.isSingleRapidoLeg(activity.detailResult, tracker.getIdx())) {
                                        activity.fetchTicketUpdates(tripId, activity.startLatLng);
                                    } else {
                                        activity.fetchTicketUpdates(tripId, activity.pickupLatLng);
                                    }
                                    activity.rideActive = true;
                                    activity.uiHandler.postDelayed(activity.secondaryMarkerMover = new MarkerMoveRunnable(activity,tripId, DirectionsResultDetailActivity.isSingleRapidoLeg(activity.detailResult, tracker.getIdx()) ?activity.startLatLng: activity.pickupLatLng, 2), 5000);
                                }
                            } else if (authResponse.getData().getServiceDetails().getStatus().equalsIgnoreCase("started")) {
                                // When the ride starts, the pickup-bound mover and the previous
                                // polyline are dropped, then updates and a new mover are aimed at
                                // the drop point, or the trip end for a single ride leg.
                                activity.uiHandler.removeCallbacks(activity.secondaryMarkerMover);
                                if (null != activity.previousPolyline) {
                                    activity.previousPolyline.remove();
                                }
                                activity.fetchTicketUpdates(tripId, DirectionsResultDetailActivity.isSingleRapidoLeg(activity.detailResult, tracker.getIdx()) ? activity.endLatLng : activity.dropLatLng);
                                activity.rideActive = true;
                                activity.uiHandler.postDelayed(activity.secondaryMarkerMover = new MarkerMoveRunnable(activity,tripId, DirectionsResultDetailActivity.isSingleRapidoLeg(activity.detailResult, tracker.getIdx()) ? activity.endLatLng : activity.dropLatLng, 2), 5000);
                            } // start the refresh to rider location if started state
                            else if (authResponse.getData().getServiceDetails().getStatus().equalsIgnoreCase("dropped") && (activity.detailResult.getLegs().size() == 1 || tracker.getIdx() == (activity.detailResult.getLegs().size() - 1))) {
                                // The journey id comes from metaInfo unless it is null or empty,
                                // in which case the activity's journeyUuid is used.
                                String journey_id = activity.metaInfo.getJourney_id() != null && !activity.metaInfo.getJourney_id().equalsIgnoreCase("")  ? activity.metaInfo.getJourney_id() : activity.journeyUuid;
                                ServiceDispatcher dispatcher = activity.searchViewModel.store;
                                MutableLiveData liveData = LiveDataUtils.liveDataFor(dispatcher);
                                ((TransitApi) dispatcher.service).endJourney(journey_id).enqueue(new ResponseCallback(liveData, 14));
                                liveData.observe(activity, new DirectionsResultCallbacks(activity, 3));
                            }
                        }
                        // Status, active leg and display are updated on every non-pending poll,
                        // whether or not the status changed.
                        activity.bookingStatus = serviceDetails.getStatus(); // update the status of current service
                        activity.activeLeg = tracker;
                        activity.updateRideStatus(serviceDetails.getStatus(),true);

                        tracker.setCurrentStatus(serviceDetails.getStatus()); // update status for particular leg
                        tracker.setServiceDetails(serviceDetails); // with full service details
                        // Captain details are copied into metaInfo. The name and phone prefer the
                        // root-level poc fields and use the captain's own fields only if reading
                        // the root value throws; the result is then saved.
                        if (serviceDetails.getCaptainDetails() != null) {
                            if (null != serviceDetails.getCaptainDetails().getName()) {
                                try {
                                    activity.metaInfo.setDriver_name(authResponse.getData().getPoc_name()); // get from root anyway
                                } catch (Exception e) {
                                    activity.metaInfo.setDriver_name(serviceDetails.getCaptainDetails().getName());
                                }
                            }
                            if (null != serviceDetails.getCaptainDetails().getCurrentVehicle().getNumber()) {
                                activity.metaInfo.setVehicle_id(serviceDetails.getCaptainDetails().getCurrentVehicle().getNumber());
                            }
                            if (null != serviceDetails.getCaptainDetails().getMobile()) {
                                try {
                                    activity.metaInfo.setDriver_number(authResponse.getData().getPoc_phone());
                                } catch (Exception e) {
                                    activity.metaInfo.setDriver_number(serviceDetails.getCaptainDetails().getMobile());
                                }
                            }
                            activity.saveMetaInformation(activity.metaInfo); // naya meta informations

                        }
                        // Views are looked up on each update, and each setter below is wrapped
                        // separately, so one failure does not stop the other fields from filling.
                        TextView tv_vehicle_id  = activity.findViewById(R.id.tv_vehicle_id);
                        TextView tv_name        = activity.findViewById(R.id.tv_name);
                        TextView tv_arrival_time= activity.findViewById(R.id.tv_arrival_time);
                        TextView tv_distance    = activity.findViewById(R.id.tv_distance);
                        TextView tv_r1          = activity.findViewById(R.id.tv_r1);
                        TextView tv_r1_info     = activity.findViewById(R.id.tv_r1_info);
                        ImageView ivMode        = activity.findViewById(R.id.iv_mode);

                        try {
                            tv_vehicle_id.setText(activity.metaInfo.getVehicle_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            tv_name.setText(activity.metaInfo.getDriver_name());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // ETA in minutes is shown with the localized suffix only when
                            // positive; zero or less hides the view.
                            if (activity.metaInfo.getEta() > 0) {
                                tv_arrival_time.setText(activity.metaInfo.getEta() + activity.getResources().getString(R.string.min));
                                tv_arrival_time.setVisibility(View.VISIBLE);
                            } else {
                                tv_arrival_time.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            DecimalFormat df = new DecimalFormat("#.##");
                            double distanceValue = activity.metaInfo.getDistance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // For a started ride the drop-off time is the current time plus the ETA in
                        // minutes, in 24-hour HH:mm. Example: 14:50 plus an ETA of 15 gives
                        // "15:05".
                        if (activity.bookingStatus.equalsIgnoreCase("started")){
                            tv_r1.setText("Drop-off by :");
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.MINUTE, activity.metaInfo.getEta());
                            // extract time (hours and minutes)
                            int hours = calendar.get(Calendar.HOUR_OF_DAY);
                            int minutes = calendar.get(Calendar.MINUTE);

                            // format the time as "HH:mm"
                            String formattedTime = String.format("%02d:%02d", hours, minutes);
                            tv_r1_info.setText(formattedTime);
                        } else if (activity.bookingStatus.equalsIgnoreCase("accepted")) {
                        } else if (activity.bookingStatus.equalsIgnoreCase("arrived")) {
                        }
                        activity.resultsAdapter.notifyDataSetChanged();
                    } else {
                        // With no service details, only the booking flags reset; the display is
                        // not refreshed.
                        activity.bookingInProgress = false;
                        activity.bookingStatus = "default";
                    }
                } else {


                    // Pending means the booking is still being matched, so the in-progress flag is
                    // set, the leg shows pending, and notification 0 is cancelled.
                    activity.bookingInProgress = true;
                    tracker.setCurrentStatus(currentStatus);
                    activity.resultsAdapter.notifyDataSetChanged();
                    NotificationManagerCompat.from(activity).cancel(0);
                }
            } else {
                // A non-success message keeps all state and only shows a retry dialog.
                DialogUtils.showMessage(activity,"Unable to get updates. Please try again in sometime.");
            }

        } else {
            // A null response leaves all booking state unchanged and only shows a dialog.
            DialogUtils.showMessage(activity,"No response from server.");
        }

    }
}
