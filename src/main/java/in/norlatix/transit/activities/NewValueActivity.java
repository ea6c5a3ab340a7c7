/*
 * Lets a rider pick a destination stop and fare for a bus ticket, shows the discounted and
 * toll-inclusive price, and then creates a booking through the pass ticket API. onCreate reads the
 * trip from the launching intent and builds one radio button per fare option. It then starts the
 * route, stop and location requests, whose callbacks fill stopNames, routeDetails, stopsWithCoords
 * and latLngs. The chosen stop or fare sets selectedFare, and updateFareDisplay and updateAmounts
 * turn it into the amounts shown on screen. A countdown tied to sessionStartTime and
 * sessionExpirationTime runs while the screen is active and sends the user back to the main screen
 * when it ends.
 */
package in.norlatix.transit.activities;

import app.async.CacheState;
import app.async.ParameterStore;
import app.async.TicketRouteLoader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.ticket.ProgressDialogHelper;

import transit.viewmodel.PassViewModel;
import transit.viewmodel.RouteViewModel;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;

import com.google.maps.android.SphericalUtil;

import in.norlatix.transit.R;
import in.norlatix.transit.misc.BusIconResources;
import in.norlatix.transit.misc.MiscUtils;
import in.norlatix.transit.models.IndexFare;
import in.norlatix.transit.models.RouteRequest;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.db.BusStops;
import in.norlatix.transit.models.db.RouteDetails;
import in.norlatix.transit.models.db.TicketingRouteDetails;
import in.norlatix.transit.models.ticket.BookingDataRequest;
import in.norlatix.transit.models.ticket.BookingRequest;
import in.norlatix.transit.models.ticket.CreateBookingRequest;
import in.norlatix.transit.models.ticket.FareDiscovery;
import in.norlatix.transit.models.ticket.InitUser;
import in.norlatix.transit.models.ticket.NewFareOptionsEntry;
import in.norlatix.transit.models.ticket.NewValidate;
import in.norlatix.transit.models.ticket.OTPData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import app.routes.ui.TicketStopAdapter;

import app.schedule.ServiceDispatcher;

import listeners.RouteCallback;
import listeners.RouteDetailsListener;
import listeners.RouteDetailsCallback;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;

import app.util.LiveDataUtils;

import utils.DialogUtils;

import app.callbacks.CountdownTicker;
import app.callbacks.LocationUpdateCallback;
import app.callbacks.NewValueDelayedAction;
import app.callbacks.NewValueClickListener;
import app.callbacks.RadioCheckedListener;
import app.callbacks.ResultDispatcher;
import app.callbacks.BookingResponseObserver;

public class NewValueActivity extends BaseActivity implements RouteDetailsCallback, RouteCallback, RouteDetailsListener {

    /**
     * Static, so it is shared by every instance; the stop click listener checks it for null before
     * hiding the keyboard.
     */
    public static InputMethodManager inputMethodManager;

    /**
     * Created and shown only in onCreate when category is empty, and dismissed by
     * updateFareDisplay; it stays null otherwise.
     */
    public ProgressDialogHelper loadingDialog;

    public ArrayList<InitUser.Parameters> parameters;
    public String agency; // agency
    public String busNumber; //Bus number
    public String category; //Category
    public TextView fareView, destinationView, startingStopView, endingStopView, discountView, actualAmountView, payableAmountView, sessionTimeView;

    public RelativeLayout fareLayout, destinationLayout, fareButtonLayout, destinationButtonLayout, discountLayout, topBarLayout, tollLayout;
    public AutoCompleteTextView destinationStopInput;
    public ImageView cancelView, editStopView, editDestinationView, busImageView;

    public TextView tollMessageView;

    public RadioGroup fareRadioGroup;
    public String bookingTime, startStopName, paymentMode;
    public Button payButton;
    public TextView ticketCountView;
    public String amountPayableText, deviceId;
    public int ticketCount = 1;
    /**
     * selectedFare is -1 until a fare is chosen, and updateAmounts and onResume treat -1 as no
     * selection; payableFare is the per-ticket payable amount multiplied by ticketCount.
     */
    public float payableFare, selectedFare = -1, amountPayableByUser;
    public boolean sessionTimerEnabled, priceUpdated, routeAvailable, destinationSelected, extrasFlag = false;
    public CountdownTicker sessionTimer;
    public float discountPercentage = 0;
    public long sessionStartTime, sessionExpirationTime;
    public float tollAmount;
    /**
     * Maps String.valueOf(total fare), for example "10.0", to the amount payable by the user;
     * updateAmounts looks it up with String.valueOf(selectedFare), so both keys must be built the
     * same way.
     */
    public HashMap payableByFare;
    /**
     * Both maps are keyed by the boxed Float total fare and filled once per fare option in
     * onCreate.
     */
    public final HashMap endStopNameByFare = new HashMap();
    public final HashMap endStopIndexByFare = new HashMap();

