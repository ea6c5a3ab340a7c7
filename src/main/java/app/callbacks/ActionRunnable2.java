/*
 * Runs one of many small actions, chosen by an integer kind, against a target object that is cast
 * to whatever type that kind expects. Kind 0 fetches GrowthBook features for NewMainActivity and
 * hands the built GrowthBook to a new kind 1 instance through runOnUiThread; kind 1 then shows or
 * hides the wallet menu item. The other kinds each do a single job: they click or focus views,
 * show the soft keyboard, move past the splash screen, build the wallet OTP dialog, start a bus
 * route lookup, re-enqueue a call, pick the newest last-known location, or post a notification
 * from a LocationWorker. Passing a target of the wrong type for a kind fails with
 * ClassCastException when run executes, not when the instance is built.
 */
package app.callbacks;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import growthbook.sdk.java.FeatureFetchException;
import growthbook.sdk.java.FeatureRefreshStrategy;
import growthbook.sdk.java.GBContext;
import growthbook.sdk.java.GBFeaturesRepository;
import growthbook.sdk.java.GrowthBook;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.OTPActivity;
import in.norlatix.transit.activities.PaymentPWAActivity;
import in.norlatix.transit.activities.QRActivity;
import in.norlatix.transit.activities.QRActivity2;
import in.norlatix.transit.activities.SplashScreenActivity;
import in.norlatix.transit.activities.WalletPWAActivity;
import in.norlatix.transit.activities.directions.activities.DirectionsAllJourneyActivity;
import in.norlatix.transit.activities.dalnorel.activities.DalnoRelActivity;
import in.norlatix.transit.activities.dalnorel.activities.TrackingJourneyActivity;
import in.norlatix.transit.models.LocationModel;
import in.norlatix.transit.receivers.MyApplication;
import in.norlatix.transit.util.LocationWorker;

import app.location.LocationWatcher;
import app.routes.ui.RetryCallback;
import app.transit.ui.HomeFragment;
import app.ui.JourneyFragment;
import app.ticket.SharedConfig;
import ui.ActivityHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.OkHttpClient;

public final class ActionRunnable2 implements Runnable {
    /**
     * Picks the branch in run: 0 to 18 have their own cases, and any other value falls to the
     * default, which treats target as a LocationWorker.
     */
    public final int kind;
    /**
     * Stored untyped and cast only inside run, so the type it must have depends on kind.
     */
    public final Object target;

