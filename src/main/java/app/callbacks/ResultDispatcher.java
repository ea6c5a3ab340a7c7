/*
 * Receives results for many screens through one callback object: the integer kind fixed at
 * construction picks what onChanged does with a LiveData value, and target is the object that
 * branch acts on. Each onChanged branch casts target to the screen that registered it and arg to
 * that screen's response type, then writes straight into the screen's public fields, adapters,
 * views and shared preferences. Kinds without their own case fall into the wallet branch, where
 * target is the request that was sent and the screen comes from the static walletContext. The
 * map-loaded, marker-click and activity-result callbacks ignore kind and cast target to one fixed
 * type each, so a dispatcher must be built with the target that matches the interface it is
 * registered for.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.LocationActivity;
import in.norlatix.transit.activities.NewValueActivity;
import in.norlatix.transit.activities.NotificationsActivity;
import in.norlatix.transit.activities.PassFormActivity;
import in.norlatix.transit.activities.PastTransactionsActivity;
import in.norlatix.transit.activities.PaymentActivity;
import in.norlatix.transit.activities.QRActivity;
import in.norlatix.transit.activities.SplashScreenActivity;
import in.norlatix.transit.activities.directions.activities.AllJourneyActivity;
import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;
import in.norlatix.transit.activities.directions.activities.DirectionsAllJourneyActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.models.AllStopsResponse;
import in.norlatix.transit.models.LiveItem;
import in.norlatix.transit.models.LocationModel;
import in.norlatix.transit.models.Notification;
import in.norlatix.transit.models.NotificationResponse;
import in.norlatix.transit.models.RouteResponse;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.TripRoute;
import in.norlatix.transit.models.db.RouteDetails;
import in.norlatix.transit.models.pass.Pass;
import in.norlatix.transit.models.pass.PassType;
import in.norlatix.transit.models.payment.PaymentTransaction;
import in.norlatix.transit.models.ptx.AllJourneyResponse;
import in.norlatix.transit.models.ptx.JourneyResponse;
import in.norlatix.transit.models.ptx.LegItem;
import in.norlatix.transit.models.ptx.PastJourneyItem;
import in.norlatix.transit.models.ticket.NewValidate;
import in.norlatix.transit.models.wallet.WalletTransactionRequest;
import in.norlatix.transit.models.wallet.WalletTransactionResponse;
import in.norlatix.transit.misc.MapIconFactory;
import in.norlatix.transit.misc.MiscUtils;
import in.norlatix.transit.misc.TimeUtils;

import app.async.RouteLoader;
import app.directions.listeners.MarkerInfoWindowAdapter;
import app.routes.ui.RetryCallAdapterFactory;
import app.transit.dao.MapDelegateWrapper;
import app.transit.ui.HomeFragment;
import app.transit.ui.StopsFragment;
import app.ui.JourneyFragment;
import app.util.BatteryOptimizationChecker;
import app.util.LiveDataUtils;
import state.FareFormatter;
import utils.DialogUtils;
import transit.model.DetailResult;
import transit.model.Leg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Implements the raw Observer and ActivityResultCallback types, so every payload arrives as Object
 * and each branch casts it; a payload of the wrong type fails with ClassCastException at that
 * cast.
 */
