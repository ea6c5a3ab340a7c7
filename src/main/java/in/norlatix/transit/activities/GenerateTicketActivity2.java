/*
 * Shows one transit ticket and can start a background location service that tracks the ticket's
 * route. onCreate reads preferences and launch extras to pick a mode. It then either shows the
 * ticket it was given or asks the server for the stored booking's status. showTicket fills the
 * views, picks a background colour, draws a QR code from Base64-encoded JSON of the ticket fields
 * and marks the ticket expired when its validity has passed. Stop names and the route's stop list
 * arrive later through callbacks that share mutable fields (ticket, stop indices, stopPairs,
 * stopsList, routeDetails). So routeDetails must be set before onRoutesLoaded runs, and ticket
 * must be set before tracking starts.
 */
package in.norlatix.transit.activities;

import app.async.CacheState;
import app.async.ParameterStore;
import app.async.RouteLoader;
import app.async.TicketRouteLoader;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import transit.viewmodel.AlertsViewModel;
import transit.viewmodel.PassViewModel;
import transit.viewmodel.RouteViewModel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import in.norlatix.transit.R;
import in.norlatix.transit.models.RouteRequest;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.db.BusStops;
import in.norlatix.transit.models.db.RouteDetails;
import in.norlatix.transit.models.db.TicketingRouteDetails;
import in.norlatix.transit.models.feedback.FeedbackRequest;
import in.norlatix.transit.models.ticket.InitUser;
import in.norlatix.transit.models.ticket.Ticket;
import in.norlatix.transit.networking.ApiClient;
import in.norlatix.transit.util.LocationWorker;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONException;
import org.json.JSONObject;

import listeners.RouteCallback;
import listeners.RouteDetailsListener;
import listeners.TicketCallback;
import listeners.RouteDetailsCallback;

import app.api.FeedbackApi;
import app.api.FeedbackCallback;

import formatters.FareFormatter;

import app.callbacks.RouteResponseObserver2;
import app.callbacks.AdEventListener;
import app.callbacks.TicketBookingObserver;
import app.routes.ui.PisAdapter;

public class GenerateTicketActivity2 extends BaseActivity implements RouteDetailsCallback, TicketCallback, RouteDetailsListener, RouteCallback {
    /**
     * category holds the one-letter ticket category that showTicket copies from the ticket; "G"
     * gets start and end stop names and "P" gets the pink one-journey-pass layout.
     */
    public String category, busAgency, busNumber, deviceId;
    public CoordinatorLayout backgroundLayout;
    public RelativeLayout ticketDataLayout, ticketLayout, showQrLayout, qrLayout;

    public TextView activeTicketView, etaView, refreshView,
            busTypeView, busRegNumView, busRouteView, ticketIdView, farePerTicketView, ticketCountView, bookingTimeView, totalFareView,
            startingStopView, endingStopView;

    public TextView firstPassRowView, secondPassRowView, thirdPassRowView;

    // Alert Dialog
    public AlertDialog pauseDialog;

    public ImageView expireIcon, qrImage, closeButton;
    public Button dalnoRelButton, payNowButton;
    public Ticket ticket;
    public Intent launchIntent;
    public ProgressDialog progressDialog;

    /**
     * ticketCount is kept as text because it is written straight into ticketCountView. Both stop
     * names use "" to mean not resolved yet, and showTicket and updateStopNames test for that.
     */
    public String ticketCount, startStopName = "", endStopName = "";
    /**
     * Both indices start at 0, so until real indices are set updateStopNames sees them as equal
     * and clears the names instead of looking them up.
     */
    public int startStopIndex = 0, endStopIndex = 0;
    public String busType = "Non-AC";
    /**
     * isExpired is set by showTicket's validity check and read in onResume to choose the ETA text.
     */
    public boolean isAc = false, isExpired = false;

    // Banner ad container
    public AdView adView;

    /**
     * df is used both to read validity strings and to cut the current time down to whole seconds,
     * so the two can be compared.
     */
    @SuppressLint("SimpleDateFormat")
    public final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * The Z is quoted as a literal, so strings in this form are parsed in the device's default
     * time zone and not treated as UTC.
     */
    @SuppressLint("SimpleDateFormat")
    public final SimpleDateFormat df_result = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
    @SuppressLint("SimpleDateFormat")
    final SimpleDateFormat df_date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public String activityMode;
    public PassViewModel ticketApi;

    /**
     * All three flags start from preferences in onCreate; when the ticket location service is
     * enabled, onCreate turns off the popup and the track button.
     */
    public boolean dalnoRelEnabled, showTmjPopup, locationServiceEnabled;
    /**
     * stopsList holds the route's stops in route order, rebuilt by onRoutesLoaded and sent whole
     * to LocationWorker by startLocationService.
     */
    public final ArrayList<Stop> stopsList = new ArrayList<>();
    public RouteDetails routeDetails;
    public boolean routeLoaded = false;
    public ArrayList<String> stopNames = new ArrayList<>();
    public List<BusStops> busStops = new ArrayList<>();
    /**
     * stopPairs pairs each stop's position with its name. onTicketRouteDetailsLoaded fills it, and
     * updateStopNames looks ticket stop indices up in it.
     */
    public List<Pair<Integer, String>> stopPairs = new ArrayList<>();
    /**
     * lastLocation supplies the longitude and latitude sent with the fallback route request in
     * onRouteDetailsLoaded.
     */
    public final Location lastLocation = new Location("gps");
    public ArrayList<Object> cachedItems = new ArrayList<>();

