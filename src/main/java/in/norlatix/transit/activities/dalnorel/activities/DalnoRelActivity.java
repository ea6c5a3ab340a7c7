/*
 * Screen for picking a bus to track: the user chooses a plate prefix from radio groups, types a
 * 4-digit number and chooses a route from an auto-complete dropdown. Intent extras seed the first
 * values, and onResume replaces route and bus with saved preferences while the saved expiry is
 * still in the future. Routes arrive through the RoutesListener callbacks or, as a fallback, from
 * loadRoutes. They are turned into a long-name lookup and then into dropdown entries. Most clicks
 * and data results go to the listener, runnable and observer objects, which receive this activity
 * and an integer selector.
 */
package in.norlatix.transit.activities.dalnorel.activities;

import app.util.LiveDataUtils;

import app.async.TripRouteLoader;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import transit.viewmodel.RouteViewModel;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.BaseActivity;
import in.norlatix.transit.models.AllRoutes;
import in.norlatix.transit.models.db.TicketingRoutes;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.tmj.TmjApi;
import app.api.LiveDataCallback;
import journey.JourneyViewModel;

import app.schedule.ServiceDispatcher;

import app.callbacks.ActionRunnable2;

import listeners.RoutesListener;

import app.maps.CameraUpdates;

import app.dalnorel.listeners.PrefixCheckListener;
import app.dalnorel.listeners.TrackButtonListener;
import app.dalnorel.listeners.DalnoRelDataObserver;
import app.routes.ui.DropdownRoutesAdapter;

public class DalnoRelActivity extends BaseActivity implements RoutesListener {
    // UI Components
    public Button continueButton;
    public RadioGroup dlRadioGroup;
    public RadioGroup elRadioGroup;
    public TextView currentRouteText;
    public TextView subtitleText;
    public RelativeLayout inputLayout;
    public RelativeLayout routeInfoLayout;
    public AutoCompleteTextView routeInput;
    public EditText busNumberInput;

    // Data Fields
    public String routeName = "";
    public String busNumber;
    public String endStop;
    public String terminalStop;
    public String plateCode = "";
    public String agency;
    public String entryMode;
    public int startIndex;
    public int endIndex;

    // Flags
    public boolean pendingFlag = false;
    public boolean unusedFlag = false;
    public boolean isAc = false;
    public boolean hasValidTicket = false;

    // ViewModels
    public RouteViewModel routeFetcher;

    /**
     * Index 0 is the "Select" placeholder, so prefixes sit at indexes 1 to 5, matching the
     * radio-button switch in prefillBusNumber.
     */
    public final ArrayList<String> plateCodes = new ArrayList<>();
    /**
     * Route long name mapped to a pair of (starting stop, terminal stop), rebuilt by
     * buildRouteLookup.
     */
    public HashMap<String, Pair<String, String>> routesByName = new HashMap<>();
    /**
     * Dropdown data keyed by [formatted name, raw long name]; since list keys compare by content,
     * re-adding a route overwrites its entry instead of duplicating it.
     */
    public final HashMap<List<String>, ArrayList<String>> routeMap = new HashMap<>();
    public List<TicketingRoutes> ticketingRoutes = new ArrayList<>();
    public ArrayList<AllRoutes> allRoutes = new ArrayList<>();