public final class ResultDispatcher implements Observer,
        GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener, ActivityResultCallback {

    /**
     * The payment screen of the wallet branch, set by PaymentActivity before its wallet request.
     */
    public static Object walletContext;

    /**
     * Chosen once at construction and read only by onChanged, where it picks the branch; the other
     * three callbacks never look at it.
     */
    public final int kind;
    /**
     * Its type depends on the path: the screen for most onChanged kinds, a Context for kind 14,
     * the WalletTransactionRequest for the default branch, and one fixed screen type for each of
     * the other three callbacks.
     */
    public final Object target;

    /**
     * Nothing here checks that target fits kind; a mismatch only surfaces when the callback fires
     * and a cast fails.
     */
    public ResultDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object arg) {
        // Kinds without a case, for example 5, 8, 9 and 11, fall into the default wallet branch,
        // so a new kind must get its own case before it is used.
        switch (kind) {
            case 0:
                // Handle combined callback for NewValueActivity
                NewValueActivity activity = (NewValueActivity) target;
                RouteResponse routeResponse = (RouteResponse) arg;

                // A null response leaves the activity unchanged: nothing is loaded and no message
                // is shown.
                if (routeResponse != null) {
                    activity.pendingStops = routeResponse.getTransit_routes();
                    // Only the first route's stops go into stopsWithCoords, appended to whatever
                    // it already holds; the route list needs at least one entry for get(0) to
                    // succeed.
                    activity.stopsWithCoords.addAll(((TripRoute) activity.pendingStops.get(0)).getStops());

                    // Each route is saved as its own RouteDetails row.
                    for (TripRoute route : (ArrayList<TripRoute>) activity.pendingStops) {
                        // A fresh RouteDetails is built on each pass, copying route, id, direction
                        // and both names from the TripRoute.
                        RouteDetails routeDetails = new RouteDetails();
                        routeDetails.setRoute(route.getRoute());
                        routeDetails.setRoute_id(route.getId());
                        routeDetails.setDirection(route.getDirection());
                        routeDetails.setShort_name(route.getShortName());
                        routeDetails.setLong_name(route.getLongName());

                        // Stops are reduced to their ids in route order, e.g. stops with ids 5, 9
                        // and 12 become [5, 9, 12].
                        ArrayList<Integer> newStops = new ArrayList<Integer>();
                        for (Stop stop : route.getStops()) {
                            newStops.add(stop.getStop_Id());
                        }

                        routeDetails.setStops(newStops);
                        // Each route starts its own RouteLoader call, so n routes give n calls,
                        // made one after another inside this loop.
                        RouteLoader.loadRouteDetails(activity, activity, routeDetails);
                    }

                }
                break;
            case 1:
                NotificationsActivity notificationsActivity = (NotificationsActivity) target;
                NotificationResponse notificationResponse = (NotificationResponse) arg;

                if (notificationResponse != null) {
                    // Only a message equal to "success", ignoring case, counts; any other message
                    // shows the same toast as a missing response.
                    if (notificationResponse.getMessage().equalsIgnoreCase("success")) {
                        for (Notification notification : notificationResponse.getNotifications()) {
                            // Copies are appended after the entries already in the list and keep
                            // only the notification, url and time values.
                            notificationsActivity.notifications.add(new Notification(notification.getNotification(), notification.getUrl(), notification.getTime()));
                        }

                        // Sorting before notifyDataSetChanged means the adapter redraws a list
                        // that is already in comparator order.
                        Collections.sort(notificationsActivity.notifications, new Notification.NotificationComparator());

                        notificationsActivity.notificationsAdapter.notifyDataSetChanged();

                        Gson gson = new Gson();
                        // Each notification is stored as its Gson JSON string, so entries with
                        // identical JSON collapse into one, and the HashSet keeps no order.
                        HashSet<String> set = new HashSet<>();

                        for (int i = 0; i < notificationsActivity.notifications.size(); i++) {
                            set.add(gson.toJson(notificationsActivity.notifications.get(i)));
                        }

                        // The whole "past_notifications" set is replaced by the current list
                        // rather than merged with what was stored before.
                        notificationsActivity.editor.putStringSet("past_notifications", set);
                        notificationsActivity.editor.apply();

                        Date currentDate = new Date();
                        // The last-check time is the current moment in the activity's own
                        // dateFormat, saved only after a successful fetch.
                        String formattedDate = notificationsActivity.dateFormat.format(currentDate);

                        notificationsActivity.editor.putString("notificationLastCheck", formattedDate);
                        notificationsActivity.editor.apply();
                    } else {
                        Toast.makeText(notificationsActivity, "No notifications are available right now.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Check for no response
                    Toast.makeText(notificationsActivity, "No notifications are available right now.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                PassFormActivity passFormActivity = (PassFormActivity) target;
                Pass response = (Pass) arg;

                if (response != null) {
                    // Both flags come from the same Pass: is_valid_bus gates everything below, and
                    // is_ac picks which price is shown.
                    boolean is_valid_bus = response.getIs_valid_bus();
                    boolean is_ac = response.getIs_ac();

                    // An invalid bus ends the screen: dialog dismissed, toast, finish, and the
                    // return skips the view hiding at the end of this case.
                    if (!is_valid_bus) {
                        if (passFormActivity.progressDialog != null) {
                            passFormActivity.progressDialog.dismiss();
                        }

                        Toast.makeText(passFormActivity, "Invalid bus.", Toast.LENGTH_SHORT).show();
                        passFormActivity.finish();

                        return;
                    }

                    // Form fields are appended and the adapter refreshed before any price is
                    // handled.
                    passFormActivity.formFields.addAll(response.getDailyPassForm().getForm_fields());
                    passFormActivity.formAdapter.notifyDataSetChanged();

                    // The form timer is cancelled only when a progress dialog exists, because the
                    // cancel sits inside that check.
                    if (passFormActivity.progressDialog != null) {
                        passFormActivity.progressDialog.dismiss();

                        if (passFormActivity.formTimer != null) {
                            passFormActivity.formTimer.cancel();
                        }
                    }

                    PassType passTypes = response.getDailyPassForm().getPass_type();

                    // Each label is a prefix, the rupees string resource and the price, e.g. an AC
                    // price of 50 gives "AC pass - " + rupees + "50"; a null price would print as
                    // "null".
                    String acPassText = "AC pass - " + passFormActivity.getResources().getString(R.string.rupees) + passTypes.getAc();
                    String nonAcPassText = "Non-AC pass - " + passFormActivity.getResources().getString(R.string.rupees) + passTypes.getNac();

                    // scaleX and scaleY keep the AC and non-AC prices exactly as returned, null
                    // included.
                    passFormActivity.scaleX = passTypes.getAc();
                    passFormActivity.scaleY = passTypes.getNac();

                    // A missing non-AC price hides its view on either path.
                    if (passTypes.getNac() == null) {
                        passFormActivity.nonAcPassView.setVisibility(View.GONE);
                    }

                    // Non-AC bus: the AC view is hidden, the non-AC price is shown, and the return
                    // skips the final step that hides the non-AC view.
                    if (!is_ac) {
                        passFormActivity.acPassView.setVisibility(View.GONE);

                        // Populate non-AC text field only
                        passFormActivity.nonAcPassView.setText(nonAcPassText);
                        return;
                    } else {
                        // On the AC path execution continues to the step after this block, which
                        // hides the non-AC view, so only the AC price stays visible.
                        passFormActivity.acPassView.setText(acPassText);
                    }
                } else {
                    // With no response both price views end hidden: the AC view here and the
                    // non-AC view by the shared step after this block.
                    if (passFormActivity.progressDialog != null) {
                        passFormActivity.progressDialog.dismiss();

                        if (passFormActivity.formTimer != null) {
                            passFormActivity.formTimer.cancel();
                        }
                    }

                    // Hide AC fetched pass
                    passFormActivity.acPassView.setVisibility(View.GONE);
                }

                // Hide Non-AC fetched pass
                passFormActivity.nonAcPassView.setVisibility(View.GONE);

                break;
            case 3:
                PastTransactionsActivity transactionsActivity = (PastTransactionsActivity) target;
                PaymentTransaction transactionsResponse = (PaymentTransaction) arg;

                if (transactionsResponse != null) {
                    // Only a "Success" message, in any case, is processed; any other message
                    // changes nothing and shows nothing.
                    if (transactionsResponse.getMessage().equalsIgnoreCase("Success")) {
                        // A non-empty page is appended to the rows already shown, so results build
                        // up across pages.
                        if (transactionsResponse.getData().size() > 0) {
                            transactionsActivity.transactions.addAll(transactionsResponse.getData());
                            transactionsActivity.transactionAdapter.notifyDataSetChanged();

                            transactionsActivity.transactionsView.setVisibility(View.VISIBLE);
                            transactionsActivity.emptyLayout.setVisibility(View.GONE);
                        } else {
                            // An empty page means different things: with nothing loaded yet the
                            // empty layout replaces the list, otherwise earlier pages stay and
                            // only a toast is shown.
                            if (transactionsActivity.transactions.size() == 0) {
                                transactionsActivity.transactionsView.setVisibility(View.GONE);
                                transactionsActivity.emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(transactionsActivity, "No more transactions found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    // A null response only shows a toast; rows already loaded stay on screen.
                    Toast.makeText(transactionsActivity, "Some error occurred. Please try again in some time.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                QRActivity qrActivity = (QRActivity) target;
                NewValidate newValidateReponse = (NewValidate) arg;

                // Cancel validation timer
                if (qrActivity.countDownTimer != null) {
                    // Timer and dialog end before the response is read, so both stop whatever the
                    // outcome, a null response included.
                    qrActivity.countDownTimer.cancel();
                }

                if (qrActivity.loadingDialog != null) {
                    qrActivity.loadingDialog.dismiss();
                }

                if (newValidateReponse != null) {
                    String message = newValidateReponse.getMessage();
                    String errorMessage = newValidateReponse.getDescription();

                    // The check ignores case; any other message, e.g. "Failed", takes the reset
                    // path below.
                    if (message.equalsIgnoreCase("Success")) {
                        qrActivity.busNumber = newValidateReponse.getData().getBus().getBusRegNum();
                        qrActivity.prefillFromBusNumber();

                        qrActivity.pendingText = newValidateReponse.getData().getBus().getAgency();

                        String currentRouteId = newValidateReponse.getData().getRoute().getRoute_long_name();
                        boolean isAc = newValidateReponse.getData().getBus().getIsAc().equalsIgnoreCase("ac");

                        // The agency is saved with commit, which writes synchronously and reports
                        // whether it worked; apply runs only when commit returns false.
                        qrActivity.prefsEditor.putString("busAgency", qrActivity.pendingText);
                        if (!qrActivity.prefsEditor.commit()) {
                            qrActivity.prefsEditor.apply();
                        }

                        // Only the agency "DTC", ignoring case, opens the pass form; any other
                        // agency gets a message instead, and both paths then finish this screen.
                        if (qrActivity.pendingText.equalsIgnoreCase("DTC")) {
                            // Cancel validation timer
                            if (qrActivity.countDownTimer != null) {
                                qrActivity.countDownTimer.cancel();
                            }

                            if (qrActivity.loadingDialog != null) {
                                qrActivity.loadingDialog.dismiss();
                            }

                            // Present pass form
                            qrActivity.intent = new Intent(qrActivity, PassFormActivity.class);
                            // The pass form receives the screen mode, the bus number stored above
                            // and the user coordinates as extras.
                            qrActivity.intent.putExtra("validate_mode", qrActivity.screenMode);
                            qrActivity.intent.putExtra("bus_number", qrActivity.busNumber);
                            qrActivity.intent.putExtra("user_lat_lon", qrActivity.coordinates);

                            qrActivity.startActivity(qrActivity.intent);
                        } else {
                            DialogUtils.showMessage(qrActivity, "Pass is not valid in this bus.");
                        }

                        qrActivity.finish();
                        // The return skips onBackPressed at the end of this case, which only the
                        // failure and no-response paths reach.
                        return;
                    } else {
                        // Failed validation: the loading flag is cleared, all four number fields
                        // are emptied and busNumber is reset, so the next entry starts blank.
                        qrActivity.isLoading = false;

                        // Clear prefs
                        qrActivity.prefsEditor.putBoolean("postpaid", false);

                        qrActivity.numField1.setText("");
                        qrActivity.numField2.setText("");

                        qrActivity.numField3.setText("");
                        qrActivity.numField4.setText("");

                        qrActivity.busNumber = "";

                        // One commit, then up to ten more while it keeps returning false, so at
                        // most eleven attempts; the loop stops at the first success.
                        if (!qrActivity.prefsEditor.commit()) {
                            // Retry the commit up to 10 times
                            for (int i = 0; i < 10; i++) {
                                if (qrActivity.prefsEditor.commit()) {
                                    break;
                                }
                            }
                        }

                        // The toast shows the server's description, not its message.
                        Toast.makeText(qrActivity, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    qrActivity.isLoading = false;

                    if (qrActivity.loadingDialog != null) {
                        qrActivity.loadingDialog.dismiss();
                    }

                    // Connectivity picks the text: when connected the fetch_problem string is
                    // shown, otherwise network_error.
                    Toast.makeText(qrActivity, (BatteryOptimizationChecker.isConnected(qrActivity)) ? qrActivity.getResources().getString(R.string.fetch_problem) : qrActivity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                // Reached on failure and on no response, leaving the screen after the toast.
                qrActivity.onBackPressed();

                break;
            case 6:
                SplashScreenActivity splashScreenActivity = (SplashScreenActivity) target;
                LocationModel locationModel = (LocationModel) arg;

                // LocationActivity opens only for a non-null model with location turned off; a
                // null model or enabled location does nothing, and the splash screen is not
                // finished here.
                if (locationModel != null) {
                    if (!locationModel.isLocationEnabled()) {
                        splashScreenActivity.startActivity(new Intent(splashScreenActivity, LocationActivity.class));
                    }
                }

                break;
            case 7:
                AllJourneyActivity allJourneyActivity = (AllJourneyActivity) target;
                AllJourneyResponse allJourneyResponse = (AllJourneyResponse) arg;

                // canFetch is set and the dialog dismissed before the response is checked, so
                // another page can be requested even when this one failed.
                allJourneyActivity.canFetch = true;

                if (allJourneyActivity.progressDialog != null) {
                    allJourneyActivity.progressDialog.dismiss();
                }

                if (allJourneyResponse != null) {
                    if (allJourneyResponse.getMessage().equalsIgnoreCase("success")) {

                        // Page 1 clears both lists, so loading from the start replaces the content
                        // instead of appending to it.
                        if (allJourneyActivity.pageNumber == 1) {
                            // Clear all journeys list
                            allJourneyActivity.journeyResults.clear();
                            allJourneyActivity.pastJourneys.clear();
                        }

                        // journeyResults keeps each raw result and pastJourneys a display item
                        // built from its parsed trip plan, both in the same order.
                        for (AllJourneyResponse.Result result : allJourneyResponse.getData().getResults()) {
                            allJourneyActivity.journeyResults.add(result);

                            // The trip plan is stored as a string inside each result and parsed
                            // here; its legs supply the leg end points below.
                            DetailResult detailResult = MiscUtils.parseTripPlan(result.getData());

                            PastJourneyItem pastJourneyItem = new PastJourneyItem();

                            pastJourneyItem.setJourney_status(result.getStatus());
                            pastJourneyItem.setJourney_time(detailResult.getCreatedAt());
                            pastJourneyItem.setJourney_starting_point(detailResult.getSourceStopName());
                            pastJourneyItem.setJourney_ending_point(detailResult.getDestinationStopName());

                            // The journey-level payment status is always "unpaid" here; each
                            // ticket's own payment status goes into its leg.
                            pastJourneyItem.setJourney_payment_status("unpaid");

                            ArrayList<LegItem> legItems = new ArrayList<LegItem>();

                            for (AllJourneyResponse.Tickets ticket : result.getTickets()) {
                                // Each ticket is handled in its own try, so a ticket that fails,
                                // e.g. one whose leg index is outside the parsed legs, is dropped
                                // while the rest are kept.
                                try {
                                    LegItem legItem = new LegItem();

                                    legItem.setFare((double) ticket.getAmount());
                                    legItem.setLeg_mode(ticket.getTransitOption().getTransit_mode());
                                    legItem.setLeg_status(ticket.getStatus());
                                    // The ticket's leg index picks the leg, e.g. index 1 takes the
                                    // second leg's from stop and termination point.
                                    legItem.setLeg_starting_point(detailResult.getLegs().get(ticket.getJourney_leg_index()).getFromStop());
                                    legItem.setLeg_ending_point(detailResult.getLegs().get(ticket.getJourney_leg_index()).getTerminationPoint());
                                    legItem.setLeg_payment_status(ticket.getPayment_status());
                                    // Distance and end time are not taken from the response; fixed
                                    // 0.0 and empty values are stored.
                                    legItem.setDistance_travelled(0.0);

                                    legItem.setStarting_time(ticket.getCreated_at());
                                    legItem.setEnding_time("");

                                    // Setting journey leg index
                                    legItem.setJourney_leg_idx(ticket.getJourney_leg_index());

                                    legItems.add(legItem);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            pastJourneyItem.setLegs(legItems);

                            allJourneyActivity.pastJourneys.add(pastJourneyItem);
                        }

                        allJourneyActivity.journeyAdapter.notifyDataSetChanged();

                        // A null next link marks the last page: isLoading is set to true and the
                        // user is told there is no more.
                        if (allJourneyResponse.getData().getNext() == null) {
                            allJourneyActivity.isLoading = true;
                            Toast.makeText(allJourneyActivity, "No more journeys to show.", Toast.LENGTH_SHORT).show();
                        }
                        // The page number advances after every successful page, e.g. after pages 1
                        // and 2 it is 3, including after the last page.
                        allJourneyActivity.pageNumber++;
                    } else {
                        // A non-success message shows the description in a dialog and the
                        // no-journey text; the lists are left as they were.
                        DialogUtils.showMessage(allJourneyActivity, allJourneyResponse.getDescription());

                        allJourneyActivity.noJourneyText.setVisibility(View.VISIBLE);
                    }
                } else {
                    allJourneyActivity.noJourneyText.setVisibility(View.VISIBLE);

                    DialogUtils.showMessage(allJourneyActivity, "No response from server.");
                }

                break;
            case 10:
                DirectionsAllJourneyActivity directionsJourneyActivity = (DirectionsAllJourneyActivity) target;
                AllJourneyResponse directionsResponse = (AllJourneyResponse) arg;

                // firstLoad is set and the dialog dismissed before the response is checked, so
                // this happens on every outcome.
                directionsJourneyActivity.firstLoad = true;

                if (directionsJourneyActivity.progressDialog != null) {
                    directionsJourneyActivity.progressDialog.dismiss();
                }

                if (directionsResponse != null) {
                    if (directionsResponse.getMessage().equalsIgnoreCase("success")) {
                        if (directionsJourneyActivity.page == 1) {
                            // Clear all journeys list
                            directionsJourneyActivity.pastJourneys.clear();
                            directionsJourneyActivity.filteredJourneys.clear();
                        }

                        // Both lists receive the same results, so after each page the full and
                        // filtered lists hold the same journeys.
                        directionsJourneyActivity.pastJourneys.addAll(directionsResponse.getData().getResults());

                        directionsJourneyActivity.filteredJourneys.addAll(directionsResponse.getData().getResults());

                        directionsJourneyActivity.journeyAdapter.notifyDataSetChanged();

                        if (directionsJourneyActivity.payClicked) {
                            // new Handler() binds to the calling thread's looper, the main thread
                            // for a LiveData observer; the follow-up action runs 500 ms after the
                            // list refresh.
                            new Handler().postDelayed(new ActionRunnable2(directionsJourneyActivity, 9), 500);
                        }

                        if (directionsResponse.getData().getNext() == null) {
                            directionsJourneyActivity.loading = true;
                            Toast.makeText(directionsJourneyActivity, "No more journeys to show.", Toast.LENGTH_SHORT).show();

                            // The no-journey view appears only on the last page and only while the
                            // filtered list is still empty.
                            if (directionsJourneyActivity.filteredJourneys.size() == 0) {
                                directionsJourneyActivity.noJourney.setVisibility(View.VISIBLE);
                            }
                        }
                        // As in kind 7, the page counter advances on every successful page.
                        directionsJourneyActivity.page++;
                    } else {
                        DialogUtils.showMessage(directionsJourneyActivity, directionsResponse.getDescription());

                        directionsJourneyActivity.noJourney.setVisibility(View.VISIBLE);
                    }
                } else {
                    directionsJourneyActivity.noJourney.setVisibility(View.VISIBLE);

                    DialogUtils.showMessage(directionsJourneyActivity, "No response from server.");
                }

                break;
            case 12:
                StopsFragment stopsFragment = (StopsFragment) target;
                AllStopsResponse stopsResponse = (AllStopsResponse) arg;

                if (stopsResponse != null) {
                    // allStops is static, so a null response keeps the list loaded earlier,
                    // possibly by another fragment instance, and that list is still shown below.
                    StopsFragment.allStops = stopsResponse.getAll_stops();
                }

                stopsFragment.showStops(StopsFragment.allStops);

                // The nearest stop is computed only after the stops are shown; the dismiss after
                // it needs progressDialog to be set before this fires.
                stopsFragment.nearestStopId = stopsFragment.findNearestStopId();
                stopsFragment.progressDialog.dismiss();
                break;
            case 13:
                JourneyFragment journeyFragment = (JourneyFragment) target;
                JourneyResponse itemResponse = (JourneyResponse) arg;

                if (itemResponse != null) {
                    if (itemResponse.getMessage().equalsIgnoreCase("success")) {
                        String journeyData = itemResponse.getData().getData();
                        // The journey plan arrives as a JSON string inside the response and is
                        // parsed into journeyResult with the fragment's Gson.
                        journeyFragment.journeyResult = journeyFragment.gson.fromJson(journeyData, DetailResult.class);

                        HashSet<Integer> autoIndices = new HashSet<>();

                        if (journeyFragment.journeyResult.getLegs().size() > 2) {
                            if (journeyFragment.journeyResult.getLegs().get(0).getMode().equalsIgnoreCase("rapido")) {
                                journeyFragment.journeyResult.getLegs().get(journeyFragment.journeyResult.getLegs().size() - 1).getMode().equalsIgnoreCase("rapido");
                            }
                        }

                        // Check for journey status
                        if (itemResponse.getData().getStatus().equalsIgnoreCase("initiated") || itemResponse.getData().getStatus().equalsIgnoreCase("in progress")) {
                            // An initiated or in-progress journey shows the update control; every
                            // other status takes the finished-journey path below.
                            journeyFragment.updateItem.setVisibility(View.VISIBLE);

                            journeyFragment.journeyDetails = itemResponse.getData();
                            // The same plan string is parsed again with MiscUtils.parseTripPlan;
                            // this copy receives the ticket statuses and replaces journeyResult
                            // further down.
                            DetailResult currentJourney = MiscUtils.parseTripPlan(itemResponse.getData().getData());
                            ArrayList<AllJourneyResponse.Tickets> tickets = itemResponse.getData().getTickets();

                            if (tickets.size() != 0) {
                                int i = 0;

                                for (Leg leg : currentJourney.getLegs()) {
                                    // With one ticket, every rapido leg takes that ticket's status
                                    // in lower case, but only when it is "cancelled", so the
                                    // stored status becomes "cancelled".
                                    if (tickets.size() == 1) {
                                        if (leg.getMode().equalsIgnoreCase("rapido") && tickets.get(0).getStatus().equalsIgnoreCase("cancelled")) {
                                            leg.setCurrentStatus(tickets.get(0).getStatus().toLowerCase());
                                        }
                                    } else if (tickets.size() == 2) {
                                        // With two tickets, a rapido first leg is matched to
                                        // ticket 0 and a rapido last leg to ticket 1; a cancelled
                                        // ticket sets that leg's status to "". E.g. legs [rapido,
                                        // metro, rapido] with tickets [cancelled, paid] change
                                        // only the first leg.
                                        if (leg.getMode().equalsIgnoreCase("rapido")) {
                                            if (i == 0) {
                                                if (tickets.get(0).getStatus().equalsIgnoreCase("cancelled")) {
                                                    leg.setCurrentStatus("");
                                                }
                                            } else if (i == currentJourney.getLegs().size() - 1) {
                                                if (((AllJourneyResponse.Tickets) LiveDataUtils.getOrNull(tickets, 1)).getStatus().equalsIgnoreCase("cancelled")) {
                                                    leg.setCurrentStatus("");
                                                }
                                            }
                                        }
                                    } else {
                                        // Three or more tickets stop the loop at the first leg, so
                                        // no leg status changes.
                                        break;
                                    }

                                    // i counts legs, which tells the first leg (0) from the last
                                    // (size - 1).
                                    i++;
                                }
                            }

                            // journeyResult now holds the plan with ticket statuses, replacing the
                            // copy parsed from the same string above.
                            journeyFragment.journeyResult = currentJourney;

                            journeyFragment.sourceStopView.setText(currentJourney.getSourceStopName());
                            journeyFragment.destinationStopView.setText(journeyFragment.journeyResult.getDestinationStopName());
                        } else {
                            // Reject source/destination change
                            journeyFragment.updateItem.setVisibility(View.GONE);

                            // Check for payment status
                            int j = 0;

                            for (AllJourneyResponse.Tickets ticket : itemResponse.getData().getTickets()) {
                                // The first ticket whose payment status is "Not completed" marks
                                // the journey unpaid, records its position and shows the payment
                                // control, and the scan stops there; e.g. tickets [paid, Not
                                // completed] give unpaidIndex 1.
                                if (ticket.getPayment_status().equalsIgnoreCase("Not completed")) {
                                    // Journey is completed and is unpaid
                                    journeyFragment.flagX = true;
                                    journeyFragment.unpaidIndex = j;

                                    // Show remaining payment
                                    journeyFragment.paymentItem.setVisibility(View.VISIBLE);

                                    break;
                                } else {
                                    // Journey is paid
                                    journeyFragment.paymentItem.setVisibility(View.GONE);
                                }

                                // j counts the tickets checked before the first unpaid one.
                                j++;
                            }

                            // An unpaid journey's id moves to "unpaid_journey_uuid"; otherwise
                            // journeyUuid is cleared before it is written, so
                            // "unpaid_journey_uuid" is stored as the empty string.
                            if (journeyFragment.flagX) {
                                // Journey is unpaid, hence backup its id into unpaid id
                                String idBackup = journeyFragment.journeyUuid;

                                // Clear journey id
                                journeyFragment.journeyUuid = "";

                                // Update journey id in shared preferences
                                journeyFragment.preferencesEditor.putString("journey_uuid", "");

                                // Store unpaid journey id
                                journeyFragment.preferencesEditor.putString("unpaid_journey_uuid", idBackup);
                            } else {
                                // Clear journey id
                                journeyFragment.journeyUuid = "";

                                // Update journey id in shared preferences
                                journeyFragment.preferencesEditor.putString("journey_uuid", "");

                                // Clear unpaid journey id
                                journeyFragment.preferencesEditor.putString("unpaid_journey_uuid", journeyFragment.journeyUuid);
                            }

                            // Clear in journey flag
                            journeyFragment.preferencesEditor.remove("in_journey");
                            // One apply saves all three edits together: both ids and the removal
                            // of "in_journey".
                            journeyFragment.preferencesEditor.apply();
                        }

                        if (journeyFragment.flagY) {
                            // When flagY is set, the follow-up action runs 200 ms later on this
                            // thread's looper, after either status branch.
                            new Handler().postDelayed(new ActionRunnable2(journeyFragment, 17), 200);
                        }
                    } else {
                        // A non-success message hides the update control and shows the server
                        // description.
                        journeyFragment.updateItem.setVisibility(View.GONE);

                        Toast.makeText(journeyFragment.getContext(), itemResponse.getDescription(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(journeyFragment.getContext(), "No response from server.", Toast.LENGTH_SHORT).show();
                }

                break;
            case 14:
                // In this branch the target is only the Context for the failure toast. Every map
                // and cache access goes through FareFormatter.homeFragment, which must be a
                // HomeFragment or the casts throw.
                Context currentContext = (Context) target;
                // arg is the list of live vehicles; a null list takes the toast at the end of this
                // case.
                List<LiveItem> stops = (List<LiveItem>) arg;

                if (stops != null) {
                    ((HomeFragment) FareFormatter.homeFragment).stopList = stops;

                    // Without a map controller nothing is drawn, though stopList has already been
                    // replaced.
                    if (((HomeFragment) FareFormatter.homeFragment).mapController != null) {
                        for (LiveItem liveItem : stops) {
                            // A bus already in markerCache, looked up by its id, is moved instead
                            // of drawn again.
                            if (((HomeFragment) FareFormatter.homeFragment).markerCache.containsKey(liveItem.getId())) {
                                Marker prevMarker = (Marker) ((HomeFragment) FareFormatter.homeFragment).markerCache.get(liveItem.getId());

                                // Animate the existing marker to the new position
                                double lat = Double.parseDouble(liveItem.getLat());
                                // Coordinates arrive as strings; a non-numeric value makes
                                // parseDouble throw NumberFormatException.
                                double lon = Double.parseDouble(liveItem.getLon());

                                LatLng latLng = new LatLng(lat, lon);

                                if (prevMarker != null) {
                                    // The animation starts from where the marker is drawn now.
                                    LatLng prevLatLng = prevMarker.getPosition();

                                    Handler mainHandler = new Handler();
                                    final long start = SystemClock.uptimeMillis();
                                    AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

                                    // These Location objects serve only to measure the move in
                                    // metres with distanceTo; the empty provider name plays no
                                    // part in that.
                                    Location startLoc = new Location("");
                                    startLoc.setLongitude(prevLatLng.longitude);
                                    startLoc.setLatitude(prevLatLng.latitude);

                                    Location endLoc = new Location("");
                                    endLoc.setLongitude(latLng.longitude);
                                    endLoc.setLatitude(latLng.latitude);

                                    final float animationTime;
                                    // Longer moves get longer animations: under 10 m 200 ms, under
                                    // 100 m 2000 ms, under 200 m 4000 ms, under 500 m 8000 ms,
                                    // otherwise 10000 ms; e.g. a 150 m move lasts 4000 ms.
                                    if (startLoc.distanceTo(endLoc) < 10) {
                                        animationTime = 200;
                                    } else if (startLoc.distanceTo(endLoc) < 100) {
                                        animationTime = 2000;
                                    } else if ((startLoc.distanceTo(endLoc) >= 100) && (startLoc.distanceTo(endLoc) < 200)) {
                                        animationTime = 4000;
                                    } else if ((startLoc.distanceTo(endLoc) >= 200) && (startLoc.distanceTo(endLoc) < 500)) {
                                        animationTime = 8000;
                                    } else {
                                        animationTime = 10000;
                                    }

                                    Runnable runnable = new MarkerAnimator(((HomeFragment) FareFormatter.homeFragment), start, animationTime, interpolator, prevLatLng, latLng, prevMarker, mainHandler, 4);
                                    // The animator is posted to a Handler on this thread's looper,
                                    // and continue skips the add-marker step for this bus.
                                    mainHandler.post(runnable);
                                    continue;
                                }
                            }

                            // Check for last coordinate update
                            double lat = Double.parseDouble(liveItem.getLat());
                            // Reached for buses not in the cache, or cached with a null marker;
                            // these get a new marker.
                            double lon = Double.parseDouble(liveItem.getLon());

                            LatLng latLng = new LatLng(lat, lon);

                            Long onBoard = liveItem.getTimestamp();
                            String route = liveItem.getRoute();
                            String agency = liveItem.getAgency();
                            boolean isAc = liveItem.getAc().equalsIgnoreCase("ac");
                            String bus = liveItem.getId();
                            float orientation = liveItem.getOrientation();

                            // Age in whole seconds since the item's timestamp; e.g. 299 s still
                            // gets a marker, 300 s does not.
                            long seconds = TimeUtils.elapsedSince(onBoard) / 1000;

                            // Only new markers are filtered by age; cached buses above are
                            // animated whatever their age.
                            if (seconds < 300) {
                                // Add a marker only for recent positions
                                Bitmap icon = MapIconFactory.createClusterIcon(((HomeFragment) FareFormatter.homeFragment).context, route, "bus", agency, isAc, orientation, bus);

                                // A null icon means no marker and no cache entry for this bus.
                                if (icon != null) {
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(latLng);
                                    options.icon(BitmapDescriptorFactory.fromBitmap(icon));
                                    // Rotation uses the reported orientation, which the icon
                                    // builder also received.
                                    options.rotation(orientation);

                                    // Assign marker as bus number
                                    options.title(liveItem.getId());

                                    // The bus id is both the marker title and its cache key, so
                                    // the next update finds this marker and animates it.
                                    Marker mapMarker = ((HomeFragment) FareFormatter.homeFragment).mapController.addMarker(options);

                                    // Put marker in marker cache
                                    ((HomeFragment) FareFormatter.homeFragment).markerCache.put(liveItem.getId(), mapMarker);
                                }
                            }
                        }
                    }
                } else {
                    // Only a null list reaches this toast; an empty list shows nothing and leaves
                    // stopList empty.
                    Toast.makeText(currentContext, "No buses available. Please try again in some time.", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                // target must be the WalletTransactionRequest that was sent, read only for its
                // addition flag, and walletContext must hold a PaymentActivity before the response
                // arrives or the casts below throw.
                WalletTransactionResponse walletResponse = (WalletTransactionResponse) arg;
                WalletTransactionRequest request = (WalletTransactionRequest) target;
                boolean walletSuccess;
                String walletMessage;

                if (walletResponse != null) {
                    // Success needs status "Success" and transaction status "S", each ignoring
                    // case; any other pair counts as failure with the server description.
                    if (walletResponse.getStatus().equalsIgnoreCase("Success") && walletResponse.getData().getTransact_status().equalsIgnoreCase("S")) {
                        // Additions show the server description, payments a fixed text; both count
                        // as success.
                        if (request.isIs_addition()) {
                            // Wallet addition
                            walletSuccess = true;
                            walletMessage = walletResponse.getDescription();
                        } else {
                            // Payment successful from wallet
                            walletMessage = "Payment successful using Metrogo wallet.";
                            walletSuccess = true;
                        }
                    } else {
                        walletSuccess = false;
                        walletMessage = walletResponse.getDescription();
                    }
                } else {
                    walletSuccess = false;
                    // A null response is reported to the user as an internet problem.
                    walletMessage = "Wallet transaction failed due to internet issue.";
                }

                // The outcome and its message then drive the payment screen.
                if (walletSuccess) {
                    ((PaymentActivity) walletContext).progressDialog.dismiss();
                    // After the toast, the screen either reports the wallet payment through
                    // onPaymentSuccess or, when walletPaymentPending is set, just closes.
                    Toast.makeText((PaymentActivity) walletContext, walletMessage, Toast.LENGTH_SHORT).show();

                    // Notify payment successful
                    if (!((PaymentActivity) walletContext).walletPaymentPending) {
                        // Payment from wallet
                        ((PaymentActivity) walletContext).onPaymentSuccess("", "", "norlatix-wallet", "norlatix-wallet");
                    } else {
                        ((PaymentActivity) walletContext).finish();
                    }
                } else {
                    // Payment failed
                    Toast.makeText((PaymentActivity) walletContext, walletMessage, Toast.LENGTH_SHORT).show();

                    ((PaymentActivity) walletContext).progressDialog.dismiss();

                    new RetryCallAdapterFactory();
                    // A second toast about the internet appears only when
                    // RetryCallAdapterFactory.enabled is false.
                    if (!RetryCallAdapterFactory.enabled) {
                        Toast.makeText(((PaymentActivity) walletContext), "Unable to process your request at this moment, due to internet issue.", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    /**
     * Installs the info window adapter again on every marker selection. false keeps the map's own
     * handling, which opens the info window.
     */
    @Override
    public final boolean onMarkerClick(Marker selectedMarker) {
        ((DirectionRouteViewer) target).googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter((DirectionRouteViewer) target));
        return false;
    }

    /**
     * target must be a MapDelegateWrapper; its clear runs when the map reports that it has
     * finished loading.
     */
    @Override
    public final void onMapLoaded() {
        ((MapDelegateWrapper) target).clear();
    }

    @Override
    public final void onActivityResult(Object o) {
        // target must be a RouteListActivity2, since every step below writes into its fields.
        RouteListActivity2 routeListActivity = (RouteListActivity2) this.target;
        ActivityResult result = (ActivityResult) o;
        // -1 is Activity.RESULT_OK, so cancelled or other results are ignored.
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            // If no extras came back, latLng stays null and nothing below runs.
            BaseBundle extras = data.getExtras();
            ArrayList latLngs = new ArrayList();
            LatLng latLng = null;
            String name = "";
            String fullName = "";

            // Check if map location is received
            if (extras != null) {
                // The pinned point comes from the intent; its name and full address fall back to
                // "" when absent.
                latLng = data.getParcelableExtra("pinned_location");
                name = extras.getString("pinned_location_name", "");
                fullName = extras.getString("pinned_location_complete_address", "");
            }

            if (latLng != null) {
                // latLngs holds latitude at index 0 and longitude at index 1, the layout that
                // sourceCoords and destCoords receive.
                latLngs.add(latLng.latitude);
                latLngs.add(latLng.longitude);

                // Check for from field focus
                if (routeListActivity.sourceEdit.isFocused()) {
                    // The focused field decides which end is set; an empty name becomes "Pinned
                    // location".
                    String pinnedName = name;
                    if (pinnedName.equals("")) {
                        pinnedName = "Pinned location";
                    }

                    routeListActivity.sourceStopName = pinnedName;

                    routeListActivity.sourceSelected = true;

                    routeListActivity.sourceEdit.setText(pinnedName);

                    if (latLngs.size() > 0) {
                        routeListActivity.sourceCoords.clear();
                        routeListActivity.sourceCoords.addAll(latLngs);
                    }

                    // Routes are fetched only when the destination already has coordinates;
                    // otherwise focus moves to the destination field for the next pick.
                    if (routeListActivity.destCoords.size() > 0) {
                        // Destination already set, so run a search
                        routeListActivity.fetchRoutes(routeListActivity.requestType, null);
                    } else {
                        // Move focus to to location
                        routeListActivity.destinationEdit.requestFocus();
                    }
                } else if (routeListActivity.destinationEdit.isFocused()) {
                    // Setting the destination fetches routes at once, whatever the source holds.
                    String pinnedName = name;
                    if (pinnedName.equals("")) {
                        pinnedName = "Pinned location";
                    }

                    routeListActivity.destStopName = pinnedName;

                    routeListActivity.destinationSelected = true;

                    routeListActivity.destinationEdit.setText(pinnedName);

                    if (latLngs.size() > 0) {
                        routeListActivity.destCoords.clear();
                        routeListActivity.destCoords.addAll(latLngs);
                    }

                    // Run route search
                    routeListActivity.fetchRoutes(routeListActivity.requestType, null);
                }

                // Runs for every received point, even when neither field had focus and no end was
                // set.
                routeListActivity.addPlaceStop(latLng, name, fullName);
            }
        }
    }
}
