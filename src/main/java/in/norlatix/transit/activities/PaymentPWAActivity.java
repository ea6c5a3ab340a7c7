/*
 * Runs a payment checkout for either a ticket or a pass, using the booking and fare details passed
 * in the launching intent's extras. For the ticket flow with OTP data, it loads the checkout URL
 * into a WebView with a JavaScript bridge. In every other case it sends a validate request through
 * the view model's dispatcher and observes the result. Static fields (webView, loadingDialog,
 * waitTimer, instance) let helper classes reach this activity's state. When payment finishes,
 * through onActivityResult or onResume, a ticket goes to NewConfirmationActivity and anything else
 * goes to GeneratePassActivity, and an optional session countdown is stopped before either screen
 * opens.
 */
package in.norlatix.transit.activities;

import app.util.LiveDataUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.ticket.ProgressDialogHelper;

import in.norlatix.transit.R;
import in.norlatix.transit.models.ticket.FareDiscovery;
import in.norlatix.transit.models.ticket.OTPData;
import in.norlatix.transit.models.ticket.Validate;
import in.norlatix.transit.onepay.models.ValidateItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import dialogs.ConfirmClickListener;

import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import payment.PaymentViewModel;

import app.callbacks.DialogDismissListener;
import app.callbacks.PaymentResultListener2;
import app.callbacks.PaymentCountDownTimer;
import app.callbacks.PaymentWebViewClient;
import app.callbacks.PaymentJsBridge;
import app.callbacks.ActionRunnable2;

import app.schedule.ServiceDispatcher;

import app.onepay.ValidateApi;
import app.api.LiveDataCallback;

/**
 * The views, dialog, timers and current instance are kept in static fields so helper classes can
 * reach them, and this annotation silences the lint warning that this causes.
 */
@SuppressLint("StaticFieldLeak")
public class PaymentPWAActivity extends BaseActivity
{
    /**
     * Assigned in loadCheckoutPage from the current instance's cache directory.
     */
    public static File cacheDir;
    /**
     * Static, but onCreate assigns it through this on each creation, so it always points at the
     * most recently created activity's view.
     */
    public static WebView webView;
    /**
     * Created in loadCheckoutPage and registered on the WebView so the checkout page's JavaScript
     * can call into it.
     */
    public static PaymentJsBridge oneDelhiBridge;
    public String upiTxnId;
    public String upiTxnRef;
    public String upiTxnStatus;
    public String upiResponseCode;
    public static String pendingNote;
    public static String pendingMessage;
    public static String pendingUrl;
    public String terminationStop;
    public String busRegNum;
    public String routeLongName;
    public ArrayList stopsList;
    public int tripTime;
    public int startStopIndex;
    public ArrayList fareOptionsList;
    public String onlyRoute;
    public boolean routeAvailable;
    public Validate validateTicket;
    public ArrayList userLatLon;
    public String category;
    public String agency;
    /**
     * Shown in onCreate while the payment page loads, and dismissed by openConfirmation if it is
     * still showing.
     */
    public static ProgressDialogHelper loadingDialog;
    /**
     * Fifteen-second timer started in onCreate with mode 1.
     */
    public static PaymentCountDownTimer waitTimer;
    /**
     * Maps a short app key to its package name, the reverse of upiAppNames. Being static, it is
     * refilled on each onCreate, and each put overwrites the same key with the same value.
     */
    public static final HashMap upiAppPackages = new HashMap<String, String>();

    /**
     * Native method whose body lives in a native library, which must be loaded before this is
     * called.
     */
    public static native String getApiKeyTicket();

    public ValidateItem validateItem;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public String bookingId;
    public String passType;
    public String amountPayable;
    public String mode;
    public String checkoutUrl;
    public String callFrom;
    public RelativeLayout parentView;
    public boolean finishOnBack;
    public PaymentViewModel viewModel;
    /**
     * Maps a package name to a short app key, and is used to recognise installed payment apps.
     */
    public final HashMap upiAppNames;
    /**
     * Holds the short keys of recognised apps found by the launcher query in onCreate.
     */
    public final ArrayList installedUpiApps;
    /**
     * When true, onResume leaves this screen at once for confirmation or pass generation.
     */
    public boolean resumeFromPayment;
    public float totalFare;
    public static PaymentPWAActivity instance;
    public OTPData otpData;
    public String transactionId;
    public String transactionTime;
    public String transactionMode;