    public ActionRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                NewMainActivity main = (NewMainActivity) target;
                try {
                    // The feature host and client key come from the activity rather than being
                    // fixed here.
                    String GROWTH_URL = main.getGrowthBookUrl();
                    String GROWTH_API_KEY = main.getGrowthBookKey();
                    FeatureRefreshStrategy refreshStrategy = FeatureRefreshStrategy.SERVER_SENT_EVENTS;

                    // Every feature request made by this client passes through the
                    // SharedConfig.config network interceptor.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .addNetworkInterceptor(SharedConfig.config)
                            .build();
                    // A new repository and client are built on each kind 0 run, so every run
                    // fetches the features again.
                    GBFeaturesRepository featureRepo = new GBFeaturesRepository(GROWTH_URL, GROWTH_API_KEY, null, refreshStrategy, 1800, client);
                    try {
                        // A fetch failure is recorded and then rethrown, and the outer catch
                        // records it a second time; in that case kind 1 is never posted and the
                        // menu stays as it was.
                        featureRepo.initialize();
                    } catch (FeatureFetchException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        throw new RuntimeException(e);
                    }
                    Map<String, Object> dataMap = new HashMap<>();
                    String mobNo = MyApplication.getMobileNumber();
                    if (mobNo.equals("")) mobNo = "";
                    // The mobile number is sent as the "id" attribute, so feature rules keyed on
                    // id are evaluated per phone number.
                    dataMap.put("id", mobNo);
                    // The attributes map is serialized with JSONObject, and the features JSON is a
                    // snapshot taken from the repository after initialize.
                    GBContext context = GBContext.builder().attributesJson(new JSONObject(dataMap).toString()).featuresJson(featureRepo.getFeaturesJson()).build();
                    GrowthBook gb = new GrowthBook(context);
                    // The result goes back as kind 1 with the GrowthBook as its target, because
                    // kind 1 changes the bottom navigation view and so has to run on the UI
                    // thread.
                    main.runOnUiThread(new ActionRunnable2(gb, 1));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                return;
            case 1:
                GrowthBook gb = (GrowthBook) target;
                // The Wallet item shows only while the "dl_bus_wallet" flag is on.
                NewMainActivity.bottomNavigation.getMenu().findItem(R.id.action_wallet).setVisible(gb.isOn("dl_bus_wallet"));
                return;
            case 2:
                ((OTPActivity) target).mRlTruecaller.callOnClick();
                return;
            case 3:
                ((PaymentPWAActivity) target).sessionTimeView.setVisibility(View.GONE);
                return;
            case 4:
                QRActivity qrActivity = (QRActivity) target;
                // The screen mode is set before requestBusData, so the request runs in mode "I".
                qrActivity.screenMode = "I";
                qrActivity.requestBusData();
                return;
            case 5:
                // Kinds 5 and 6 get an ActivityHolder wrapper and read the activity from it, not
                // the activity itself.
                QRActivity holder = (QRActivity) ((ActivityHolder) target).activity;
                holder.showKeyboard(holder);
                return;
            case 6:
                QRActivity2 holder2 = (QRActivity2) ((ActivityHolder) target).activity;
                // The keyboard is only pushed while suggestions are hidden.
                if (!holder2.showSuggestions) {
                    View view = holder2.getCurrentFocus();
                    // When nothing has focus, a new plain View is made so there is still a view to
                    // read a window token from.
                    if (view == null)
                        view = new View(holder2);
                    // toggleSoftInputFromWindow flips the keyboard state, so the visibility check
                    // keeps it from hiding a keyboard that is already open; the static manager may
                    // be unset, hence the null check.
                    if (QRActivity2.inputMethodManager != null && !holder2.isKeyboardVisible())
                        QRActivity2.inputMethodManager.toggleSoftInputFromWindow(
                                view.getApplicationWindowToken(),
                                InputMethodManager.SHOW_FORCED, 0);
                }
                return;
            case 7:
                SplashScreenActivity splashScreenActivity = (SplashScreenActivity) target;
                // Nothing happens until nextIntent is set. Finishing after the start takes the
                // splash screen off the back stack.
                if (splashScreenActivity.nextIntent != null) {
                    splashScreenActivity.startActivity(splashScreenActivity.nextIntent);
                    splashScreenActivity.finish();
                }
                return;
            case 8:
                WalletPWAActivity ref = (WalletPWAActivity) target;
                // The countdown is started before the dialog is built and before statusText is
                // assigned below.
                WalletTimeoutTimer timer = new WalletTimeoutTimer(ref, 0);
                timer.start();
                ref.otpDialog = new Dialog(ref);
                // The dialog can't be dismissed with back or an outside touch.
                ref.otpDialog.setCancelable(false);
                ref.otpDialog.setContentView(R.layout.sign_up_wallet);
                ImageView d1, d2, d3;
                d1 = ref.otpDialog.findViewById(R.id.iv_d1);
                d2 = ref.otpDialog.findViewById(R.id.iv_d2);
                d3 = ref.otpDialog.findViewById(R.id.iv_d3);
                ref.otpDialog.findViewById(R.id.view_1);
                ref.otpDialog.findViewById(R.id.view_2);
                // The dialog's tv_timer view is kept on the activity as statusText.
                ref.statusText = ref.otpDialog.findViewById(R.id.tv_timer);

                Window window = ref.otpDialog.getWindow();
                if (window != null) {
                    // Wrap-content size, a transparent window background and centre gravity let
                    // only the layout's own shape show, in the middle of the screen.
                    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.gravity = Gravity.CENTER;
                    window.setAttributes(wlp);

                }
                // Tints the first step marker (iv_d1 with view_1) in light_red_ticket_bg before
                // the dialog is shown.
                ref.tintStep((ImageView) ref.otpDialog.findViewById(R.id.iv_d1), ref.otpDialog.findViewById(R.id.view_1), R.color.light_red_ticket_bg);
                ref.otpDialog.show();
                return;
            case 9:
                DirectionsAllJourneyActivity djActivity = (DirectionsAllJourneyActivity) target;
                // Opens payment for the journey at unpaidIndex, with 0 for both leading arguments.
                djActivity.openPayment(0, 0, djActivity.unpaidIndex);
                return;
            case 10:
                ((AlertDialog) target).dismiss();
                return;
            case 11:
                ((EditText) target).requestFocus();
                return;
            case 12:
                ((TextView) target).callOnClick();
                return;
            case 13:
                DalnoRelActivity dalnoRelActivity = (DalnoRelActivity) target;
                // Only runs while no route is shown. The bus number is plateCode followed by the
                // trimmed input, so "AB12" plus " 3456 " gives "AB123456".
                if (dalnoRelActivity.currentRouteText.getText().toString().trim().equals("")) {
                    dalnoRelActivity.busNumber = dalnoRelActivity.plateCode + dalnoRelActivity.busNumberInput.getText().toString().trim();
                    // The progress dialog is indeterminate and can't be cancelled, and it is shown
                    // before fetchBusRoutes starts; this case does not dismiss it.
                    dalnoRelActivity.progressDialog = ProgressDialog.show(dalnoRelActivity, "", "Getting routes. Please wait.", true);
                    dalnoRelActivity.progressDialog.setCancelable(false);
                    dalnoRelActivity.fetchBusRoutes(dalnoRelActivity.busNumber);
                }
                return;
            case 14:
                TrackingJourneyActivity trackingJourneyActivity = (TrackingJourneyActivity) target;
                trackingJourneyActivity.fetchDalnoRel();
                return;
            case 15:
                RetryCallback retryCallback = (RetryCallback) target;
                // A call object can be executed only once, so a clone is enqueued. Passing the
                // same RetryCallback lets it retry again from its own handlers.
                retryCallback.call.clone().enqueue(retryCallback);
                return;
            case 16:
                ((HomeFragment) target).moveCameraToCurrentLocation();
                return;
            case 17:
                ((JourneyFragment) target).updateItem.callOnClick();
                return;
            case 18:
                LocationWatcher locationWatcher = (LocationWatcher) target;
                // The watcher's target field holds the LocationManager.
                LocationManager lm = (LocationManager) locationWatcher.target;
                Location gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Location net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                Location finalLoc;
                // Takes the newer of the two last fixes. With GPS at time 1000 and network at
                // 2000, network is used; equal times also pick network; a lone non-null fix is
                // used as is; if both are null, nothing is updated.
                if (gps_loc != null && (net_loc == null ||
                        gps_loc.getTime() > net_loc.getTime())) finalLoc = gps_loc;
                else finalLoc = net_loc;
                if (finalLoc != null) {
                    locationWatcher.updateLocation(new LocationModel(finalLoc, true));
                }
                return;
            default:
                LocationWorker worker = (LocationWorker) target;
                Intent resultIntent = new Intent(worker, NewMainActivity.class);
                // The intent opens NewMainActivity with continue_previous_journey set to true.
                resultIntent.putExtra("continue_previous_journey", true);
                // addNextIntentWithParentStack also builds the activity's declared parent stack,
                // so back from the opened screen follows those parents.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(worker);
                stackBuilder.addNextIntentWithParentStack(resultIntent);
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                worker.notificationBuilder = new NotificationCompat.Builder(worker, "channel_loc_norlatix");
                worker.notificationBuilder.setOngoing(false);
                worker.notificationBuilder.setSmallIcon(R.drawable.ic_norlatix_color_logo);
                // 1 is NotificationCompat.PRIORITY_HIGH.
                worker.notificationBuilder.setPriority(1);
                worker.notificationBuilder.setContentTitle("Pre-book Ride");
                worker.notificationBuilder.setContentText("Your ride will be there before you reach.");
                worker.notificationBuilder.setContentIntent(resultPendingIntent);
                worker.notificationBuilder.setAutoCancel(true);
                worker.notificationBuilder.setSound(null);
                worker.notificationBuilder.setVibrate(new long[5]);
                // The fixed id 1500 makes each new post replace the earlier notification and not
                // stack.
                worker.notificationManager.notify(1500, worker.notificationBuilder.build());
                return;
        }
    }
}