    public long sessionStartTime = 0L;

    /**
     * Builds the screen, decides from the launch extras whether to show the ticket it was given or
     * fetch it, and wires the click handlers. The progress dialog opened here stays up until
     * showTicket dismisses it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        // FLAG_SECURE blocks screenshots and hides the window in the recent-apps preview while the
        // ticket is on screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_generate_ticket);

        prefs = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
        SharedPreferences session_local = getSharedPreferences("NorlatixSessionPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        deviceId = prefs.getString("device_id", "");
        category = prefs.getString("gender", "G");
        dalnoRelEnabled = prefs.getBoolean("track_my_journey_enabled", false);
        String mobile_number = prefs.getString("mobile_number", "");
        showTmjPopup = prefs.getBoolean("show_tmj_popup", true);
        locationServiceEnabled = prefs.getBoolean("isTicketLocationServiceEnable", false);
        if (category.equalsIgnoreCase("male")) {
            category = "G";
        } else if (category.equalsIgnoreCase("female")) {
            category = "P";
        }

        // The banner is built in code and added to the layout's adView container only when the
        // "enableTicketBannerAd" preference is true, so by default nothing is loaded.
        AdView mAdView = new AdView(this);
        adView = findViewById(R.id.adView);
        MobileAds.initialize(this, null);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(ApiClient.getBannerAdUnitId());
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest adRequest = requestBuilder.build();
        mAdView.setAdListener(new AdEventListener(this, 0));
        boolean enableTicketBannerAd = prefs.getBoolean("enableTicketBannerAd", false);
        if (enableTicketBannerAd) {
            adView.addView(mAdView);
            mAdView.loadAd(adRequest);
        }

        payNowButton = findViewById(R.id.btn_payNow);
        activeTicketView = findViewById(R.id.tv_activeTicket);
        ticketLayout = findViewById(R.id.rv_ticket);
        ticketDataLayout = findViewById(R.id.rv_ticket_data);
        backgroundLayout = findViewById(R.id.rv_background);

        RelativeLayout allTicketsLayout = findViewById(R.id.rv_allTickets);
        RelativeLayout helpLayout = findViewById(R.id.rv_help);
        etaView = findViewById(R.id.tv_ticketETA);
        farePerTicketView = findViewById(R.id.tv_farePerTicket);
        ticketCountView = findViewById(R.id.tv_ticketCount);
        busRegNumView = findViewById(R.id.tv_busRegNum);
        busRouteView = findViewById(R.id.tv_busRoute);
        totalFareView = findViewById(R.id.tv_totalFare);
        busTypeView = findViewById(R.id.tv_busType);
        ticketIdView = findViewById(R.id.tv_ticketID);
        bookingTimeView = findViewById(R.id.tv_bookingTime);

        startingStopView = findViewById(R.id.tv_startingStop);
        endingStopView = findViewById(R.id.tv_endingStop);

        firstPassRowView = findViewById(R.id.tv_5);
        secondPassRowView = findViewById(R.id.tv_6);
        thirdPassRowView = findViewById(R.id.tv_7);

        showQrLayout = findViewById(R.id.rv_showQR);
        qrLayout = findViewById(R.id.rv_QR);
        qrImage = findViewById(R.id.img_ticketQR);

        closeButton = findViewById(R.id.iv_close);
        expireIcon = findViewById(R.id.iv_ticket_expire);
        refreshView = findViewById(R.id.tv_refresh);
        dalnoRelButton = findViewById(R.id.btn_track_my_journey);

        final ImageView adsImageView = findViewById(R.id.iv_ads);

        // These defaults apply when the activity is started without extras; in that case the mode
        // stays "view" and ticket stays null, so the fetch path below runs.
        launchIntent = getIntent();
        Bundle extras = launchIntent.getExtras();
        activityMode = "view";
        category = "G";
        boolean same = true;
        isAc = false;
        startStopName = "";
        endStopName = "";
        startStopIndex = 0;
        endStopIndex = 0;
        ticketCount = String.valueOf(1);
        busAgency = "dimts";
        ticketApi = new PassViewModel();
        if (extras != null) {
            // Three modes decide where the ticket comes from: "value" and the default "view" read
            // the "userTicket" extra, and "past" reads the "ticket" extra. The "same" flag only
            // matters for "view".
            activityMode = extras.getString("activity", "view");
            if (activityMode.equalsIgnoreCase("value")) {
                ticket = (Ticket) extras.get("userTicket");
                String transactionId = extras.getString("transactionId", "");
                String transactionTime = extras.getString("transactionTime", "");
                String transactionMode = extras.getString("transactionMode", "");
                String orderId = extras.getString("orderId", "");
                float total_fare = extras.getFloat("total_Fare", 0);
                String bookingId = extras.getString("bookingId", "");
            } else if (activityMode.equalsIgnoreCase("past")) {
                ticket = (Ticket) extras.get("ticket");
                same = extras.getBoolean("same", true);
            } else {
                same = extras.getBoolean("same", true);
                ticket = (Ticket) extras.get("userTicket");
                String bookingId = prefs.getString("bookingId", "");
                String transactionId = prefs.getString("gatewayOrderId", "");
                String orderId = prefs.getString("transactionId", "");
                String transactionMode = prefs.getString("transactionMode", "");
                String bookingTime = prefs.getString("transactionTime", "");
                float total_fare = Float.parseFloat(prefs.getString("total_fare", "0"));
            }
            sessionStartTime = extras.getLong("sessionStartTime");
            long sessionExpirationTime = extras.getLong("sessionExpirationTime");
            boolean enableSessionTimer = extras.getBoolean("enableSessionTimer");
        }
        // When the ticket location service preference is on, the manual track flow is switched
        // off, and automatic tracking stays on only in "value" mode.
        if (locationServiceEnabled) {
            showTmjPopup = false;
            dalnoRelEnabled = false;
            locationServiceEnabled = activityMode.equalsIgnoreCase("value");
        }

        // Both the close icon and the back button end up in navigateBack, so all exits from this
        // screen go the same way.
        closeButton.setOnClickListener(v -> navigateBack(this));

        // The QR view and the ticket view replace each other: tapping one hides it and shows the
        // other.
        showQrLayout.setOnClickListener(v -> {
            ticketLayout.setVisibility(View.GONE);
            qrLayout.setVisibility(View.VISIBLE);
        });

        qrLayout.setOnClickListener(v -> {
            ticketLayout.setVisibility(View.VISIBLE);
            qrLayout.setVisibility(View.GONE);
        });

        refreshView.setOnClickListener(v -> fetchBooking());

        OnInitializationCompleteListener listener = status -> { };
        MobileAds.initialize(this, listener);

        // Not cancelable, so the user can't dismiss it; it closes only when showTicket runs.
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.getting_ticket), true);
        progressDialog.setCancelable(false);

        showFeedbackForm();
        // "value" mode shows the ticket at once and asks for feedback again if the session started
        // at most 60 000 ms ago; a session 45 000 ms old qualifies. "view" fetches when the ticket
        // is missing or marked not the same. Every other case shows the ticket it was given.
        if (activityMode.equalsIgnoreCase("value")) {
            try {
                long diff = (new Date()).getTime() - sessionStartTime;
                if (diff <= (60 * 1000))
                    showFeedbackForm();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            showTicket();
        } else if (activityMode.equalsIgnoreCase("view") && (!same || ticket == null)) {
            fetchBooking();
        } else {
            showTicket();
        }

        // Opens the all-tickets list, passing along the stored transaction mode and the device id.
        // finish() takes this screen off the back stack.
        allTicketsLayout.setOnClickListener(v -> {
            Intent intent = new Intent(GenerateTicketActivity2.this, AllTicketsActivity.class);
            String transactionMode = prefs.getString("transactionMode", "");
            intent.putExtra("transactionMode", transactionMode);
            intent.putExtra("device_id", deviceId);
            startActivity(intent);
            overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
            finish();
        });

        // This first visibility setting is only provisional; showTicket sets the button again
        // based on whether the ticket has a route name.
        if (dalnoRelEnabled) {
            dalnoRelButton.setVisibility(View.VISIBLE);
        } else {
            dalnoRelButton.setVisibility(View.GONE);
        }

        // The route load starts only when a ticket is already present, because the route name
        // comes from it.
        if (this.locationServiceEnabled && ticket != null) {
            RouteLoader.loadRoutes(this, this, ticket.getBus_route_long_name());
        }

        dalnoRelButton.setOnClickListener(v -> onTrackMyJourneyClicked());

        // Scans the stored parameters for two promo keys. The first key whose value parses as true
        // shows its image and ends the loop. A false value hides the image, but the loop goes on,
        // so a later true key can still show the other image. If neither key is present, the image
        // keeps its layout visibility.
        ArrayList<InitUser.Parameters> parameters = ParameterStore.loadParameters(this);
        for (InitUser.Parameters para : parameters) {
            if ("show_qureka_lite_ticket".equalsIgnoreCase(para.getKey())) {
                boolean showQrTicket = Boolean.parseBoolean(para.getValue());
                if (showQrTicket) {
                    adsImageView.setVisibility(View.VISIBLE);
                    adsImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.qureka_quiz_2, null));
                    break;
                } else {
                    adsImageView.setVisibility(View.GONE);
                }
            } else if ("show_pred_champ_ticket".equalsIgnoreCase(para.getKey())) {
                boolean showQrTicket = Boolean.parseBoolean(para.getValue());
                if (showQrTicket) {
                    adsImageView.setVisibility(View.VISIBLE);
                    adsImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pred_champ_2, null));
                    break;
                } else {
                    adsImageView.setVisibility(View.GONE);
                }
            }
        }
    }

    // Goes back to the past tickets list, or otherwise to the main screen
    public static void navigateBack(GenerateTicketActivity2 activity) {
        // Static, so it reaches the superclass back behaviour through callSuperOnBackPressed
        // instead of super.
        int enterAnim;
        int exitAnim;
        // Tickets opened from the past list return there with a left slide; every other mode
        // starts the main screen with FLAG_ACTIVITY_CLEAR_TOP, clearing the activities above it,
        // and then finishes.
        if (activity.activityMode.equalsIgnoreCase("past")) {
            activity.callSuperOnBackPressed();
            enterAnim = R.anim.slide_in_left;
            exitAnim = R.anim.slide_out_left;
        } else {
            Intent intent = new Intent(activity, NewMainActivity.class);
            intent.putExtra("device_id", activity.deviceId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            enterAnim = R.anim.fade_in;
            exitAnim = R.anim.fade_out;
        }
        // Must come after startActivity or finish so the chosen animation pair applies to that
        // transition.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Besides the default back handling, clicks the close button so navigateBack picks the
     * destination and animation.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        closeButton.callOnClick();

    }

    /**
     * Lets the static navigateBack reach the superclass behaviour without calling the overridden
     * onBackPressed, which would click the close button again.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }

    public static final int defaultIndex = 0;

    /**
     * Looks up start and end stop names for the current indices in stopPairs and shows any that
     * are found. Equal indices clear both names and return early; for category "G" a toast also
     * says the stops are the same. Needs ticket to be non-null. An index of -1, or one outside
     * stopPairs (which is still empty before the route details arrive), leaves that name "" and
     * its view unchanged. Example: stopPairs of A, B, C with indices 0 and 2 sets "A" and "C".
     */
    public final void updateStopNames() {

        if (this.startStopIndex == this.endStopIndex) {
            startStopName = "";
            endStopName = "";

            if (ticket.getCategory().equalsIgnoreCase("G")) {
                Toast.makeText(this, "Same starting and ending stop.", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        try {
            try {
                startStopName = this.startStopIndex == -1 ? "" : this.stopPairs.get(
                        this.startStopIndex
                ).second;
            } catch (@NonNull Exception e) {
                e.printStackTrace();
                startStopName = "";
            }
            try {
                endStopName = this.endStopIndex == -1 ? "" : this.stopPairs.get(
                        this.endStopIndex
                ).second;
            } catch (@NonNull Exception e) {
                e.printStackTrace();
                endStopName = "";
            }
            if (!startStopName.equalsIgnoreCase("")) {
                startingStopView.setText(startStopName);
            }
            if (!endStopName.equalsIgnoreCase("")) {
                endingStopView.setText(endStopName);
            }
        } catch (Exception e) {
            startStopName = "";
            endStopName = "";
        }
    }

    @Override
    public final void onPause() {
        // The dialog is dismissed both here and in onResume, so it never outlives a pause or shows
        // up again after one.
        super.onPause();
        if (pauseDialog != null) pauseDialog.dismiss();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // An expired ticket shows the already-at-destination text; otherwise the ETA text is
        // cleared.
        String eta = !isExpired ? "" : getResources().getString(R.string.already_at_destination);
        etaView.setText(eta);
        if (pauseDialog != null) pauseDialog.dismiss();
    }

    /**
     * Shows the current ticket when no "bookingId" is stored. The observer is tied to this activity's
     * lifecycle.
     */
    public final void fetchBooking() {
        // A stored booking id leads to a status request for this device, whose result is handled
        // by TicketBookingObserver.
        String bookingId = prefs.getString("bookingId", "");
        if (!bookingId.isEmpty()) {
            ticketApi.fetchPassStatus(deviceId, bookingId)
                    .observe(this, new TicketBookingObserver(this));
        } else {
            showTicket();
        }
    }

    /**
     * Fills every ticket view from ticket, or shows only the no-active-ticket view when ticket is
     * null. It starts the async stop-name load, picks the background colour, renders the QR code
     * and sets the expiry state. Stop indices and names are reset first, so a repeated call starts
     * fresh.
     */
    @SuppressLint("SetTextI18n")
    public final void showTicket() {

        if (progressDialog != null) progressDialog.dismiss();

        if (progressDialog != null) progressDialog.dismiss();

        if (ticket == null) {
            payNowButton.setVisibility(View.GONE);
            activeTicketView.setVisibility(View.VISIBLE);
            ticketLayout.setVisibility(View.GONE);
            return;
        }

        busAgency = ticket.getBus_agency().toUpperCase();
        category = ticket.getCategory();

        // The amount is formatted to one decimal after the rupee resource text; for example, 25
        // becomes the rupee text followed by "25.0". Further down, non-"P" tickets have the first
        // character removed before the "₹" prefix is added.
        String totalFare = String.format(getResources().getString(R.string.rupees) + "%.1f", ticket.getAmount_payable_by_user());
        String ticketId = ticket.getTicket_id();
        String busRoute = ticket.getBus_route_long_name();
        String bookingTime = ticket.getBooking_time();
        busNumber = ticket.getBus_number();
        float farePerTicket = ticket.getFare_per_ticket();
        String validity = ticket.getValidity();
        isAc = ticket.is_ac();
        ticketCount = String.valueOf(ticket.getTicket_count());
        startStopName = "";
        endStopName = "";
        startStopIndex = 0;
        endStopIndex = 0;
        isExpired = false;

        // A pending transaction ("P") with no ticket id dims the ticket data to 10% opacity and
        // overlays a yellow pending icon. Exceptions here go to Crashlytics instead of stopping
        // the display.
        String transactionStatus = ticket.getTransaction_status() != null ? ticket.getTransaction_status() : "";
        try {
            if ((!transactionStatus.isEmpty()) || ((ticketId != null) && (!ticketId.isEmpty()))) {
                if ((transactionStatus.equalsIgnoreCase("P")) && ((ticketId == null) || (ticketId.isEmpty()))) {
                    ticketDataLayout.setAlpha(0.1F);
                    expireIcon.setImageResource(R.drawable.ic_pending);
                    expireIcon.setColorFilter(ContextCompat.getColor(this, R.color.comfort_yellow), PorterDuff.Mode.MULTIPLY);
                    expireIcon.setVisibility(View.VISIBLE);
                    expireIcon.bringToFront();
                } else if (transactionStatus.equalsIgnoreCase("F") && ((ticketId == null) || (ticketId.isEmpty()))) {

                } else if (transactionStatus.equalsIgnoreCase("S") && ticketId.isEmpty()) {
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Only category "G" tickets carry start and end stops. If the index lookup gives nothing,
        // the stop names stored on the ticket are used instead.
        if (category.equalsIgnoreCase("G")) {
            startStopIndex = ticket.getTicket_start_stop_idx();
            endStopIndex = ticket.getTicket_end_stop_idx();
            updateStopNames();
            if (startStopName.equalsIgnoreCase("")) {
                startStopName = ticket.getTicket_start_stop_name();
            }
            if (endStopName.equalsIgnoreCase("")) {
                endStopName = ticket.getTicket_end_stop_name();
            }
        }

        // Loads the ticket's stop list asynchronously. The names are filled in later by
        // onTicketRouteDetailsLoaded.
        if ((ticket.getBus_route_long_name() != null) && (!ticket.getBus_route_long_name().equalsIgnoreCase(""))) {
            TicketRouteLoader.loadTicketRoutes(this, this, ticket.getBus_route_long_name(), ticket.getBus_agency());
        }

        if ((ticket.getBus_route_long_name() != null) && (!ticket.getBus_route_long_name().equalsIgnoreCase("")) && dalnoRelEnabled) {
            dalnoRelButton.setVisibility(View.VISIBLE);
        } else {
            dalnoRelButton.setVisibility(View.GONE);
        }

        // Background colour order: a bus number containing either listed marker gives light blue.
        // Otherwise a matching agency gives blue for AC or orange for non-AC, and any other agency
        // gives red for AC or green for non-AC. Each of these needs a non-empty ticket id;
        // anything else is grey. Category "P" later replaces all of these with pink.
        boolean isDl51gd = busNumber.contains("DL51GD") || busNumber.contains("DL51EV");
        int colorID;
        if (isDl51gd && (ticketId != null) && (!ticketId.equalsIgnoreCase(""))) {
            colorID = R.color.light_blue_ticket_bg;
        } else if ((busAgency != null) && (ticketId != null) && (!ticketId.equalsIgnoreCase(""))) {
            // busType changes only in this branch; in the other branches it keeps its earlier
            // value, "Non-AC" by default.
            busType = isAc ? "AC" : "Non-AC";
            colorID = busAgency.equalsIgnoreCase("DIMTS") ? (isAc ? R.color.blue_ticket_bg : R.color.orange_ticket_bg) :
                    (isAc ? R.color.red_ticket_bg : R.color.green_ticket_bg);
        } else {
            colorID = R.color.grey;
        }
        backgroundLayout.setBackground(ResourcesCompat.getDrawable(getResources(), colorID, null));

        // The QR payload is a JSON object of seven ticket fields. A JSONException stops the screen
        // with a RuntimeException instead of showing an empty code.
        String ticketLink;
        try {
            ticketLink = new JSONObject()
                    .put("bus_number", busNumber)
                    .put("bus_route", busRoute)
                    .put("booking_time", bookingTime)
                    .put("validity", validity)
                    .put("ticket_id", ticketId)
                    .put("fare_per_ticket", farePerTicket)
                    .put("bus_agency", busAgency)
                    .toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Base64.DEFAULT adds line breaks to the encoded text, and those breaks become part of the
        // QR payload.
        ticketLink = Base64.encodeToString(ticketLink.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // Encode the ticket details as a QR code bitmap
        QRCodeWriter writer = new QRCodeWriter();
        try {
            Bitmap bmp;
            // Asks for a 512×512 matrix. The bitmap is built from the matrix's own width and
            // height, so it always matches what the writer returned.
            BitMatrix bitMatrix = writer.encode(ticketLink, BarcodeFormat.QR_CODE, 512, 512);

            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            int[] pixels = new int[w * h];
            // Copies the matrix row by row into a flat ARGB array: cell (x=3, y=2) goes to index
            // 2*w+3, black when set and white otherwise.
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, w, 0, 0, w, h);

            qrImage.setImageBitmap(bmp);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // A "P" ticket shows as a one-journey pass: the stop rows and ETA are hidden, the total
        // shows as 0.0 and the per-ticket fare as 10.0, whatever the ticket's amounts.
        if (category.equalsIgnoreCase("P")) {
            backgroundLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.pink_ticket_bg, null));

            startingStopView.setVisibility(View.GONE);
            endingStopView.setVisibility(View.GONE);
            firstPassRowView.setVisibility(View.GONE);
            secondPassRowView.setVisibility(View.GONE);
            thirdPassRowView.setText(getResources().getString(R.string.one_journey_pass));
            thirdPassRowView.setTypeface(null, Typeface.BOLD);

            etaView.setVisibility(View.GONE);

            totalFare = "0.0";
            farePerTicket = 10.0F;
        } else if (totalFare.startsWith(getResources().getString(R.string.rupees))) {
            totalFare = totalFare.substring(1);
        }

        payNowButton.setVisibility(View.GONE);
        // The "₹" sign is added here because the rupee resource text was removed above for non-"P"
        // tickets.
        totalFareView.setText("₹" + totalFare);
        ticketCountView.setText(ticketCount);
        farePerTicketView.setText(getResources().getString(R.string.rupees) + farePerTicket);
        busRegNumView.setText(busNumber);
        ticketIdView.setText(ticketId);
        busTypeView.setText(busType);
        // Route name without its direction suffix
        busRouteView.setText(busRoute == null ? "" : PisAdapter.withoutDirection(busRoute));

        startingStopView.setText(startStopName);
        endingStopView.setText(endStopName);

        // Only a non-null empty ticket id swaps in the no-active-ticket view and shows a red
        // snackbar; a null id goes to the else branch and shows the ticket layout.
        if ((ticketId != null) && (ticketId.equalsIgnoreCase(""))) {
            activeTicketView.setVisibility(View.VISIBLE);
            ticketLayout.setVisibility(View.GONE);

            Snackbar snackbar = Snackbar
                    .make(backgroundLayout, "Please go to view ticket, to see ticket.", Snackbar.LENGTH_LONG);
            ColorStateList mBackgroundTint = ColorStateList.valueOf(getResources().getColor(R.color.red_ticket_bg));
            ViewGroup mainTextView = (ViewGroup) snackbar.getView();
            mainTextView.setBackgroundTintList(mBackgroundTint);
            int mTextColor = getResources().getColor(R.color.white);
            ((SnackbarContentLayout) mainTextView.getChildAt(0)).getMessageView().setTextColor(mTextColor);
            snackbar.show();
        } else {
            activeTicketView.setVisibility(View.GONE);
            ticketLayout.setVisibility(View.VISIBLE);
        }


        // If FareFormatter can't format the booking time, the raw string is shown instead.
        if (bookingTime != null) {
            try {
                bookingTimeView.setText(FareFormatter.formatDateTime(bookingTime));
            } catch (Exception e) {
                bookingTimeView.setText(bookingTime);
                e.printStackTrace();
            }
        }


        try {
            // Formatting and then parsing the current time through df drops milliseconds, so both
            // sides of the comparison below have whole-second precision.
            Date currentDate = df.parse(df.format(new Date()));

            Date validityDate;
            if (validity != null) {
                try {
                    // The validity may be in either df or df_result form. If neither format
                    // parses, the outer catch marks the ticket not expired and shows the raw
                    // booking time.
                    validityDate = df.parse(validity);
                } catch (ParseException ex) {
                    validityDate = df_result.parse(validity);
                }
                // A validity strictly earlier than now marks the ticket expired and shows a red
                // invalid icon; a validity equal to now still counts as valid.
                if ((currentDate != null) && (currentDate.compareTo(validityDate) > 0)) {

                    isExpired = true;
                    expireIcon.setVisibility(View.VISIBLE);
                    expireIcon.setImageResource(R.drawable.ic_invalid);
                    expireIcon.setColorFilter(ContextCompat.getColor(this, R.color.comfort_red), PorterDuff.Mode.SRC_IN);
                    expireIcon.bringToFront();
                    expireIcon.setVisibility(View.VISIBLE);
                    expireIcon.bringToFront();
                } else {
                    isExpired = false;
                    expireIcon.setVisibility(View.GONE);
                }
            } else {
                isExpired = false;
                expireIcon.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            isExpired = false;
            bookingTimeView.setText(bookingTime);
        }
        // Tracking starts about 2200 ms after display: 1700 ms here plus the 500 ms added by
        // scheduleLocationStart.
        if (dalnoRelEnabled) {

            new Handler().postDelayed(this::scheduleLocationStart, 1700);

        }
    }

    public final void onLocationResult(boolean b) {

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handles only results for request code 103, and a result of 0 means granted. A grant
        // starts tracking only when the ticket location service is enabled; a denial or an empty
        // result shows a toast.
        if (requestCode == 103) {
            if ((grantResults.length > 0) &&
                    (grantResults[0] == 0)) {

                if (locationServiceEnabled) {
                    scheduleLocationStart();
                }

            } else {
                Toast.makeText(this, "Location permission is required for this feature", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public final void onRoutesLoaded(List stops, boolean success) {
        if (success) {
            this.busStops = stops;

            Map<Integer, BusStops> stopMap = new HashMap<>();
            for (BusStops busStop : this.busStops) {
                // Each stop is keyed by the position of its id in routeDetails' stop list. A stop
                // not found there gets -1; stops sharing a key overwrite each other, so only the
                // last one stays.
                int index = routeDetails.getStops().indexOf(busStop.getStop_id());
                stopMap.put(index, busStop);
            }
            // TreeMap orders the entries by route position, so stopsList follows travel order
            // (with any -1 entry first).
            Map<Integer, BusStops> sortedStopMap = new TreeMap<Integer, BusStops>(stopMap);

            stopsList.clear();
            for (Map.Entry<Integer, BusStops> entry : sortedStopMap.entrySet()) {

                BusStops stop = entry.getValue();
                stopsList.add(new Stop(stop.getLat(), stop.getLon(), stop.getStop_name(), stop.getStop_id()));

            }


            if (locationServiceEnabled) {
                boolean backgroundGranted = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_BACKGROUND_LOCATION") == 0;
                boolean fineGranted = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0;
                // Only fine location decides this branch, since the background permission adds
                // nothing to the condition.
                if ((backgroundGranted && fineGranted) || fineGranted) {
                    scheduleLocationStart();
                } else {
                    final Dialog dialog = new Dialog(GenerateTicketActivity2.this);
                    dialog.setContentView(R.layout.custom_permission_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);
                    TextView updateSettingsView = dialog.findViewById(R.id.tv_update_settings);
                    TextView noThanksView = dialog.findViewById(R.id.tv_no_thanks);
                    TextView summaryView = dialog.findViewById(R.id.tv_summary);
                    String sum = "Please update settings for better experience.\n\nClick on update settings and then Allow all the time.";
                    SpannableString spannableString = new SpannableString(sum);
                    // Offsets 81 to 99 cover "Allow all the time" in the summary text, which is
                    // set in bold so the user knows which option to pick.
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 81, 99, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    summaryView.setText(spannableString);
                    // The settings shortcut is wired only on API 29 and later. On older versions a
                    // toast is shown and dismiss is called, but the dialog is still posted to show
                    // below.
                    if (Build.VERSION.SDK_INT >= 29) {
                        updateSettingsView.setOnClickListener(view -> {
                            try {
                                new Handler().post(() -> {
                                    try {
                                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        Toast.makeText(this, "Unable to open location settings", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } else {
                        Toast.makeText(this, "Unable to open location settings", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                    noThanksView.setOnClickListener(view -> {
                        dialog.dismiss();
                    });
                    try {
                        // The dialog appears 500 ms after this callback instead of straight away.
                        new Handler().postDelayed(dialog::show, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Adds a 500 ms delay before the service starts; both the permission path and the post-display
     * path go through this method.
     */
    public final void scheduleLocationStart() {
        new Handler().postDelayed(this::startLocationService, 500);
    }

    @Override
    public final void onRouteDetailsWriteResult(boolean status) {
        if (status && this.locationServiceEnabled) {
            RouteLoader.loadRoutes(this, this, ticket.getBus_route_long_name());
        }
    }

    /**
     * Starts tracking at once; the popup appears afterwards only if the user hasn't turned it off.
     */
    private void onTrackMyJourneyClicked() {
        startLocationService();

        if (showTmjPopup) {
            showPopup();
        }
    }

    /**
     * Sends the bus number, route name and the current stopsList to LocationWorker; ticket must be
     * non-null. From API 26 it must start as a foreground service.
     */
    public final void startLocationService() {
        Intent intent = new Intent(this, LocationWorker.class);
        intent.putExtra("bus_number", ticket.getBus_number());
        intent.putExtra("bus_route", ticket.getBus_route_long_name());
        intent.putExtra("game_id", "gps_game_id");
        intent.putExtra("stops", stopsList);
        intent.putExtra("type", "");
        intent.putExtra("call_from", "tickets");
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Shows the track-journey popup. Checking its box saves "show_tmj_popup" as false, so later
     * clicks skip the popup. Its track button opens a second dialog that can send the user to the
     * system location settings. Any exception while building the popup is caught and only printed.
     */
    private void showPopup() {
        try {
            final Dialog myDialog = new Dialog(this);
            myDialog.setContentView(R.layout.dialog_track_my_journey);
            myDialog.setCanceledOnTouchOutside(false);
            if (myDialog.getWindow() != null) {
                myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            Button trackMyJourneyNowButton = myDialog.findViewById(R.id.btn_track_now);
            ImageView closeButton = myDialog.findViewById(R.id.close_popup);
            CheckBox dontShowBox = myDialog.findViewById(R.id.dont_show_popup);
            trackMyJourneyNowButton.setOnClickListener(v -> {
                if (dontShowBox.isChecked()) {
                    prefsEditor.putBoolean("show_tmj_popup", false);
                    prefsEditor.apply();
                    showTmjPopup = false;
                }
                myDialog.dismiss();
                Dialog dialog = new Dialog(GenerateTicketActivity2.this);
                dialog.setContentView(R.layout.custom_location_access_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                TextView acceptButton = dialog.findViewById(R.id.tv_accept);
                TextView laterButton = dialog.findViewById(R.id.tv_later);

                acceptButton.setOnClickListener(view -> {
                    Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(locationSettingsIntent);
                    dialog.dismiss();
                });
                laterButton.setOnClickListener(view -> {
                    dialog.dismiss();
                });
                dialog.show();
            });
            closeButton.setOnClickListener(view -> {
                myDialog.dismiss();
            });
            myDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showFeedbackForm() {
        try {
            // Stops unless the "showReviewDialog" preference is true (default true).
            boolean showReviewDialog = prefs.getBoolean("showReviewDialog", true);
            if (!showReviewDialog) {
                return;
            }
            final AlertsViewModel alertsViewModel = new AlertsViewModel();
            FeedbackRequest feedbackRequest = new FeedbackRequest(deviceId);
            // FeedbackCallback posts the server reply into this LiveData. Observing it with this
            // activity as owner delivers the reply to RouteResponseObserver2 only while the screen
            // is active.
            MutableLiveData<String> ticketTripResponse = new MutableLiveData<>();
            ((FeedbackApi) alertsViewModel.repository.service).checkFeedback(feedbackRequest)
                    .enqueue(new FeedbackCallback(ticketTripResponse, 0));
            ticketTripResponse.observe(this, new RouteResponseObserver2(this, 1));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("ShowFeedbackForm - null : " + e));
        }
    }

    /**
     * On success, stores the route details that onRoutesLoaded depends on and hands their stop ids
     * to CacheState, ignoring any error from it. On failure, requests route options for the
     * ticket's route in English with lastLocation's coordinates, and RouteResponseObserver2
     * handles the reply.
     */
    @Override
    public final void onRouteDetailsLoaded(boolean success, RouteDetails details) {
        if (success) {
            this.routeDetails = details;
            try {
                CacheState.loadItems(this, this, details.getStops());
            } catch (Exception ignored) {
            }
        } else {
            ((RouteViewModel) new ViewModelProvider(this).get(RouteViewModel.class)).fetchRouteOptions(new RouteRequest(ticket.getBus_route_long_name(), "en", deviceId, this.lastLocation.getLongitude(), this.lastLocation.getLatitude())).observe(this, new RouteResponseObserver2(this, 0));
        }
    }

    @Override
    public final void onTicketsLoaded(List stopList, boolean status) {

    }

    /**
     * Turns the ticket route's stop names into position-name pairs and re-resolves the ticket's
     * start and end names through updateStopNames. A stop list that isn't an ArrayList throws
     * ClassCastException, which is caught and only printed.
     */
    @Override
    public final void onTicketRouteDetailsLoaded(boolean status, TicketingRouteDetails details) {
        if (status) try {
            this.stopNames = (ArrayList<String>) details.getStops();
            ArrayList<Pair<Integer, String>> stops = new ArrayList<>();
            for (int i = 0; i < this.stopNames.size(); i++) {
                stops.add(new Pair<>(i, this.stopNames.get(i)));
            }
            // Arrays.asList gives a fixed-size list over the array, so stopPairs can be read by
            // index but nothing can be added to or removed from it.
            this.stopPairs = Arrays.asList(
                    stops.toArray(new Pair[0])
            );
            if (this.ticket != null) {
                this.startStopIndex = this.ticket.getTicket_start_stop_idx();
                this.endStopIndex = this.ticket.getTicket_end_stop_idx();
                updateStopNames();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTicketRoutesWriteResult(boolean status) {

    }

    @Override
    public final void onRouteWriteResult(boolean status) {

    }
}
