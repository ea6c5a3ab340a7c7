/*
 * Shows one transit ticket. It reads booking details from the launching Intent or from
 * preferences, then does one of three things: confirms a fresh purchase with the ticket API, asks
 * for the device's last ticket, or renders a ticket passed in directly. Network replies land in
 * LiveData objects whose observers are built with this activity. showTicket draws the final
 * screen: stop names, a QR code of the ticket data, colours chosen by category and agency, and an
 * expiry mark. A GenerateTicketTimer and a blocking progress dialog are started in onCreate; both
 * stay up until showTicket or cancelTimer stops them.
 */
package in.norlatix.transit.activities;

import app.util.LiveDataUtils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;
import app.callbacks.GenerateTicketClickListener;
import app.callbacks.GenerateTicketTimer;
import app.callbacks.TicketIssueClickListener;
import app.callbacks.TicketObserver;
import app.callbacks.TicketTypeSelectionListener;
import app.events.ClickHandler;
import app.schedule.ServiceDispatcher;
import app.transit.dao.DataHelper;
import app.async.TicketPaymentHelper;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import in.norlatix.transit.R;
import in.norlatix.transit.models.ticket.FareDiscovery;
import in.norlatix.transit.models.ticket.Ticket;
import in.norlatix.transit.models.ticket.TicketRequest;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.google.zxing.common.BitMatrix;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.zxing.qrcode.QRCodeWriter;

import com.google.android.material.snackbar.Snackbar;

import transit.viewmodel.PassViewModel;

/**
 * Views and ticket state are public fields, so the listener, observer and timer objects built with
 * this activity can read and change them directly.
 */
public class GenerateTicketActivity extends BaseActivity
{
    public TextView totalFareView, farePerTicketView, ticketCountView, busRegNumView, busRouteView, busTypeView, ticketIdView, bookingTimeView, startingStopView, endingStopView, etaView;
    public TextView extraTextView1, extraTextView2, passTitleView;

    public ImageView qrImage, closeIcon, expiredIcon;

    public RelativeLayout showQrLayout, qrLayout, ticketLayout;
    public CoordinatorLayout backgroundLayout;
    public Button payButton;

    /**
     * In "value" mode these come from Intent extras, each with its own default; when the Intent
     * has no extras they are set to fixed defaults. bookingId and deviceId also tag every format
     * call in this class.
     */
    public String transactionId, bookingId = "", paymentMode, ticketCount, busAgency, category, startStopName, endStopName;
    /**
     * ticketId is filled from the ticket in showTicket. busTypeLabel keeps its "Non-AC" default
     * for "P" tickets, because only the non-"P" branch assigns it.
     */
    public String ticketId = null, emptyText = "", defaultLanguage, busTypeLabel = "Non-AC";

    public boolean isAc;
    /**
     * Set by showTicket from the ticket's validity time and read by onResume to choose the ETA
     * text.
     */
    public boolean isExpired = false;
    public TextView activeTicketView;

    public int startStopIdx;
    public int endStopIdx;

    public static final int zeroCode = 0;

    public FareDiscovery fareDiscovery;
    public Intent intent;
    public Ticket ticket;

    public PassViewModel ticketViewModel;

    public GenerateTicketTimer timer;
    public String deviceId;
    public ProgressDialog progressDialog;
    public AlertDialog issueDialog;

    /**
     * dateTimeFormat parses booking_time and validity, isoDateFormat is the fallback for validity
     * only, and displayDateFormat renders the booking time. The ENGLISH locale keeps digits and
     * parsing independent of the device locale.
     */
    public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
    public final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

    @Override
    public final void onBackPressed() {
        // Routes the back key through the close icon's listener, so back and close take the same
        // path.
        closeIcon.callOnClick();
    }

