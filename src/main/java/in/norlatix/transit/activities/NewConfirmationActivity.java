/*
 * Shows the outcome of a payment on one screen. onCreate reads the booking and payment details
 * from the launching Intent, shows the amount, starts a status ticker and then takes one of two
 * paths. For the "tickets" flow it polls through scheduleStatusCheck, which posts a different
 * ConfirmationTask depending on whether a ticket with both ids has arrived or the attempt limit is
 * passed. For any other flow it asks TransitApi for the transaction by PNR and observes the reply
 * as LiveData. showPending, showFailed and showConfirmed rewrite the same status views, while
 * backAllowed and backPressedOnce control leaving the screen during a check.
 */
package in.norlatix.transit.activities;

import app.util.LiveDataUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;

import in.norlatix.transit.R;
import in.norlatix.transit.models.ticket.FareDiscovery;
import in.norlatix.transit.models.ticket.LogItem;
import in.norlatix.transit.models.ticket.NewValidate;
import in.norlatix.transit.models.ticket.Ticket;

import java.util.ArrayList;
import java.util.List;

import app.schedule.ServiceDispatcher;

import app.network.api.ResponseCallback;
import app.network.api.TransitApi;

import callbacks.TaskCallback;

import listeners.TicketCallback;

import app.viewmodel.SearchViewModel;

import app.callbacks.CountdownTicker;
import app.callbacks.ConfirmationTask;
import app.callbacks.MultiActionClickListener2;

public class NewConfirmationActivity extends BaseActivity implements TicketCallback {
    public Ticket ticket;
    /**
     * Read but never changed in this file; scheduleStatusCheck gives up once it exceeds
     * maxAttempts, for example at 4 with the limit of 3.
     */
    public int attemptCount = 0;
    public FareDiscovery fareDiscovery;
    /**
     * Static, so the list is shared by every instance of this activity and outlives each one;
     * every onCreate appends one transactionStatus entry and nothing here clears it.
     */
    public static final ArrayList<LogItem> logItems = new ArrayList<>();
    public String transactionId,gatewayOrderId, pnr,transactionTime, transactionMode, bookingId;
    /**
     * Set by the first permitted back press; a second press while it is true finishes the screen.
     */
    public boolean backPressedOnce = false;
    /**
     * Always given a non-null value in this class: false while a status check runs, so
     * onBackPressed refuses to leave, and true after onPollFinished.
     */
    public Boolean backAllowed = false;
    public float totalFare;
    public NewValidate validateTicket;
    public boolean isAcTicket;
    public long sessionStartTime;
    public long sessionExpirationTime;
    public boolean enableSessionTimer;
    public boolean isAc;
    public String deviceId;
    public SharedPreferences sessionPref;
    /**
     * Created on the constructing thread's looper; it runs the polling tasks, and onBackPressed
     * clears all of its pending callbacks on exit.
     */
    public final Handler handler = new Handler();
    public final int maxAttempts = 3;
    public int boughtTicketCount;
    public String routeLongName,terminationStop,onlyRoute ;
    public ArrayList fareOptionsList;
    public CountdownTicker statusTimer;
    public int startStopIndex;
    /**
     * Selects the flow: "tickets" polls for a ticket and any other value fetches the transaction
     * by PNR; compared case-insensitively.
     */
    public String callFrom = "tickets";

    public TextView paymentAmountView,paymentStatusView,paymentMessageView,additionalMessageView;
    public ImageView paymentAnimView,paymentStatusIcon;
    public RelativeLayout bottomButtonsLayout,bottomTextLayout;
    public Button tryAgainButton,homeButton;

    /**
     * Delay before each retry poll, in milliseconds; a poll for an already-known ticket uses a
     * fixed 250 ms instead.
     */
    public int retryDelayMillis = 10;

