/*
 * Lets a user pick a source stop, a destination stop, a departure time and a metro/bus filter,
 * then requests routes and shows them as a list with a detail view for one route. Stop suggestions
 * come from loadStops, which the filter spinner triggers and which also creates the view model
 * that every search relies on, so a search can only run after it. Picking a stop from a dropdown
 * records its id in sourceStopId or destStopId and starts the search that matches filterMode. Each
 * search clears the shared result lists, starts a 30-second timeout and hands the response
 * LiveData to an observer class along with this activity. Tapping a route opens the detail view
 * (viewMode 1), and the back icon or a back press returns to the list.
 */
package in.norlatix.transit.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.norlatix.transit.R;

import transit.app.core.listeners.BusObserverAll;
import transit.app.core.listeners.AllObserver;
import transit.app.core.listeners.MetroObserver;
import transit.app.core.listeners.GroupClickListener;
import transit.app.core.listeners.GroupExpandListener;
import transit.app.core.listeners.GroupCollapseListener;
import transit.app.core.listeners.ChildClickListener;
import transit.app.core.adapters.RouteAdapter;
import transit.app.core.models.RouteResponse;
import transit.app.core.models.Stop;
import transit.app.core.models.RouteOption;
import transit.app.core.models.RouteLeg;
import transit.app.core.data.MetroCallback;
import transit.app.core.data.BusCallback;
import transit.app.core.data.RouteRepository;
import transit.app.core.viewmodels.RouteViewModel;
import transit.app.core.models.Station;
import transit.app.core.models.StopsResponse;
import transit.app.core.adapters.StationAdapter;
import transit.app.core.details.RouteDetailAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the route list adapter's listener through showRouteDetails and as the filter spinner's
 * listener; its public fields hold all search and view state.
 */
@SuppressLint("UseSparseArrays")
public class RouteListActivity extends BaseActivity implements RouteAdapter.Listener, AdapterView.OnItemSelectedListener {
    /**
     * Language code from preferences, defaulting to "en"; it is sent with every route request and
     * passed to setLanguage when stops are loaded.
     */
    public String language;
    public TextView notFoundView;
    /**
     * Hour and minute at launch. They seed the time picker and are not updated when a new time is
     * picked, so the picker always reopens at the launch time.
     */
    public int hour;
    public int minute;
    public TextView departTimeView;
    public RouteViewModel viewModel;
    public RecyclerView routesRecycler;
    public AutoCompleteTextView sourceInput;
    public AutoCompleteTextView destInput;
    public CardView inputCard;
    public LinearLayout listContainer;
    public LinearLayout routeIconsLayout;
    public ArrayList<Stop> stops;
    public ImageButton sourceClearButton;
    public ImageButton destClearButton;
    /**
     * Every station from the last non-null stops response; a null response keeps the previous
     * list.
     */
    public ArrayList<Station> allStops = new ArrayList<>();
    public ProgressDialog progressDialog;
    /**
     * Filled from the "NearestStop" extra; the source button writes it into the source field when
     * that button shows the location icon.
     */
    public String nearestStop = "";
    /**
     * 0 while the route list and inputs show, 1 while one route's details show; onBackPressed
     * branches on it.
     */
    public int viewMode = 0;
    public ImageView backIcon;
    /**
     * Maps each station to "bus" or "metro"; it is rebuilt on every loadStops call and shared by
     * both dropdown adapters.
     */
    public HashMap<Station, String> stopTypes;
    /**
     * Sent as the time of each route request in HH:mm:ss form; onCreate overwrites this start
     * value with the current time before any search can run.
     */
    public String departTime = "09:00:00";   //initial val
    public String routeSummary;

    /**
     * The same list instance is handed to routeAdapter, so searches clear it in place and notify
     * the adapter rather than replacing it.
     */
    public ArrayList<RouteOption> routeOptions;
    public ArrayList<RouteLeg> routeLegs;
    /**
     * Indexed in step with routeOptions: showRouteDetails uses one position for all three lists,
     * so entries must be added to each in the same order.
     */
    public ArrayList<HashMap<Stop, List<RouteLeg>>> routeMaps = new ArrayList<>();
    public ArrayList<ArrayList<Stop>> routeGroups = new ArrayList<>();
    /**
     * The one pending search timeout, or null before the first search; startTimeout cancels it
     * before making a new one.
     */
    public CountDownTimer countDownTimer = null;