    public int endStopIndex;
    public LocationRequest locationRequest;
    /**
     * Holds latitude then longitude as Doubles; onCreate puts 1.0 and 1.0 in it when the intent
     * gives none, so requestRouteDetails can always read both entries.
     */
    public ArrayList userLatLon;
    public double userLatitude, userLongitude;
    public FusedLocationProviderClient locationClient;
    public LocationUpdateCallback locationCallback;
    public boolean fareOptionsShown;

    public RouteDetails routeDetails = new RouteDetails();
    /**
     * Stop names from the ticketing route details, in route order; their positions become the stop
     * indexes used everywhere else.
     */
    public ArrayList stopsList = new ArrayList();
    public ArrayList fareOptions = new ArrayList();
    /**
     * Maps an end stop index to its fare, built from fareOptions, and the stop click listener uses
     * it to turn a chosen stop into selectedFare.
     */
    public HashMap indexFareMap = new HashMap();
    /**
     * startStopIndex is -1 when the intent gives no start stop; lastStopIndex is the chosen
     * destination's route index.
     */
    public int startStopIndex = -1, lastStopIndex, selectedStartIndex;

    public String onlyRoute;
    public String routeLongName;
    public String terminationStop;
    public String origin;
    public boolean isPaused;
    /**
     * Holds Pair(route index, stop name) entries, so getStopName and populateDestinationStops can
     * recover both the index and the name.
     */
    public List stopNames = new ArrayList();
    public NewValidate validateTicket;
    public OTPData otpData;

    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences preferences;
    public String lastMessage;
    public String endStopName;
    public String validateMode;


    /**
     * Called when the session countdown ends; the flags clear the task so the user cannot navigate
     * back to the expired ticket screen.
     */
    public static void onSessionExpired(NewValueActivity activity) {
        Toast.makeText(activity, "Session Expired", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, NewMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.stopSessionTimer();
        activity.finish();
    }

    /**
     * Safe to call before the timer exists, since both the view and the timer are null-checked;
     * onBackPressed and onSessionExpired both rely on this.
     */
    public final void stopSessionTimer() {

        if (sessionTimeView != null) {
            sessionTimeView.setVisibility(View.GONE);
        }
        if (sessionTimer != null)
            sessionTimer.cancel();
    }

    /**
     * Applies the current selectedFare to the screen: it pulls the matching fare option's payable
     * amount, discount, end stop and toll, then lets updateAmounts write the totals.
     */
    public final void updateFareDisplay() {
        payButton.setEnabled(true);
        payButton.setClickable(true);
        payButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_button_pis_blue, null));

        startStopName = getStopName(selectedStartIndex);

        // Reset toll amount before calculation
        tollAmount = 0;

        // Fares are matched by exact float equality with the total fare; when several options
        // share a total fare, the last one in the list wins.
        if (fareOptions != null) {
            for (int i = 0; i < fareOptions.size(); i++) {
                if (selectedFare == ((NewFareOptionsEntry) fareOptions.get(i)).getTotal_fare()) {
                    amountPayableText = String.valueOf(((NewFareOptionsEntry) fareOptions.get(i)).getAmount_payable_by_user());
                    discountPercentage = ((NewFareOptionsEntry) fareOptions.get(i)).getDiscount_percentage();
                    amountPayableByUser = ((NewFareOptionsEntry) fareOptions.get(i)).getAmount_payable_by_user();
                    endStopIndex = ((NewFareOptionsEntry) fareOptions.get(i)).getEnd_stop_index();
                    tollAmount = ((NewFareOptionsEntry) fareOptions.get(i)).getToll();
                }
            }
        }
        // Rebuilt on every update so destination lookups follow the current fareOptions.
        indexFareMap = new IndexFare().getIndexFareHashMap(fareOptions);

