/*
 * Shows the bus tied to a validated ticket and lets the rider confirm or change its route and
 * starting stop before going on to fare selection. onCreate reads preferences and intent extras,
 * then starts TripRouteLoader and TicketRouteLoader with this activity as listener, so results
 * return through onRoutesLoaded and onTicketRouteDetailsLoaded. Those callbacks fill the route and
 * stop dropdowns, or fall back to fetchRoutes and fetchStops, whose results arrive through
 * RouteDataObserver. longName, startingStop_idx, terminationStop and onlyRoute are shared by all
 * these paths and are packed into the extras by openValueActivity. The screen switches between a
 * summary layout (showMainElements) and route or stop entry (setEditMode), while optional session
 * and redirect countdowns run alongside.
 */
package in.norlatix.transit.activities;

import app.async.TicketRouteLoader;
import app.async.TripRouteLoader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;

import app.ticket.ProgressDialogHelper;

import app.async.DataLoadTask;

import transit.viewmodel.PassViewModel;
import transit.viewmodel.RouteViewModel;

import androidx.lifecycle.ViewModelProvider;

import in.norlatix.transit.R;
import in.norlatix.transit.models.AllRoutes;
import in.norlatix.transit.models.RouteRequest;
import in.norlatix.transit.models.db.RouteDetails;
import in.norlatix.transit.models.db.TicketingRouteDetails;
import in.norlatix.transit.models.db.TicketingRoutes;
import in.norlatix.transit.models.ticket.NewFareOptionsEntry;
import in.norlatix.transit.models.ticket.NewValidate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import app.routes.ui.DropdownRoutesAdapter;
import app.routes.ui.TicketStopAdapter;

import app.schedule.ServiceDispatcher;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import listeners.RouteDetailsCallback;
import listeners.RoutesListener;

import app.runner.DispatchTask;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;

import app.util.LiveDataUtils;

import app.maps.CameraUpdates;

import app.callbacks.MultiActionClickListener2;
import app.callbacks.NewBusViewClickListener;
import app.callbacks.BusViewUiTask;
import app.callbacks.CountdownTicker;
import app.callbacks.RouteDataObserver;
import app.callbacks.BusStopItemClickListener;
import app.callbacks.RedirectCountdown;

/**
 * Implements both loader listener interfaces so local route and stop loads report back here. Most
 * fields are public because helper listeners, tasks and observers are built with this activity and
 * work on its state.
 */
public class NewBusViewActivity extends BaseActivity implements RoutesListener, RouteDetailsCallback {

    /**
     * Set by openValueActivity so that later calls return early, which stops repeated taps from
     * opening several value screens.
     */
    public boolean isNavigating;
    public boolean gameActive;
    public Bundle extras;

    public TextView driveMessage, busNumber, currentRoute, routeName, startingStop, busStop;
    public LinearLayout routeSuggestionLayout;
    public RelativeLayout sourceInfoLayout;
    /**
     * Static, so it holds the manager fetched by the most recently created instance of this
     * activity.
     */
    public static InputMethodManager inputMethodManager;

    public ImageView busImage;
    public AutoCompleteTextView et_route, et_stop;
    public Button continueButton;

    /**
     * Null until startSessionTimer runs; hideSessionTimer and onResume check for null before using
     * it.
     */
    public CountdownTicker sessionTimer;

    public String userCoordinates;
    public TextView sessionTime;

    public PassViewModel passViewModel;
    public RouteViewModel routeViewModel;

    // Variables
    public String terminationStop = "";
    public String startingStopName = "";
    public ArrayList<NewFareOptionsEntry> fareOptions = new ArrayList<>();
    public ArrayList<String> routeStops = new ArrayList<>();
    public ArrayList<RouteDetails> availableRoutes = new ArrayList<>();
    public ArrayList<AllRoutes> tripRoutes = new ArrayList<>();
    public ArrayList<Double> userLatLon = new ArrayList<>();

    /**
     * Wall-clock milliseconds taken at creation. The remaining session time is always measured
     * from this value, so restarting the timer continues the same session rather than starting a
     * new one.
     */
    public long sessionStartTime;
    public long sessionExpirationTime;
    public boolean enableSessionTimer;
    public String language;
    public String deviceId;
    public String agency;
    public String longName;
    public String onlyRoute;
    public boolean isAc;
    /**
     * -1 means no stop is known yet. A validated ticket overwrites it in onCreate, and
     * setupStopList uses it as an index into the stop list.
     */
    public int startingStop_idx = -1;

