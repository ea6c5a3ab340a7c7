/*
 * LiveData observer for GenerateTicketActivity2, with kind choosing the payload type. Kind 0 takes
 * a RouteResponse: it appends the first route's stops to the activity's stopsList, then turns each
 * route into a RouteDetails holding its stop ids and passes it to RouteLoader. Any other kind
 * takes a FeedbackResponse and shows a rating FeedbackFragment when the server asks for feedback,
 * or a message dialog when the status is not success. A null value does nothing in either kind.
 */
package app.callbacks;

import androidx.lifecycle.Observer;

import in.norlatix.transit.activities.GenerateTicketActivity2;
import in.norlatix.transit.models.RouteResponse;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.TripRoute;
import in.norlatix.transit.models.db.RouteDetails;
import in.norlatix.transit.models.feedback.FeedbackResponse;

import java.util.ArrayList;

import app.async.RouteLoader;
import app.ticket.FeedbackFragment;
import utils.DialogUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class RouteResponseObserver2 implements Observer {
    public final int kind;
    public final GenerateTicketActivity2 activity;

    public RouteResponseObserver2(GenerateTicketActivity2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 0:
                RouteResponse response = (RouteResponse) o;
                if (response != null) {
                    // An empty route list throws at get(0) before any route is saved.
                    ArrayList<TripRoute> pendingItems = response.getTransit_routes();
                    // addAll appends to stopsList, so a repeated emission adds the same stops
                    // again.
                    activity.stopsList.addAll(pendingItems.get(0).getStops());
                    // Each route is saved as its own RouteDetails row.
                    for (TripRoute trip : pendingItems) {
                        RouteDetails busRoute = new RouteDetails();
                        busRoute.setRoute(trip.getRoute());
                        busRoute.setRoute_id(trip.getId());
                        busRoute.setDirection(trip.getDirection());
                        busRoute.setShort_name(trip.getShortName());
                        busRoute.setLong_name(trip.getLongName());
                        // Stop ids are kept in the order of the route's stops.
                        ArrayList<Integer> stopIds = new ArrayList<>();
                        for (Stop stop : trip.getStops()) {
                            stopIds.add(stop.getStop_Id());
                        }
                        busRoute.setStops(stopIds);
                        // The activity fills both of the first two arguments.
                        RouteLoader.loadRouteDetails(activity, activity, busRoute);
                    }
                }

                break;
            default:
                FeedbackResponse feedbackResponse = (FeedbackResponse) o;
                if (feedbackResponse != null) {
                    try {
                        if (feedbackResponse.getStatus().equalsIgnoreCase("success")) {
                            // A success with ask_feedback false does nothing.
                            if (feedbackResponse.getData().getAsk_feedback()) {
                                // The TMJ popup flag is cleared and any pause dialog is cancelled
                                // before the form is shown.
                                activity.showTmjPopup = false;
                                try {
                                    if (activity.pauseDialog != null)
                                        activity.pauseDialog.cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    FeedbackFragment feedbackFragment = new FeedbackFragment();
                                    feedbackFragment.feedbackId = feedbackResponse.getData().getId();
                                    // Sets the form up as a rating form.
                                    feedbackFragment.parseFeedbackType("rating");
                                    try {
                                        // Showing a fragment can throw, for example after the
                                        // activity's state is saved; that error is recorded, not
                                        // thrown.
                                        feedbackFragment.show(activity.getSupportFragmentManager(), "feedback_form");
                                    } catch (Exception e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }
                        } else {
                            DialogUtils.showMessage(activity, feedbackResponse.getDescription());
                        }
                    } catch (Exception e) {
                        // Any failure in this block, such as a null status or null data, is
                        // recorded under the fixed message "ShowFeedbackForm - null" and not as
                        // the original exception.
                        FirebaseCrashlytics.getInstance().recordException(new Exception("ShowFeedbackForm - null"));
                    }
                }
                break;
        }
    }

}