    public int startStopIdx;
    public int endStopIdx;
    public String startStopName;
    public String endStopName;
    public FareDiscovery fareDiscovery;

    public int ticketCount;

    public float farePerTicket;
    public float basicFarePerTicket;
    public float tollPerTicket;

    public boolean isAc;
    public String gatewayOrderId;
    public String pendingTitle, pendingFooter, pendingSubtitle;

    /**
     * Registered in the constructor because AndroidX requires activity result launchers to be
     * registered before the activity reaches STARTED.
     */
    public final ActivityResultLauncher resultLauncher;

    /**
     * The three flags make the home activity replace the whole task, so Back cannot return to this
     * payment screen. The session timer is stopped before leaving.
     */
    public static void redirectToHome(PaymentPWAActivity activity) {
        Toast.makeText(activity,"Session Expired",Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, NewMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.hideSessionTimer();
        activity.startActivity(intent);
        activity.finish();
    }
    /**
     * amountPayable is parsed with Double.parseDouble, so an empty value (the onCreate default
     * when the extra is missing) throws NumberFormatException here. This activity finishes after
     * starting the pass screen.
     */
    public final void openGeneratePass(String transactionRef, String paymentMode) {
        Intent intent = new Intent(this, GeneratePassActivity.class);
        intent.putExtra("fare",Double.parseDouble(amountPayable));
        intent.putExtra("mode",paymentMode);
        intent.putExtra("activity","value");
        intent.putExtra("pass_type",passType);
        intent.putExtra("transactionId",transactionRef);
        intent.putExtra("booking_id",bookingId);
        intent.putExtra("pwa",true);
        startActivity(intent);
        finish();
    }

    /**
     * Session fields: start plus expiration gives the end time in the same milliseconds as
     * Date.getTime(), used by startSessionTimer.
     */
    public TextView sessionTimeView;
    public PaymentCountDownTimer sessionTimer;
    public long sessionStartTime;
    public long sessionExpirationTime;
    public boolean enableSessionTimer;
    /**
     * callFrom starts as "" rather than null, so equalsIgnoreCase calls do not fail before
     * onCreate fills it.
     */
    public PaymentPWAActivity()
    {
        this.validateItem = new ValidateItem();
        this.callFrom = "";
        this.finishOnBack = false;
        this.resumeFromPayment = false;
        this.upiAppNames = new HashMap<String, String>();
        this.installedUpiApps = new ArrayList();
        new JSONObject();
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        // The same listener type is also used as the observer of the validate LiveData in
        // onCreate.
        this.resultLauncher = this.registerForActivityResult(contract, new PaymentResultListener2(this));
    }
    /**
     * The arguments are copied into the bundle by position: upiTxnId becomes "transactionId",
     * upiTxnRef becomes "transactionTime", upiTxnStatus becomes "transactionMode" and txnId
     * becomes "mode". Only the "ticket" flow opens the confirmation screen, but finish() runs in
     * every case.
     */
    public final void openConfirmation(String upiTxnId, String upiTxnRef, String upiTxnStatus, String txnId) {
        if (this.callFrom.equalsIgnoreCase("ticket")) {
            if (PaymentPWAActivity.loadingDialog != null && PaymentPWAActivity.loadingDialog.isShowing()) {
                PaymentPWAActivity.loadingDialog.dismiss();
            }
            Intent intent = new Intent(this, NewConfirmationActivity.class);
            Bundle bundle = new Bundle();
            this.getSharedPreferences("NorlatixSessionPref", 0);
            // prefs is the "NorlatixPreferences" object opened in onCreate, so these values are
            // written there.
            this.prefsEditor = this.prefs.edit();
            this.prefsEditor.putString("gatewayOrderId", this.gatewayOrderId);
            this.prefsEditor.putString("transactionId", this.transactionId);
            this.prefsEditor.putString("transactionMode", this.transactionMode);
            this.prefsEditor.putString("transactionTime", this.transactionTime);
            if (this.callFrom.equalsIgnoreCase("ticket")) {
                this.prefsEditor.putString("bookingId", this.bookingId);
            }
            this.prefsEditor.putString("total_fare", String.valueOf(this.totalFare));
            this.prefsEditor.putBoolean("expired", false);
            this.prefsEditor.putBoolean("paid", true);
            this.prefsEditor.putBoolean("postpaid", false);
            this.prefsEditor.putBoolean("isConfirmed", false);
            // category is non-null after onCreate because both branches there default it to "G".
            // It is stored only for "P".
            if (this.category.equalsIgnoreCase("P")) {
                this.prefsEditor.putString("category", this.category);
            }
            // commit() returns false when the write fails, so it is retried up to ten more times
            // and stops at the first success. For example, if the first call fails and the second
            // succeeds, the loop runs once.
            boolean isSaved = this.prefsEditor.commit();
            int retryCount = 10;
            while (retryCount > 0 && !isSaved) {
                isSaved = this.prefsEditor.commit();
                --retryCount;
            }
            bundle.putInt("startStopIdx", this.startStopIdx);
            bundle.putString("startStopName", this.startStopName);
            bundle.putInt("endStopIdx", this.endStopIdx);
            bundle.putString("endStopName", this.endStopName);
            bundle.putString("busRegNum", this.busRegNum);
            bundle.putString("transactionId", upiTxnId);
            bundle.putString("transactionTime", upiTxnRef);
            bundle.putString("transactionMode", upiTxnStatus);
            bundle.putInt("bought_ticket_count", this.ticketCount);
            // Produces the currency string resource followed by the float's text; for example,
            // 10.0f is appended as "10.0".
            bundle.putString("fare_per_ticket", this.getResources().getString(R.string.rupees) + this.farePerTicket);
            bundle.putString("mode", txnId);
            bundle.putSerializable("fareDiscoveryObj", this.fareDiscovery);
            bundle.putBoolean("is_ac", this.isAc);
            bundle.putString("category", this.category);
            bundle.putString("activity", "value");
            bundle.putString("bookingId", this.bookingId);
            bundle.putString("gatewayOrderId", this.gatewayOrderId);
            bundle.putBoolean("pwa", true);
            bundle.putString("bus_number", this.busRegNum);
            bundle.putString("category", this.category);
            bundle.putString("agency", this.agency);
            bundle.putString("termination_stop", this.terminationStop);
            bundle.putString("route_long_name", this.routeLongName);
            bundle.putSerializable("validate_ticket", this.validateTicket);
            bundle.putBoolean("route_avail", this.routeAvailable);
            bundle.putString("only_route", this.onlyRoute);
            // These keys go straight on the intent, and putExtras below merges the bundle keys
            // into the same extras. For termination_stop, which is set both ways with the same
            // value, the bundle's copy is the one kept.
            intent.putExtra("user_lat_lon", this.userLatLon);
            intent.putExtra("fare_options_list", this.fareOptionsList);
            intent.putExtra("start_stop_idx", this.startStopIndex);
            intent.putExtra("termination_stop", this.terminationStop);
            intent.putExtra("user_lat_lon", this.userLatLon);
            intent.putExtra("trip_time", this.tripTime);
            intent.putExtra("stops_list", this.stopsList);
            intent.putExtra("sessionStartTime", this.sessionStartTime);
            intent.putExtra("sessionExpirationTime", this.sessionExpirationTime);
            intent.putExtra("enableSessionTimer", this.enableSessionTimer);
            bundle.putBoolean("ac", this.isAc);
            intent.putExtras(bundle);
            // Cancels the countdown so it does not keep running after this screen closes.
            this.hideSessionTimer();
            this.startActivity(intent);
        }
        this.finish();
    }

    /**
     * The view change is posted with runOnUiThread, which runs it at once on the main thread and
     * queues it from any other thread. Any exception from that step is only printed, so the timer
     * is still cancelled afterwards.
     */
    public final void hideSessionTimer()
    {
        try {
            if (this.sessionTimeView != null) {
                this.runOnUiThread(new ActionRunnable2(this,3));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        CountDownTimer timer = this.sessionTimer;
        if (timer != null) {
            timer.cancel();
        }
    }
    /**
     * Turns on JavaScript, DOM storage, automatic window opening and multiple windows, and turns
     * off file access. Cache mode -1 is WebSettings.LOAD_DEFAULT and scrollbar style 0 is
     * SCROLLBARS_INSIDE_OVERLAY. It depends on webView, instance and checkoutUrl all being set,
     * which onCreate does before calling it. Any exception is sent to Crashlytics instead of
     * crashing.
     */
    public final void loadCheckoutPage() {
        try {
            oneDelhiBridge = new PaymentJsBridge(this, this);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.setScrollBarStyle(0);
            webView.addJavascriptInterface(oneDelhiBridge, "OneDelhiSDK");
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
            // Uses the static instance, which onCreate sets before this method is reached.
            PaymentPWAActivity.cacheDir = PaymentPWAActivity.instance.getCacheDir();
            webView.getSettings().setCacheMode(-1);
            webView.loadUrl(this.checkoutUrl);
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * The remaining time is the session end minus now. For example, a start of 1,000,000, an
     * expiration of 600,000 and a current time of 1,300,000 give 300,000 ms. Because it is
     * recomputed from the stored start, calling this again resumes rather than restarts the
     * session.
     */
    public final void startSessionTimer() {
        sessionTimeView.setVisibility(View.VISIBLE);
        final long targetEndTime = this.sessionStartTime + this.sessionExpirationTime;
        final long currentTime = new Date().getTime();
        final long timeLeft = targetEndTime - currentTime;
        sessionTimer = new PaymentCountDownTimer(this,timeLeft,0);
        sessionTimer.start();
    }

    /**
     * Unless finishOnBack is set, Back only shows a confirmation dialog. "No" is handled by
     * DialogDismissListener and "Yes" by ConfirmClickListener action 3.
     */
    @Override
    public final void onBackPressed() {
        if (this.finishOnBack) {
            super.onBackPressed();
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            this.hideSessionTimer();
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("Cancel Transaction");
            dialogBuilder.setMessage("Are you sure you want to cancel this transactions.");
            DialogDismissListener dismissListener = new DialogDismissListener(1);
            dialogBuilder.setNegativeButton(R.string.no, dismissListener);
            ConfirmClickListener confirmListener = new ConfirmClickListener(this,3);
            dialogBuilder.setPositiveButton(R.string.yes, confirmListener);
            dialogBuilder.create().show();
        }
    }

    /**
     * Only request code 2 with non-null data moves on, using the stored transactionId and mode.
     * Any other result is left to the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && data != null) {
            if (callFrom.equalsIgnoreCase("ticket")) {
                this.openConfirmation(transactionId, "", "", mode);
            } else {
                this.openGeneratePass(transactionId, mode);
            }
        }
    }



    /**
     * Orientation 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, and it is set before
     * super.onCreate.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(1);
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        this.setContentView(R.layout.activity_payment_pwa);
        Bundle bundle = this.getIntent().getExtras();
        // Mode 0 is MODE_PRIVATE.
        this.prefs = (SharedPreferences)this.getSharedPreferences("NorlatixPreferences", 0);
        this.prefsEditor = this.prefs.edit();
        if (bundle != null) {
            this.bookingId = bundle.getString("bookingId", "");
            this.passType = bundle.getString("pass_type", "");
            this.amountPayable = bundle.getString("amount_payable", "");
            this.category = bundle.getString("category", "G");
            this.transactionId = bundle.getString("transactionId", "");
            this.transactionTime = bundle.getString("transactionTime", "");
            this.transactionMode = bundle.getString("transactionMode", "");
            this.ticketCount = bundle.getInt("bought_ticket_count", 1);
            this.fareDiscovery = (FareDiscovery)bundle.get("fareDiscoveryObj");
            this.isAc = bundle.getBoolean("is_ac", false);
            this.gatewayOrderId = bundle.getString("gatewayOrderId", "");
            this.routeLongName = bundle.getString("route_long_name", "");
            this.startStopName = bundle.getString("startStopName", "");
            this.endStopName = bundle.getString("endStopName", "");
            this.busRegNum = bundle.getString("busRegNum", "");
            // Any value other than "ticket" or "pass" follows the ticket-style payload below but
            // the pass-style completion in onActivityResult and onResume.
            this.callFrom = bundle.getString("call_from", "ticket");
            this.startStopIdx = bundle.getInt("startStopIdx", 0);
            this.endStopIdx = bundle.getInt("endStopIdx", 0);
            // The "0" default makes a missing extra parse as 0.0f, but a present non-numeric
            // string throws NumberFormatException.
            this.totalFare = Float.parseFloat(bundle.getString("total_fare", "0"));
            this.otpData = (OTPData)bundle.getSerializable("otp_data");

            // The booking id is saved early for tickets. If commit() fails, apply() queues an
            // asynchronous write instead.
            if (callFrom.equalsIgnoreCase("ticket")) {
                this.prefsEditor.putString("bookingId", bookingId);
                boolean isSaved = this.prefsEditor.commit();
                if (!isSaved) {
                    this.prefsEditor.apply();
                }
            }
            this.busRegNum = bundle.getString("busRegNum", "");
            this.category = bundle.getString("category", "G");
            this.agency = bundle.getString("agency", "dimts");
            this.terminationStop = bundle.getString("termination_stop", "");
            this.routeLongName = bundle.getString("route_long_name", "");
            this.routeAvailable = bundle.getBoolean("route_avail", false);
            this.onlyRoute = bundle.getString("only_route", "");
            this.fareOptionsList = (ArrayList)bundle.getSerializable("fare_options_list");
            // Defaults to -1, unlike startStopIdx above, which defaults to 0.
            this.startStopIndex = bundle.getInt("start_stop_idx", -1);
            this.validateTicket = (Validate)bundle.getSerializable("validate_ticket");
            try
            {
                // A value that is present but not an ArrayList fails the cast, and the catch
                // leaves userLatLon null.
                this.userLatLon = (ArrayList)bundle.get("user_lat_lon");
            }
            catch (Exception ex)
            {
                this.userLatLon = null;
            }
            this.isAc = bundle.getBoolean("ac", false);
            // These getters have no default, so missing keys give 0 or false; in particular the
            // session timer stays off.
            this.tripTime = bundle.getInt("trip_time");
            this.stopsList = (ArrayList)bundle.getSerializable("stops_list");
            this.sessionStartTime = bundle.getLong("sessionStartTime");
            this.sessionExpirationTime = bundle.getLong("sessionExpirationTime");
            this.enableSessionTimer = bundle.getBoolean("enableSessionTimer");
        }
        else
        {
            this.bookingId = "";
            this.passType = "";
            this.amountPayable = "";
            this.category = "G";
            this.transactionId = "";
            this.transactionTime = "";
            this.transactionMode = "";
            this.ticketCount = 1;
            this.fareDiscovery = new FareDiscovery();
            this.isAc = false;
            this.gatewayOrderId = "";
            this.routeLongName = "";
            this.startStopName = "";
            this.endStopName = "";
            this.busRegNum = "";
            this.callFrom = "ticket";
            this.startStopIdx = 0;
            this.endStopIdx = 0;
            this.totalFare = 0.0f;
            this.otpData = null;
            this.tripTime = 0;
            this.stopsList = new ArrayList();
            this.enableSessionTimer = false;
        }
        // Set here so loadCheckoutPage and the helper classes can reach this activity through the
        // static field.
        PaymentPWAActivity.instance = this;
        // For tickets, the OTP booking's fares replace the total_fare extra. Without OTP data the
        // fares stay 0, and the validate request below is sent instead of loading a page.
        if (this.callFrom.equalsIgnoreCase("ticket")) {
            if (this.otpData != null) {
                this.totalFare = this.otpData.getBooking().getTotal_fare();
                this.farePerTicket = this.otpData.getBooking().getFare_per_ticket();
                this.basicFarePerTicket = this.otpData.getBooking().getBasic_fare_per_ticket();
                this.tollPerTicket = this.otpData.getBooking().getToll_per_ticket();
            }
            else {
                Toast.makeText(this, "Empty transaction data", Toast.LENGTH_SHORT).show();
            }
        }
        this.parentView = (RelativeLayout)this.findViewById(R.id.parent_view);
        this.webView = (WebView)this.findViewById(R.id.webView);
        this.sessionTimeView = (TextView)findViewById(R.id.tv_session_time);
        this.webView.setWebViewClient(new PaymentWebViewClient());
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        this.upiAppNames.put("com.google.android.apps.nbu.paisa.user", "gpay");
        this.upiAppNames.put("com.phonepe.app", "phonepe");
        this.upiAppNames.put("in.org.npci.upiapp", "bhim");
        this.upiAppNames.put("net.one97.paytm", "paytm");
        this.upiAppNames.put("in.amazon.mShop.android.shopping", "amazon");
        PaymentPWAActivity.upiAppPackages.put("gpay", "com.google.android.apps.nbu.paisa.user");
        PaymentPWAActivity.upiAppPackages.put("phonepe", "com.phonepe.app");
        PaymentPWAActivity.upiAppPackages.put("bhim", "in.org.npci.upiapp");
        PaymentPWAActivity.upiAppPackages.put("paytm", "net.one97.paytm");
        PaymentPWAActivity.upiAppPackages.put("amazon", "in.amazon.mShop.android.shopping");
        // Every activity handling ACTION_MAIN is listed. An app with several such activities
        // matches more than once, so its key can appear in installedUpiApps more than once.
        final Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        final List<ResolveInfo> pkgAppsList = (List<ResolveInfo>)this.getPackageManager().queryIntentActivities(mainIntent, 0);
        for (int i = 0; i < pkgAppsList.size(); ++i) {
            final ResolveInfo resolveInfo = pkgAppsList.get(i);
            if (this.upiAppNames.containsKey(resolveInfo.activityInfo.packageName)) {
                final String appname = (String)this.upiAppNames.get(resolveInfo.activityInfo.packageName);
                this.installedUpiApps.add(appname);
            }
        }
        // A pass sends only booking, bus, fares and pass type. A ticket also sends version
        // numbers, route, stop indices, category, count and per-ticket fares. An empty
        // amountPayable is sent as 0f instead of being parsed.
        ValidateItem.Data data = new ValidateItem.Data();
        if (this.callFrom.equalsIgnoreCase("pass")) {
            data.setBooking_id(bookingId);
            data.setBus_registration_number(busRegNum);
            data.setTotal_fare(totalFare);
            data.setAmount_payable_by_user(amountPayable.isEmpty() ? 0f : Float.parseFloat(amountPayable));
            data.setPass_type(passType);
        } else {
            data.setApi_version(1);
            data.setDb_version(99);
            data.setBooking_id(bookingId);
            data.setRoute_long_name(routeLongName);
            data.setBus_registration_number(busRegNum);
            data.setStart_stop_index(startStopIdx);
            data.setEnd_stop_index(endStopIdx);
            data.setCategory(category);
            data.setTicket_count(ticketCount);
            data.setFare_per_ticket(farePerTicket);
            data.setAmount_payable_by_user(amountPayable.isEmpty() ? 0f : Float.parseFloat(amountPayable));
            data.setBasic_fare_per_ticket(basicFarePerTicket);
            data.setToll_per_ticket(tollPerTicket);
            data.setTotal_fare(totalFare);
        }
        this.validateItem = new ValidateItem(data);
        // Scoped to this activity, so the same view model instance survives configuration changes.
        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        try {
            loadingDialog = new ProgressDialogHelper(this, getResources().getString(R.string.loading_payment_please_wait));
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 15*1000 = 15,000 ms.
        waitTimer = new PaymentCountDownTimer(this,15*1000, 1);
        waitTimer.start();

        if(enableSessionTimer)
            startSessionTimer();
        else
            sessionTimeView.setVisibility(View.GONE);

        // The response posted by LiveDataCallback into liveData1 is handled by
        // PaymentResultListener2. Observing with this as the lifecycle owner means updates arrive
        // only while the activity is started.
        if(otpData!=null && callFrom.equalsIgnoreCase("ticket")) {
            checkoutUrl = otpData.getCheckout_url();
            loadCheckoutPage();
        }
        else {
            PaymentViewModel viewModel = this.viewModel;
            ValidateItem validateItem = this.validateItem;
            ServiceDispatcher dispatcher = viewModel.dispatcher;
            MutableLiveData liveData1 = LiveDataUtils.asLiveData(dispatcher);
            ((ValidateApi) dispatcher.service).validate(validateItem).enqueue(new LiveDataCallback(liveData1, 1));
            liveData1.observe(this, new PaymentResultListener2(this));
        }
    }

    /**
     * A return flagged by resumeFromPayment completes the flow with empty identifiers. Otherwise a
     * running session timer is cancelled and rebuilt from the stored start, so time spent in the
     * background is counted.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        if (this.resumeFromPayment) {
            if (this.callFrom.equalsIgnoreCase("ticket")) {
                this.openConfirmation("", "", "", "");
            } else {
                this.openGeneratePass("","");
            }
        }
        if (this.sessionTimer != null && this.enableSessionTimer) {
            this.sessionTimer.cancel();
            startSessionTimer();
        }
    }
}