    /**
     * Keyed by route long name, holding (starting stop, terminal stop). If two routes share a long
     * name, the later one replaces the earlier.
     */
    public HashMap<String, Pair<String, String>> allRoutes = new HashMap<>();
    public List<TicketingRoutes> availableTicketingRoutes = new ArrayList<>();
    /**
     * Key is [long name, formatted name]; value is [starting stop, terminal stop, "bus", long
     * name, "0"]. The map is final, so each setupRouteAdapter call adds to the same map instead of
     * replacing it.
     */
    public final HashMap<List<String>, ArrayList<String>> suggestedRoutes = new HashMap<>();
    /**
     * The trailing 0 and 1 tell the shared listener class whether a route pick or a stop pick was
     * made.
     */
    public final BusStopItemClickListener suggestedRouteListener = new BusStopItemClickListener(this, 0);
    public final BusStopItemClickListener suggestedStopListener = new BusStopItemClickListener(this, 1);
    /**
     * Serialized into the extras under "stops_list" by openValueActivity.
     */
    public final ArrayList<Pair<Integer, String>> stopsList = new ArrayList<>();

    public List<Pair<Integer, String>> allStops;

    public RelativeLayout firstSuggestionLayout, secondSuggestionLayout, thirdSuggestionLayout;
    public TextView firstPassName, secondPassName, thirdPassName;
    public TextView firstStartingPoint, secondStartingPoint, thirdStartingPoint;

    public String firstPass, secondPass, thirdPass;
    public String category;
    public String callFrom;
    public String gameName;
    /**
     * Measured in seconds; startRedirectCountdown multiplies it by 1000, and onCreate turns an
     * incoming 0 back into 3.
     */
    public long redirectTime = 3;
    public RedirectCountdown redirectCountdown;
    public String validateMode;
    public NewValidate validateTicket;

