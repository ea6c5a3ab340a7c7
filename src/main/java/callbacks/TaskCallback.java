/*
 * Routes asynchronous results from Play services tasks and LiveData streams to screen-specific
 * handling, so one class can serve as many small listeners. The creator picks a caseId and
 * supplies a target screen or adapter plus one extra argument. When the task succeeds or the
 * observed value changes, the matching branch casts those objects, reads the result and writes it
 * into the target's fields, preferences, views or map. onSuccess handles remote-config fetch
 * results for the home and profile screens. onChanged handles live bus positions, payment and pass
 * replies, place search results, route feedback parameters and ticket status. Two branches re-arm
 * themselves: place search re-observes with a fresh instance when the typed text has moved on, and
 * payment status schedules another fetch until its attempt limit.
 */
package callbacks;

import app.util.LiveDataUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.lifecycle.Observer;


import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;


import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;




import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;
import in.norlatix.transit.activities.NewConfirmationActivity;
import in.norlatix.transit.activities.PassFormActivity;
import in.norlatix.transit.activities.PaymentPWAActivity;
import in.norlatix.transit.activities.directions.activities.ChooseOnMapActivity;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.autocomplete.models.AutoCompleteResponse;
import in.norlatix.transit.misc.MiscUtils;
import in.norlatix.transit.misc.TimeUtils;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.DirectionsFeedbackParameter;
import in.norlatix.transit.models.LiveBusData;
import in.norlatix.transit.models.pass.ValidatePass;
import in.norlatix.transit.models.ptx.ConfirmResponse;
import in.norlatix.transit.models.ptx.LocationUpdates;
import in.norlatix.transit.models.ptx.ServiceDetails;
import in.norlatix.transit.onepay.models.InitiateTransactionResponse;
import in.norlatix.transit.onepay.models.ViewBooking;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.routes.ui.StopDropdownAdapter;
import app.routes.ui.TicketAdapter;

import com.paytm.pgsdk.TransactionManager;

import org.json.JSONObject;

import app.transit.ui.HomeFragment;
import app.transit.ui.ProfileFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.callbacks.ConfirmationTask;
import app.callbacks.MarkerAnimator;
import app.callbacks.PassFormTimer;
import app.callbacks.PaymentCallbacks;

import app.async.PlaceLookup;
import app.async.TicketPaymentHelper;

import app.ticket.ProgressDialogHelper;

import com.google.maps.android.ui.IconGenerator;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import com.paytm.pgsdk.PaytmOrder;

import app.maps.CameraUpdates;

import utils.DialogUtils;

import com.google.android.material.snackbar.Snackbar;



// Shared callback; caseId selects which of the bundled handlers runs.
public final class TaskCallback implements OnSuccessListener, Observer {
    /**
     * caseId picks the branch inside each interface method, and each method has its own case
     * numbers: 21 and default in onSuccess, 9 to 20 and default in onChanged.
     * target and argument are cast to whatever that branch
     * expects, so a mismatched pairing fails with ClassCastException only when the callback fires.
     */
    public final int caseId;
    /**
     * Second object handed in by the creator: a search string, a remote-config instance, a request
     * map, a LatLng or a progress dialog, depending on the branch. Being final, it is fixed for
     * the life of the callback.
     */
    public final Object argument;
    /**
     * Object the result is delivered into, usually an activity, fragment or adapter; in the
     * default onChanged branch it is a LatLng instead.
     */
    public final Object target;