    /**
     * Cancels any earlier ticker before making a new one, so repeated calls leave just one ticker
     * from this method running.
     */
    public final void startStatusTimer() {
        if (statusTimer != null) statusTimer.cancel();
        statusTimer = new CountdownTicker(this, 6000L, 1000L,2);
        statusTimer.start();
    }
    public final void scheduleStatusCheck() {
        // A ticket with both ids means the booking is known, so the follow-up task runs after 250
        // ms; a null ticket or a missing id falls through to the give-up or retry branches.
        if (ticket != null && ticket.getTicket_id() != null && ticket.getBooking_id() != null) {
            handler.postDelayed(new ConfirmationTask(this,2), 250);

        }
        // Out of polling attempts: show the final state and the action buttons
        else if (attemptCount > maxAttempts) {
            // A "P" status in any case stays Pending after the last attempt; any other or missing
            // status is shown as Failed.
            if(ticket != null && ticket.getTransaction_status() != null && ticket.getTransaction_status().equalsIgnoreCase("P")){
                showPending();
            }
            else showFailed();
            // Swaps the progress text for the Home and Try again buttons so the user can act.
            bottomButtonsLayout.setVisibility(View.VISIBLE);
            bottomTextLayout.setVisibility(View.GONE);
        } else {
            // Back stays blocked while another attempt is queued.
            backAllowed = false;
            handler.postDelayed(new ConfirmationTask(this,1), retryDelayMillis);
        }
    }
    /**
     * Only a status of 1 changes the display to Failed; every call, whatever the status,
     * re-enables back navigation.
     */
    public final void onPollFinished(int finalStatus) {

        if (finalStatus == 1) {
            showFailed();
        }
        backAllowed = true;
    }

    public final void showFailed() {
        paymentStatusView.setText("Failed");
        paymentStatusView.setTextColor(getResources().getColor(R.color.red_ticket_bg));

        paymentMessageView.setText("Your transaction has failed.");
        paymentMessageView.setTextColor(getResources().getColor(R.color.red_ticket_bg));
        additionalMessageView.setText("Payment may take up to 5 minutes to get confirmed. If payment has been debited and no ticket was generated, refund will be initiated in 24-48 hours.");
        paymentStatusIcon.setImageResource(R.drawable.ic_failed_circle);
        // The paused animation is loaded only while the activity is alive; the text and icon above
        // are set either way.
        if (!isDestroyed()) {
            Glide.with(getApplicationContext())
                    .load(R.drawable.waiting_anim_pause).into(paymentAnimView);
        }
    }

    /**
     * Unlike showFailed, leaves the waiting animation running and rewrites only text, colours and
     * icon.
     */
    public final void showPending() {
        paymentStatusView.setText("Pending");
        paymentStatusView.setTextColor(getResources().getColor(R.color.orange_ticket_bg));
        paymentMessageView.setText("Waiting for payment gets confirmed");
        paymentMessageView.setTextColor(getResources().getColor(R.color.text_grey));
        additionalMessageView.setText("If payment has been debited and no ticket was generated, refund will be initiated in 24-48 hours.");
        paymentStatusIcon.setImageResource(R.drawable.ic_pending_circle);

    }
    public final void showConfirmed() {
        paymentStatusView.setText("Confirmed");
        paymentStatusView.setTextColor(getResources().getColor(R.color.green_ticket_bg));

        // In the ticket flow the message announces the ticket; other flows report only the
        // payment.
        if(callFrom.equalsIgnoreCase("tickets")){
            paymentMessageView.setText("Ticket confirmed!");
            paymentMessageView.setTextColor(getResources().getColor(R.color.text_grey));
            additionalMessageView.setText("Your ticket has been generated. Redirecting to ticket screen...");
            paymentStatusIcon.setImageResource(R.drawable.ic_green_tick_circle);
        }else {
            paymentMessageView.setText("Payment confirmed!");
            paymentMessageView.setTextColor(getResources().getColor(R.color.text_grey));
            additionalMessageView.setText("Your payment has been confirmed. Now you can book again.");
            paymentStatusIcon.setImageResource(R.drawable.ic_green_tick_circle);
        }
    }
    public final void fetchTransactionStatus(String pnr) {
        // A new view model is made on each call to reach its dispatcher, whose service is cast to
        // TransitApi; ResponseCallback writes the confirmTicket reply into responseData.
        SearchViewModel searchViewModel = new SearchViewModel();
        ServiceDispatcher dispatcher = searchViewModel.store;

        MutableLiveData responseData = LiveDataUtils.createLiveData(dispatcher);

        TransitApi target = (TransitApi) dispatcher.service;
        target.confirmTicket(pnr).enqueue(new ResponseCallback(responseData, 7));

        // Observing with this activity as owner ties the TaskCallback to its lifecycle, and
        // LiveData still hands a value set before this line to the observer once it is active.
        responseData.observe(this, new TaskCallback(11, this, pnr));

    }