    /**
     * Static so the static hideKeyboard can reach it; it stays null until onCreate sets it, and
     * hideKeyboard does nothing until then.
     */
    public static InputMethodManager inputMethodManager;
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_track_journey2);

        // Each key has its own default, and the else branch sets the same defaults when the
        // activity starts with no extras at all.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            busNumber = extras.getString("bus_number", "");
            routeName = extras.getString("route_long_name", "");
            entryMode = extras.getString("entry", "direct");
            startIndex = extras.getInt("start_idx", -1);
            endIndex = extras.getInt("end_idx", -1);
            extras.getString("start_stop", "");
            endStop = extras.getString("end_stop", "");
            agency = extras.getString("bus_agency", "DIMTS");
            isAc = extras.getBoolean("is_ac", false);
        } else {
            busNumber = "";
            routeName = "";
            entryMode = "direct";
            startIndex = -1;
            endIndex = -1;
            endStop = "";
            agency = "DIMTS";
            isAc = false;
        }

        prefs = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
        inputMethodManager = (InputMethodManager) getSystemService("input_method");

        plateCodes.add("Select");
        plateCodes.add("DL1PC");
        plateCodes.add("DL1PD");
        plateCodes.add("DL1PB");
        plateCodes.add("DL51GD");
        plateCodes.add("DL51EV");

        routeFetcher = new RouteViewModel();

        // Initialize views
        currentRouteText = findViewById(R.id.tv_current_route);
        subtitleText = findViewById(R.id.tv_2);
        inputLayout = findViewById(R.id.rl_input);
        routeInput = findViewById(R.id.edit_route);
        continueButton = findViewById(R.id.btn_continue);
        busNumberInput = findViewById(R.id.edit_bus_number);
        dlRadioGroup = findViewById(R.id.rg_dl);
        elRadioGroup = findViewById(R.id.rg_el);
        RadioGroup colorRadioGroup = findViewById(R.id.rg_color);
        routeInfoLayout = findViewById(R.id.rv_route_info);
        ImageView backButton = findViewById(R.id.iv_back);

        // A bus code needs at least a 5-character prefix plus a number before prefillBusNumber can
        // split it; shorter codes leave the inputs empty.
        if (!busNumber.equalsIgnoreCase("") && busNumber.length() >= 9) {
            prefillBusNumber(routeName, busNumber);
        }

        // In "direct" mode the route panel and continue button are hidden and no trips are loaded;
        // every other mode starts the trip load, which reports back through the RoutesListener
        // callbacks.
        if (entryMode.equalsIgnoreCase("direct")) {
            routeInfoLayout.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
        } else {
            TripRouteLoader.loadTrips(DalnoRelActivity.this, this, agency);
        }

        dlRadioGroup.setOnCheckedChangeListener(new PrefixCheckListener(this, 0));
        elRadioGroup.setOnCheckedChangeListener(new PrefixCheckListener(this, 1));
        currentRouteText.setOnClickListener(new TrackButtonListener(this, 0));
        // When route name edittext field is in focus
        routeInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) routeInput.showDropDown();
        });
        busNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A full 4-digit number after a chosen prefix looks the bus up.
                if (s.toString().trim().length() == 4 && !plateCode.equals("")) {
                    hideKeyboard(DalnoRelActivity.this);
                    new Handler().post(new ActionRunnable2(DalnoRelActivity.this, 13));
                }
            }
        });
        // When edit route input clicked
        routeInput.setOnClickListener(new TrackButtonListener(this, 1));

        // Starts with whatever routeMap holds now; setupRouteSuggestions builds a new adapter once
        // routes are loaded.
        DropdownRoutesAdapter adapter = new DropdownRoutesAdapter(this, routeMap, "bus");
        routeInput.setThreshold(1);
        routeInput.setAdapter(adapter);
        routeInput.setOnItemClickListener(itemClickListener);

        continueButton.setOnClickListener(new TrackButtonListener(this, 2));
        backButton.setOnClickListener(new TrackButtonListener(this, 3));

        // Ticket entry skips user input by firing the continue click at once, after all listeners
        // above are attached.
        if (entryMode.equalsIgnoreCase("ticket")) {
            continueButton.callOnClick();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Saved tracking values override the intent values only while the stored expiry is still
        // in the future.
        String routeParam = prefs.getString("track_route", "");
        String busParam = prefs.getString("bus_number", "");
        boolean isAcParam = prefs.getBoolean("track_ac", false);
        String agencyParam = prefs.getString("track_agency", "DIMTS");
        String expiryStr = prefs.getString("expiry_time", "");
        Date currentDate = new Date();
        Date expiryDate = null;

        // Expiry time is stored in seconds
        try {
            // A missing or non-numeric value throws here and leaves expiryDate null, so the else
            // branch treats the ticket as invalid. For example "100" becomes 100000 ms after the
            // epoch, which is in the past.
            expiryDate = new Date(Long.parseLong(expiryStr) * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (expiryDate != null && currentDate.compareTo(expiryDate) < 0) {
            hasValidTicket = true;
            isAc = isAcParam;
            agency = agencyParam;
        } else {
            hasValidTicket = false;
            // Clearing the saved values here keeps the earlier routeName and busNumber untouched
            // below.
            routeParam = "";
            busParam = "";
        }

        if (!routeParam.equalsIgnoreCase("")) {
            routeName = routeParam;
        }

        if (!busParam.equalsIgnoreCase("")) {
            busNumber = busParam;
        }

        if (routeInput != null) {
            // Clears the route text on every resume, so the dropdown starts empty.
            routeInput.setText("");
        }

        if (hasValidTicket) {
            continueButton.callOnClick();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Picks the prefix radio button and fills the number field from a full bus code, then shows
     * the route with its terminal stop. For example "DL1PC1234" gives prefix "DL1PC" at index 1,
     * checks rb_pc and puts "1234" (from position 5) in the field. "DL51GD1234" matches the
     * 6-character check first and fills from position 6.
     */
    public final void prefillBusNumber(String routeLongName, String busCode) {
        int index = -1;

        // The two 6-character prefixes are tested before the 5-character substring, which would
        // otherwise cut them short.
        if (busCode.contains("DL51GD")) {
            plateCode = "DL51GD";
            index = 4;
        } else if (busCode.contains("DL51EV")) {
            plateCode = "DL51EV";
            index = 5;
        } else {
            try {
                plateCode = busCode.substring(0, 5);
                // A prefix not in the list gives -1, which reaches the default case and checks
                // rb_pd.
                index = plateCodes.indexOf(plateCode);
            } catch (StringIndexOutOfBoundsException e) {
                return;
            }
        }

        RadioButton radioButton = null;
        int startPosition = 5;

        if (index == 4) {
            radioButton = findViewById(R.id.rb_gd);
            startPosition = 6;
        } else if (index == 5) {
            radioButton = findViewById(R.id.rb_ev);
            startPosition = 6;
        } else {
            switch (index) {
                case 1:
                    radioButton = findViewById(R.id.rb_pc);
                    break;
                case 2:
                default:
                    radioButton = findViewById(R.id.rb_pd);
                    break;
                case 3:
                    radioButton = findViewById(R.id.rb_pb);
                    break;
            }
        }

        radioButton.setChecked(true);
        // A number the user has already typed is never overwritten.
        if (busNumberInput.getText().toString().equalsIgnoreCase("")) {
            busNumberInput.setText(busCode.substring(startPosition));
        }

        if (routeLongName != null) {
            // A route not yet in routesByName makes get return null, and the exception falls back
            // to an empty terminal stop.
            try {
                Pair<String, String> routeInfo = routesByName.get(routeLongName);
                terminalStop = routeInfo.second;
            } catch (Exception e) {
                terminalStop = "";
            }
            currentRouteText.setText(CameraUpdates.formatRouteName(routeLongName) + " - " + terminalStop);
        }

    }

    /**
     * Turns each routesByName entry into a five-item dropdown row and attaches a new adapter. A
     * null lookup disables route input and shows a fetch error.
     */
    public final void setupRouteSuggestions() {
        if (routesByName != null) {
            Iterator iterator = routesByName.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String cleanName = CameraUpdates.formatRouteName((String) entry.getKey());
                ArrayList<String> suggestion = new ArrayList();
                suggestion.add((String) ((Pair) entry.getValue()).first);
                suggestion.add((String) ((Pair) entry.getValue()).second);
                suggestion.add("bus");
                suggestion.add((String) entry.getKey());
                // Row items in order: starting stop, terminal stop, "bus", raw long name, "0".
                suggestion.add("0");

                ArrayList<String> keyParts = new ArrayList();
                keyParts.add(cleanName);
                keyParts.add((String) entry.getKey());

                routeMap.put(keyParts, suggestion);
            }

            DropdownRoutesAdapter adapter = new DropdownRoutesAdapter(this, routeMap, "bus");
            routeInput.setThreshold(1);
            routeInput.setAdapter(adapter);
            routeInput.setOnItemClickListener(itemClickListener);
        } else {
            routeInput.setEnabled(false);
            Toast.makeText(this, this.getResources().getString(R.string.fetch_problem), Toast.LENGTH_LONG).show();
        }
    }

    public final AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        // The value is [start stop, terminal stop, "bus", long name, "0"] as text.
        String[] details = ((String) ((ArrayList) parent.getItemAtPosition(position)).get(1)).split(",");
        routeName = details[3].trim();
        terminalStop = details[1].trim();
        currentRouteText.setText(CameraUpdates.formatRouteName(routeName) + " - " + terminalStop);
        // Hides the input once a route is chosen; the route is then shown only through
        // currentRouteText.
        routeInput.setVisibility(View.GONE);
        hideKeyboard(this);
    };

    @Override
    public final void onTripRoutesWriteResult(boolean useLegacy) {
        // Only a true result triggers a reload of trips for the current agency.
        if (useLegacy) {
            TripRouteLoader.loadTrips(DalnoRelActivity.this, this, agency);
        }
    }

    @Override
    public final void onRoutesLoaded(List routes, boolean pendingFlag) {
        if (pendingFlag) {
            // Keeps the list as given; buildRouteLookup reads it next.
            ticketingRoutes = routes;

            routesByName = buildRouteLookup();
            if (routesByName.size() != 0) {
                setupRouteSuggestions();

                // Prefill is repeated here because routesByName is now filled, so the terminal
                // stop can be found.
                if (!busNumber.equalsIgnoreCase("") && busNumber.length() >= 9) {
                    prefillBusNumber(routeName, busNumber);
                }
                return;
            }
        }
        Toast.makeText(this, "routes not found", Toast.LENGTH_SHORT).show();
        loadRoutes();
    }

    /**
     * Builds the long-name lookup from ticketingRoutes; when two routes share a long name, the
     * later one in the list wins.
     */
    public final HashMap<String, Pair<String, String>> buildRouteLookup() {
        HashMap<String, Pair<String, String>> lookup = new HashMap();
        Iterator it = ticketingRoutes.iterator();

        while (it.hasNext()) {
            TicketingRoutes route = (TicketingRoutes) it.next();
            lookup.put(route.getLong_name(), new Pair(route.getStarting_stop(), route.getTerminal_stop()));
        }

        return lookup;
    }

    /**
     * Copies allRoutes into TicketingRoutes, stamping each with the current agency; an empty
     * allRoutes gives an empty list.
     */
    public final ArrayList<TicketingRoutes> buildTicketingRoutes() {
        ArrayList<TicketingRoutes> routes = new ArrayList();
        if (allRoutes.size() != 0) {
            Iterator it = allRoutes.iterator();

            while (it.hasNext()) {
                AllRoutes route = (AllRoutes) it.next();
                TicketingRoutes ticketingRoute = new TicketingRoutes();
                ticketingRoute.setRoute_id(route.getId());
                ticketingRoute.setAgency(agency);
                ticketingRoute.setLong_name(route.getLongName());
                ticketingRoute.setShort_name(route.getShortName());
                ticketingRoute.setStarting_stop(route.getStart());
                ticketingRoute.setTerminal_stop(route.getEnd());
                routes.add(ticketingRoute);
            }
        }

        return routes;
    }

    public final void fetchBusRoutes(String searchQuery) {
        // Uses the ViewModel scoped to this activity, so repeated calls share one instance and its
        // repository.
        JourneyViewModel viewModel =
                new ViewModelProvider(this).get(JourneyViewModel.class);
        ServiceDispatcher repository = viewModel.repository;
        MutableLiveData routeLiveData = LiveDataUtils.createLiveData(repository);

        ((TmjApi) repository.service).searchRoutes(searchQuery).enqueue(
                new LiveDataCallback(routeLiveData, 1));
        routeLiveData.observe(
                this, new DalnoRelDataObserver(this, 0));
    }

    public final void loadRoutes() {
        continueButton.setText(this.getResources().
                getString(R.string.continue_btn));

        // Closes any earlier dialog first, so repeated fallbacks never stack several dialogs.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
        }

        progressDialog = ProgressDialog.show(
                this, "", "Getting routes. Please wait.", true);
        // Not cancelable, so the dialog blocks the screen until the observer closes it.
        progressDialog.setCancelable(false);

        routeFetcher.fetchRouteByName(agency).observe(
                this, new DalnoRelDataObserver(this, 1));
    }

    /**
     * Hides the soft keyboard for whichever view has focus.
     */
    public static void hideKeyboard(DalnoRelActivity activity) {
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            // With no focused view, a new unattached View is used so there is still a window token
            // to pass.
            currentFocus = new View(activity);
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}