    /**
     * NEW_TASK together with CLEAR_TASK makes the main screen the root of a fresh task, so
     * pressing back cannot return to this expired booking. The timer is cancelled before finish so
     * it cannot tick again.
     */
    public static void onSessionExpired(NewBusViewActivity activity) {
        Toast.makeText(activity, "Session Expired", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, NewMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.hideSessionTimer();
        activity.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed before super.onCreate so the layout is built in portrait only.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        setContentView(R.layout.activity_bus_view);

        // init(accessing) - shared preference
        SharedPreferences sharedPreferences = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        language = sharedPreferences.getString("default_language", "en");
        deviceId = sharedPreferences.getString("device_id","");
        // The default is 60000 * 5 = 300000 ms, which is five minutes.
        sessionExpirationTime = sharedPreferences.getLong("bookingSessionTime", 60000 * 5);
        enableSessionTimer = sharedPreferences.getBoolean("enableSessionTimer", true);
        sessionStartTime = new Date().getTime();

        // init(accessing) - intent extras
        extras = getIntent().getExtras();
        String busNumber1;
        if (extras != null) {
            busNumber1 = extras.getString("bus_number", "");
            longName = extras.getString("route_long_name", "");
            agency = extras.getString("agency", "dimts");
            isAc = extras.getBoolean("is_ac", false);
            // Read through the untyped get and cast. It may be null, and that case is handled
            // further down.
            validateTicket = (NewValidate) extras.get("validate_ticket");
            category = extras.getString("category", "G");
            // Passing the current value as the default keeps 3 seconds when the extra is absent.
            redirectTime = extras.getLong("redirect_time", redirectTime);
            userCoordinates = extras.getString("user_coordinates", "");
            callFrom = extras.getString("call_from", "");
            gameName = extras.getString("game_name", "");
            validateMode = extras.getString("validate_mode", "I");
            // A value of the wrong type makes the cast throw, and the catch then falls back to an
            // empty list.
            try {
                userLatLon = (ArrayList<Double>) extras.get("user_lat_lon");
            } catch (Exception e) {
                userLatLon = new ArrayList<>();
            }
        } else {
            longName = "";
            agency = "dimts";
            isAc = false;
            userCoordinates = "";
            validateTicket = null;
            category = "G";
            callFrom = "";
            gameName = "";
            userLatLon = new ArrayList<>();
            validateMode = "I";
            busNumber1 = "";
        }
        // Bundle.get returns null when the key is missing, so null is normalised to an empty list
        // here.
        if (userLatLon == null) {
            userLatLon = new ArrayList<>();
        }
        // placeholder coordinates when none were passed
        if (userLatLon.size() == 0) {
            userLatLon.add(1.0);
            userLatLon.add(1.0);
        }
        // A redirect time of 0 would make the countdown end at once, so it is replaced with 3
        // seconds.
        redirectTime = redirectTime == 0 ? 3 : redirectTime;

        // init(accessing) - Views
        busImage = findViewById(R.id.iv_bus);
        busNumber = findViewById(R.id.tv_bus_number);
        routeName = findViewById(R.id.tv_route_name);
        currentRoute = findViewById(R.id.tv_current_route);
        startingStop = findViewById(R.id.tv_source_stop);
        driveMessage = findViewById(R.id.tv_1);
        busStop = findViewById(R.id.tv_2);
        TextView changeRoute = findViewById(R.id.tv_change_route);
        TextView changeStartingStop = findViewById(R.id.tv_change_starting_stop);
        continueButton = findViewById(R.id.btn_continue);
        ImageButton ib_back = findViewById(R.id.ib_back);
        et_route = findViewById(R.id.edit_route);
        et_stop = findViewById(R.id.edit_starting_stop);
        sourceInfoLayout = findViewById(R.id.rv_source_info);
        firstSuggestionLayout = findViewById(R.id.rv_first_suggestion);
        secondSuggestionLayout = findViewById(R.id.rv_second_suggestion);
        thirdSuggestionLayout = findViewById(R.id.rv_third_suggestion);
        firstPassName = findViewById(R.id.tv_first_route_name);
        secondPassName = findViewById(R.id.tv_second_route_name);
        thirdPassName = findViewById(R.id.tv_third_route_name);
        firstStartingPoint = findViewById(R.id.tv_first_towards);
        secondStartingPoint = findViewById(R.id.tv_second_towards);
        thirdStartingPoint = findViewById(R.id.tv_third_towards);
        sessionTime = findViewById(R.id.tv_session_time);
        routeSuggestionLayout = findViewById(R.id.ll_route_suggestion);
        ImageView closeRouteTv = findViewById(R.id.iv_cancel_route);
        ImageView closeStartingStop = findViewById(R.id.iv_cancel_starting_stop);

        // init(assigning)
        passViewModel = new ViewModelProvider(this).get(PassViewModel.class);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The icon is picked from agency and AC flag: the default agency gives blue when AC and
        // orange otherwise; any other agency gives red when AC and green otherwise.
        int busIcon = agency.equalsIgnoreCase("dimts") ?
                (isAc ? R.drawable.ic_blue_bus_big : R.drawable.ic_orange_bus_big) :
                (isAc ? R.drawable.ic_red_bus_big : R.drawable.ic_green_bus_big);
        // these registration series get their own icon
        busImage.setImageResource(
                busNumber1.contains("DL51GD") || busNumber1.contains("DL51EV") ?
                        R.drawable.ic_light_blue_bus_big : busIcon
                );
        // The integer passed to each NewBusViewClickListener tells that shared class which view it
        // is handling.
        ib_back.setOnClickListener(new NewBusViewClickListener(this, 0));

        routeViewModel = new RouteViewModel();

        // The activity is passed as both context and listener, so loaded data comes back through
        // the callback methods of this class.
        TripRouteLoader.loadTrips(this, this, agency);

        if(!longName.equalsIgnoreCase("")){
            TicketRouteLoader.loadTicketRoutes(this, this, longName, agency);
        }

        firstSuggestionLayout.setOnClickListener(new NewBusViewClickListener(this, 1));
        secondSuggestionLayout.setOnClickListener(new NewBusViewClickListener(this, 2));
        thirdSuggestionLayout.setOnClickListener(new NewBusViewClickListener(this, 3));

        // populating strings on busViewActivity
        if(!longName.equalsIgnoreCase("")){
            TicketRouteLoader.loadTicketRoutes(this, this, longName, agency);
        }else{
            // Grey hint colours mark placeholder text. setupStopList later switches both views to
            // the darker #1C2626 once real data is shown.
            currentRoute.setText(getResources().getString(R.string.click_here_to_enter_route));
            currentRoute.setTextColor(Color.parseColor("#AAAAAA"));

            startingStop.setText(getResources().getString(R.string.starting_stop));
            startingStop.setTextColor(Color.parseColor("#AAAAAA"));

        }

        // Splits the registration after its fifth character, e.g. "DL1PC1234" becomes "DL1PC" over
        // "1234". A registration shorter than five characters is shown unsplit.
        String busNumberText = busNumber1.length() >= 5 ? busNumber1.substring(0,5) + "\n" + busNumber1.substring(5) : busNumber1;
        // With a route already known, task 0 is posted after 115 ms; otherwise only the continue
        // label is reset, which also cancels any redirect countdown.
        busNumber.setText(busNumberText);

        currentRoute.setOnClickListener(new NewBusViewClickListener(this, 4));
        changeRoute.setOnClickListener(new NewBusViewClickListener(this, 5));
        startingStop.setOnClickListener(new NewBusViewClickListener(this, 6));
        changeStartingStop.setOnClickListener(new NewBusViewClickListener(this, 7));
        // Posts BusViewUiTask code 1 after 200 ms each time the stop field gains focus.
        et_stop.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) new Handler().postDelayed(new BusViewUiTask(this, 1), 200);
        });
        et_stop.setOnClickListener(new NewBusViewClickListener(this, 8));

        // Action code 1 of the shared click listener, with the raw registration passed in for it
        // to use.
        continueButton.setOnClickListener(new MultiActionClickListener2(1, this, busNumber1));
        if(!longName.equalsIgnoreCase("")){
            new Handler().postDelayed(new BusViewUiTask(this, 0), 115);
        }else{
           resetContinueButton();
        }

        // Category "P" turns off the session timer and starts the redirect countdown instead;
        // setupStopList also hides the stop views for any category other than "G".
        if(category.equalsIgnoreCase("P")){
            enableSessionTimer = false;
            resetContinueButton();
            startRedirectCountdown();
        }

        // Route and stop index from the validated ticket replace any long name given in the
        // extras. Fares are fetched only when both the route name and the user coordinates are
        // non-empty.
        if(validateTicket != null){
            startingStop_idx = validateTicket.getData().getRoute().getStart_stop_index();
            longName = validateTicket.getData().getRoute().getRoute_long_name();
            if(longName != null && !longName.isEmpty() && !userCoordinates.isEmpty()){
                fetchBusDetails();
            }
        }
        else{
            // Without a ticket the screen toasts and goes back, and the return skips the game-mode
            // and timer setup below.
            Toast.makeText(this, "Received null body. Please try again.", Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }

        // Game mode hides every starting-stop view and disables the session timer.
        if(callFrom.equalsIgnoreCase("game")){
            enableSessionTimer = false;
            sourceInfoLayout.setVisibility(View.GONE);
            changeStartingStop.setVisibility(View.GONE);
            busStop.setVisibility(View.GONE);
            continueButton.setText(getResources().getText(R.string.continue_btn));
        }

        // By this point the timer may have been disabled by category "P", by game mode, or by the
        // preference.
        if (enableSessionTimer) startSessionTimer();
        else sessionTime.setVisibility(View.GONE);
    }


    @Override
    public final void onRoutesLoaded(List ticketingRoutes, boolean status) {
        if (status) {
            availableTicketingRoutes = ticketingRoutes;
            allRoutes = setIntegratedRoutes();
            if (allRoutes.size() != 0) {
                setupRouteAdapter();
                return;
            }
        }
        Toast.makeText(this, "routes not found", Toast.LENGTH_SHORT).show();
        fetchRoutes();
    }

    @Override
    public final void onTicketRouteDetailsLoaded(boolean status, TicketingRouteDetails ticketingRouteDetails) {
        if (status) {
            try {
                routeStops = ticketingRouteDetails.getStops();
                setupStopList();
                return;
            } catch (Exception e) {e.printStackTrace();}
        }
        fetchStops();
    }

    @Override
    public final void onTripRoutesWriteResult(boolean connect) {
        // When the write result is true, trips are loaded again so the callbacks receive the
        // stored data.
        if (connect) TripRouteLoader.loadTrips(this, this, agency);
    }

    @Override
    public final void onTicketRoutesWriteResult(boolean connect) {
        if (connect) TicketRouteLoader.loadTicketRoutes(this, this, longName, agency);
    }

    /**
     * Builds one dropdown row per route. For example, a route with stops A to B becomes key [name,
     * formatted name] and row [A, B, "bus", name, "0"]. For Hindi a trailing space is added to the
     * terminal stop name.
     */
    public final void setupRouteAdapter() {
        if (allRoutes != null) {
            for (Map.Entry<String, Pair<String, String>> entry : allRoutes.entrySet()) {
                String formattedLongName = CameraUpdates.formatName(entry.getKey());
                ArrayList<String> item = new ArrayList<>();
                item.add(entry.getValue().first);
                item.add(language.equalsIgnoreCase("hi") ? entry.getValue().second + " " : entry.getValue().second);
                item.add("bus");
                item.add(entry.getKey());
                item.add("0");

                ArrayList<String> key = new ArrayList<>();
                key.add(entry.getKey());
                key.add(formattedLongName);
                suggestedRoutes.put(key, item);
            }

            DropdownRoutesAdapter dropdownRoutesAdapter = new DropdownRoutesAdapter(this, suggestedRoutes, "bus");
            // A threshold of 1 shows suggestions after the first character is typed.
            et_route.setThreshold(1);
            et_route.setAdapter(dropdownRoutesAdapter);
            et_route.setOnItemClickListener(suggestedRouteListener);
        } else {
            et_route.setEnabled(false);
            Toast.makeText(this, getResources().getString(R.string.fetch_problem), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Safe to call more than once or before the timer exists; it hides the label and cancels only
     * if a timer was created.
     */
    public final void hideSessionTimer() {
        if (sessionTime != null) sessionTime.setVisibility(View.GONE);
        if (sessionTimer != null) {
            sessionTimer.cancel();
        }
    }

    public final void startSessionTimer() {
        sessionTime.setVisibility(View.VISIBLE);
        // Remaining = start + duration − now. For example, a 300000 ms session resumed 120000 ms
        // after it started gets 180000 ms.
        long millisRemaining = sessionStartTime + sessionExpirationTime - new Date().getTime();
        // Ticks every 1000 ms; code 1 tells CountdownTicker which screen it serves.
        sessionTimer = new CountdownTicker(this, millisRemaining, 1000, 1);
        sessionTimer.start();
    }

    public final void startRedirectCountdown() {
        // Game mode never redirects automatically.
        if (callFrom.equalsIgnoreCase("game")) return;
        // Seconds become milliseconds: a redirect time of 3 gives 3000.
        redirectCountdown = new RedirectCountdown(this, 1000 * redirectTime);
        redirectCountdown.start();
    }

    /**
     * Cancels any pending redirect and puts the continue label back; many user actions call this
     * before changing the screen.
     */
    public final void resetContinueButton(){
        if(redirectCountdown != null){ redirectCountdown.cancel();}
        continueButton.setText(getResources().getString(R.string.continue_btn));
    }

    /**
     * Maps each ticketing route's long name to its (starting, terminal) stops. It then shows up to
     * three suggested routes from the validated ticket as pills, giving each pill the route's
     * terminal stop as its second line.
     */
    public final HashMap<String, Pair<String, String>> setIntegratedRoutes() {
        HashMap<String, Pair<String, String>> routesMap = new HashMap<>();
        for (TicketingRoutes route : availableTicketingRoutes) {
            routesMap.put(route.getLong_name(), new Pair<>(route.getStarting_stop(), route.getTerminal_stop()));
        }

        if (validateTicket != null && validateTicket.getData().getSuggested_routes() != null && validateTicket.getData().getSuggested_routes().size() > 0) {
            for (int i = 0; i < validateTicket.getData().getSuggested_routes().size(); i++) {
                // Only three suggestion pills exist, so any further suggestions are ignored.
                if (i == 3) break;
                String suggestedRoute = validateTicket.getData().getSuggested_routes().get(i);
                RelativeLayout rootSuggestion = (i == 0 ? firstSuggestionLayout : (i == 1 ? secondSuggestionLayout : thirdSuggestionLayout));
                TextView nameSuggestion = (i == 0 ? firstPassName : (i == 1 ? secondPassName : thirdPassName));
                TextView routeSuggestion = (i == 0 ? firstStartingPoint : (i == 1 ? secondStartingPoint : thirdStartingPoint));

                try {
                    String title = CameraUpdates.formatName(suggestedRoute);
                    // requireNonNull throws for a suggested route that is missing from the map,
                    // and the catch below then hides that pill.
                    String starting = Objects.requireNonNull(routesMap.get(suggestedRoute)).second;

                    if (i == 0) firstPass = suggestedRoute;
                    else if (i == 1) secondPass = suggestedRoute;
                    else thirdPass = suggestedRoute;

                    rootSuggestion.setVisibility(View.VISIBLE);
                    // Renders, for example, "Route 1 -" with the terminal stop on the next line.
                    nameSuggestion.setText(title + " -");

                    // A pill without a terminal stop name is hidden, even though its pass field
                    // was already set above.
                    if (starting == null || starting.isEmpty()) {
                        rootSuggestion.setVisibility(View.GONE);
                    } else routeSuggestion.setText(starting);

                    // The pill matching the ticket's route is highlighted without fetching fares
                    // again (makeCall is false).
                    if (longName != null && longName.equalsIgnoreCase(suggestedRoute)) {
                        selectRoute(rootSuggestion, suggestedRoute, nameSuggestion, routeSuggestion, false);
                    }
                } catch (Exception e) {
                    rootSuggestion.setVisibility(View.GONE);
                }
            }
        }
        return routesMap;
    }

    /**
     * Converts the loaded trip routes into TicketingRoutes tagged with this activity's agency; an
     * empty trip list gives an empty result.
     */
    public final ArrayList<TicketingRoutes> buildTicketingRoutes() {
        ArrayList<TicketingRoutes> ticketingRoutes = new ArrayList<>();

        if (tripRoutes.size() != 0) {
            for (AllRoutes route : tripRoutes) {
                TicketingRoutes dbTicketingRoutes = new TicketingRoutes();

                dbTicketingRoutes.setRoute_id(route.getId());
                dbTicketingRoutes.setAgency(agency);
                dbTicketingRoutes.setLong_name(route.getLongName());
                dbTicketingRoutes.setShort_name(route.getShortName());
                dbTicketingRoutes.setStarting_stop(route.getStart());
                dbTicketingRoutes.setTerminal_stop(route.getEnd());
                ticketingRoutes.add(dbTicketingRoutes);
            }
        }
        return ticketingRoutes;
    }

    public final void setupStopList() {
        // Pairs each stop with its position, so [A, B, C] becomes (0,A), (1,B), (2,C).
        Pair<Integer, String>[] idxStopsPair = new Pair[routeStops.size()];
        for (int i = 0; i < routeStops.size(); i++) {
            idxStopsPair[i] = new Pair<>(i, routeStops.get(i));
        }

        allStops = Arrays.asList(idxStopsPair);
        int st = startingStop_idx;
        try {
            // The last stop is the terminal. An empty list throws here, which leaves the terminal
            // name empty.
            terminationStop = allStops.get(allStops.size() - 1).second;
        } catch (Exception e) {terminationStop = "";}
        try {
            // An index of -1, 999 or anything past the end throws here, which leaves the starting
            // stop name empty while startingStop_idx keeps its value.
            startingStopName = allStops.get(st).second;
            startingStop_idx = st;
        } catch (Exception e) {startingStopName = "";}

        onlyRoute = CameraUpdates.formatName(longName);
        // Only category "G" shows the starting stop; every other category hides both stop views.
        if(category.equalsIgnoreCase("G")){
            try {
                startingStop.setText(startingStopName);
                if (!startingStopName.isEmpty()) showMainElements(); // the stop the fares found, in place of the input
            } catch (Exception e){
                startingStop.setText("");
            }
        }else{
            busStop.setVisibility(View.GONE);
            startingStop.setVisibility(View.GONE);
        }

        if(!onlyRoute.equalsIgnoreCase("")){
            // Displays, for example, "Route 1 - TERMINAL NAME", with the terminal stop
            // upper-cased.
            currentRoute.setText(onlyRoute + " - " + terminationStop.toUpperCase());
            routeName.setText(onlyRoute + " - " + terminationStop.toUpperCase());
        }else{
            currentRoute.setText("");
            routeName.setText("");
        }

        currentRoute.setTextColor(Color.parseColor("#1C2626"));
        startingStop.setTextColor(Color.parseColor("#1C2626"));

        List<Pair<Integer, String>> allStops = this.allStops;
        HashMap<Integer, String> fromListHashMap = new HashMap<>();
        if (allStops != null) {
            // the terminal stop cannot be a starting stop
            for (int i = 0; i < allStops.size() - 1; i++) {
                fromListHashMap.put(allStops.get(i).first, allStops.get(i).second);
            }

            // The TreeMap orders entries by index, so the dropdown follows the route's stop order.
            TreeMap<Integer, String> treeMap = new TreeMap<>(fromListHashMap);
            TicketStopAdapter ticketStopAdapter = new TicketStopAdapter(this, treeMap, null);
            et_stop.setThreshold(1);
            et_stop.setAdapter(ticketStopAdapter);
            et_stop.setOnItemClickListener(suggestedStopListener);
        } else {
            et_stop.setEnabled(false);
            Toast.makeText(this, getResources().getString(R.string.fetch_problem), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onBackPressed() {

        // Game mode leaves through the leaderboard and finishes this screen instead of going back.
        if(callFrom.equalsIgnoreCase("game")){
            startActivity(new Intent(NewBusViewActivity.this, LeaderboardActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            finish();
        } else{
            // The cleanup after super.onBackPressed stops the timer and redirect and restores the
            // summary layout.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            hideSessionTimer();
            resetContinueButton();
            showMainElements();
        }
    }

    @Override
    public final void onPause() {
        // Leaving the screen cancels a pending redirect so it cannot fire in the background.
        super.onPause();
        resetContinueButton();
    }

    @Override
    public final void onResume() {
        // Returning restores the summary layout and clears both inputs. A running timer is rebuilt
        // from the original start time, so time spent away still counts.
        super.onResume();
        showMainElements();
        if(et_stop != null) et_stop.setText("");
        if(et_route != null) et_route.setText("");
        if(sessionTimer != null && enableSessionTimer){
            sessionTimer.cancel();
            startSessionTimer();
        }
    }

    /**
     * Edit mode 1 shows the stop input in place of the stop label; DispatchTask code 25 is posted
     * 200 ms later.
     */
    public final void switchToStopInput(){
        resetContinueButton();
        setEditMode(1);
        et_stop.setText("");

        et_stop.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new DispatchTask(this, 25), 200);
        startingStop.setVisibility(View.GONE);
    }

    /**
     * Edit mode 0 shows the route input in place of the route label; BusViewUiTask code 2 is
     * posted 200 ms later.
     */
    public final void switchToRouteInput(){
        resetContinueButton();
        setEditMode(0);
        et_route.setText("");

        et_route.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new BusViewUiTask(this, 2), 200);

        currentRoute.setVisibility(View.GONE);
    }

    /**
     * Requests fare options for longName and the ticket's bus. The response goes into a LiveData
     * that RouteDataObserver code 0 watches, and that observer is handed the progress dialog.
     * validateTicket must be non-null here.
     */
    public final void fetchBusDetails() {

        ProgressDialogHelper progressDialog = new ProgressDialogHelper(this, "Fetching Data...");
        progressDialog.show();

        String encodedFormattedRoute = "";

        try {
            // URL-encodes the route, so spaces become "+". If encoding fails, the raw name is sent
            // instead.
            encodedFormattedRoute = URLEncoder.encode(longName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(this, "Url encoding error", Toast.LENGTH_SHORT).show();
            encodedFormattedRoute = longName;
        }

        // 999 and -1 mean no starting stop was chosen
        Integer index = null;
        if (startingStop_idx != 999 && startingStop_idx != -1) index = startingStop_idx;

        String busRegNum = validateTicket.getData().getBus().getBusRegNum();
        ServiceDispatcher dispatcher = passViewModel.repository;
        // The LiveData is bound to the dispatcher and filled by TransitResponseCallback when the
        // call completes.
        MutableLiveData routeAlternatives = LiveDataUtils.newLiveData(dispatcher);
        ((PassTicketApi) dispatcher.service).getNewFareOptions(
                encodedFormattedRoute, busRegNum,
                index, 99, userCoordinates
        ).enqueue(new TransitResponseCallback(routeAlternatives, 20));

        routeAlternatives.observe(this, new RouteDataObserver(this, progressDialog, 0));

    }

    public final void fetchStops() {

        // Category "P" keeps its redirect countdown running while stops load.
        if(! category.equalsIgnoreCase("P")) resetContinueButton();

        ProgressDialogHelper progressDialog = new ProgressDialogHelper(this, "Getting Stops. Please wait...");
        progressDialog.show();

        // The first and second entries of userLatLon are sent as the position; onCreate adds two
        // placeholder values when none were passed.
        RouteRequest routeRequest = new RouteRequest(
                longName, language, deviceId,
                userLatLon.get(0), userLatLon.get(1),
                agency
        );

        // Observer code 2 handles stop results, while fetchRoutes uses code 1 for route results.
        routeViewModel.fetchRouteAlternatives(routeRequest)
                .observe(this, new RouteDataObserver(this, progressDialog, 2));
    }

    public final void fetchRoutes() {
        if(! category.equalsIgnoreCase("P")) resetContinueButton();
        ProgressDialogHelper progressDialog = new ProgressDialogHelper(this, "Getting Routes, Please wait...");
        progressDialog.show();

        routeViewModel.fetchRouteByName(agency)
                .observe(this, new RouteDataObserver(this, progressDialog, 1));
    }

    /**
     * Hides the summary views. Mode 0 keeps the route input and hides the stop input; any other
     * value hides the route input and the stop label.
     */
    public final void setEditMode(int i) {
        busImage.setVisibility(View.GONE);
        routeName.setVisibility(View.GONE);
        busNumber.setVisibility(View.GONE);
        driveMessage.setVisibility(View.VISIBLE);
        routeSuggestionLayout.setVisibility(View.GONE);
        if(! callFrom.equalsIgnoreCase("game")){
            busStop.setVisibility(View.VISIBLE);
        }
        currentRoute.setVisibility(View.VISIBLE);
        startingStop.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.VISIBLE);

        if(i == 0) et_stop.setVisibility(View.GONE);
        else{
            et_route.setVisibility(View.GONE);
            startingStop.setVisibility(View.GONE);
        }
    }

    public final void openValueActivity() {

        Intent intent;

        // The guard flag is set before anything else so a second tap returns here; BusViewUiTask
        // code 5 runs 3000 ms later.
        if (isNavigating) return;
        isNavigating = true;

        new Handler().postDelayed(new BusViewUiTask(this, 5), 3000);

        // assigning intent
        intent = new Intent(this, NewValueActivity.class);

        // Writes into the same Bundle received from the launching intent, so the original extras
        // travel on with these values added.
        extras.putString("route_long_name", longName);
        extras.putString("termination_stop", terminationStop);
        extras.putString("only_route", onlyRoute);
        extras.putBoolean("ac", isAc);
        // route_avail is true only for category "G".
        extras.putBoolean("route_avail", category.equalsIgnoreCase("G"));
        extras.putInt("start_stop_idx", startingStop_idx);
        extras.putSerializable("fare_options_list", fareOptions);
        extras.putString("validate_mode", validateMode);
        extras.putSerializable("stops_list", stopsList);

        // Passing the start time and duration lets the next screen continue the same session
        // countdown.
        intent.putExtra("sessionStartTime", sessionStartTime);
        intent.putExtra("sessionExpirationTime", sessionExpirationTime);
        intent.putExtra("enableSessionTimer", enableSessionTimer);
        intent.putExtras(extras);

        hideSessionTimer();
        startActivity(intent);
    }

    /**
     * Adopts the chosen route, loads its stop details through TicketRouteLoader, and highlights
     * the chosen pill after resetting all three. Fares are fetched only when makeCall is true.
     */
    public final void selectRoute(RelativeLayout currentRelativeLayout, String pass, TextView nameTv, TextView fromTv, boolean makeCall) {
        resetContinueButton();
        longName = pass;
        if (longName != null && (!longName.isEmpty())) {
            currentRoute.setText(CameraUpdates.formatName(longName));
            TicketRouteLoader.loadTicketRoutes(this, this, longName, agency);
            resetSuggestionStyles();
            currentRelativeLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_pill_sea_green, null));
            nameTv.setTextColor(getResources().getColor(R.color.white));
            fromTv.setTextColor(getResources().getColor(R.color.white));
            if (makeCall) fetchBusDetails();
        } else {
            Toast.makeText(getApplicationContext(), "route empty", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns all three suggestion pills to white with black text, so that only the pill restyled
     * afterwards stands out.
     */
    public final void resetSuggestionStyles() {
        firstSuggestionLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_pill_white, null));
        firstPassName.setTextColor(getResources().getColor(R.color.black));
        firstStartingPoint.setTextColor(getResources().getColor(R.color.black));

        secondSuggestionLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_pill_white, null));
        secondPassName.setTextColor(getResources().getColor(R.color.black));
        secondStartingPoint.setTextColor(getResources().getColor(R.color.black));

        thirdSuggestionLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_pill_white, null));
        thirdPassName.setTextColor(getResources().getColor(R.color.black));
        thirdStartingPoint.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Restores the summary layout and hides both inputs; busStop stays hidden in game mode.
     */
    public final void showMainElements(){
        busImage.setVisibility(View.VISIBLE);
        routeName.setVisibility(View.VISIBLE);
        busNumber.setVisibility(View.VISIBLE);
        driveMessage.setVisibility(View.VISIBLE);
        routeSuggestionLayout.setVisibility(View.VISIBLE);

        if(!callFrom.equalsIgnoreCase("game")) busStop.setVisibility(View.VISIBLE);

        currentRoute.setVisibility(View.VISIBLE);
        startingStop.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.VISIBLE);

        et_stop.setVisibility(View.GONE);
        et_route.setVisibility(View.GONE);
    }

}