    /**
     * Hands the current ticket to TicketPaymentHelper.startPayment with a null second argument.
     * category must already be set by onCreate, or equalsIgnoreCase throws.
     */
    public static void saveTicket(GenerateTicketActivity activity) {
        if (activity.category.equalsIgnoreCase("G")) {
            if (activity.ticket != null)
                String.format("in function %s for booking id %s and device id %s with value %s", "save ticket", activity.bookingId, activity.deviceId, activity.ticket.toString());
            else
                String.format("in function %s for booking id %s and device id %s with value %s", "save ticket", activity.bookingId, activity.deviceId, "null");
        }
        TicketPaymentHelper.startPayment(activity, null, activity.ticket);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The orientation is fixed to portrait before super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays, so the ticket
        // QR cannot be captured from the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_generate_ticket);

        SharedPreferences prefs = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
        deviceId = prefs.getString("device_id", "");
        defaultLanguage = prefs.getString("default_language", "en");

        // "G" for general tickets, "P" for passes
        category = prefs.getString("gender", "G");
        // The stored "gender" value maps to a category: "male" becomes "G" and "female" becomes
        // "P". Any other stored value is kept as is, and in "value" mode the Intent's "category"
        // extra replaces it.
        if (category.equalsIgnoreCase("male"))
            category = "G";
        else if (category.equalsIgnoreCase("female"))
            category = "P";

        payButton = (Button) findViewById(R.id.btn_payNow);
        activeTicketView = (TextView) findViewById(R.id.tv_activeTicket);
        ticketLayout = (RelativeLayout) findViewById(R.id.rv_ticket);
        backgroundLayout = (CoordinatorLayout) findViewById(R.id.rv_background);
        showQrLayout = (RelativeLayout) findViewById(R.id.rv_showQR);

        RelativeLayout btnReportLayout = (RelativeLayout) findViewById(R.id.rv_report);
        RelativeLayout btnAllTicketsLayout = (RelativeLayout) findViewById(R.id.rv_allTickets);

        etaView = (TextView) findViewById(R.id.tv_ticketETA);
        farePerTicketView = (TextView) findViewById(R.id.tv_farePerTicket);
        ticketCountView = (TextView) findViewById(R.id.tv_ticketCount);
        busRegNumView = (TextView) findViewById(R.id.tv_busRegNum);
        busRouteView = (TextView) findViewById(R.id.tv_busRoute);
        totalFareView = (TextView) findViewById(R.id.tv_totalFare);
        busTypeView = (TextView) findViewById(R.id.tv_busType);
        ticketIdView = (TextView) findViewById(R.id.tv_ticketID);
        bookingTimeView = (TextView) findViewById(R.id.tv_bookingTime);
        startingStopView = (TextView) findViewById(R.id.tv_startingStop);
        endingStopView = (TextView) findViewById(R.id.tv_endingStop);

        extraTextView1 = (TextView) findViewById(R.id.tv_5);
        extraTextView2 = (TextView) findViewById(R.id.tv_6);
        passTitleView = (TextView) findViewById(R.id.tv_7);

        showQrLayout = (RelativeLayout) findViewById(R.id.rv_showQR);
        qrLayout = (RelativeLayout) findViewById(R.id.rv_QR);
        qrImage = (ImageView) findViewById(R.id.img_ticketQR);

        closeIcon = (ImageView) findViewById(R.id.iv_close);
        expiredIcon = (ImageView) findViewById(R.id.iv_ticket_expire);


        // The mode comes from the "activity" extra. "value" confirms a new purchase, "view" (the
        // default) may fetch the last ticket, and any other value renders the "ticket" extra
        // directly. viewTicket holds the "same" flag.
        String activity = "view";
        boolean viewTicket = true;
        intent = getIntent();
        Bundle b = intent.getExtras();
        if (b != null) {
            activity = b.getString("activity", "view");
            if (activity.equalsIgnoreCase("value")) {
                transactionId = b.getString("transactionId", "-1");
                bookingId = b.getString("bookingId", "");
                paymentMode = b.getString("payment_mode", "APP");
                category = b.getString("category", "G");
                isAc = b.getBoolean("is_ac", false);
                // Bundle.get returns an untyped value, so the extras are cast here. If an extra is
                // missing the result is null, and for fareDiscovery that skips the confirmation
                // request below.
                fareDiscovery = (FareDiscovery) b.get("fareDiscoveryObj");
                startStopName = b.getString("startStopName", "");
                endStopName = b.getString("endStopName", "");
                startStopIdx = b.getInt("startStopIdx", 0);
                endStopIdx = b.getInt("endStopIdx", 0);
                ticketCount = b.getString("bought_ticket_count", "1");
                busAgency = b.getString("bus_agency", "dimts");
                ticket = (Ticket) b.get("ticket");
            } else {
                if (activity.equalsIgnoreCase("past")) {
                    ticket = (Ticket) b.get("ticket");
                }
                fareDiscovery = null;
                viewTicket = b.getBoolean("same", true);
            }
        } else {
            // With no extras, activity stays "view" and viewTicket stays true. The view branch
            // below then makes no request, and onCreate does not call showTicket.
            transactionId = "-1";
            bookingId = "";
            paymentMode = "APP";
            category = "G";
            isAc = false;
            fareDiscovery = null;
            startStopName = "";
            endStopName = "";
            ticketCount = "1";
            busAgency = "dimts";
            startStopIdx = 0;
            endStopIdx = 0;
        }

        String.format("in activity %s for booking id %s and device id %s", "view ticket", bookingId, deviceId);

        // Created with its constructor rather than through ViewModelProvider; here it only
        // supplies the repository for the last-ticket request.
        ticketViewModel = new PassViewModel();

        // Each view gets its own GenerateTicketClickListener, told apart by the integer code.
        // onBackPressed reuses code 0 through closeIcon.
        closeIcon.setOnClickListener(new GenerateTicketClickListener(this, 0));

        showQrLayout.setOnClickListener(new GenerateTicketClickListener(this, 1));

        qrLayout.setOnClickListener(new GenerateTicketClickListener(this, 2));

        String callingFunction = "onCreate";
        String.format("calling function %s for booking id %s and device id %s from %s", "start timer", bookingId, deviceId, callingFunction);
        // The timer starts before any request is sent. cancelTimer, called from showTicket, stops
        // it.
        timer = new GenerateTicketTimer(this);
        timer.start();

        // The dialog cannot be cancelled, so it blocks the screen until showTicket, cancelTimer or
        // the catch below dismisses it.
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.getting_ticket), true);
        progressDialog.setCancelable(false);

        String.format("value of activity variable %s for booking id %s and device id %s", activity, bookingId, deviceId);
        if (activity.equalsIgnoreCase("value")) {
            if (category.equalsIgnoreCase("G"))
                String.format("calling function %s for booking id %s and device id %s", "confirmation", bookingId, deviceId);

            if (category.equalsIgnoreCase("G"))
                String.format("in function %s for booking id %s and device id %s", "confirmation", bookingId, deviceId);

            // Without a fareDiscovery object no confirmation is sent. The dialog and timer are
            // then left running.
            if (fareDiscovery != null) {
                if (category.equalsIgnoreCase("G"))
                    String.format("calling function %s for booking id %s and device id %s and value of fareDiscovery is %s", "book ticket", bookingId, deviceId, fareDiscovery.toString());

                // The request carries the bus number and total fare from fare discovery, the
                // Intent's transaction and booking ids, the currency "INR", the payment mode and a
                // trailing 0.
                TicketRequest ticketRequest = new TicketRequest(fareDiscovery.getBus_number(), fareDiscovery.getTotal_fare(), transactionId, bookingId, "INR", paymentMode, 0);

                // This model comes from ViewModelProvider, scoped to this activity, and is used
                // only for its repository.
                PassViewModel model = new ViewModelProvider(this).get(PassViewModel.class);
                if (category.equalsIgnoreCase("G"))
                    String.format("value of %s for booking id %s and device id %s is %s", "ticketRequest", bookingId, deviceId, ticketRequest.toString());

                try {
                    ServiceDispatcher repository = model.repository;
                    // TransitResponseCallback with code 0 posts the API reply into confirm.
                    // TicketObserver, built with this activity, receives it while the activity is
                    // at least started.
                    MutableLiveData confirm = new MutableLiveData();
                    ((PassTicketApi) repository.service).confirmTicket(ticketRequest).enqueue(new TransitResponseCallback(confirm, 0));
                    confirm.observe(this, new TicketObserver(this));
                } catch (Exception error) {
                    // Any exception while building or enqueuing the call only dismisses the
                    // dialog; the timer keeps running.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            } else {
                String.format("value of %s for booking id %s and device id %s is %s", "fareDiscoveryObj", bookingId, deviceId, "null");
            }
        } else {
            if (activity.equalsIgnoreCase("view")) {
                if (category.equalsIgnoreCase("G"))
                    String.format("value of same is %s for booking id %s and device id %s", viewTicket, bookingId, deviceId);

                // Both category branches act alike. When "same" is false, the device's last ticket
                // is requested by deviceId; when it is true, nothing is requested here.
                if (category.equalsIgnoreCase("G")) {
                    if (!viewTicket) {
                        if (category.equalsIgnoreCase("G"))
                            String.format("calling function %s for booking id %s and device id %s", "getLastTicket", bookingId, deviceId);

                        if (category.equalsIgnoreCase("G"))
                            String.format("in function %s for booking id %s and device id %s", "last ticket", bookingId, deviceId);

                        ServiceDispatcher repository = ticketViewModel.repository;
                        // The reply is delivered through callback code 3 into this LiveData, and a
                        // ServiceDispatcher built with this activity and code 4 observes it.
                        MutableLiveData lastTicket = LiveDataUtils.createLiveData(repository);
                        ((PassTicketApi) repository.service).getLastTicket(deviceId).enqueue(new TransitResponseCallback(lastTicket, 3));
                        lastTicket.observe(this, new ServiceDispatcher((Object)this, 4));
                    } else {
                        if (category.equalsIgnoreCase("G"))
                            String.format("calling function %s for booking id %s and device id %s", "getTicket", bookingId, deviceId);
                    }
                } else {
                    if (!viewTicket) {
                        if (category.equalsIgnoreCase("G"))
                            String.format("calling function %s for booking id %s and device id %s", "getLastTicket", bookingId, deviceId);

                        if (category.equalsIgnoreCase("G"))
                            String.format("in function %s for booking id %s and device id %s", "last ticket", bookingId, deviceId);

                        ServiceDispatcher repository = ticketViewModel.repository;
                        MutableLiveData lastTicket = LiveDataUtils.createLiveData(repository);
                        ((PassTicketApi) repository.service).getLastTicket(deviceId).enqueue(new TransitResponseCallback(lastTicket, 3));
                        lastTicket.observe(this, new ServiceDispatcher((Object)this, 4));
                    } else {
                        if (category.equalsIgnoreCase("G"))
                            String.format("calling function %s for booking id %s and device id %s", "getTicket", bookingId, deviceId);
                    }
                }
            } else {
                // show ticket
                showTicket("past");
            }
        }

        // The report and all-tickets buttons use listener codes 3 and 4 and are wired after the
        // ticket flow has started.
        btnReportLayout.setOnClickListener(new GenerateTicketClickListener(this, 3));

        btnAllTicketsLayout.setOnClickListener(new GenerateTicketClickListener(this, 4));
    }

    /**
     * Builds a dialog the user cannot dismiss by tapping outside or pressing back. Send gets the
     * input views and every ticket detail passed in; Cancel uses ClickHandler code 11. The dialog
     * is kept in issueDialog, the only reference to it outside this method.
     */
    public final void showReportIssueDialog(String busNumber, String busRoute, String bookingTime, String busAgency, String fareValue, String bookingId, String ticketId) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = this.getLayoutInflater();
        // The layout is inflated with a null parent because the AlertDialog supplies the
        // container.
        View reportIssueLayout = inflater.inflate(R.layout.ticket_report_issue, null);

        alertDialogBuilder.setView(reportIssueLayout);

        RadioGroup ticketIssues = (RadioGroup) reportIssueLayout.findViewById(R.id.rg_issues);
        Button btnCancel = (Button) reportIssueLayout.findViewById(R.id.btn_cancel);
        Button btnSend = (Button) reportIssueLayout.findViewById(R.id.btn_send);
        EditText otherIssue = (EditText) reportIssueLayout.findViewById(R.id.edit_issue);
        EditText contactDetails = (EditText) reportIssueLayout.findViewById(R.id.edit_contact);
        TextView infoLabel = (TextView) reportIssueLayout.findViewById(R.id.tv_2);

        ticketIssues.setOnCheckedChangeListener(new TicketTypeSelectionListener(this));

        btnCancel.setOnClickListener(new ClickHandler(this, 11));

        btnSend.setOnClickListener(new TicketIssueClickListener(this, infoLabel, contactDetails, otherIssue, busNumber, busRoute, bookingTime, ticketId, busAgency, bookingId, fareValue));

        issueDialog = alertDialogBuilder.create();
        issueDialog.setCancelable(false);
        issueDialog.show();
    }

    public final void setBackgroundColors(int colorId)
    {
        // colorId is a color resource id, resolved to a colour value here. The page background and
        // the QR area always get the same colour.
        backgroundLayout.setBackgroundColor(getResources().getColor(colorId));
        showQrLayout.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * Renders ticket into every view. The timer and progress dialog are stopped first, so the
     * spinner goes away whether or not a ticket exists. A null ticket shows only the
     * no-active-ticket view.
     */
    public final void showTicket(String callingFunction)
    {
        String.format("calling function %s for booking id %s and device id %s from %s", "view ticket", bookingId, deviceId, callingFunction);
        cancelTimer("view ticket");
        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }
        if(ticket != null)
        {
            if (category.equalsIgnoreCase("G"))
                String.format("in function %s for booking id %s and device id %s with %s", "view ticket", ticket.getBooking_id(), deviceId, ticket.toString());
            // The ticket must carry a non-null agency, because it is upper-cased here.
            busAgency = ticket.getBus_agency().toUpperCase();
            // category is overwritten from the ticket, so the ticket, not preferences or extras,
            // decides the layout and colours below.
            category = ticket.getCategory();
            String fareValue = String.valueOf(ticket.getAmount_payable_by_user());
            ticketId = ticket.getTicket_id();
            String busRoute = ticket.getBus_route_long_name();
            // For "G" tickets, stop names are looked up in the local route database by route long
            // name, language and lower-cased agency. The names the ticket itself carries are used
            // only as a fallback.
            if (category.equalsIgnoreCase("G")) {
                String routeId = ticket.getBus_route_long_name();
                int startIdx = ticket.getTicket_start_stop_idx();
                int endIdx = ticket.getTicket_end_stop_idx();

                DataHelper dh;
                // The DataHelper singleton is created lazily under a lock on its class, so only
                // one instance is built.
                synchronized (DataHelper.class) {
                    if (DataHelper.instance == null) {
                        DataHelper.instance = new DataHelper(this, 0);
                    }
                    dh = DataHelper.instance;
                }
                // open the route database for reading
                try {
                    // A failure to open the database is only printed. The query that follows may
                    // then throw; that is caught too and leaves stops empty.
                    dh.database = ((SQLiteOpenHelper) dh.openHelper).getReadableDatabase();
                } catch (Exception open) {
                    System.out.println(open.toString());
                }
                List<String> stops = new ArrayList<>();
                try {
                    stops = dh.queryRouteNames(routeId, defaultLanguage, busAgency.toLowerCase());
                } catch (Exception read) {
                    System.out.println(read.getMessage());
                }
                // Equal start and end indices are treated as an error: the names are cleared and a
                // toast is shown, and the ticket's own names fill them in below.
                if (startIdx == endIdx) {
                    startStopName = "";
                    endStopName = "";
                    Toast.makeText(this, getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The first query row is a JSON array with one object per stop, and each
                        // object's first key is the stop name. For [{"A":..},{"B":..},{"C":..}]
                        // with indices 0 and 2, the names are A and C. An empty list or an index
                        // out of range throws, and the catch clears both names.
                        JsonArray allStops = JsonParser.parseString(stops.get(0)).getAsJsonArray();
                        startStopName = String.valueOf(allStops.get(startIdx).getAsJsonObject().keySet().toArray()[0]);
                        endStopName = String.valueOf(allStops.get(endIdx).getAsJsonObject().keySet().toArray()[0]);
                    } catch (Exception parse) {
                        startStopName = "";
                        endStopName = "";
                        System.out.println(parse.getMessage());
                    }
                }
                // The database is closed after every lookup, including when opening it failed.
                dh.closeDatabase();


                // An empty name from the lookup falls back to the stop name stored on the ticket.
                if (startStopName.equalsIgnoreCase("")) {
                    startStopName = ticket.getTicket_start_stop_name();
                }
                if (endStopName.equalsIgnoreCase("")) {
                    endStopName = ticket.getTicket_end_stop_name();
                }
            }
            String bookingTime = ticket.getBooking_time();
            String busNumber = ticket.getBus_number();
            float farePerTicket = ticket.getFare_per_ticket();
            String bookingValidity = ticket.getValidity();
            isAc = ticket.is_ac();
            ticketCount = String.valueOf(ticket.getTicket_count());
            ticket.getValidity_stop_idx();
            // The QR payload is a JSON object with eight keys. fare is the per-ticket fare as a
            // float.
            JSONObject qrJson = new JSONObject();
            try {
                qrJson.put("bus_number", busNumber);
                qrJson.put("bus_route", busRoute);
                qrJson.put("booking_time", bookingTime);
                qrJson.put("validity", bookingValidity);
                qrJson.put("ticket_id", ticketId);
                qrJson.put("fare", farePerTicket);
                qrJson.put("agency", busAgency);
                qrJson.put("qr_type", "ticket");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            byte[] btArray = qrJson.toString().getBytes(StandardCharsets.UTF_8);
            // Base64.DEFAULT wraps lines and adds a trailing newline, and those characters become
            // part of the QR text.
            String b64Bytes = Base64.encodeToString(btArray, Base64.DEFAULT);
            QRCodeWriter w = new QRCodeWriter();
            // draw the Base64 encoded ticket JSON as a QR code
            Bitmap bit = null;
            try {
                // The text is encoded into a 512×512 module matrix. Each row y starts at index
                // y*width in the pixel array: with width 512, the module at x=3, y=2 lands at
                // index 1027. On WriterException no new image is set.
                BitMatrix result = w.encode(b64Bytes, BarcodeFormat.QR_CODE, 512, 512);
                int w2 = result.getWidth(), h = result.getHeight();
                int[] pixels = new int[w2 * h];
                for (int y = 0; y < h; y++) {
                    int offset = y * w2;
                    for (int x = 0; x < w2; x++) {
                        pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                bit = Bitmap.createBitmap(w2, h, Bitmap.Config.ARGB_8888);
                bit.setPixels(pixels, 0, w2, 0, 0, w2, h);
                qrImage.setImageBitmap(bit);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            // set colors and labels by category and agency
            if (category.equalsIgnoreCase("P")) {
                    // "P" tickets always display a total fare of "0.0" and a per-ticket fare of
                    // 10, whatever amounts the ticket holds. They use the pink background and hide
                    // the stop, extra and ETA views.
                    fareValue = "0.0";
                    farePerTicket = 10;
                    setBackgroundColors(R.color.pink_ticket_bg);
                    startingStopView.setVisibility(View.GONE);
                    endingStopView.setVisibility(View.GONE);
                    extraTextView1.setVisibility(View.GONE);
                    extraTextView2.setVisibility(View.GONE);
                    passTitleView.setText(getResources().getString(R.string.one_journey_pass));
                    passTitleView.setTypeface(null, Typeface.BOLD);
                    etaView.setVisibility(View.GONE);
            } else {
					// Colours are set only when the agency is non-null and ticketId is not the
					// empty string; a null ticketId still passes this check. AC with the first
					// agency gives red, AC with the second gives blue, and non-AC with the first
					// gives green. Any other combination gets the "Non-AC" label and orange.
					if (busAgency != null && !"".equalsIgnoreCase(ticketId)) {
                        if ((isAc && busAgency.equalsIgnoreCase("DTC"))) {
                            busTypeLabel = "AC";
                            setBackgroundColors(R.color.red_ticket_bg);
						} else if (isAc && busAgency.equalsIgnoreCase("DIMTS")) {
                            busTypeLabel = "AC";
                            setBackgroundColors(R.color.blue_ticket_bg);
                        } else if (busAgency.equalsIgnoreCase("DTC")) {
                            busTypeLabel = "Non-AC";
                            setBackgroundColors(R.color.green_ticket_bg);
                        } else {
                            busTypeLabel = "Non-AC";
                            setBackgroundColors(R.color.orange_ticket_bg);
                        }
                    }
                    // If fareValue already begins with the rupee symbol, one character is dropped,
                    // so the prefix added below is not doubled.
                    if (fareValue.startsWith(getResources().getString(R.string.rupees)))
                        fareValue = fareValue.substring(1);
            }
            // hide the pay now button and replace it by total fare
            payButton.setVisibility(View.GONE);
            totalFareView.setText(getResources().getString(R.string.rupees) + fareValue);
            // An empty, non-null ticketId counts as no ticket: the ticket layout is hidden and a
            // red snackbar points the user to view ticket.
            if (ticketId != null && ticketId.equalsIgnoreCase("")) {
                activeTicketView.setVisibility(View.VISIBLE);
                ticketLayout.setVisibility(View.GONE);
                Snackbar msg = Snackbar.make(backgroundLayout, "Please go to view ticket, to see ticket.", Snackbar.LENGTH_LONG);
                ColorStateList tintList = ColorStateList.valueOf(getResources().getColor(R.color.red_ticket_bg));
                msg.getView().setBackgroundTintList(tintList);
                int textColor = getResources().getColor(R.color.white);
                ((SnackbarContentLayout) ((ViewGroup) msg.getView()).getChildAt(0)).getMessageView().setTextColor(textColor);
                msg.show();
            } else {
                activeTicketView.setVisibility(View.GONE);
                ticketLayout.setVisibility(View.VISIBLE);
            }
            ticketCountView.setText(ticketCount);
            farePerTicketView.setText(getResources().getString(R.string.rupees) + farePerTicket);
            busRegNumView.setText(busNumber);
            ticketIdView.setText(ticketId);
            busTypeView.setText(busTypeLabel);
            // The first matching token among "_UP", "_DOWN", "UP", "DOWN" and "DN" is removed
            // (every occurrence of that token), and the result is upper-cased. For example,
            // "534_UP" becomes "534" and "411DN" becomes "411". A null route shows as empty.
            if (busRoute != null) {
                if (busRoute.toUpperCase().contains("_UP")) {
                    busRoute = busRoute.toUpperCase().replace("_UP", "");
                } else if (busRoute.toUpperCase().contains("_DOWN")) {
                    busRoute = busRoute.toUpperCase().replace("_DOWN", "");
                } else if (busRoute.toUpperCase().contains("UP")) {
                    busRoute = busRoute.toUpperCase().replace("UP", "");
                } else if (busRoute.toUpperCase().contains("DOWN")) {
                    busRoute = busRoute.toUpperCase().replace("DOWN", "");
                } else if (busRoute.toUpperCase().contains("DN")) {
                    busRoute = busRoute.toUpperCase().replace("DN", "");
                }
            } else {
                busRoute = "";
            }
            busRouteView.setText(busRoute.toUpperCase());
            Date bdate;
            try {
                // booking_time is read as "yyyy-MM-dd HH:mm:ss" and shown as "dd-MM-yyyy
                // HH:mm:ss". If parsing fails the raw string is shown; a null time leaves the view
                // unchanged.
                if (bookingTime != null)
                    bdate = dateTimeFormat.parse(bookingTime);
                else
                    bdate = null;
                if (bdate != null)
                    bookingTimeView.setText(displayDateFormat.format(bdate));
            } catch (ParseException e) {
                e.printStackTrace();
                bookingTimeView.setText(bookingTime);
            }
            startingStopView.setText(startStopName);
            endingStopView.setText(endStopName);
            try {
                if (bookingValidity != null) {
                    Date curDate = new Date();
                    // The current time is formatted and parsed back, which drops milliseconds so
                    // it compares with validity at whole-second precision.
                    String cdate = dateTimeFormat.format(curDate);

                    Date cdate1 = dateTimeFormat.parse(cdate);
                    Date bdate1;
                    try {
                        // If the plain pattern fails, validity is read with the ISO pattern. Its
                        // 'Z' is a quoted literal, so the value is read in the device's default
                        // time zone rather than as UTC.
                        bdate1 = dateTimeFormat.parse(bookingValidity);
                    } catch (Exception e) {
                        bdate1 = isoDateFormat.parse(bookingValidity);
                    }

                    // The ticket counts as expired only when now is strictly later than validity.
                    // A null validity or a ParseException from the fallback pattern counts as not
                    // expired.
                    if (cdate1 != null && cdate1.compareTo(bdate1) > 0) {
                        isExpired = true;
                        expiredIcon.setVisibility(View.VISIBLE);
                        expiredIcon.bringToFront();
                    } else {
                        isExpired = false;
                    }
                } else {
                    isExpired = false;
                }
            } catch (ParseException e) {
                isExpired = false;
                e.printStackTrace();
            }
            // Visibility is applied again from isExpired, which also hides the expired icon when a
            // redrawn ticket is still valid.
            if(isExpired) {
                expiredIcon.setVisibility(View.VISIBLE);
                expiredIcon.bringToFront();
            } else {
                expiredIcon.setVisibility(View.GONE);
            }
        }
        else
        {
            activeTicketView.setVisibility(View.VISIBLE);
            ticketLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // isExpired reflects the last showTicket run and is false before any run, so the ETA text
        // is cleared unless the shown ticket has expired.
        if(!isExpired) {
            etaView.setText("");
        } else {
            etaView.setText(getResources().getString(R.string.already_at_destination));
        }

    }

    /**
     * Null-checks both the timer and the dialog, so it works before either exists and can be
     * called more than once.
     */
    public final void cancelTimer(String callingFunction)
    {
        String.format("calling function %s for booking id %s and device id %s from %s", "cancel timer", bookingId, deviceId, callingFunction);
        if(timer != null)
        {
            timer.cancel();
        }
        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

}