    /**
     * Spinner position: 0 is metro and bus, 1 is metro only, 2 is bus only. It picks which search
     * the swap button and the dropdown clicks run.
     */
    public int filterMode = 0;

    /**
     * Ids of the chosen stops, set from dropdown picks; an empty id makes every search refuse with
     * a valid-stop error.
     */
    public String sourceStopId = "";
    public String destStopId = "";

    public ExpandableListView expandableList;
    public HashMap<Stop, List<RouteLeg>> stopRoutes;
    public ArrayList<String> sourceNames;
    public ArrayList<String> destNames;
    public RouteAdapter routeAdapter;

    @Override
    @SuppressLint({"ClickableViewAccessibility", "SourceLockedOrientationActivity"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences sharedPreferences = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        // Read once here, so a later change to the preference only takes effect when the activity
        // is created again.
        language = sharedPreferences.getString("default_language", "en");
        setContentView(R.layout.activity_route_list);

        //set filter spinner
        String[] filters = new String[]{
                getResources().getString(R.string.metro_and_bus),
                getResources().getString(R.string.only_metro),
                getResources().getString(R.string.only_bus)};

        // Defaults for a launch without extras; with extras, any missing key yields null from
        // getString.
        String destination = "";
        String device_id;
        String dest_id;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            destination = extras.getString("Destination");
            nearestStop = extras.getString("NearestStop");
            dest_id = extras.getString("dest_id");
            device_id = extras.getString("device_id");

            // Only the destination id comes from the caller; the source id stays empty until the
            // user picks a source from the dropdown.
            destStopId = dest_id;

        } else {
            nearestStop = "";
            dest_id = "";
            destStopId = "";
        }

        // Shown and dismissed at once so the dialog instance exists; searches later call show() on
        // it and the timeout dismisses it.
        progressDialog = ProgressDialog.show(RouteListActivity.this, "",
                getResources().getString(R.string.loading_results_please_wait), true);
        progressDialog.dismiss();

        routeOptions = new ArrayList<>();
        routeAdapter = new RouteAdapter(routeOptions, this);

        routesRecycler = findViewById(R.id.routes_list);
        ImageButton backButton = findViewById(R.id.ib_back);
        backIcon = findViewById(R.id.iv_back_1);

        departTimeView = findViewById(R.id.tv_depart_at);
        sourceInput = findViewById(R.id.tv_source);
        destInput = findViewById(R.id.tv_destination);
        inputCard = findViewById(R.id.card_input);
        listContainer = findViewById(R.id.list_container_layout);
        routeIconsLayout = findViewById(R.id.route_icons_layout);
        sourceClearButton = findViewById(R.id.ib_right_src);
        destClearButton = findViewById(R.id.ib_right_dest);
        ImageButton swapButton = findViewById(R.id.ib_reverse);
        notFoundView = findViewById(R.id.tv_not_found);

        //initialize adapter for filter spinner
        Spinner spin = findViewById(R.id.spinner_filter);
        // The spinner reports its first selection, position 0, once it is laid out, so
        // onItemSelected runs loadStops(0, 1) on start; that call is what creates the view model.
        spin.setOnItemSelectedListener(this);
        ArrayAdapter<String> aa = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, filters);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(aa);

        // Position 0 does not clear the fields, so this destination survives the spinner's first
        // selection.
        destInput.setText(destination);

        //set default departure time
        final Calendar c = Calendar.getInstance();
        // Example: at 9:05 hrStr is "09", minStr is "05" and departTime becomes "09:05:00".
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        String hrStr;
        if (hour < 10) {
            hrStr = "0" + hour;
        } else {
            hrStr = "" + hour;
        }
        String minStr = minute < 10 ? "0" + minute : "" + minute;
        departTime = hrStr + ":" + minStr + ":00";


        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are read before either field is overwritten, so the swap works on the
                // old values.
                String src = String.valueOf(destInput.getText());
                String dest = String.valueOf(sourceInput.getText());
                sourceInput.setText(src);
                destInput.setText(dest);