        // Show toll message if applicable
        if (tollAmount > 0) {
            tollLayout.setVisibility(View.VISIBLE);
            // The toll is stored per ticket, so it is scaled by the ticket count; for example a
            // toll of 5 with 3 tickets is shown as "₹15.0".
            tollAmount *= ticketCount;
            tollMessageView.setText("Including the toll charge of ₹" + tollAmount);
        } else {
            tollAmount = 0;
            tollLayout.setVisibility(View.GONE);
        }

        // getStopName returns an empty string when endStopIndex is -1 or outside stopNames, so the
        // view is blanked instead of throwing.
        endingStopView.setText(getStopName(endStopIndex));
        actualAmountView.setVisibility(View.VISIBLE);
        discountLayout.setVisibility(View.VISIBLE);

        // Must run after the fare option fields above are set, because its fallback path uses
        // discountPercentage and amountPayableByUser.
        updateAmounts();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        payButton.setEnabled(true);
        payButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_button_pis_blue, null));
    }


    public PassViewModel viewModel;

    @Override
    public final void onTicketRoutesWriteResult(boolean success) {

    }

    @Override
    public final void onRouteWriteResult(boolean status) {

    }

    /**
     * Returns the name part of the Pair at stopIndex. It returns an empty string for -1 and for an
     * index outside stopNames (the exception is caught and logged), so callers never get null.
     */
    public final String getStopName(int stopIndex) {

        if (stopIndex != -1) {
            try {
                return (String) ((Pair) stopNames.get(stopIndex)).second;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Creates the booking on the server and observes the result; the request carries
     * startStopIndex in two positions, lastStopIndex as the end, the ticket count and validate
     * mode, the last known coordinates and the stored wallet JWT, which is an empty string when it
     * is absent.
     */
    public final void createBooking() {

        CreateBookingRequest createBookingRequest = new CreateBookingRequest();
        BookingDataRequest bookingDataRequest = new BookingDataRequest();
        BookingRequest bookingRequest = new BookingRequest(routeLongName, busNumber, startStopIndex, startStopIndex, lastStopIndex, category, ticketCount, validateMode, userLatitude, userLongitude, preferences.getString("JWT_Wallet", ""));
        bookingDataRequest.setBooking(bookingRequest);
        createBookingRequest.setData(bookingDataRequest);
        ServiceDispatcher dispatcher = viewModel.repository;
        // The LiveData lets the response be observed tied to this activity's lifecycle, so
        // BookingResponseObserver is not called after the activity is destroyed.
        MutableLiveData bookingResult = LiveDataUtils.create(dispatcher);
        ((PassTicketApi) dispatcher.service).createBooking(deviceId, createBookingRequest).enqueue(new TransitResponseCallback(bookingResult, 21));
        bookingResult.observe(this, new BookingResponseObserver(this));
    }


    public List busStops = new ArrayList();
    public final ArrayList latLngs = new ArrayList();
    public final ArrayList stopsWithCoords = new ArrayList();
    public ArrayList pendingStops = new ArrayList();

    @Override
    public final void onTicketRouteDetailsLoaded(boolean success, TicketingRouteDetails ticketingRouteDetails) {
        if (success) {
            try {
                stopsList = ticketingRouteDetails.getStops();
                int i;

                Pair[] source = new Pair[stopsList.size()];

                for (i = 0; i < stopsList.size(); ++i) {
                    // The Pair's first value is the stop's position in the route, which later
                    // becomes lastStopIndex when the stop is chosen.
                    source[i] = new Pair(i, (String) stopsList.get(i));
                }

                stopNames = Arrays.asList(source);
                setupStopList();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NewValueActivity.this.finish();
    }

    /**
     * Shows the start stop name, then offers only the stops after it as destinations. For
     * startStopIndex 3 in a 10-stop route, indexes 4 to 9 are offered, and with -1 the whole list
     * is offered.
     */
    public final void setupStopList() {
        boolean startStopShown = false;
        if (startStopIndex != -1) {
            try {
                startingStopView.setText(getStopName(startStopIndex));
                startStopShown = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!startStopShown) {
            startingStopView.setText("");
        }
        getStopName(startStopIndex);
        try {
            populateDestinationStops(stopNames.subList(startStopIndex + 1, stopNames.size()));
        } catch (Exception e) {
            // Reached when startStopIndex + 1 is past the end of the list; when startStopIndex
            // equals the list size this yields an empty list rather than throwing again.
            populateDestinationStops(stopNames.subList(startStopIndex, stopNames.size()));
        }
    }


    @Override
    public final void onRoutesLoaded(List busStops, boolean success) {
        HashMap mapForTreeMap;

        if (success) {
            this.busStops = busStops;
            int stopIndex;
            mapForTreeMap = new HashMap();

            BusStops tempStop;
            for (Iterator stopIterator = this.busStops.iterator(); stopIterator.hasNext(); mapForTreeMap.put(stopIndex, tempStop)) {
                tempStop = (BusStops) stopIterator.next();
                // indexOf gives -1 for a stop ID that is not in the route, and stops that share a
                // position overwrite each other in the map, so each route position keeps at most
                // one stop.
                stopIndex = routeDetails.getStops().indexOf(tempStop.getStop_id());
            }

            // The TreeMap sorts the entries by ascending route position, so stopsWithCoords and
            // latLngs follow the route order.
            TreeMap sortedStops = new TreeMap();
            sortedStops.putAll(mapForTreeMap);
            stopsWithCoords.clear();

            Stop stop;
            for (Iterator entryIterator = sortedStops.entrySet().iterator(); entryIterator.hasNext(); stopsWithCoords.add(stop)) {
                Map.Entry stopEntry = (Map.Entry) entryIterator.next();
                BusStops busStop = (BusStops) stopEntry.getValue();
                stop = new Stop(busStop.getLat(), busStop.getLon(), busStop.getStop_name(), busStop.getStop_id());
            }

            latLngs.clear();

            if (stopsWithCoords.size() != 0) {
                int i;

                for (i = 0; i < stopsWithCoords.size(); ++i) {
                    LatLng thisStop = new LatLng(((Stop) stopsWithCoords.get(i)).getLat(), ((Stop) stopsWithCoords.get(i)).getLon());
                    latLngs.add(thisStop);
                }

                // With no destination chosen yet, the last stop that has coordinates is used as
                // the end of the trip.
                if (lastStopIndex == -1) {
                    lastStopIndex = latLngs.size() - 1;
                }

                i = lastStopIndex - startStopIndex;

                for (int k = 0; k < i - 1; ++k) {
                    try {
                        double distance = SphericalUtil.computeDistanceBetween((LatLng) latLngs.get(startStopIndex + k + 1), (LatLng) latLngs.get(startStopIndex + k));
                        long roundOffDistance = Math.round(distance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            this.busStops = new ArrayList();
            requestRouteDetails();
        }
    }

    /**
     * Asks the route view model for the route options of routeLongName with the user's
     * coordinates; the result is observed with this activity's lifecycle.
     */
    public final void requestRouteDetails() {
        new ViewModelProvider(this).get(RouteViewModel.class).fetchRouteOptions(new RouteRequest(routeLongName, "", deviceId, (Double) userLatLon.get(0), (Double) userLatLon.get(1))).observe(this, new ResultDispatcher(this, 0));
    }

    @Override
    public final void onRouteDetailsLoaded(boolean success, RouteDetails routeDetails) {

        if (success) {
            this.routeDetails = routeDetails;

            try {
                CacheState.loadItems(this, this, routeDetails.getStops());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.routeDetails = new RouteDetails();
            this.requestRouteDetails();
        }
    }

    /**
     * Reads the trip from the intent extras, or empty defaults when there are none. It binds the
     * views, builds the fare buttons, starts the session timer and route loading, and wires every
     * listener.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(1);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        setContentView(R.layout.activity_value);


        this.preferences = this.getSharedPreferences("NorlatixPreferences", 0);
        this.preferences.getString("default_language", "");
        this.deviceId = this.preferences.getString("device_id", "");
        this.prefsEditor = this.preferences.edit();
        this.locationClient = LocationServices.getFusedLocationProviderClient(this);
        this.locationRequest = LocationRequest.create();
        this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks the fused location provider for high-accuracy fixes every 5000 ms; updates start in
        // onStart and stop in onStop.
        this.locationRequest.setInterval(5000L);
        this.locationCallback = new LocationUpdateCallback(this, 5);
        Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            this.busNumber = extras.getString("bus_number", "");
            this.category = extras.getString("category", "");
            this.agency = extras.getString("agency", "dimts");
            this.terminationStop = extras.getString("termination_stop", "");
            this.routeLongName = extras.getString("route_long_name", "");
            this.validateTicket = (NewValidate) extras.get("validate_ticket");
            this.routeAvailable = extras.getBoolean("route_avail", false);
            this.onlyRoute = extras.getString("only_route", "");
            this.origin = extras.getString("from", "");
            // Can be null when the extra is missing; later code checks for null before building
            // fare buttons.
            this.fareOptions = (ArrayList) extras.getSerializable("fare_options_list");
            this.startStopIndex = extras.getInt("start_stop_idx", -1);
            this.terminationStop = extras.getString("termination_stop", "");
            this.validateMode = extras.getString("validate_mode", "");
            ArrayList stopsFromExtras = (ArrayList) extras.getSerializable("stops_list");
            this.sessionStartTime = extras.getLong("sessionStartTime");
            this.sessionExpirationTime = extras.getLong("sessionExpirationTime");
            this.sessionTimerEnabled = extras.getBoolean("enableSessionTimer");

            try {
                this.userLatLon = (ArrayList) extras.get("user_lat_lon");
            } catch (Exception e) {
                this.userLatLon = null;
            }

            String flagKey = "";
            this.extrasFlag = extras.getBoolean(flagKey, false);
        } else {
            this.busNumber = "";
            this.category = "";
            this.validateTicket = null;
            this.routeAvailable = false;
            this.userLatLon = null;
            this.terminationStop = "";
            this.origin = "";
            this.routeLongName = "";
            this.agency = "";
            this.onlyRoute = "";
            this.extrasFlag = false;
            this.validateMode = "";
            this.sessionTimerEnabled = false;
            this.startStopIndex = -1;
        }

        if (this.userLatLon == null) {
            this.userLatLon = new ArrayList();
            this.userLatLon.add(1.0D);
            this.userLatLon.add(1.0D);
        }

        if (this.validateTicket == null) {
            if (!this.origin.equalsIgnoreCase("confirmation")) {
                Toast.makeText(this, "Received null. Try again.", Toast.LENGTH_SHORT).show();
            }

            this.onBackPressed();
        } else {
            this.lastMessage = null;
        }

        this.viewModel = new ViewModelProvider(this).get(PassViewModel.class);
        // An empty category skips fare selection: the booking is created at once with start index
        // 0 and end index 1, behind a progress dialog.
        if (this.category.equalsIgnoreCase("")) {
            this.loadingDialog = new ProgressDialogHelper(this, this.getResources().getString(R.string.getting_pink_pass));
            this.loadingDialog.show();
            this.startStopIndex = 0;
            this.lastStopIndex = 1;
            String longName;
            // A blank route name is sent as null rather than as an empty string.
            if ((longName = this.routeLongName) == null || longName.isEmpty()) {
                this.routeLongName = null;
            }

            this.createBooking();
        }

        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        payableByFare = new HashMap();
        TextView busNumberView = (TextView) findViewById(R.id.tv_bus_number);
        TextView bookingTimeView = (TextView) findViewById(R.id.tv_booking_time);
        TextView routeView = (TextView) findViewById(R.id.tv_route);
        TextView terminalStopView = (TextView) findViewById(R.id.tv_terminal_stop);
        startingStopView = findViewById(R.id.tv_starting_stop);
        endingStopView = findViewById(R.id.tv_ending_stop);
        discountView = findViewById(R.id.tv_discount);
        actualAmountView = findViewById(R.id.tv_actual_amount);
        payableAmountView = findViewById(R.id.tv_payable_amount);
        sessionTimeView = findViewById(R.id.tv_session_time);
        busImageView = findViewById(R.id.iv_bus);
        topBarLayout = findViewById(R.id.rl_ticket_top_bar);
        tollLayout = findViewById(R.id.rl_toll);
        tollMessageView = findViewById(R.id.tv_toll_msg);
        cancelView = findViewById(R.id.iv_cancel);
        editStopView = findViewById(R.id.iv_edit_1);
        editDestinationView = findViewById(R.id.iv_edit_2);
        ImageButton backButton = findViewById(R.id.ib_back);
        destinationStopInput = findViewById(R.id.edit_destination_stop);
        payButton = findViewById(R.id.btn_pay);
        fareView = findViewById(R.id.tv_fare);
        destinationView = findViewById(R.id.tv_destination);
        fareLayout = findViewById(R.id.rl_fare);
        destinationLayout = findViewById(R.id.rl_destination);
        fareButtonLayout = findViewById(R.id.rl_fare_btn);
        destinationButtonLayout = findViewById(R.id.rl_destination_btn);
        discountLayout = findViewById(R.id.rl_discount);
        fareRadioGroup = findViewById(R.id.rg_fare);
        ticketCountView = findViewById(R.id.tv_ticket_count);
        ImageView minusView = findViewById(R.id.iv_minus);
        ImageView plusView = findViewById(R.id.iv_plus);
        ticketCountView.setText(String.valueOf(ticketCount));
        payButton.setText(this.getResources().getString(R.string.pay_amount, ""));
        // Pay stays disabled until a fare is applied; updateFareDisplay and onResume enable it
        // again.
        payButton.setEnabled(false);
        ArrayList busIcons = BusIconResources.getBusIconResources(this.agency, this.extrasFlag, this.busNumber.contains("") || this.busNumber.contains(""));
        // The list holds the bus image drawable at position 0 and the top bar background at
        // position 1.
        this.busImageView.setBackground(ResourcesCompat.getDrawable(getResources(), (int) busIcons.get(0), null));
        this.topBarLayout.setBackground(ResourcesCompat.getDrawable(getResources(), (int) busIcons.get(1), null));
        if (this.sessionTimerEnabled) {
            this.startSessionTimer();
        } else {
            this.sessionTimeView.setVisibility(View.GONE);
        }

        busNumberView.setText(this.busNumber);
        routeView.setText(this.onlyRoute);
        terminalStopView.setText(this.getResources().getString(R.string.towards) + this.terminationStop);

        // Route Options...
        if (this.routeAvailable) {
            // Only trips with a route load the ticketing stops; its result arrives in
            // onTicketRouteDetailsLoaded.
            TicketRouteLoader.loadTicketRoutes(this, this, this.routeLongName, this.agency);
            this.fareOptionsShown = true;

            if (this.fareOptions != null) {
                this.fareRadioGroup.setVisibility(View.VISIBLE);

                for (Object o : this.fareOptions) {
                    NewFareOptionsEntry newFareOptions = (NewFareOptionsEntry) o;
                    float fare = newFareOptions.getTotal_fare();
                    String fareOption;
                    double Price = Double.parseDouble(String.valueOf(fare));
                    // Whole fares are shown without decimals, so 10.0 becomes "10" while 12.5
                    // stays "12.5".
                    if (Price % 1 == 0.0) {
                        fareOption = String.format("%d", (int) Price);
                    } else fareOption = String.format("%s", Price);

                    this.payableByFare.put(String.valueOf(fare), newFareOptions.getAmount_payable_by_user());
                    // Adding the fare options to radio group dynamically
                    RadioButton fareOptionRadioButton = new RadioButton(this);
                    fareOptionRadioButton.setId(View.generateViewId());
                    fareOptionRadioButton.setText(fareOption);
                    fareOptionRadioButton.setTextSize(18);
                    fareOptionRadioButton.setButtonDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.radio_buttons, null));
                    fareOptionRadioButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.radio_buttons, null));
                    fareOptionRadioButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.radio_buttons_text_color, null));
                    fareOptionRadioButton.setGravity(Gravity.CENTER);
                    RadioGroup.LayoutParams layoutParams;
                    try {
                        // Buttons whose label parses to a whole number below 9 get a fixed 40 dp
                        // width. Larger numbers, and labels that do not parse such as "12.5", wrap
                        // their content.
                        layoutParams = Integer.parseInt(fareOption) < 9 ? new RadioGroup.LayoutParams(DialogUtils.dpToPx(this, 40), ViewGroup.LayoutParams.WRAP_CONTENT) : new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } catch (Exception e) {
                        layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    layoutParams.setMargins(0, 0, 16, 0);
                    fareOptionRadioButton.setLayoutParams(layoutParams);

                    this.fareRadioGroup.addView(fareOptionRadioButton);

                    endStopNameByFare.put(fare, getStopName(newFareOptions.getEnd_stop_index()));
                    endStopIndexByFare.put(fare, newFareOptions.getEnd_stop_index());
                }
            }
        } else {
            this.fareOptionsShown = false;
        }

        // With no fare options the fare button area is hidden and a delayed action runs 200 ms
        // later in its place.
        if (this.fareOptions != null && this.fareOptions.size() != 0) {
            this.fareButtonLayout.setVisibility(View.VISIBLE);
            this.fareButtonLayout.setClickable(true);
            this.fareButtonLayout.setEnabled(true);
        } else {
            this.fareButtonLayout.setVisibility(View.GONE);
            this.fareButtonLayout.setClickable(false);
            this.fareButtonLayout.setEnabled(false);
            new Handler().postDelayed(new NewValueDelayedAction(this, 0), 200L);
        }

        this.parameters = ParameterStore.loadParameters(NewValueActivity.this);

        for (int i = 0; i < this.parameters.size(); ++i) {
            if (((InitUser.Parameters) this.parameters.get(i)).getKey().equalsIgnoreCase("use_otp_checkout")) {
                Boolean.valueOf(((InitUser.Parameters) this.parameters.get(i)).getValue());
            }
        }


        // The English locale keeps month names and AM/PM in English whatever the device language;
        // the pattern gives day, short month, year and 12-hour time.
        this.bookingTime = (new SimpleDateFormat("dd MMM, yyyy | hh:mm aa", Locale.ENGLISH)).format(new Date());
        bookingTimeView.setText(this.bookingTime);
        this.startingStopView.setOnClickListener(new NewValueClickListener(this, 3));
        this.destinationStopInput.setOnFocusChangeListener((v, hasFocus) -> {
            // The delayed action runs only when the destination input gains focus and the category
            // is "G", case ignored.
            if (hasFocus && category.equalsIgnoreCase("G")) new Handler().postDelayed(new NewValueDelayedAction(this, 3), 200);
        });
        this.destinationStopInput.setOnClickListener(new NewValueClickListener(this, 4));
        this.destinationStopInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cancel icon, which clears the input, shows only while there is text.
                cancelView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        this.cancelView.setVisibility(View.GONE);
        this.cancelView.setOnClickListener(new NewValueClickListener(this, 5));
        this.editStopView.setOnClickListener(new NewValueClickListener(this, 6));
        this.editDestinationView.setOnClickListener(new NewValueClickListener(this, 7));
        this.fareButtonLayout.setOnClickListener(new NewValueClickListener(this, 8));
        this.destinationButtonLayout.setOnClickListener(new NewValueClickListener(this, 9));
        minusView.setOnClickListener(new NewValueClickListener(this, 10));
        plusView.setOnClickListener(new NewValueClickListener(this, 0));
        backButton.setOnClickListener(new NewValueClickListener(this, 1));
        this.fareRadioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, 0));
        (new Handler()).postDelayed(new NewValueDelayedAction(this, 1), 50L);
        this.payButton.setOnClickListener(new NewValueClickListener(this, 2));
    }


    /**
     * Writes the totals for selectedFare times ticketCount. The payable amount comes from
     * payableByFare when it has the fare, and the discount is then derived from it; for example,
     * fare 20 and payable 15 give 25.0 percent and, for 2 tickets, payableFare 30.
     */
    public final void updateAmounts() {
        if (selectedFare != -1) {
            String originalAmountText = this.getResources().getString(R.string.rupees) + selectedFare * ticketCount;
            // Calculate discounted amount
            String payableText;
            try {
                String selectedFareKey = String.valueOf(selectedFare);
                // A fare missing from payableByFare unboxes null here, which throws the
                // NullPointerException handled below.
                float payableAmount = (float) this.payableByFare.get(selectedFareKey);
                this.discountPercentage = ((selectedFare - payableAmount) / selectedFare) * 100;

                payableFare = payableAmount * ticketCount;
                payableText = this.getResources().getString(R.string.rupees) + MiscUtils.formatOneDecimal(payableFare);
            } catch (NullPointerException e) {
                // If discountPercentage is not zero, set payableFare to discounted amount
                if (this.discountPercentage != 0) {
                    // The fallback uses the values last copied by updateFareDisplay from the
                    // matching fare option.
                    payableFare = amountPayableByUser * ticketCount;
                } else {
                    // If discountPercentage is zero, set payableFare to selectedFare
                    payableFare = selectedFare * ticketCount;
                }
                payableText = getResources().getString(R.string.rupees) + MiscUtils.formatOneDecimal(payableFare);
            }

            // Updating the text views
            if (!payableText.equalsIgnoreCase(originalAmountText)) {
                // If payable amount is different from the original, show original with strikethrough
                actualAmountView.setVisibility(View.VISIBLE);
                // The undiscounted total is shown struck through next to the payable amount only
                // when the two texts differ.
                actualAmountView.setText(originalAmountText);
                actualAmountView.setPaintFlags(actualAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                discountLayout.setVisibility(View.VISIBLE);
                String formattedDiscountPercentage = discountPercentage + "";
                discountView.setText(formattedDiscountPercentage);
            } else {
                // If payable amount is the same, hide the original and discount
                actualAmountView.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
            }

            payableAmountView.setVisibility(View.VISIBLE);
            payableAmountView.setText(payableText);

            if (!payableText.equalsIgnoreCase(String.valueOf(payableFare))) {
                amountPayableText = String.valueOf(payableFare);
            }

            // Keeps the shared FareDiscovery in step with the amount shown on the pay button.
            fareDiscovery.setAmount_payable_by_user(payableFare);
            payButton.setText(getResources().getString(R.string.pay_amount, payableText));
            priceUpdated = true;
        }
    }

    /**
     * Feeds the destination input with the given stops ordered by route index, together with each
     * stop's fare from indexFareMap; a null list disables the input and shows a fetch error
     * instead.
     */
    public final void populateDestinationStops(List stopList) {
        HashMap stopListHashMap = new HashMap();
        if (stopList != null) {
            for (int i = 0; i < stopList.size(); i++) {
                stopListHashMap.put((Integer) ((Pair) stopList.get(i)).first, (String) ((Pair) stopList.get(i)).second);
            }

            // Copying the Pairs into a TreeMap keyed by route index puts the suggestions in route
            // order and drops duplicate indexes.
            TreeMap<?, ?> orderedDestinationStops = new TreeMap<>(stopListHashMap);

            indexFareMap = new IndexFare().getIndexFareHashMap(this.fareOptions);
            TicketStopAdapter fareStopsAdapter = new TicketStopAdapter(this, orderedDestinationStops, indexFareMap);
            // A threshold of 1 shows suggestions after the first typed character.
            destinationStopInput.setThreshold(1);
            destinationStopInput.setAdapter(fareStopsAdapter);
            destinationStopInput.setOnItemClickListener(stopItemClickListener);

        } else {
            destinationStopInput.setEnabled(false);
            Toast.makeText(NewValueActivity.this, getResources().getString(R.string.fetch_problem), Toast.LENGTH_LONG).show();
        }
    }


    public final FareDiscovery fareDiscovery = new FareDiscovery();


    public final AdapterView.OnItemClickListener stopItemClickListener = (parent, view, position, id) -> {
        // The chosen destination selects the fare that reaches it, as a fare button would.
        Pair stop = (Pair) parent.getItemAtPosition(position);
        lastStopIndex = (Integer) stop.first;
        destinationStopInput.setText((String) stop.second);
        destinationSelected = true;
        // A stop with no mapped fare leaves selectedFare as it was, so the previous fare, or -1,
        // stays in effect.
        if (indexFareMap.get(lastStopIndex) != null) selectedFare = (Float) indexFareMap.get(lastStopIndex);
        if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(destinationStopInput.getWindowToken(), 0);
        updateFareDisplay();
    };


    /**
     * Counts down the time left in the session, computed as start plus expiration length minus
     * now. For example, a 600000 ms session started 120000 ms ago leaves 480000 ms, ticking every
     * second; an already expired session gives a negative value.
     */
    public final void startSessionTimer() {
        this.sessionTimeView.setVisibility(View.VISIBLE);
        long difference = this.sessionStartTime + this.sessionExpirationTime - (new Date()).getTime();

        this.sessionTimer = new CountdownTicker(this, difference, 1000L, 3);

        this.sessionTimer.start();
    }

    @Override
    public final void onRouteDetailsWriteResult(boolean checked) {

    }


    @Override
    public final void onBackPressed() {

        stopSessionTimer();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 is the request code sent by requestLocationUpdates, so only that request's result
        // starts location updates.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        requestLocationUpdates();
    }

    /**
     * Starts location updates when fine location is granted; otherwise asks for it, and
     * onRequestPermissionsResult resumes here after a grant.
     */
    public final void requestLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 123);
        } else {
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        isPaused = false;

        payButton.setEnabled(true);
        payButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_button_pis_blue, null));
        if (selectedFare != -1) {
            payButton.setClickable(true);
        }
        // Restarting recomputes the remaining time from the wall clock, so the countdown stays
        // correct after time spent in the background.
        if (sessionTimer != null && sessionTimerEnabled) {
            sessionTimer.cancel();
            startSessionTimer();
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        // Pairs with the request made in onStart, so no location callbacks arrive while the screen
        // is not visible.
        locationClient.removeLocationUpdates(locationCallback);
    }
}