    /**
     * Stores the three values as given, with no checks; note the order: the second parameter
     * becomes target and the third becomes argument.
     */
    public TaskCallback(int i, Object obj, Object obj2) {
        this.caseId = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public void onSuccess(Object obj) {
        // Any caseId other than 21 falls to the profile branch, so an onChanged case number used
        // with a Task listener would land there too.
        switch (this.caseId) {
            case 21:
                HomeFragment homeFragment = (HomeFragment) this.target;
                FirebaseRemoteConfig remoteConfigValues = (FirebaseRemoteConfig) this.argument;
                Boolean enabled = (Boolean) obj;
                homeFragment.getClass();
                boolean isGamifyEnabled = remoteConfigValues.getBoolean("isGamifyEnabled");
                boolean isTicketLocationEnabled = remoteConfigValues.getBoolean("enableTicketLocationService");
                boolean enableTicketBannerAd = remoteConfigValues.getBoolean("enableTicketBannerAd");
                boolean enableSessionTimer = remoteConfigValues.getBoolean("enable_session_timer");
                boolean showReviewDialog = remoteConfigValues.getBoolean("show_review_dialog");
                boolean isODWallet = remoteConfigValues.getBoolean("show_od_wallet");
                String str2 = "";
                // The two-letter and numeric settings are all read up front; a value missing from
                // remote config comes back as the library's static default for that type.
                long value = remoteConfigValues.getLong("gamifyLocationMaxTime");
                long value2 = remoteConfigValues.getLong("locationSendTime");
                long value3 = remoteConfigValues.getLong("ticketLocationTimeFactor");
                long value4 = remoteConfigValues.getLong("locationFetchDelay");
                long value5 = remoteConfigValues.getLong("booking_session_time");
                String metroTicketing = remoteConfigValues.getString("metro_ticketing");
                JSONObject jSONObject;
                // metro_ticketing holds a JSON object in text form; if it fails to parse, an empty
                // object is used, so each of the three key lookups below throws and is handled on
                // its own instead of aborting the whole save.
                try {
                    jSONObject = new JSONObject(metroTicketing);
                } catch (Exception e2) {
                    jSONObject = new JSONObject();
                }
                // Some preference keys differ from their config keys: show_od_wallet is saved as
                // showODWallet, booking_session_time as bookingSessionTime and
                // enableTicketLocationService as isTicketLocationServiceEnable, so readers of
                // these preferences must use the saved names.
                SharedPreferences.Editor edit = homeFragment.prefs.edit();
                edit.putBoolean("isGamifyEnabled", isGamifyEnabled);
                edit.putBoolean("showODWallet", isODWallet);
                edit.putLong("gamifyLocationMaxTime", value);
                edit.putLong("ticketLocationTimeFactor", value3);
                edit.putLong("locationFetchDelay", value4);
                edit.putLong("bookingSessionTime", value5);
                edit.putLong("locationSendTime", value2);
                edit.putBoolean("isTicketLocationServiceEnable", isTicketLocationEnabled);
                edit.putBoolean("enableTicketBannerAd", enableTicketBannerAd);
                edit.putBoolean("enableSessionTimer", enableSessionTimer);
                edit.putBoolean("showReviewDialog", showReviewDialog);
                // Each metro key is read in its own try block, so a missing key skips only that
                // key. Boolean.parseBoolean yields true only for the text true in any letter case;
                // for example "TRUE" gives true and "yes" gives false.
                try {
                    edit.putBoolean("metro_ticketing_enabled", Boolean.parseBoolean(jSONObject.getString("enabled")));
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // A missing base_url writes nothing, so whatever metro_ticketing_url was saved
                // earlier stays in place.
                try {
                    edit.putString("metro_ticketing_url", jSONObject.getString("base_url"));
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                // Unlike the two keys above, a missing banner_url overwrites the stored value with
                // the local str2 text, so an earlier banner address is not kept.
                try {
                    edit.putString("metro_ticketing_banner_url", jSONObject.getString("banner_url"));
                } catch (Exception e5) {
                    edit.putString("metro_ticketing_banner_url", str2);
                    e5.printStackTrace();
                }
                // commit writes synchronously and reports whether it succeeded; only when it
                // returns false is apply called, which queues the same edits for an asynchronous
                // write and reports nothing.
                if (!edit.commit()) {
                    edit.apply();
                    return;
                }
                return;
            default:
                // Profile branch: shows the leaderboard row when the isGamifyEnabled flag is true
                // (visibility 0, VISIBLE) and removes it from the layout otherwise (8, GONE).
                ProfileFragment profileFragment = (ProfileFragment) this.target;
                FirebaseRemoteConfig remoteConfigValues2 = (FirebaseRemoteConfig) this.argument;
                Boolean gamify = (Boolean) obj;
                int i = ProfileFragment.DEFAULT_INDEX;
                profileFragment.getClass();
                profileFragment.leaderboardRow.setVisibility(remoteConfigValues2.getBoolean("isGamifyEnabled") ? 0 : 8);
                return;
        }
    }

    @Override
    public void onChanged(Object obj) {
        // Fallback message for branches that end in a toast or dialog. Cases 17 and 19 show it
        // unchanged when the response is null, while case 13 always overwrites it before use.
        String str = "No response from server.";
        switch (this.caseId) {
            case 9:
                // Case 9: live position of one vehicle for the route viewer, where the argument is
                // the vehicle label used in messages. Each successful update adds a new marker
                // rather than moving an earlier one.
                DirectionRouteViewer directionRouteViewer = (DirectionRouteViewer) this.target;
                String str2 = (String) this.argument;
                LiveBusData liveBusData = (LiveBusData) obj;
                int i = DirectionRouteViewer.DEFAULT_INDEX;
                directionRouteViewer.getClass();
                // A null result, or any msg other than success compared ignoring case, shows a
                // short toast and fits the map to origin and destination only, passing null as the
                // third point.
                if (liveBusData == null || !liveBusData.getMsg().equalsIgnoreCase("success")) {
                    Toast.makeText(directionRouteViewer, str2 + " location not available at this moment.", 0).show();
                    directionRouteViewer.zoomToBounds(directionRouteViewer.originLatLng, directionRouteViewer.destinationLatLng, null);
                    return;
                }
                // Coordinates arrive as strings, and a value that is not a number makes
                // Double.parseDouble throw NumberFormatException out of onChanged. The point is
                // kept in pendingLatLng so zoomToBounds below can include it.
                directionRouteViewer.pendingLatLng = new LatLng(Double.parseDouble(liveBusData.getLiveItem().getLat()), Double.parseDouble(liveBusData.getLiveItem().getLon()));
                String route = liveBusData.getLiveItem().getRoute();
                String agency = liveBusData.getLiveItem().getAgency();
                String ac2 = liveBusData.getLiveItem().getAc();
                float orientation = liveBusData.getLiveItem().getOrientation();
                IconGenerator clusterIconFactory = new IconGenerator(directionRouteViewer);
                clusterIconFactory.setContentView(((LayoutInflater) directionRouteViewer.getSystemService("layout_inflater")).inflate(R.layout.cluster_view, (ViewGroup) null, false));
                // Icon choice takes three tests. An agency equal to the checked name, ignoring
                // case, picks blue for ac or orange otherwise, and any other agency picks red or
                // green. Then an orientation above 180 picks the plain drawable and 180 or less
                // the _reverse one. For example another agency, ac "non-ac", orientation 90 gives
                // ic_green_4_reverse; exactly 180.0 also counts as reverse.
                int iconRes = agency.equalsIgnoreCase("DIMTS") ? ac2.equalsIgnoreCase("ac") ? orientation > 180.0f ? R.drawable.ic_blue_4 : R.drawable.ic_blue_4_reverse : orientation > 180.0f ? R.drawable.ic_orange_4 : R.drawable.ic_orange_4_reverse : ac2.equalsIgnoreCase("ac") ? orientation > 180.0f ? R.drawable.ic_red_4 : R.drawable.ic_red_4_reverse : orientation > 180.0f ? R.drawable.ic_green_4 : R.drawable.ic_green_4_reverse;
                clusterIconFactory.setBackground(ResourcesCompat.getDrawable(directionRouteViewer.getResources(), iconRes, null));
                // The bitmap draws the route label from CameraUpdates.routeIcon inside the
                // inflated cluster_view content, over the chosen background.
                Bitmap b2 = clusterIconFactory.makeIcon(CameraUpdates.routeIcon(route));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(directionRouteViewer.pendingLatLng);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(b2));
                // The marker is also rotated by the raw orientation, so a heading of 200 both
                // selects the plain drawable and turns it 200 degrees.
                markerOptions.rotation(liveBusData.getLiveItem().getOrientation());
                directionRouteViewer.zoomToBounds(directionRouteViewer.originLatLng, directionRouteViewer.destinationLatLng, directionRouteViewer.pendingLatLng);
                Marker addMarker = directionRouteViewer.googleMap.addMarker(markerOptions);
                long elapsedSince = TimeUtils.elapsedSince(liveBusData.getLiveItem().getTimestamp());
                // The elapsed whole seconds: 3,723,000 ms (1 h 2 min 3 s) shows as 3723.
                String str3 = "\n" + (elapsedSince / 1000 + " seconds ago");
                // The label and age text are stored under the new marker's id, joined by a
                // newline, so the text can be found from a marker later. For example label Bus 7
                // with 42,500 ms elapsed stores Bus 7, a newline, then 42 seconds ago.
                directionRouteViewer.stopsByItem.put(addMarker.getId(), str2 + str3);
                return;
            case 11:
                // Case 11: one poll of a payment's status, where the argument is the identifier
                // passed back to fetchTransactionStatus for the next poll.
                NewConfirmationActivity newConfirmationActivity = (NewConfirmationActivity) this.target;
                String str4 = (String) this.argument;
                ConfirmResponse confirmResponse = (ConfirmResponse) obj;
                ArrayList logItems = NewConfirmationActivity.logItems;
                newConfirmationActivity.getClass();
                // A null response changes no views and schedules nothing, yet still counts as an
                // attempt at the end.
                if (confirmResponse != null) {
                    if (confirmResponse.getData().getPayment_status().equalsIgnoreCase("Completed")) {
                        // The running status timer is cancelled first, so it cannot act again on a
                        // payment that is already confirmed.
                        CountDownTimer countDownTimer = newConfirmationActivity.statusTimer;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        newConfirmationActivity.paymentStatusView.setText("Confirmed");
                        newConfirmationActivity.paymentStatusView.setTextColor(newConfirmationActivity.getResources().getColor(R.color.green_ticket_bg));
                        newConfirmationActivity.paymentMessageView.setText("Payment confirmed!");
                        newConfirmationActivity.paymentMessageView.setTextColor(newConfirmationActivity.getResources().getColor(R.color.text_grey));
                        newConfirmationActivity.additionalMessageView.setText("Your payment is completed. Redirecting back...");
                        newConfirmationActivity.paymentStatusIcon.setImageResource(R.drawable.ic_green_tick_circle);
                        // After the poll is marked finished, ConfirmationTask with code 3 runs two
                        // seconds later, leaving the confirmed state on screen for that long.
                        newConfirmationActivity.onPollFinished(0);
                        new Handler().postDelayed(new ConfirmationTask(newConfirmationActivity, 3), 2000);
                    } else {
                        newConfirmationActivity.paymentStatusView.setText("Pending");
                        newConfirmationActivity.paymentStatusView.setTextColor(newConfirmationActivity.getResources().getColor(R.color.orange_ticket_bg));
                        newConfirmationActivity.paymentMessageView.setText("Waiting for payment to get confirmed");
                        newConfirmationActivity.paymentMessageView.setTextColor(newConfirmationActivity.getResources().getColor(R.color.text_grey));
                        newConfirmationActivity.additionalMessageView.setText("If payment has been debited and app still showing unpaid, refund will be initiated in 24-48 hours.");
                        newConfirmationActivity.paymentStatusIcon.setImageResource(R.drawable.ic_pending_circle);
                        // This check runs before the increment at the end, so the limit is
                        // inclusive. With attemptCount starting at 0 and maxAttempts 3, pending
                        // replies seen at counts 0 to 3 each re-poll, and the fifth pending reply
                        // gives up.
                        if (newConfirmationActivity.attemptCount <= newConfirmationActivity.maxAttempts) {
                            // The next fetch runs after three seconds with the same identifier,
                            // and the status timer is restarted alongside it.
                            new Handler().postDelayed(() -> newConfirmationActivity.fetchTransactionStatus(str4), 3000);
                            newConfirmationActivity.startStatusTimer();
                        } else {
                            // Out of attempts: the user is told to check later, and
                            // ConfirmationTask with code 4 runs after two seconds, the counterpart
                            // of code 3 on the confirmed path.
                            Toast.makeText(newConfirmationActivity, "Payment not yet confirmed, please check again in some time.", 0).show();
                            newConfirmationActivity.onPollFinished(0);
                            new Handler().postDelayed(new ConfirmationTask(newConfirmationActivity, 4), 2000);
                        }
                    }
                }
                // Incremented for every reply, whether confirmed, pending or null, so the counter
                // measures replies received.
                newConfirmationActivity.attemptCount++;
                return;
            case 12:
                // Case 12: result of pass validation, where the argument is the request map whose
                // mobile_number entry is saved.
                PassFormActivity passFormActivity = (PassFormActivity) this.target;
                HashMap hashMap = (HashMap) this.argument;
                ValidatePass validatePass = (ValidatePass) obj;
                // A null result shows only a try-again toast below, and the form stays open.
                if (validatePass != null) {
                    // Form details and the pass_initiated flag are saved with apply, which writes
                    // in the background and does not block before the next screen starts.
                    passFormActivity.sharedPrefsEditor.putString("name", passFormActivity.validatePassRequest.getName());
                    passFormActivity.sharedPrefsEditor.putInt("age", passFormActivity.validatePassRequest.getAge());
                    passFormActivity.sharedPrefsEditor.putString("mobile_number", String.valueOf(hashMap.get("mobile_number")));
                    passFormActivity.sharedPrefsEditor.putBoolean("pass_initiated", true);
                    passFormActivity.sharedPrefsEditor.apply();
                    passFormActivity.formTimer = (PassFormTimer) new PassFormTimer(passFormActivity, 1).start();
                    passFormActivity.validatePass = validatePass;
                    passFormActivity.bookingId = validatePass.getBooking_id();
                    // lastMode receives the amount payable as text and is sent as both
                    // amount_payable and total_fare below, matching bought_ticket_count 1.
                    passFormActivity.lastMode = String.valueOf(validatePass.getAmount_payable_by_user());
                    passFormActivity.useOtpCheckout.booleanValue();
                    CountDownTimer countDownTimer2 = passFormActivity.formTimer;
                    if (countDownTimer2 != null) {
                        countDownTimer2.cancel();
                    }
                    // The payment screen learns through call_from that it was opened for a pass,
                    // and finish() removes the form so back does not return to it.
                    Intent intent = new Intent(passFormActivity, PaymentPWAActivity.class);
                    intent.putExtra("bookingId", passFormActivity.bookingId);
                    intent.putExtra("amount_payable", passFormActivity.lastMode);
                    intent.putExtra("busRegNum", passFormActivity.busNumber);
                    intent.putExtra("bought_ticket_count", 1);
                    intent.putExtra("total_fare", passFormActivity.lastMode);
                    intent.putExtra("mode", passFormActivity.paymentSource);
                    intent.putExtra("pass_type", passFormActivity.languageCode);
                    intent.putExtra("activity", "value");
                    intent.putExtra("call_from", "pass");
                    passFormActivity.startActivity(intent);
                    passFormActivity.finish();
                    return;
                }
                int i2 = PassFormActivity.DEFAULT_VALUE;
                Toast.makeText(passFormActivity, passFormActivity.getResources().getString(R.string.please_try_again), 0).show();
                return;
            case 13:
                // Case 13: reply to starting a payment transaction, where the argument names the
                // payment method. upi goes to an external app, and any other value goes to the
                // payment SDK flow.
                PaymentPWAActivity paymentPWAActivity = (PaymentPWAActivity) this.target;
                String str5 = (String) this.argument;
                InitiateTransactionResponse initiateTransactionResponse = (InitiateTransactionResponse) obj;
                WebView webView = PaymentPWAActivity.webView;
                paymentPWAActivity.getClass();
                // The shared loading dialog is closed for every outcome, including a null reply,
                // before any other branch runs.
                if (PaymentPWAActivity.loadingDialog != null && PaymentPWAActivity.loadingDialog.isShowing()) {
                    PaymentPWAActivity.loadingDialog.dismiss();
                }
                if (initiateTransactionResponse != null) {
                    if (initiateTransactionResponse.getMessage().equalsIgnoreCase("success")) {
                        // UPI path: the reply's deep link is opened with an explicit package,
                        // looked up in upiAppPackages by the bridge's pendingToken, so the link
                        // goes only to that app.
                        if (str5.equalsIgnoreCase("upi")) {
                            PaymentPWAActivity.pendingMessage = initiateTransactionResponse.getData().getBody().getDeepLinkInfo().getDeepLink();
                            paymentPWAActivity.gatewayOrderId = initiateTransactionResponse.getData().getBody().getDeepLinkInfo().getOrderId();
                            PaymentPWAActivity.pendingUrl = PaymentPWAActivity.oneDelhiBridge.pendingToken;
                            Intent intent2 = new Intent("android.intent.action.VIEW");
                            intent2.setData(Uri.parse(PaymentPWAActivity.pendingMessage));
                            intent2.setPackage((String) PaymentPWAActivity.upiAppPackages.get(PaymentPWAActivity.pendingUrl));
                            // If launching throws, for example when no app has that package,
                            // resumeFromPayment is reset to false and a snackbar asks for another
                            // app. It stays true only when launch returns normally.
                            try {
                                paymentPWAActivity.resultLauncher.launch(intent2);
                                paymentPWAActivity.resumeFromPayment = true;
                            } catch (Exception e6) {
                                e6.printStackTrace();
                                paymentPWAActivity.resumeFromPayment = false;
                                Snackbar messageBar = Snackbar.make(paymentPWAActivity.parentView, "This app is not available in your device. Please try with some other app.", Snackbar.LENGTH_LONG);
                                messageBar.getView().setBackgroundColor(paymentPWAActivity.getResources().getColor(R.color.pis_blue));
                                messageBar.show();
                            }
                        } else {
                            // SDK path: callback_url, mid, transaction_token, host and
                            // gateway_order_id from the reply are kept on the activity. An order
                            // is then built from the order id, mid, token, amount text and
                            // callback URL, and started with request code 2.
                            paymentPWAActivity.pendingTitle = initiateTransactionResponse.getCallback_url();
                            paymentPWAActivity.pendingFooter = initiateTransactionResponse.getMid();
                            paymentPWAActivity.pendingNote = initiateTransactionResponse.getTransaction_token();
                            paymentPWAActivity.pendingSubtitle = initiateTransactionResponse.getHost();
                            paymentPWAActivity.gatewayOrderId = initiateTransactionResponse.getGateway_order_id();
                            String valueOf = String.valueOf(paymentPWAActivity.amountPayable);
                            paymentPWAActivity.resumeFromPayment = true;
                            PaytmOrder paymentRequest = new PaytmOrder(paymentPWAActivity.gatewayOrderId, paymentPWAActivity.pendingFooter, paymentPWAActivity.pendingNote, valueOf, paymentPWAActivity.pendingTitle);
                            TransactionManager pisTreeAdapterHolder = new TransactionManager(paymentRequest, new PaymentCallbacks(paymentPWAActivity));
                            // The payment page address is the host string followed directly by
                            // theia/api/v1/showPaymentPage, with no separator added between them.
                            pisTreeAdapterHolder.setShowPaymentUrl(paymentPWAActivity.pendingSubtitle + "theia/api/v1/showPaymentPage");
                            pisTreeAdapterHolder.startTransaction(paymentPWAActivity, 2);
                        }
                        return;
                    } else {
                        // A non-success reply shows its description as the toast text.
                        str = initiateTransactionResponse.getDescription();
                    }
                } else {
                    // For a null reply, the toast uses the static PaymentPWAActivity.instance as
                    // its context instead of the target.
                    str = "Initiate transaction failed.";
                    paymentPWAActivity = PaymentPWAActivity.instance;
                }
                Toast.makeText(paymentPWAActivity, str, 0).show();
                return;
            case 14:
                // Case 14: place search results for the choose-on-map screen, where the argument
                // is the text the search was issued for.
                ChooseOnMapActivity chooseOnMapActivity = (ChooseOnMapActivity) this.target;
                String str6 = (String) this.argument;
                AutoCompleteResponse response2 = (AutoCompleteResponse) obj;
                chooseOnMapActivity.getClass();
                chooseOnMapActivity.query = str6;
                // Results are used only when the reply's query matches the issued text ignoring
                // case, so a reply echoing other text adds nothing.
                if (response2 != null && response2.getItems().size() > 0 && response2.getQuery().equalsIgnoreCase(chooseOnMapActivity.query)) {
                    // i3 counts items taken from the iterator, duplicates included, so at most ten
                    // results are examined per reply even when fewer are added.
                    int i3 = 0;
                    Iterator<AutoCompleteResponse.Items> it = response2.getItems().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (i3 == 10) {
                            break;
                        } else {
                            AutoCompleteResponse.Items next = it.next();
                            // Each result becomes a stop with id 100000 and type place. The float
                            // coordinates are widened to double, so the stored values carry only
                            // float precision.
                            AllStops allStops = new AllStops(100000, Double.valueOf((double) next.getLat().floatValue()), Double.valueOf((double) next.getLon().floatValue()), next.getDisplay_name(), next.getComplete_address(), "place", new ArrayList());
                            ArrayList arrayList = new ArrayList();
                            arrayList.add(allStops.getLat());
                            arrayList.add(allStops.getLng());
                            // Duplicates are found by comparing two-element lat and lng lists,
                            // which ArrayList compares element by element. A place already in
                            // nearbyStops, from this reply or an earlier one, is skipped.
                            if (!chooseOnMapActivity.nearbyStops.contains(arrayList)) {
                                chooseOnMapActivity.nearbyStops.add(arrayList);
                                chooseOnMapActivity.searchResults.add(allStops);
                            }
                            i3++;
                        }
                    }
                }
                chooseOnMapActivity.suggestionAdapter.notifyDataSetChanged();
                StopDropdownAdapter stopDropdownAdapter = chooseOnMapActivity.suggestionAdapter;
                if (stopDropdownAdapter != null) {
                    // The dropdown filter is rerun with the current input, so the new rows are
                    // filtered against the text shown now.
                    stopDropdownAdapter.stopFilter.filter(chooseOnMapActivity.searchInput.getText().toString());
                }
                // If the input no longer equals the searched text, a new search for the current
                // text is observed with a fresh case-14 callback. The chain ends once a reply
                // arrives for text equal to the input.
                if (!LiveDataUtils.textEquals(chooseOnMapActivity.searchInput, str6)) {
                    String textOf = LiveDataUtils.textOf(chooseOnMapActivity.searchInput);
                    chooseOnMapActivity.mapHelper.search(textOf).observe(chooseOnMapActivity, new TaskCallback(14, chooseOnMapActivity, textOf));
                    return;
                }
                return;
            case 15:
                // Case 15: same live-position handling as case 9, except that one marker is kept
                // in pendingRequest and moved on later updates instead of a new marker being added
                // each time.
                in.norlatix.transit.activities.directions.activities.DirectionRouteViewer directionRouteViewer2 = (in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target;
                String str7 = (String) this.argument;
                LiveBusData liveBusData2 = (LiveBusData) obj;
                int i4 = in.norlatix.transit.activities.directions.activities.DirectionRouteViewer.DEFAULT_INDEX;
                directionRouteViewer2.getClass();
                if (liveBusData2 == null || !liveBusData2.getMsg().equalsIgnoreCase("success")) {
                    Toast.makeText(directionRouteViewer2, str7 + " location not available at this moment.", 0).show();
                    directionRouteViewer2.zoomToBounds(directionRouteViewer2.originLatLng, directionRouteViewer2.destinationLatLng, null);
                    return;
                }
                directionRouteViewer2.pendingLatLng = new LatLng(Double.parseDouble(liveBusData2.getLiveItem().getLat()), Double.parseDouble(liveBusData2.getLiveItem().getLon()));
                String route2 = liveBusData2.getLiveItem().getRoute();
                String agency2 = liveBusData2.getLiveItem().getAgency();
                String ac3 = liveBusData2.getLiveItem().getAc();
                float orientation2 = liveBusData2.getLiveItem().getOrientation();
                IconGenerator clusterIconFactory2 = new IconGenerator(directionRouteViewer2);
                clusterIconFactory2.setContentView(((LayoutInflater) directionRouteViewer2.getSystemService("layout_inflater")).inflate(R.layout.cluster_view, (ViewGroup) null, false));
                // Same drawable rule as case 9: agency first, then ac, then orientation above 180
                // for the plain drawable versus the _reverse one.
                clusterIconFactory2.setBackground(ContextCompat.getDrawable(directionRouteViewer2, agency2.equalsIgnoreCase("DIMTS") ? ac3.equalsIgnoreCase("ac") ? orientation2 > 180.0f ? R.drawable.ic_blue_4 : R.drawable.ic_blue_4_reverse : orientation2 > 180.0f ? R.drawable.ic_orange_4 : R.drawable.ic_orange_4_reverse : ac3.equalsIgnoreCase("ac") ? orientation2 > 180.0f ? R.drawable.ic_red_4 : R.drawable.ic_red_4_reverse : orientation2 > 180.0f ? R.drawable.ic_green_4 : R.drawable.ic_green_4_reverse));
                Bitmap b3 = clusterIconFactory2.makeIcon(CameraUpdates.routeIcon(route2));
                MarkerOptions markerOptions2 = new MarkerOptions();
                markerOptions2.position(directionRouteViewer2.pendingLatLng);
                markerOptions2.icon(BitmapDescriptorFactory.fromBitmap(b3));
                markerOptions2.rotation(liveBusData2.getLiveItem().getOrientation());
                directionRouteViewer2.zoomToBounds(directionRouteViewer2.originLatLng, directionRouteViewer2.destinationLatLng, directionRouteViewer2.pendingLatLng);
                Marker mapMarker = directionRouteViewer2.pendingRequest;
                // The first successful update creates the marker, and later ones animate the
                // existing marker from its current position to the new point.
                if (mapMarker == null) {
                    directionRouteViewer2.pendingRequest = directionRouteViewer2.googleMap.addMarker(markerOptions2);
                } else {
                    LatLng latLng = directionRouteViewer2.pendingLatLng;
                    LatLng position = mapMarker.getPosition();
                    Handler handler = new Handler();
                    long uptimeMillis = SystemClock.uptimeMillis();
                    AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
                    Location location = new Location("");
                    location.setLongitude(position.longitude);
                    location.setLatitude(position.latitude);
                    Location location2 = new Location("");
                    location2.setLongitude(latLng.longitude);
                    location2.setLatitude(latLng.latitude);
                    // Location.distanceTo gives metres between the old and new point, which picks
                    // the float handed to MarkerAnimator: under 10 m gives 200, under 100 m 2000,
                    // under 200 m 4000, under 500 m 8000, and anything farther 10000. For example
                    // a 150 m move gives 4000.
                    handler.post(new MarkerAnimator(directionRouteViewer2, uptimeMillis, location.distanceTo(location2) < 10.0f ? 200.0f : location.distanceTo(location2) < 100.0f ? 2000.0f : location.distanceTo(location2) >= 100.0f && location.distanceTo(location2) < 200.0f ? 4000.0f : location.distanceTo(location2) >= 200.0f && location.distanceTo(location2) < 500.0f ? 8000.0f : 10000.0f, accelerateDecelerateInterpolator, position, latLng, mapMarker, handler, 1));
                }
                long elapsedSince2 = TimeUtils.elapsedSince(liveBusData2.getLiveItem().getTimestamp());
                String str8 = "\n" + (elapsedSince2 / 1000 + " seconds ago");
                // The age text is keyed by pendingRequest, which after either branch is the single
                // marker, so each update replaces the previous entry for that id.
                directionRouteViewer2.stopsByItem.put(directionRouteViewer2.pendingRequest.getId(), str7 + str8);
                return;
            case 16:
                // Case 16: live position for the trip detail screen. Like case 15 it keeps one
                // marker, in previousMarker, but moves it with animateCaptain.
                DirectionsResultDetailActivity directionsResultDetailActivity = (DirectionsResultDetailActivity) this.target;
                String str9 = (String) this.argument;
                LiveBusData liveBusData3 = (LiveBusData) obj;
                int i5 = DirectionsResultDetailActivity.MODE_BIKE_INDEX;
                directionsResultDetailActivity.getClass();
                if (liveBusData3 == null || !liveBusData3.getMsg().equalsIgnoreCase("success")) {
                    // Failure is reported through a dialog rather than a toast, and the map fits
                    // the leg start and end only.
                    DialogUtils.show(directionsResultDetailActivity, str9 + " location not available at this moment.");
                    directionsResultDetailActivity.zoomToBounds(directionsResultDetailActivity.legStartLatLng, directionsResultDetailActivity.legEndLatLng, null);
                    return;
                }
                LatLng liveLatLng = new LatLng(Double.parseDouble(liveBusData3.getLiveItem().getLat()), Double.parseDouble(liveBusData3.getLiveItem().getLon()));
                String route3 = liveBusData3.getLiveItem().getRoute();
                String agency3 = liveBusData3.getLiveItem().getAgency();
                String ac4 = liveBusData3.getLiveItem().getAc();
                float orientation3 = liveBusData3.getLiveItem().getOrientation();
                IconGenerator clusterIconFactory3 = new IconGenerator(directionsResultDetailActivity);
                clusterIconFactory3.setContentView(((LayoutInflater) directionsResultDetailActivity.getSystemService("layout_inflater")).inflate(R.layout.cluster_view, (ViewGroup) null, false));
                // An argument containing the checked substring overrides agency and ac and uses
                // the light blue drawables, still split by orientation; otherwise the rule matches
                // case 9.
                int iconRes2 = str9.contains("DL51GD") ? orientation3 > 180.0f ? R.drawable.ic_light_blue_4 : R.drawable.ic_light_blue_4_reverse : agency3.equalsIgnoreCase("DIMTS") ? ac4.equalsIgnoreCase("ac") ? orientation3 > 180.0f ? R.drawable.ic_blue_4 : R.drawable.ic_blue_4_reverse : orientation3 > 180.0f ? R.drawable.ic_orange_4 : R.drawable.ic_orange_4_reverse : ac4.equalsIgnoreCase("ac") ? orientation3 > 180.0f ? R.drawable.ic_red_4 : R.drawable.ic_red_4_reverse : orientation3 > 180.0f ? R.drawable.ic_green_4 : R.drawable.ic_green_4_reverse;
                clusterIconFactory3.setBackground(ResourcesCompat.getDrawable(directionsResultDetailActivity.getResources(), iconRes2, null));
                Bitmap b4 = clusterIconFactory3.makeIcon(CameraUpdates.routeIcon(route3));
                MarkerOptions markerOptions3 = new MarkerOptions();
                markerOptions3.position(liveLatLng);
                markerOptions3.icon(BitmapDescriptorFactory.fromBitmap(b4));
                markerOptions3.rotation(liveBusData3.getLiveItem().getOrientation());
                // On success the bounds come from startCoords and endCoords, each read as index 0
                // latitude and index 1 longitude, not from the leg points used on failure.
                directionsResultDetailActivity.zoomToBounds(new LatLng((Double) directionsResultDetailActivity.startCoords.get(0), (Double) directionsResultDetailActivity.startCoords.get(1)), new LatLng((Double) directionsResultDetailActivity.endCoords.get(0), (Double) directionsResultDetailActivity.endCoords.get(1)), liveLatLng);
                Marker mapMarker2 = directionsResultDetailActivity.previousMarker;
                if (mapMarker2 == null) {
                    directionsResultDetailActivity.previousMarker = directionsResultDetailActivity.mapDelegate.addMarker(markerOptions3);
                } else {
                    directionsResultDetailActivity.animateCaptain(mapMarker2, liveLatLng);
                }
                long elapsedSince3 = TimeUtils.elapsedSince(liveBusData3.getLiveItem().getTimestamp());
                String str10 = "\n" + (elapsedSince3 / 1000 + " seconds ago");
                // Keyed by previousMarker's id, which is set after either branch because the first
                // update assigns it.
                directionsResultDetailActivity.markerTags.put(directionsResultDetailActivity.previousMarker.getId(), str9 + str10);
                return;
            case 17:
                // Case 17: location update for the trip detail screen, where the argument is the
                // destination point passed to route search and to updateCaptainLocation.
                DirectionsResultDetailActivity directionsResultDetailActivity2 = (DirectionsResultDetailActivity) this.target;
                LatLng latLng2 = (LatLng) this.argument;
                LocationUpdates locationUpdates = (LocationUpdates) obj;
                int i6 = DirectionsResultDetailActivity.MODE_BIKE_INDEX;
                directionsResultDetailActivity2.getClass();
                if (locationUpdates != null) {
                    if (locationUpdates.getMessage().equalsIgnoreCase("success")) {
                        // Only the first entry of the data list is used. An empty list throws
                        // inside this outer try, which logs the error and returns without showing
                        // any dialog.
                        try {
                            directionsResultDetailActivity2.metaInfo.setLocationUpdates((LocationUpdates.Data) locationUpdates.getData().get(0));
                            // Route search and saving sit in an inner try, so a failure there is
                            // logged and updateCaptainLocation still runs afterwards.
                            try {
                                ServiceDetails.Location location3 = ((LocationUpdates.Data) locationUpdates.getData().get(0)).getDetails().getLocation();
                                directionsResultDetailActivity2.searchOsrmRoute(new LatLng(location3.getLatitude(), location3.getLongitude()), latLng2);
                                directionsResultDetailActivity2.saveMetaInformation(directionsResultDetailActivity2.metaInfo);
                            } catch (Exception e7) {
                                e7.printStackTrace();
                            }
                            directionsResultDetailActivity2.updateCaptainLocation(((LocationUpdates.Data) locationUpdates.getData().get(0)).getDetails().getLocation(), latLng2);
                            return;
                        } catch (Exception e8) {
                            e8.printStackTrace();
                            return;
                        }
                    }
                    // Reached only for a non-success reply; a null reply keeps the no-response
                    // text.
                    str = "Unable to get updates. Please try again in sometime.";
                }
                DialogUtils.show(directionsResultDetailActivity2, str);
                return;
            case 18:
                // Case 18: stop search results for the route list. The progress dialog is
                // dismissed and the list cleared for every reply, so a null or empty reply leaves
                // an empty list.
                RouteListActivity routeListActivity = (RouteListActivity) this.target;
                String str11 = (String) this.argument;
                AutoCompleteResponse response3 = (AutoCompleteResponse) obj;
                routeListActivity.progressDialog.dismiss();
                routeListActivity.pendingText = str11;
                routeListActivity.allStops.clear();
                if (response3 != null && response3.getItems().size() > 0) {
                    for (AutoCompleteResponse.Items next2 : response3.getItems()) {
                        // Each item becomes a stop with id 0, type bus and an empty address.
                        // Unlike case 14, there is no limit, no duplicate check and no query
                        // match.
                        routeListActivity.allStops.add(new AllStops(0, Double.valueOf((double) next2.getLat().floatValue()), Double.valueOf((double) next2.getLon().floatValue()), next2.getDisplay_name(), "", "bus", new ArrayList()));
                    }
                }
                routeListActivity.routesListAdapter.notifyDataSetChanged();
                return;
            case 19:
                // Case 19: feedback parameters for route results. The argument realtime, in any
                // letter case, stores them as realtimeParameters, and any other value as
                // staticParameters.
                RouteListActivity2 routeListActivity2 = (RouteListActivity2) this.target;
                String str12 = (String) this.argument;
                DirectionsFeedbackParameter directionsFeedbackParameter = (DirectionsFeedbackParameter) obj;
                int i7 = RouteListActivity2.DEFAULT_VALUE;
                routeListActivity2.getClass();
                if (directionsFeedbackParameter != null) {
                    if (directionsFeedbackParameter.getMessage().equalsIgnoreCase("success")) {
                        boolean equalsIgnoreCase = str12.equalsIgnoreCase("realtime");
                        ArrayList<DirectionsFeedbackParameter.Parameters> parameters = directionsFeedbackParameter.getParameters();
                        if (equalsIgnoreCase) {
                            routeListActivity2.realtimeParameters = parameters;
                            return;
                        } else {
                            routeListActivity2.staticParameters = parameters;
                            return;
                        }
                    }
                    // A non-success reply shows its description; a null reply keeps the
                    // no-response text.
                    str = directionsFeedbackParameter.getdescription();
                }
                Toast.makeText(routeListActivity2, str, 0).show();
                return;
            case 20:
                // Case 20: latest status of a ticket chosen in the adapter, where the argument is
                // the progress dialog shown while fetching. It is dismissed first on every path.
                TicketAdapter ticketAdapter = (TicketAdapter) this.target;
                ProgressDialogHelper progressDialog = (ProgressDialogHelper) this.argument;
                ViewBooking viewBooking = (ViewBooking) obj;
                ticketAdapter.getClass();
                progressDialog.dismiss();
                Context context = ticketAdapter.context;
                String ticketMessage;
                if (viewBooking != null) {
                    String bookingMessage = viewBooking.getMessage();
                    // A null message counts as failure instead of throwing.
                    if (bookingMessage != null && bookingMessage.equalsIgnoreCase("success")) {
                        ticketAdapter.selectedTicket = MiscUtils.toTicket(viewBooking.getData().getOtpData().getBooking());
                        // A missing or empty ticket id only changes the toast text; payment is
                        // started for the selected ticket either way.
                        Toast.makeText(context, (ticketAdapter.selectedTicket.getTicket_id() == null || ticketAdapter.selectedTicket.getTicket_id().isEmpty()) ? "Ticket status is not in the success state" : "Ticket status is success", 0).show();
                        TicketPaymentHelper.startPayment(context, ticketAdapter, ticketAdapter.selectedTicket);
                        return;
                    }
                    ticketMessage = viewBooking.getDescription();
                    // A failed reply with no description ends with no toast at all.
                    if (ticketMessage == null) {
                        return;
                    }
                } else {
                    ticketMessage = "Unable to fetch the latest ticket status";
                }
                Toast.makeText(context, ticketMessage, 0).show();
                return;
            default:
                // Any unlisted caseId lands here, including 10. Target is the point the lookup was
                // made for, and the argument is a tag passed through unchanged.
                LatLng pendingLatLng = (LatLng) this.target;
                String requestTag = (String) this.argument;
                AutoCompleteResponse response = (AutoCompleteResponse) obj;
                AutoCompleteResponse.Items match = null;
                // Only the first result is used; a null or empty reply leaves match null, and
                // onLocationSelected receives that null.
                if (response != null && response.getItems().size() > 0) {
                    match = (AutoCompleteResponse.Items) response.getItems().get(0);
                }
                // Delivered through the static PlaceLookup.callback field, so whichever listener
                // is stored there when the reply arrives receives it.
                PlaceLookup.callback.onLocationSelected(pendingLatLng, match, requestTag);
                return;
        }
    }
}