                // Ids are swapped along with the texts so each id still matches the name shown in
                // its field.
                String temp = sourceStopId;
                sourceStopId = destStopId;
                destStopId = temp;
                // When both fields are empty the last test matches, so a search still runs and its
                // own checks mark the empty source field.
                if (!dest.equalsIgnoreCase("")|| !src.equalsIgnoreCase("") ||dest.equalsIgnoreCase(src))
                    if(filterMode==2)
                        searchBus(RouteListActivity.this);
                    else if(filterMode==1)
                        searchMetro(RouteListActivity.this);
                    else
                        searchAll(RouteListActivity.this);
            }
        });

        sourceClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button has two roles decided by its current drawable: with the cross icon it
                // clears the field, with the location icon it fills in nearestStop; any other icon
                // does nothing.
                if (sourceClearButton.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.ic_cross).getConstantState())) {
                    sourceInput.setText("");
                } else if (sourceClearButton.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.ic_current_location).getConstantState())) {
                    sourceInput.setText(nearestStop);

                }
            }
        });

        sourceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean gainFocus) {
                if (gainFocus) {
                    sourceClearButton.setVisibility(View.VISIBLE);
                } else {
                    sourceClearButton.setVisibility(View.GONE);
                }
            }
        });

        destClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the cross icon has an action here; the destination field has no
                // current-location role.
                if (destClearButton.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.ic_cross).getConstantState())) {
                    destInput.setText("");
                }
            }
        });

        destInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean gainFocus) {
                if (gainFocus) {
                    destClearButton.setVisibility(View.VISIBLE);
                } else {
                    destClearButton.setVisibility(View.GONE);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the detail view onBackPressed only returns to the list, but finish() follows
                // in both cases, so this button always closes the activity.
                onBackPressed();
                finish();
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from the detail view to the list without rerunning the search; the route
                // lists stay as they were.
                viewMode = 0;
                routesRecycler.setVisibility(View.VISIBLE);
                inputCard.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
            }
        });


        departTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(RouteListActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Example: picking 14:07 gives "14:07:00" and 8:30 gives "08:30:00". The
                        // picker is shown in 12-hour style, but onTimeSet receives hours from 0 to
                        // 23.
                        String selectedMinStr = selectedMinute < 10 ? "0" + selectedMinute : "" + selectedMinute;
                        if (selectedHour < 10) {
                            departTime = "0" + selectedHour + ":" + selectedMinStr + ":00";
                        } else {
                            departTime = selectedHour + ":" + selectedMinStr + ":00";
                        }
                        departTimeView.setText(departTime);
                        // A new time always runs the combined search, whatever filterMode holds.
                        searchAll(RouteListActivity.this);
                    }
                }, hour, minute, false).show();
            }
        });

        // Orientation 1 is vertical, and the layout is not reversed.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, 1, false);
        routesRecycler.setLayoutManager(mLayoutManager);
        routesRecycler.setItemAnimator(new DefaultItemAnimator());
        routesRecycler.setAdapter(routeAdapter);

    }

    /* Searches bus-only routes between the selected source and destination stops. */
    public static void searchBus(RouteListActivity aThis) {
        // Static and given the activity explicitly, so any holder of the activity can start a
        // search; it reads and writes only fields of aThis.
        hideKeyboard(aThis);
        aThis.notFoundView.setVisibility(View.GONE);

        //clear all previous series
        aThis.routeGroups.clear();
        aThis.routeMaps.clear();
        aThis.routeOptions.clear();
        // Notifying right after clearing keeps the recycler from showing rows from a list it no
        // longer holds.
        aThis.routeAdapter.notifyDataSetChanged();

        String sourceName = aThis.sourceInput.getText().toString().trim();
        String destName = aThis.destInput.getText().toString().trim();
        // One-slot holder, still empty here, passed on to the observer with both names.
        final Stop[] source = new Stop[1];

        // Checks run in order and stop at the first failure: empty source, then empty destination,
        // then equal names or a missing id.
        if (sourceName.equalsIgnoreCase("")) {
            aThis.sourceInput.setError(aThis.getResources().getString(R.string.valid_stop));
            aThis.sourceClearButton.setVisibility(View.GONE);
        } else if (destName.equalsIgnoreCase("")) {
            aThis.destInput.setError(aThis.getResources().getString(R.string.valid_stop));
            aThis.destClearButton.setVisibility(View.GONE);
        } else {
            // Names are compared ignoring case, so "Central" and "central" count as the same stop
            // and are refused.
            if (sourceName.equalsIgnoreCase(destName) || aThis.sourceStopId.equalsIgnoreCase("") || aThis.destStopId.equalsIgnoreCase("")) {
                Toast.makeText(aThis, aThis.getResources().getString(R.string.valid_stop), Toast.LENGTH_SHORT).show();
                aThis.sourceInput.setError(aThis.getResources().getString(R.string.valid_stop));
            }
            else {
                //start timeout timer
                aThis.startTimeout();
                // The timer starts before the request, so if no reply ever arrives the dialog is
                // still dismissed and the not-found text shown after 30 seconds.
                aThis.progressDialog.show();

                RouteViewModel viewModel = aThis.viewModel;
                String srcId = aThis.sourceStopId;
                String destId = aThis.destStopId;
                String time = aThis.departTime;
                String lang = aThis.language;
                RouteRepository repository = RouteRepository.getInstance();
                // Relies on loadStops having created viewModel first; the repository and the new
                // LiveData are stored on it so the view model points at this request.
                viewModel.repository = repository;
                MutableLiveData<RouteResponse> busRoutes = new MutableLiveData<>();
                // The request runs asynchronously; BusCallback is given the LiveData, and the
                // observer attached below is notified of values set on it while the activity is at
                // least started.
                repository.api.getBusRoutes(srcId, destId, time, lang).enqueue(new BusCallback(repository, busRoutes));
                viewModel.routesLiveData = busRoutes;
                busRoutes.observe(aThis, new BusObserverAll(aThis, sourceName, source, destName));
            }
            // Runs on every path past the empty-field checks, including the refused one, and
            // removes all compound drawables from both fields.
            aThis.sourceInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            aThis.destInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /* Searches metro-only routes between the selected source and destination stops. */
    public static void searchMetro(RouteListActivity aThis) {
        hideKeyboard(aThis);
        aThis.notFoundView.setVisibility(View.GONE);

        //clear all previous series
        aThis.routeGroups.clear();
        aThis.routeMaps.clear();
        aThis.routeOptions.clear();
        aThis.routeAdapter.notifyDataSetChanged();

        String sourceName = aThis.sourceInput.getText().toString().trim();
        String destName = aThis.destInput.getText().toString().trim();
        final Stop[] source = new Stop[1];

        if (sourceName.equalsIgnoreCase("")) {
            aThis.sourceInput.setError(aThis.getResources().getString(R.string.valid_stop));
            aThis.sourceClearButton.setVisibility(View.GONE);
        } else if (destName.equalsIgnoreCase("")) {
            aThis.destInput.setError(aThis.getResources().getString(R.string.valid_stop));
            aThis.destClearButton.setVisibility(View.GONE);
        } else {
            if (sourceName.equalsIgnoreCase(destName) || aThis.sourceStopId.equalsIgnoreCase("") || aThis.destStopId.equalsIgnoreCase("")) {
                Toast.makeText(aThis, aThis.getResources().getString(R.string.valid_stop), Toast.LENGTH_SHORT).show();
                aThis.sourceInput.setError(aThis.getResources().getString(R.string.valid_stop));
            }
            else {
                //start timeout timer
                aThis.startTimeout();
                aThis.progressDialog.show();

                RouteViewModel viewModel = aThis.viewModel;
                String srcId = aThis.sourceStopId;
                String destId = aThis.destStopId;
                String time = aThis.departTime;
                String lang = aThis.language;
                RouteRepository repository = RouteRepository.getInstance();
                viewModel.repository = repository;
                MutableLiveData<RouteResponse> metroRoutes = new MutableLiveData<>();
                // Same flow as searchBus, but through the metro endpoint, MetroCallback and
                // MetroObserver.
                repository.api.getMetroRoutes(srcId, destId, time, lang).enqueue(new MetroCallback(repository, metroRoutes));
                viewModel.routesLiveData = metroRoutes;
                metroRoutes.observe(aThis, new MetroObserver(aThis, sourceName, source, destName));
            }
            aThis.sourceInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            aThis.destInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /* Searches combined metro and bus routes between the selected source and destination stops. */
    public static void searchAll(RouteListActivity aThis) {
        hideKeyboard(aThis);
        aThis.notFoundView.setVisibility(View.GONE);

        //clear all previous series
        aThis.routeGroups.clear();
        aThis.routeMaps.clear();
        aThis.routeOptions.clear();
        aThis.routeAdapter.notifyDataSetChanged();

        String sourceName = aThis.sourceInput.getText().toString().trim();
        String destName = aThis.destInput.getText().toString().trim();

        if (sourceName.equalsIgnoreCase("")) {
            aThis.sourceInput.setError(aThis.getResources().getString(R.string.valid_stop));
            aThis.sourceClearButton.setVisibility(View.GONE);
        } else if (destName.equalsIgnoreCase("")) {
            aThis.destInput.setError(aThis.getResources().getString(R.string.valid_stop));
            aThis.destClearButton.setVisibility(View.GONE);
        } else {
            // Unlike the other two searches, this one shows the source button again once both
            // fields are filled.
            aThis.sourceClearButton.setVisibility(View.VISIBLE);
            if (sourceName.equalsIgnoreCase(destName) || aThis.sourceStopId.equalsIgnoreCase("") || aThis.destStopId.equalsIgnoreCase("")) {
                Toast.makeText(aThis, aThis.getResources().getString(R.string.valid_stop), Toast.LENGTH_SHORT).show();
                aThis.sourceInput.setError(aThis.getResources().getString(R.string.valid_stop));
            }
            else {

                final Stop[] source = new Stop[1];

                //start timeout timer
                aThis.startTimeout();

                //show progress dialog
                aThis.progressDialog.show();

                // Here the view model builds the request through fetchRoutes instead of the
                // activity calling the API directly; this path removes no compound drawables.
                aThis.viewModel.fetchRoutes(aThis.sourceStopId, aThis.destStopId, aThis.departTime, aThis.language)
                        .observe(aThis, new AllObserver(aThis, sourceName, source, destName));

            }
        }
    }

    @Override
    public void onBackPressed() {
        // In viewMode 1 a back press returns to the list through the back icon's listener instead
        // of leaving the activity.
        if (viewMode == 0)
            super.onBackPressed();
        else
            backIcon.callOnClick();
    }

    public static void hideKeyboard(Activity activity) {
        // Works for any activity; the focused view is used only to get a window token.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // The service lookup can return null, in which case nothing is hidden.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void showRouteDetails(int position) {
        // Called by RouteAdapter with the tapped row; position indexes routeOptions, routeGroups
        // and routeMaps alike.
        hideKeyboard(this);

        //hide list, show details
        viewMode = 1;
        // Icons from a route opened earlier are removed first, so rows do not pile up across
        // openings.
        routeIconsLayout.removeAllViews();
        routesRecycler.setVisibility(View.GONE);
        inputCard.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);

        //add modes to container
        for (int i = 0; i < routeOptions.get(position).getModes().size(); i++) {

            ImageView iv = null;
            //print modes
            if (routeOptions.get(position).getModes().get(i).equalsIgnoreCase("walk")) {
                iv = new ImageView(this);
                // Sizes are raw pixels, 60 by 60, not density-scaled.
                iv.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
                Glide.with(this).load(getResources().getDrawable(R.drawable.ic_walk)).into(iv);
                //put all icons into the layout
                routeIconsLayout.addView(iv);
            } else if (routeOptions.get(position).getModes().get(i).equalsIgnoreCase("bus")) {
                iv = new ImageView(this);
                iv.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
                Glide.with(this).load(getResources().getDrawable(R.drawable.ic_bus)).into(iv);
                //put all icons into the layout
                routeIconsLayout.addView(iv);
            } else if (routeOptions.get(position).getModes().get(i).equalsIgnoreCase("metro")) {
                iv = new ImageView(this);
                iv.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
                Glide.with(this).load(getResources().getDrawable(R.drawable.ic_metro)).into(iv);
                //put all icons into the layout
                routeIconsLayout.addView(iv);
            }

            // Names and modes share index i, so getNames() must have at least as many entries as
            // getModes(). A walk leg, labelled in English or in Hindi, shows only its icon.
            if (!routeOptions.get(position).getNames().get(i).equalsIgnoreCase("walk") &&
                    !routeOptions.get(position).getNames().get(i).equalsIgnoreCase("चलना")) {
                TextView tv = new TextView(this);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setTextColor(getResources().getColor(R.color.black));
                tv.setText(routeOptions.get(position).getNames().get(i));
                routeIconsLayout.addView(tv);
            }


            //separators
            if (i != routeOptions.get(position).getModes().size() - 1) {
                ImageView arrow = new ImageView(this);
                arrow.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
                Glide.with(this).load(getResources().getDrawable(R.drawable.ic_next)).into(arrow);
                routeIconsLayout.addView(arrow);
            }
        }


        expandableList = findViewById(R.id.lvExp);
        expandableList.setGroupIndicator(null);
        expandableList.setDividerHeight(0);

        // A new adapter is built on each opening from this position's stop list and its map from
        // stop to legs.
        RouteDetailAdapter adapter = new RouteDetailAdapter(this, routeGroups.get(position), routeMaps.get(position), "", "");
        expandableList.setAdapter(adapter);
        expandableList.setOnGroupClickListener(new GroupClickListener(this));
        expandableList.setOnGroupExpandListener(new GroupExpandListener(this));
        expandableList.setOnGroupCollapseListener(new GroupCollapseListener(this));
        expandableList.setOnChildClickListener(new ChildClickListener(this));

    }

    public void cancelTimer() {
        // Does nothing when no timer has been made yet.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a pending onFinish from touching the dialog and views after the
        // activity is gone.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions map to loadStops filters as 1 to 0 (metro), 2 to 2 (bus) and any other
        // to 1 (both); from is 0 in each call, so no search runs when the stops arrive.
        filterMode = position;
        // Both fields are emptied on switching to metro only or bus only, while sourceStopId and
        // destStopId keep their old values.
        if (position == 1) {
            //metro selected
            destInput.setText("");
            sourceInput.setText("");
            loadStops(0, 0);
        } else if (position == 2) {
            //bus
            destInput.setText("");
            sourceInput.setText("");
            loadStops(0, 2);
        } else {
            loadStops(0, 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * filter picks which stations enter stopTypes: 0 for metro, 2 for bus, anything else for both.
     * With from 1 a search follows: filter 2 runs searchAll, 0 runs searchMetro and 1 runs
     * searchBus.
     */
    public final void loadStops(final int from, final int filter) {

        stopTypes = new HashMap<Station, String>();

        //get stop list using viewmodel and set adapters here
        viewModel = new ViewModelProvider(this).get(RouteViewModel.class);
        viewModel.setLanguage(language)
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object response) {
                        //load all stops
                        if (response != null) {
                            // A null response leaves allStops as it was, so stopTypes is rebuilt
                            // from the last good list or stays empty on the first load.
                            allStops = ((StopsResponse) response).getStations();
                        }

                        // stations with an id of 3347 or above are metro stations, the rest bus stops
                        for (int i = 0; i < allStops.size(); i++) {
                            //add all stops
                            if (filter == 0) {
                                if (allStops.get(i).getId() < 3347)
                                    continue;
                                stopTypes.put(allStops.get(i), "metro");
                            } else if (filter == 2) {
                                // break rather than continue: the scan ends at the first id of
                                // 3347 or more, so only bus stops listed before that station are
                                // added.
                                if (allStops.get(i).getId() >= 3347)
                                    break;
                                stopTypes.put(allStops.get(i), "bus");
                            } else {
                                if (allStops.get(i).getId() < 3347)
                                    stopTypes.put(allStops.get(i), "bus");
                                else
                                    stopTypes.put(allStops.get(i), "metro");
                            }
                        }

                        // Both fields are enabled only when the map has entries; an empty map
                        // disables them and shows the fetch error toast.
                        if (!stopTypes.isEmpty()) {
                            sourceInput.setEnabled(true);
                            destInput.setEnabled(true);
                            StationAdapter sourceAdapter = new StationAdapter(RouteListActivity.this, R.layout.dropdown_directions, stopTypes);
                            StationAdapter destArrayAdapter = new StationAdapter(RouteListActivity.this, R.layout.dropdown_directions, stopTypes);

                            // A threshold of 1 shows suggestions after the first typed character;
                            // each field gets its own adapter over the same map.
                            sourceInput.setThreshold(1);
                            sourceInput.setAdapter(sourceAdapter);
                            sourceInput.setOnItemClickListener(sourceClickListener);

                            // Focus goes to the source field, and its focus listener then shows
                            // the source button.
                            sourceInput.requestFocus();

                            destInput.setThreshold(1);
                            destInput.setAdapter(destArrayAdapter);
                            destInput.setOnItemClickListener(destClickListener);

                        } else {
                            sourceInput.setEnabled(false);
                            destInput.setEnabled(false);
                            Toast.makeText(RouteListActivity.this, getResources().getString(R.string.fetch_problem), Toast.LENGTH_LONG).show();
                        }

                        if (from == 1 && filter == 2)
                            searchAll(RouteListActivity.this);
                        else if (from == 1 && filter == 0)
                            searchMetro(RouteListActivity.this);
                        else if (from == 1 && filter == 1)
                            searchBus(RouteListActivity.this);
                    }
                });
    }

    public void startTimeout() {
        cancelTimer();
        // Runs 30000 ms in total with 1000 ms ticks; the ticks do nothing, and only onFinish acts.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Runs only if cancelTimer was not called within the 30 seconds.
                progressDialog.dismiss();
                notFoundView.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    public AdapterView.OnItemClickListener sourceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // get the selected stop
            String selectedItem = (adapterView.getItemAtPosition(i)).toString().split(",")[3].substring(7).replace("'", "");
            // Together with the line above, parses the item's toString() by commas: the fourth
            // field, minus its first 7 characters and any single quotes, becomes the shown name,
            // and the first field minus its first 13 characters becomes the stop id.
            sourceStopId = (adapterView.getItemAtPosition(i)).toString().split(",")[0].substring(13);

            // display the selected stop in the text view
            sourceInput.setText(selectedItem);
            // A search starts only when both fields hold text; the other field's id may still be
            // empty, and the search then refuses.
            if (!destInput.getText().toString().equalsIgnoreCase("") && !sourceInput.getText().toString().equalsIgnoreCase("")) {
                if (filterMode == 2)
                    searchBus(RouteListActivity.this);
                else if (filterMode == 1)
                    searchMetro(RouteListActivity.this);
                else
                    searchAll(RouteListActivity.this);
            }
            // Hidden after a pick even though the field may keep focus.
            sourceClearButton.setVisibility(View.GONE);
        }
    };

    public AdapterView.OnItemClickListener destClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // get the selected stop
            String selectedItem = (adapterView.getItemAtPosition(i)).toString().split(",")[3].substring(7).replace("'", "");
            // Parsed the same way as in sourceClickListener, from the first field of the item's
            // text.
            destStopId = (adapterView.getItemAtPosition(i)).toString().split(",")[0].substring(13);
            // display the selected stop in the text view
            destInput.setText(selectedItem);
            // Same trigger rule as for the source: both fields must hold text before the search
            // chosen by filterMode runs.
            if (!sourceInput.getText().toString().equalsIgnoreCase("") && !destInput.getText().toString().equalsIgnoreCase("")) {
                if (filterMode == 2)
                    searchBus(RouteListActivity.this);
                else if (filterMode == 1)
                    searchMetro(RouteListActivity.this);
                else
                    searchAll(RouteListActivity.this);
            }
            destClearButton.setVisibility(View.GONE);
        }
    };

}
