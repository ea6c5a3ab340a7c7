package app.directions.listeners;

import android.os.RemoteException;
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

import androidx.lifecycle.MutableLiveData;

import app.directions.tasks.MarkerMoveRunnable;
import app.lifecycle.LiveDataUtils;
import app.schedule.ServiceDispatcher;
import app.network.api.ResponseCallback;
import app.network.api.TransitApi;
import app.ui.DialogUtils;

import transit.model.DetailResult;
import transit.model.Leg;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Observes one response stream in one of two modes, fixed at construction. The mode is picked only
 * by argument order: (activity, id, tracker) handles a JourneyResponse, while (activity, tracker,
 * id) handles an InitiateResponse. Swapping the last two arguments therefore switches the handler.
 */
public final class DirectionsUpdateObserver implements androidx.lifecycle.Observer {
    // 0: handles a JourneyResponse, 1: handles an InitiateResponse
    public final int mode;
    public final DirectionsResultDetailActivity activity;
    public final Leg tracker;
    public final String tripId;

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
        // Any mode other than 0 takes the initiate path. A payload of the wrong type fails at the
        // cast with ClassCastException.
        if (mode == 0) {
            onJourneyResponse(response);
        } else {
            onInitiateResponse(response);
        }
    }

    private void onJourneyResponse(Object initiateResponse) {
        JourneyResponse authResponse = (JourneyResponse) initiateResponse;
        if (authResponse != null) {
            // On a non-null response, the message, data and status are read without null checks,
            // so they must be present.
            if (authResponse.getMessage().equalsIgnoreCase("success")) {
                // if success : continue to track rapido, otherwise abort tracking.
                String data = authResponse.getData().getData();
                // detailResult is replaced before the adapter refresh and before completeLeg and
                // isFirstLeg, which all read it.
                activity.detailResult = activity.gson.fromJson(data, DetailResult.class);
                activity.legsAdapter.notifyDataSetChanged();
                if (authResponse.getData().getStatus().equalsIgnoreCase("COMPLETED") || authResponse.getData().getStatus().equalsIgnoreCase("CANCELLED")) {
                    activity.completeLeg(activity.detailResult,tripId,tracker);
                } else {

                    // The leg decides which pickup/drop pair is tracked. Each non-terminal
                    // response appends latitude then longitude, so both coordinate lists grow by
                    // two entries per call.
                    if (DirectionsResultDetailActivity.isFirstLeg(activity.detailResult, tracker.getIdx())) {
                        activity.startTracking(activity.firstPickup, activity.firstDrop, tripId, "RAPIDO", tracker, activity.journeyId);
                        activity.pickupCoordinates.add(activity.firstPickup.latitude);
                        activity.pickupCoordinates.add(activity.firstPickup.longitude);
                        activity.dropCoordinates.add(activity.firstDrop.latitude);
                        activity.dropCoordinates.add(activity.firstDrop.longitude);
                    } else {
                        activity.startTracking(activity.secondPickup, activity.secondDrop, tripId, "RAPIDO", tracker, activity.journeyId);
                        activity.pickupCoordinates.add(activity.secondPickup.latitude);
                        activity.pickupCoordinates.add(activity.secondPickup.longitude);
                        activity.dropCoordinates.add(activity.secondDrop.latitude);
                        activity.dropCoordinates.add(activity.secondDrop.longitude);
                    }
                    tracker.setCurrentStatus("pending");
                    activity.legsAdapter.notifyDataSetChanged();
                    activity.activeLeg = this.tracker;
                    activity.drawRoute(activity.firstPickup, activity.firstDrop,null);
                    return;
                }
            } else {
                // A failure resets the ride state the same way as a null response below. Only the
                // toast text differs.
                activity.awaitingDriver = false;
                activity.updateStatusView(null,false);
                activity.rideStatus = "default";
                Toast.makeText(activity, authResponse.getDescription(), Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.awaitingDriver = false;
            activity.updateStatusView(null,false);
            activity.rideStatus = "default";
            Toast.makeText(activity, "No response from server.", Toast.LENGTH_SHORT).show();
        }
    }

    private void onInitiateResponse(Object initiateResponse) {

        InitiateResponse authResponse = (InitiateResponse) initiateResponse;

        if (authResponse != null
        ) {
            if(authResponse.getMessage().equalsIgnoreCase("success")) {

                // State and leg index are saved before branching. A terminal status then replaces
                // them with a fresh PTxMetaInformation further down.
                String currentStatus = authResponse.getData().getStatus();
                activity.metaInformation.setState(currentStatus); // external mode change
                activity.metaInformation.setCurrent_leg_idx(tracker.getIdx()); // to map the id to leg and it's trip id
                activity.saveMetaInformation(activity.metaInformation);


                // Terminal states stop the polling and marker runnables and clear the stored meta
                // information. Status matching ignores case.
                if (currentStatus.equalsIgnoreCase("expired") || currentStatus.equalsIgnoreCase("cancelled") || currentStatus.equalsIgnoreCase("rider_cancelled") ||currentStatus.equalsIgnoreCase("aborted")) {
                    if (null != activity.routeOverlay) {
                        try {
                            activity.routeOverlay.a.zzo();
                        } catch (RemoteException e2) {
                            throw new androidx.fragment.app.s_2(e2, 4);
                        }
                    }

                    activity.pollHandler.removeCallbacks(activity.pollRunnable);
                    activity.markerHandler.removeCallbacks(activity.markerRunnable);
                    // cancelled and rider_cancelled return the screen to booking. expired and
                    // aborted keep the service's own status instead, falling back to "dropped" if
                    // reading it throws.
                    if (!currentStatus.equalsIgnoreCase("expired") && !currentStatus.equalsIgnoreCase("aborted")) {
                        activity.rideStatus = "default";
                        activity.highlightLeg(activity.detailResult,-1);
                        activity.refreshHandler.removeCallbacks(null);
                        activity.rideNotification.notificationManager.cancel(null,0);
                        activity.updateStatusView(null,false);
                        activity.bookingLayout.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            activity.rideStatus = authResponse.getData().getServiceDetails().getStatus();
                        } catch (Exception e) {
                            activity.rideStatus = "dropped";
                        }
                    }
                    activity.metaInformation = new PTxMetaInformation();
                    activity.saveMetaInformation(activity.metaInformation);
                    tracker.setCurrentStatus(activity.rideStatus);
                    activity.updateStatusView(activity.rideStatus,true);
                    activity.legsAdapter.notifyDataSetChanged();
                    activity.rideNotification.notificationManager.cancel(null,0);
                    // Only expired falls through to the service-details handling below, and it
                    // does so with the freshly reset meta information. cancelled, rider_cancelled
                    // and aborted end here.
                    if (!currentStatus.equalsIgnoreCase("expired")) {
                        return;
                    }
                }
                // "pending" means no driver yet. Every other state is driven by the service
                // details.
                if (!currentStatus.equalsIgnoreCase("pending")) {

                    // The inner rethrow is caught by the outer catch, so a failure here is only
                    // logged.
                    try {
                        try {
                            activity.driverOverlay.a.zzr(0.0d);
                        } catch (RemoteException e2) {
                            throw new androidx.fragment.app.s_2(e2, 4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ServiceDetails serviceDetails = authResponse.getData().getServiceDetails();
                    if (serviceDetails != null ) {
                        // Transitions run only when the service status differs from the current
                        // rideStatus. Repeated polls with the same status do not restart marker
                        // movement or end the journey again. rideStatus is updated only after this
                        // check.
                        if(!activity.rideStatus.equalsIgnoreCase(authResponse.getData().getServiceDetails().getStatus())) {
                            activity.updateStatusView(serviceDetails.getStatus(),true);
                            if (authResponse.getData().getServiceDetails().getStatus().equalsIgnoreCase("accepted")) {
                                activity.awaitingDriver = false;
                                // markerTracking makes "accepted" start the driver-marker runnable
                                // only once. The runnable is first posted 5000 ms later.
                                if(!activity.markerTracking) {
                                    if (DirectionsResultDetailActivity.isFirstLeg(activity.detailResult, tracker.getIdx())) {
                                        activity.moveDriverMarker(tripId, activity.firstPickup);
                                    } else {
                                        activity.moveDriverMarker(tripId, activity.secondPickup);
                                    }
                                    activity.markerTracking = true;
                                    activity.markerHandler.postDelayed(activity.markerRunnable = new MarkerMoveRunnable(activity,tripId, DirectionsResultDetailActivity.isFirstLeg(activity.detailResult, tracker.getIdx()) ?activity.firstPickup: activity.secondPickup, 2), 5000);
                                }
                            } else if (authResponse.getData().getServiceDetails().getStatus().equalsIgnoreCase("started")) {
                                // The previous marker runnable is removed before a new one is
                                // posted, so only one moves the marker.
                                activity.markerHandler.removeCallbacks(activity.markerRunnable);
                                if (null != activity.pickupOverlay) {
                                    try {
                                        activity.pickupOverlay.a.zzp();
                                    } catch (RemoteException e) {
                                        throw new androidx.fragment.app.s_2(e, 4);
                                    }
                                }
                                activity.moveDriverMarker(tripId, DirectionsResultDetailActivity.isFirstLeg(activity.detailResult, tracker.getIdx()) ? activity.firstDrop : activity.secondDrop);
                                activity.markerTracking = true;
                                activity.markerHandler.postDelayed(activity.markerRunnable = new MarkerMoveRunnable(activity,tripId, activity.firstDrop, 2), 5000);
                            } // start the refresh to rider location if started state
                            else if (authResponse.getData().getServiceDetails().getStatus().equalsIgnoreCase("dropped") && (activity.detailResult.getLegs().size() == 1 || tracker.getIdx() == (activity.detailResult.getLegs().size() - 1))) {
                                // The saved journey id is used when it is non-null and non-empty.
                                // Otherwise the activity's journeyId is used.
                                String journey_id = activity.metaInformation.getJourney_id() != null && !activity.metaInformation.getJourney_id().equalsIgnoreCase("")  ? activity.metaInformation.getJourney_id() : activity.journeyId;
                                ServiceDispatcher dispatcher = activity.viewModel.dispatcher;
                                MutableLiveData liveData = LiveDataUtils.liveDataFor(dispatcher);
                                ((TransitApi) dispatcher.api).endJourney(journey_id).enqueue(new ResponseCallback(liveData, 14));
                                // Each qualifying drop creates a new LiveData with its own
                                // observer.
                                liveData.observe(activity, new DirectionsResultObserver(activity, 3));
                            }
                        }
                        // This runs on every non-pending response, whether or not the status
                        // changed.
                        activity.rideStatus = serviceDetails.getStatus(); // update the status of current service
                        activity.activeLeg = tracker;
                        activity.updateStatusView(serviceDetails.getStatus(),true);

                        tracker.setCurrentStatus(serviceDetails.getStatus()); // update status for particular leg
                        tracker.setServiceDetails(serviceDetails); // with full service details
                        if (serviceDetails.getCaptainDetails() != null) {
                            if (null != serviceDetails.getCaptainDetails().getName()) {
                                // The name is read from the response root first. The captain's
                                // name is used only if that read throws, and either is stored only
                                // when the captain has a name.
                                try {
                                    activity.metaInformation.setDriver_name(authResponse.getData().getPoc_name()); // get from root anyway
                                } catch (Exception e) {
                                    activity.metaInformation.setDriver_name(serviceDetails.getCaptainDetails().getName());
                                }
                            }
                            // getCurrentVehicle() must not be null when captain details are
                            // present.
                            if (null != serviceDetails.getCaptainDetails().getCurrentVehicle().getNumber()) {
                                activity.metaInformation.setVehicle_id(serviceDetails.getCaptainDetails().getCurrentVehicle().getNumber());
                            }
                            if (null != serviceDetails.getCaptainDetails().getMobile()) {
                                try {
                                    activity.metaInformation.setDriver_number(authResponse.getData().getPoc_phone());
                                } catch (Exception e) {
                                    activity.metaInformation.setDriver_number(serviceDetails.getCaptainDetails().getMobile());
                                }
                            }
                            activity.saveMetaInformation(activity.metaInformation); // naya meta informations

                        }
                        TextView tv_vehicle_id  = activity.findViewById(R.id.tv_vehicle_id);
                        TextView tv_name        = activity.findViewById(R.id.tv_name);
                        TextView tv_arrival_time= activity.findViewById(R.id.tv_arrival_time);
                        TextView tv_distance    = activity.findViewById(R.id.tv_distance);
                        TextView tv_r1          = activity.findViewById(R.id.tv_r1);
                        TextView tv_r1_info     = activity.findViewById(R.id.tv_r1_info);
                        ImageView ivMode        = activity.findViewById(R.id.iv_mode);

                        // Each view update has its own try, so one failing field does not skip the
                        // rest.
                        try {
                            tv_vehicle_id.setText(activity.metaInformation.getVehicle_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            tv_name.setText(activity.metaInformation.getDriver_name());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // ETA is shown only when positive. For example, 7 gives "7" followed
                            // by the R.string.min text.
                            if (activity.metaInformation.getEta() > 0) {
                                tv_arrival_time.setText(activity.metaInformation.getEta() + activity.getResources().getString(R.string.min));
                                tv_arrival_time.setVisibility(View.VISIBLE);
                            } else {
                                tv_arrival_time.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            DecimalFormat df = new DecimalFormat("#.##");
                            double distanceValue = activity.metaInformation.getDistance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (activity.rideStatus.equalsIgnoreCase("started")){
                            tv_r1.setText("Drop-off by :");
                            // Drop-off time is now plus ETA minutes, on a 24-hour clock. For
                            // example, 23:50 with ETA 15 shows "00:05".
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.MINUTE, activity.metaInformation.getEta());
                            // extract time (hours and minutes)
                            int hours = calendar.get(Calendar.HOUR_OF_DAY);
                            int minutes = calendar.get(Calendar.MINUTE);

                            // format the time as "HH:mm"
                            String formattedTime = String.format("%02d:%02d", hours, minutes);
                            tv_r1_info.setText(formattedTime);
                        } else if (activity.rideStatus.equalsIgnoreCase("accepted")) {
                        } else if (activity.rideStatus.equalsIgnoreCase("arrived")) {
                        }
                        activity.legsAdapter.notifyDataSetChanged();
                    } else {
                        // Without service details, only the waiting flag and rideStatus are reset.
                        // The status view is left as it is.
                        activity.awaitingDriver = false;
                        activity.rideStatus = "default";
                    }
                } else {


                    // Waiting for a driver: the leg shows "pending" and the ride notification is
                    // cleared.
                    activity.awaitingDriver = true;
                    tracker.setCurrentStatus(currentStatus);
                    activity.legsAdapter.notifyDataSetChanged();
                    activity.rideNotification.notificationManager.cancel(null,0);
                }
            } else {
                DialogUtils.showMessage(activity,"Unable to get updates. Please try again in sometime.");
            }

        } else {
            DialogUtils.showMessage(activity,"No response from server.");
        }

    }
}