    @Override
    public final void onBackPressed(){
        // While a check runs (backAllowed false), back only shows a toast.
        if (backAllowed) {

            // A second press leaves: super finishes the activity, then the ticker and queued polls
            // are stopped so they do not act on a closed screen.
            if (backPressedOnce) {
                super.onBackPressed();
                if (statusTimer != null) statusTimer.cancel();
                handler.removeCallbacksAndMessages(null);
            } else {
                Toast.makeText(this, "Press back again, to go back.", Toast.LENGTH_SHORT).show();
            }
            // The first press arms backPressedOnce; the delayed task is posted on a separate
            // Handler, so removeCallbacksAndMessages on the field handler does not cancel it.
            backPressedOnce = true;
            new Handler().postDelayed(new ConfirmationTask(this,0),  2000);

        }
        else {
            Toast.makeText(this, "Going back not allowed at this point.", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Portrait is requested before super.onCreate and before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        setContentView(R.layout.activity_confirmation);

        // device_id comes from the app-wide preferences and is empty when it was never stored.
        SharedPreferences pref = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        sessionPref = getSharedPreferences("NorlatixSessionPref", Context.MODE_PRIVATE);
        String transactionStatus = "";
        deviceId = pref.getString("device_id", "");


        // With no extras every field gets a default (empty strings, one ticket, no fare discovery,
        // the "tickets" flow), so the screen still runs the ticket polling path.
        Bundle b = getIntent().getExtras();
        double amountPaidAfterPayment;
        if (b != null) {
            String modePass = b.getString("payment_mode", "APP");
            transactionId = b.getString("transactionId", "");
            transactionTime = b.getString("transactionTime", "");
            transactionMode = b.getString("transactionMode", "");
            transactionStatus = b.getString("transactionStatus", "");
            boughtTicketCount = b.getInt("bought_ticket_count", 1);
            fareDiscovery = (FareDiscovery) b.get("fareDiscoveryObj");
            isAc = b.getBoolean("is_ac", false);
            String catg = b.getString("category", "");
            bookingId = b.getString("bookingId", "");
            gatewayOrderId = b.getString("gatewayOrderId", "");
            boolean upi = b.getBoolean("pwa", false);
            totalFare = b.getFloat("total_fare", 0);
            String bus_no = b.getString("bus_number", "");
            String agency = b.getString("agency", "");
            terminationStop = b.getString("termination_stop","");
            routeLongName = b.getString("route_long_name","");
            validateTicket = (NewValidate) b.get("validate_ticket");
            boolean routeAv = b.getBoolean("route_avail",false);
            onlyRoute = b.getString("only_route","");
            fareOptionsList = (ArrayList)b.getSerializable("fare_options_list");
            startStopIndex = b.getInt("start_stop_idx", -1);
            terminationStop = b.getString("termination_stop","");
            ArrayList stopList = (ArrayList) getIntent().getSerializableExtra("stops_list");
            int tm = b.getInt("trip_time");
            ArrayList userStartLatLng = null;
            // Any failure reading or casting user_lat_lon is swallowed and leaves it null.
            try {
                userStartLatLng = (ArrayList) b.get("user_lat_lon");
            }catch (Exception e){}
            String agFrm=b.getString("call_from", "tickets");
            isAcTicket = b.getBoolean("ac", false);
                pnr = b.getString("pnr", "");
                callFrom = agFrm;
                amountPaidAfterPayment = b.getDouble("amount_paid", 0.0);

                 // getLong and getBoolean give 0 and false when these keys are absent.
                 sessionStartTime = b.getLong("sessionStartTime");
                 sessionExpirationTime = b.getLong("sessionExpirationTime");
                 enableSessionTimer = b.getBoolean("enableSessionTimer");



        } else {
            transactionId = "";
            transactionMode = "";
            transactionTime = "";
            boughtTicketCount = 1;
            isAc = false;
            bookingId = "";
            fareDiscovery = null;
            gatewayOrderId = "";
            totalFare = 0;
            callFrom = "tickets";
            pnr = "";
            ArrayList<List<String>> userLatLonList = new ArrayList<>();
            enableSessionTimer = false;
            amountPaidAfterPayment = 0.0;
        }

         paymentAmountView = findViewById(R.id.tv_payment_amt);
        TextView paymentInitStatusView = findViewById(R.id.tv_init_status);
        TextView paymentInitMessageView = findViewById(R.id.tv_init_msg);
         paymentStatusView = findViewById(R.id.tv_payment_status);
         paymentMessageView = findViewById(R.id.tv_payment_msg);
         additionalMessageView = findViewById(R.id.tv_additional_msg);
        ImageView paymentInitIcon = findViewById(R.id.iv_initialized);
         paymentStatusIcon = findViewById(R.id.iv_payment_status);
         bottomButtonsLayout = findViewById(R.id.rl_bottom_btns); // Buttons
         bottomTextLayout = findViewById(R.id.rl_bottom_text);
         homeButton = findViewById(R.id.btn_home);
         tryAgainButton = findViewById(R.id.btn_try_again);
         paymentAnimView = findViewById(R.id.iv_payment);
        Glide.with(getApplicationContext())
                .load(R.drawable.waiting_animation).into(paymentAnimView);


        double amountPayable ;
        // Each creation appends the incoming status to the shared static log.
        LogItem log = new LogItem("transactionStatus", transactionStatus);
        logItems.add(log);
        if (fareDiscovery != null) {
            // This is already the total for all tickets, e.g. 10 × 2 = 20.0. For a float, the
            // String round trip keeps its short decimal form rather than a widened binary value.
            amountPayable = Double.parseDouble(String.valueOf(fareDiscovery.getAmount_payable_by_user()));
        } else {
            amountPayable = Double.parseDouble(String.valueOf(Float.valueOf("0.0")));
        }
        String uiAmount ;
        // The fractional part picks the format; for example, 20.0 % 1 is 0, so the int branch
        // shows "20".
        double decimal = amountPayable % 1;
        // A failed format falls back to the plain decimal value
        if (decimal == 0) {
            try {
                uiAmount = String.format("%d", (int) amountPayable);
            } catch (Exception e) {
                uiAmount = String.valueOf(amountPayable);
            }
        } else {
            try {
                // For a value like 20.5, %d does not accept a Double and throws, so the catch
                // shows "20.5".
                uiAmount = String.format("%d", amountPayable);
            } catch (Exception e) {
                uiAmount = String.valueOf(amountPayable);
            }
        }

            paymentAmountView.setText("₹" + uiAmount + " Payment has\nbeen Initiated!");


        // Back is blocked from the start until polling ends through onPollFinished.
        backAllowed=false;

        startStatusTimer();
        homeButton.setOnClickListener(v -> {
            // CLEAR_TOP returns to an existing main screen instance if it is on the back stack,
            // and finish removes this screen.
            startActivity(new Intent(this, NewMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
        // The launch extras bundle, null if there were none, is passed to the retry listener.
        tryAgainButton.setOnClickListener(new MultiActionClickListener2(2, this, b));
        // The progress text shows and the buttons stay hidden until scheduleStatusCheck gives up.
        bottomTextLayout.setVisibility(View.VISIBLE);
        bottomButtonsLayout.setVisibility(View.GONE);
        if(callFrom.equalsIgnoreCase("tickets")){
            // The first check only posts its work to the handler, since attemptCount starts at 0,
            // so Pending is on screen before any result arrives.
            scheduleStatusCheck();
            showPending();
        }
        else {
            // Other flows replace the amount with the raw amount_paid double; for example, 20.0
            // shows as "₹20.0".
            paymentAmountView.setText("₹" + amountPaidAfterPayment + " Payment has\nbeen Initiated!");
            fetchTransactionStatus(pnr);
        }
    }

    public final void onTicketsStatusChanged(boolean status) {

    }

    @Override
    public final void onTicketsLoaded(List items, boolean failure) {

    }
}
