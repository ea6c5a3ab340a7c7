/*
 * Runs a trip-planner search screen where the user picks a source and a destination from stored
 * stops, typed places, past searches or a shared map link, then hands both to a route list screen.
 * onCreate builds the views and the map and starts background loads of stops and past searches.
 * onBusStopsLoaded and onPastSearchesLoaded take the loaded rows and fill allStopsList and
 * pastSearches, the lists behind the two list adapters. A stop kind missing from the local store
 * is fetched over the network with loadBusStops or loadMetroStops. Chosen points are kept in
 * sourceLatLng and destinationLatLng as latitude then longitude, and openRouteList packs them with
 * names, labels and the loaded lists into the next screen's intent.
 */
package in.norlatix.transit.activities.directions.activities;

import app.directions.listeners.AndroidCompat;
import app.directions.listeners.ClearLabelClickListener;
import app.directions.listeners.DialogActionClickListener;
import app.directions.listeners.LabelChipClickListener;
import app.directions.listeners.NewDirectionsClickListener;
import app.directions.listeners.NewDirectionsFocusListener;
import app.directions.listeners.NewDirectionsResultHandler;
import app.directions.listeners.NewDirectionsRunnable;
import app.directions.listeners.NewDirectionsTouchListener;
import app.directions.listeners.StopItemClickListener;
import app.directions.listeners.StopSearchTextWatcher;

import app.async.DataLoadTask;
import app.async.DataLoadTask2;
import app.async.DataSaveTask;
import app.async.PlaceLookup;
import app.async.StopState;
import app.async.TicketSaveTask;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.MutableLiveData;

import androidx.core.content.ContextCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;


import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Collections;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.BaseActivity;
import in.norlatix.transit.activities.CheckPermission;
import in.norlatix.transit.autocomplete.models.AutoCompleteResponse;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.AllStopsResponse;
import in.norlatix.transit.models.db.PastSearchTripPlanner;
import in.norlatix.transit.models.db.Stops;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.routes.ui.PastSearchAdapter;
import app.routes.ui.StopDropdownAdapter;

import nearby.NearbyRequest;

import app.transit.dao.MapDelegateWrapper;
import androidx.lifecycle.ViewModelProvider;

import app.schedule.ServiceDispatcher;

import listeners.BusStopsListListener;
import app.listeners.PlaceCallback;
import listeners.SaveResultListener;

import app.api.DirectionApi;
import app.api.DirectionCallback;

import app.callbacks.ActionRunnable;
import app.callbacks.LocationUpdateCallback;
import app.callbacks.MapReadyHandler;

import app.util.LiveDataUtils;
import androidx.core.app.ActivityCompat;
import tasks.RouteDetailsLoadTask;
import history.StopHistoryUtils;
import transit.viewmodel.FaresViewModel;
import androidx.activity.result.contract.ActivityResultContracts;
import com.google.maps.android.ui.IconGenerator;
import app.util.BatteryOptimizationChecker;
import utils.DialogUtils;
import app.maps.CameraUpdates;

/**
 * The activity implements the stop-load, save and place-lookup result interfaces, so tasks and
 * helpers given this report back through its methods. Many listeners take it together with a mode
 * number that selects their behaviour. Missing-permission lint is suppressed for the whole class,
 * so location calls depend on hasLocationPermission having been set by checkLocationPermissions
 * first.
 */
@SuppressLint("MissingPermission")
public class NewDirectionsActivity extends BaseActivity implements BusStopsListListener, SaveResultListener, View.OnClickListener, PlaceCallback {
    public static final int ZERO_VALUE = 0;
    public ImageButton backButton, clearSourceButton, clearDestinationButton;
    public RelativeLayout swapLayout, mainLayout, currentLocationLayout, chooseOnMapLayout;
    /**
     * Replaced by a fresh provider-named Location in onCreate; openRouteList copies its
     * coordinates into sourceLatLng when no source point was chosen.
     */
    public Location gpsLocation = new Location("gps");
    /**
     * Map handle used for markers and map settings; startLocationTracking returns at once while it
     * is null, and addStopMarker needs it set.
     */
    public MapDelegateWrapper locationTracker;
    public String deviceId;
    public Location currentLocation;
    public ProgressBar sourceProgress, destinationProgress;
    public EditText destinationEdit, sourceEdit;
    public FusedLocationProviderClient locationClient;
    public ListView suggestionsList, pastSearchList;
    public StopDropdownAdapter suggestionsAdapter;
    /**
     * Stops from the local store are appended here; the suggestion adapter and allStopsResponse
     * both hold this same list instance.
     */
    public ArrayList allStopsList = new ArrayList<>();
    public AllStopsResponse allStopsResponse = new AllStopsResponse();
    /**
     * Written only by checkLocationPermissions; startLocationTracking and the provider dialog
     * logic read it.
     */
    public boolean hasLocationPermission;
    /**
     * Kept so a repeated check does not stack a second provider dialog, and so it can be dismissed
     * once a provider turns on.
     */
    public AlertDialog locationDialog = null;
    public int paddingPx;

    /**
     * Markers keyed by the markerKey passed to addStopMarker; a later marker with the same key
     * replaces the stored entry.
     */
    public final HashMap markerMap = new HashMap<>();
    /**
     * Holds the chosen source as two entries, latitude then longitude; an empty list means no
     * source point yet.
     */
    public final ArrayList sourceLatLng = new ArrayList<>();
    /**
     * Same layout as sourceLatLng for the destination; openRouteList does nothing while this list
     * is empty.
     */
    public final ArrayList destinationLatLng = new ArrayList<>();
    public NearbyRequest nearbyRequest;
    public String requestType = "multi";
    public String destinationStopName;
    public String sourceStopName;
    /**
     * -1 means no stored stop id was chosen; both ids are forwarded unchanged to the route list.
     */
    public int destinationStopId = -1;
    public int sourceStopId = -1;
    public int searchMode = 1;
    public final ArrayList addedStops = new ArrayList<>();
    /**
     * Both ends default to "place" and are forwarded as src_type and dest_type.
     */
    public String sourceType = "place";
    public String destinationType = "place";
    /**
     * Stop name to past search count, filled from history; selectPlaceStop uses it to choose
     * between raising a count and adding a new history entry.
     */
    public final HashMap pastSearchCountMap = new HashMap<>();
    /**
     * The adapter built in onCreate holds this instance, which is why onPastSearchesLoaded clears
     * and refills it rather than replacing it.
     */
    public ArrayList pastSearches = new ArrayList<>();
    public final HashMap pastSearchLabels = new HashMap<>();
    /**
     * Count of past searches with a non-empty label; each history load adds to it and nothing here
     * resets it.
     */
    public int labelCount = 0;
    /**
     * Stop types passed to the history load in onCreate; "place" is appended after the type
     * entries in every case.
     */
    public final ArrayList requestTypes = new ArrayList<>();
    public final ArrayList selectedStops = new ArrayList<>();
    public ActivityResultLauncher permissionLauncher;
    public String sourceLabel = "";
    public String destinationLabel = "";
    public String entryPoint;
    public String lastQuery;
    public boolean pendingFlag = false;
    public PastSearchAdapter pastSearchAdapter;
    public boolean hasDestinationFromIntent = false;
    public boolean destinationSelected = false;
    public boolean sourceSelected = false;
    public AlertDialog labelDialog;

    public final Handler mainHandler = new Handler();

    /**
     * stopsCallback receives both the last known fix and the one-shot update requested in
     * checkLocationPermissions.
     */
    public final ActionRunnable locationListener = new ActionRunnable(this, 1);
    public final LocationUpdateCallback stopsCallback = new LocationUpdateCallback(this, 13);

    public NewDirectionsActivity() {
        new Handler();
    }

    /**
     * Turns stored stops into AllStops entries and tops up missing kinds from the network. For
     * "multi" or "direct" requests a kind with no stored stop is fetched: a store holding only bus
     * stops sets hasBuses but not hasMetro, so only loadMetroStops runs. A failed read fetches by
     * request type instead, both kinds for anything other than "bus" or "metro". Entries are
     * appended, so allStopsList keeps whatever it already held.
     */
    @Override
    public final void onBusStopsLoaded(List stopsFromDb, boolean success) {
        if (success) {
            boolean hasBuses = false;
            boolean hasMetro = false;
            for (Stops stop : (List<Stops>) stopsFromDb) {
                AllStops allStop = new AllStops(stop.getStop_id(), stop.getLat(), stop.getLon(),
                        stop.getStop_name(), stop.getStop_desc(), stop.getStop_type(), null);
                this.allStopsList.add(allStop);

                // Type checks ignore case, so "Bus" and "BUS" both count as bus stops.
                if (stop.getStop_type().equalsIgnoreCase("bus")) {
                    hasBuses = true;
                }
                if (stop.getStop_type().equalsIgnoreCase("metro")) {
                    hasMetro = true;
                }
            }

            if (this.requestType.equalsIgnoreCase("multi") || requestType.equalsIgnoreCase("direct")) {
                if (!hasBuses) {
                    this.loadBusStops();
                }
                if (!hasMetro) {
                    this.loadMetroStops();
                }
            }
            this.allStopsResponse.setAll_stops(this.allStopsList);
            // updateSuggestions builds a new adapter over allStopsList, so the notify on the next
            // line reaches that new adapter.
            this.updateSuggestions(this.allStopsList);
            this.suggestionsAdapter.notifyDataSetChanged();
        } else {
            if (this.requestType.equalsIgnoreCase("bus")) {
                this.loadBusStops();
            } else if (this.requestType.equalsIgnoreCase("metro")) {
                this.loadMetroStops();
            } else {
                this.loadBusStops();
                this.loadMetroStops();
            }
        }
    }

    /**
     * Receives a place lookup result for one end. With an item, its coordinates replace that end's
     * point, its display name fills the field, a history entry is written and a follow-up runnable
     * is posted 100 ms later. A null item leaves the coordinates untouched and only sets a
     * fallback name. Any type other than "destination", ignoring case, is treated as the source.
     */
    @Override
    public final void onLocationSelected(LatLng location, AutoCompleteResponse.Items item, String type) {
        if (item != null) {
            if (type.equalsIgnoreCase("destination")) {
                // 8 is View.GONE, hiding the spinner now that the lookup has returned.
                this.destinationProgress.setVisibility(8);
                // Cleared first so a repeated selection replaces the pair rather than growing the
                // list past two entries.
                this.destinationLatLng.clear();
                this.destinationLatLng.add(location.latitude);
                this.destinationLatLng.add(location.longitude);
                this.destinationStopName = item.getDisplay_name();
                this.destinationSelected = true;
                this.destinationEdit.setText(this.destinationStopName);
            } else {
                this.sourceProgress.setVisibility(8);
                ArrayList sourcePoint = this.sourceLatLng;
                sourcePoint.clear();
                sourcePoint.add(location.latitude);
                sourcePoint.add(location.longitude);
                this.sourceStopName = item.getDisplay_name();
                this.sourceSelected = true;
                this.sourceEdit.setText(this.sourceStopName);
            }
            // A failing history write is only logged, so the chosen point and name still stand.
            try {
                this.selectPlaceStop(location, item.getDisplay_name(), item.getComplete_address());
            } catch (Exception e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(
                    new NewDirectionsRunnable(this, 1), 100L);
        } else if (type.equalsIgnoreCase("destination")) {
            this.destinationStopName = "Shared location";
        } else {
            this.sourceStopName = "My location";
        }
    }

    /**
     * Only a failed write is reported; 0 is Toast.LENGTH_SHORT, and success shows nothing.
     */
    @Override
    public final void onBusStopsWriteResult(boolean success) {
        if (!success) {
            Toast.makeText(this, "Unable to add stops. Some error occurred.", 0).show();
        }

    }

    /**
     * Refills pastSearches from the history rows and records each stop name's count and label; a
     * failed load changes nothing. The count and label maps are not cleared, so names from earlier
     * loads stay and a repeated name keeps its last row's values.
     */
    @Override
    public final void onPastSearchesLoaded(List stops, boolean success) {
        if (success) {
            // Clearing in place keeps the list the adapter was given in onCreate.
            if (this.pastSearches != null) {
                this.pastSearches.clear();
            } else {
                this.pastSearches = new ArrayList<>();
            }

            for (PastSearchTripPlanner stop : (List<PastSearchTripPlanner>) stops) {
                this.pastSearchCountMap.put(stop.getStop_name(), stop.getCount());
                // Null and "" both count as no label; rows labelled "home", "" and null together
                // add one to labelCount.
                if (stop.getLabel() != null && !stop.getLabel().equalsIgnoreCase("")) {
                    labelCount++;
                }
                this.pastSearches.add(stop);
                this.pastSearchLabels.put(stop.getStop_name(), stop.getLabel());
            }

            this.pastSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps the four label chip ids to a tag name and shows it as a short toast; any other view id
     * returns without effect.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        String tagName;
        switch (view.getId()) {
            case R.id.rl_home:
                tagName = "home";
                break;
            case R.id.rl_none:
                tagName = "none";
                break;
            case R.id.rl_others:
                tagName = "others";
                break;
            case R.id.rl_work:
                tagName = "work";
                break;
            default:
                return;
        }
        Toast.makeText(this, tagName, Toast.LENGTH_SHORT).show();
    }

    /**
     * Draws a stop marker from the cluster_view layout with a coloured background and text built
     * from key, places it at lat and lng, and stores it under markerKey. A name containing either
     * fixed code gets light blue whatever the type or state; otherwise a "DTC" type picks red when
     * state is true and green when false, and any other type picks blue for true and orange for
     * false. The zIndex is the distance argument, so a marker given 5 draws above one given 2.
     * stopName, type and state are dereferenced or unboxed, so none may be null.
     */
    public final void addStopMarker(String stopName, Double lat, Double lng, String markerKey, String type, Boolean state, String key, float distance) {
        LatLng latLng = new LatLng(lat, lng);

        IconGenerator factory = new IconGenerator(this);
        View customMarkerView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cluster_view, null, false);
        factory.setContentView(customMarkerView);
        if (stopName.contains("DL51GD") || stopName.contains("DL51EV")) {
            Drawable markerDrawable = ContextCompat.getDrawable(this, R.drawable.ic_light_blue_4);
            factory.setBackground(markerDrawable);
        } else if (type.equalsIgnoreCase("DTC")) {
            if (state) {
                Drawable markerDrawable = ContextCompat.getDrawable(this, R.drawable.ic_red_4);
                factory.setBackground(markerDrawable);
            } else {
                Drawable markerDrawable = ContextCompat.getDrawable(this, R.drawable.ic_green_4);
                factory.setBackground(markerDrawable);
            }
        } else if (state) {
            Drawable markerDrawable = ContextCompat.getDrawable(this, R.drawable.ic_blue_4);
            factory.setBackground(markerDrawable);
        } else {
            Drawable markerDrawable = ContextCompat.getDrawable(this,
                    R.drawable.ic_orange_4);
            factory.setBackground(markerDrawable);
        }
        Bitmap markerBitmap = factory.makeIcon(CameraUpdates.formatLabel(key));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
        markerOptions.zIndex(distance);
        // Requires locationTracker to be set; with it null this call throws a
        // NullPointerException.
        Marker marker = this.locationTracker.addMarker(markerOptions);
        this.markerMap.put(markerKey, marker);
    }

    /**
     * Forwards the resume to the MapView, which needs each lifecycle call passed on by its host.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ((MapView) this.findViewById(R.id.mapView)).onResume();

        this.checkLocationPermissions();

        // Runs after the permission check so it reads a current hasLocationPermission value.
        this.startLocationTracking();
    }

    /**
     * The MapView is paused before the activity's own pause.
     */
    @Override
    protected void onPause() {
        ((MapView) this.findViewById(R.id.mapView)).onPause();
        super.onPause();
    }

    /**
     * The MapView gets its destroy call before the activity finishes tearing down.
     */
    @Override
    protected void onDestroy() {
        ((MapView) this.findViewById(R.id.mapView)).onDestroy();
        super.onDestroy();
    }

    /**
     * Records whether fine location is granted and, when it is, makes sure a provider is on and
     * feeds a location to stopsCallback. Without the grant, location and camera are requested only
     * when the system says a rationale should be shown on API 23 or later; in other cases nothing
     * is asked here.
     */
    public final void checkLocationPermissions() {
        // Only the location permission decides; camera does not.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            this.hasLocationPermission = false;

            if ((ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION") ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) &&
                    Build.VERSION.SDK_INT >= 23) {

                AndroidCompat.requestNewDirectionsPermissions(this,
                        new String[]{ "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA" });

            }
        } else {
            this.hasLocationPermission = true;

            LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
            boolean gpsEnabled = false;
            boolean networkEnabled = false;
            // Each provider is queried in its own try, so a failure reading one is logged, counts
            // as disabled and does not stop the other from being read.
            try {
                gpsEnabled = locationManager.isProviderEnabled(
                        LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                networkEnabled = locationManager.isProviderEnabled(
                        LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The dialog appears only when both providers are off and it is not already showing. It
            // is dismissed below as soon as either one is on.
            if (!gpsEnabled && !networkEnabled && (this.locationDialog == null || !this.locationDialog.isShowing())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(this.getResources().getString(R.string.turn_on_location));
                builder.setPositiveButton(
                        this.getResources().getString(R.string.turn_on),
                        (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));

                builder.setNegativeButton(this.getResources().getString(R.string.cancel), null);

                this.locationDialog = builder.create();
                this.locationDialog.show();
            }

            // For example GPS off with network on dismisses a dialog left open from an earlier
            // check.
            if ((gpsEnabled || networkEnabled)) {
                if (this.locationDialog != null &&
                        this.hasLocationPermission) {
                    this.locationDialog.dismiss();
                }

            }


            if (this.hasLocationPermission) {
                this.locationClient.getLastLocation().
                        addOnCompleteListener(task -> {
                            // A last fix is handled like a fresh one; without one a single update is asked for.
                            Location last = task.isSuccessful() ? (Location) task.getResult() : null;
                            if (last != null) stopsCallback.onLocationResult(LocationResult.create(Collections.singletonList(last)));
                            else locationClient.requestLocationUpdates(LocationRequest.create().setNumUpdates(1), stopsCallback, Looper.getMainLooper());
                        });

            } else {
                this.checkLocationPermissions();
            }
        }
    }

    /**
     * Only the null check uses stopList; the non-null branch builds the adapter over allStopsList
     * and selectedStops. A null list disables destination entry and shows the fetch-problem toast.
     */
    public final void updateSuggestions(ArrayList stopList) {
        if (stopList != null) {
            this.suggestionsAdapter = new StopDropdownAdapter(this, allStopsList, this.selectedStops);
            this.suggestionsList.setAdapter(this.suggestionsAdapter);
            this.suggestionsList.setOnItemClickListener(this.suggestionClickListener);
            this.suggestionsAdapter.notifyDataSetChanged();
        } else {
            this.destinationEdit.setEnabled(false);
            Toast.makeText(this, this.getResources().getString(R.string.fetch_problem),
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Converts network stops into Stops rows carrying id, name, coordinates, type and next_stop
     * with -1 as the final field, then writes them in a background task.
     */
    public final void saveAllStops(ArrayList allStopsList) {
        ArrayList stopsList = new ArrayList();


        for (AllStops stop : (ArrayList<AllStops>) allStopsList) {
            Stops stopToAdd = new Stops(stop.getId(),
                    stop.getName(),
                    stop.getLat(),
                    stop.getLng(),
                    stop.getStop_type(),
                    stop.getNext_stop(),
                    -1);

            stopsList.add(stopToAdd);
        }
        // The DAO is prepared before the save task is started.
        StopState.initDao(this);
        new DataSaveTask(this, stopsList).execute();


    }

    /**
     * Mode 0 handles taps on past searches and mode 1 taps on stop suggestions; as field
     * initializers they exist before onCreate attaches them.
     */
    public final StopItemClickListener pastSearchClickListener = new StopItemClickListener(this, 0);

    public final StopItemClickListener suggestionClickListener = new StopItemClickListener(this, 1);


    /**
     * Only failures are reported; success is silent.
     */
    @Override
    public final void onSaveResult(boolean success) {
        if (!success) {
            Toast.makeText(this, "Operation failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches bus stops through the service held by the FaresViewModel; ViewModelProvider returns
     * the same view model for this activity on each call. The callback posts into a new LiveData
     * observed with this activity as owner, so results are delivered only while the activity is
     * started. Each call adds another LiveData and observer.
     */
    public final void loadBusStops() {
        ViewModelProvider factory = new ViewModelProvider(this);
        FaresViewModel viewModel = factory.get(FaresViewModel.class);

        ServiceDispatcher dispatcher = viewModel.repository;
        MutableLiveData transitLiveData = LiveDataUtils.newLiveData(dispatcher);
        ((DirectionApi) dispatcher.service).getBusStops().enqueue(new DirectionCallback(transitLiveData, 6));

        transitLiveData.observe(this, new NewDirectionsResultHandler(this, 1));

    }

    /**
     * Same flow as loadBusStops for metro stops, with callback mode 7 and result handler mode 2 in
     * place of 6 and 1.
     */
    public final void loadMetroStops() {

        ViewModelProvider factory = new ViewModelProvider(this);
        FaresViewModel viewModel = factory.get(FaresViewModel.class);

        ServiceDispatcher dispatcher = viewModel.repository;
        MutableLiveData transitLiveData = LiveDataUtils.newLiveData(dispatcher);
        ((DirectionApi) dispatcher.service).getMetroStops().enqueue(new DirectionCallback(transitLiveData, 7));

        transitLiveData.observe(this, new NewDirectionsResultHandler(this, 2));

    }

    /**
     * Records a typed place in search history as an AllStops of type "place" with id 100000 and
     * the address kept in next_stop. A name already in pastSearchCountMap gets its count raised by
     * one, so a stored 3 becomes 4 and a key mapped to null restarts at 1; an unseen name is added
     * as a new history stop. The map is not updated here, so two selections before a reload both
     * start from the loaded count.
     */
    public final void selectPlaceStop(LatLng latLang, String name, String address) {
        AllStops place = new AllStops();
        place.setId(100000);
        place.setLat(latLang.latitude);
        place.setLng(latLang.longitude);
        place.setName(name);
        place.setStop_type("place");
        place.setNext_stop(address);
        if (this.pastSearchCountMap.containsKey(place.getName())) {
            Integer pastSearchCount = (Integer) this.pastSearchCountMap.get(place.getName());
            int searchCount = pastSearchCount != null ? 1 + pastSearchCount : 1;

            StopHistoryUtils.updateSearchCount(this,
                    this, place.getName(),
                    place.getStop_type(),
                    searchCount);

        } else {
            StopHistoryUtils.addStop(this, this, place);
        }

    }

    /**
     * Builds the add_label dialog for one past search, with home, work, other and clear chips
     * whose listeners share labelTagName and the two drawables, preselects the chip for the stored
     * label, and wires the set button.
     */
    public final void showLabelDialog(PastSearchTripPlanner tripPlanner) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.add_label, null);

        // A one-element array lets the chip listeners and the set button change and read the same
        // chosen tag.
        String[] labelTagName = {""};

        TextView headerText = (TextView) dialogLayout.findViewById(R.id.tv_1);

        final TextView tvHome = (TextView) dialogLayout.findViewById(R.id.tv_10);
        final TextView tvWork = (TextView) dialogLayout.findViewById(R.id.tv_11);
        final TextView tvNone = (TextView) dialogLayout.findViewById(R.id.tv_12);

        TableRow trOthers = (TableRow) dialogLayout.findViewById(R.id.tr_edit);
        EditText edtOthers = (EditText) dialogLayout.findViewById(R.id.edit_others);
        Button btnSet = (Button) dialogLayout.findViewById(R.id.btn_set);

        final RelativeLayout rlHome = (RelativeLayout) dialogLayout.findViewById(R.id.rl_home);
        final RelativeLayout llWork = (RelativeLayout) dialogLayout.findViewById(R.id.rl_work);
        final RelativeLayout rlNone = (RelativeLayout) dialogLayout.findViewById(R.id.rl_none);
        final RelativeLayout rlOthers = (RelativeLayout) dialogLayout.findViewById(R.id.rl_others);

        // The clear chip and the free-text row start hidden; the clear chip is shown only when a
        // label is stored.
        rlNone.setVisibility(View.INVISIBLE);
        edtOthers.setVisibility(View.GONE);
        trOthers.setVisibility(View.GONE);

        int padding = DialogUtils.dpToPx(this, 8);

        final Drawable btnNormal = DrawableCompat.wrap(
                ResourcesCompat.getDrawable(getResources(),
                        R.drawable.round_button_white, null));

        final Drawable btnClicks = DrawableCompat.wrap(
                ResourcesCompat.getDrawable(getResources(),
                        R.drawable.round_button_white, null));

        // The tapped chip's layout is passed first among the layouts, followed by the other three.
        rlHome.setOnClickListener(new LabelChipClickListener(this, edtOthers, trOthers, labelTagName, btnNormal,
                btnClicks, rlHome, llWork, rlOthers, rlNone, tvHome, tvWork, tvNone, padding, 0));

        llWork.setOnClickListener(new LabelChipClickListener(this, edtOthers, trOthers, labelTagName, btnNormal,
                btnClicks, llWork, rlHome, rlOthers, rlNone, tvWork, tvHome, tvNone, padding, 1));


        rlNone.setOnClickListener(new ClearLabelClickListener(this, edtOthers, trOthers, labelTagName, btnNormal, rlNone, llWork, rlOthers, rlHome, tvNone, tvWork, tvHome, padding));

        rlOthers.setOnClickListener(new LabelChipClickListener(this, edtOthers, trOthers, labelTagName, btnNormal, btnClicks, rlOthers, llWork, rlHome, rlNone, tvNone, tvWork, tvHome, padding, 2));

        // A stored "Gym" shows the clear chip, clicks the other chip and fills the field with
        // "Gym"; a stored "" hides the clear chip again and clicks it; null leaves it hidden with
        // nothing preselected.
        if (tripPlanner.getLabel() != null) {
            rlNone.setVisibility(View.VISIBLE);
            if (tripPlanner.getLabel().equalsIgnoreCase("home")) {
                rlHome.callOnClick();
            } else if (tripPlanner.getLabel().equalsIgnoreCase("work")) {
                llWork.callOnClick();
            } else {
                if (!tripPlanner.getLabel().equalsIgnoreCase("")) {
                    rlOthers.callOnClick();
                    edtOthers.setText(tripPlanner.getLabel());
                } else {
                    rlNone.setVisibility(View.INVISIBLE);
                    rlNone.callOnClick();
                }
            }
        } else {
            rlNone.setVisibility(View.INVISIBLE);
        }

        headerText.setText(this.getResources().getString(R.string.set_label_for_1_s, tripPlanner.getStop_name()));
        builder.setView(dialogLayout);

        btnSet.setOnClickListener(new DialogActionClickListener(this, labelTagName, tripPlanner, edtOthers, 0));


        this.labelDialog = builder.create();
        // Cancelable, so the back key closes it without pressing the set button.
        this.labelDialog.setCancelable(true);
        this.labelDialog.show();
    }

    /**
     * Writes the label for the stop's name and type in a background task, shows the success toast
     * at once without waiting for that write, and posts a follow-up runnable 200 ms later.
     */
    public final void saveStopLabel(PastSearchTripPlanner place, String labelName) {
        String stopName = place.getStop_name();
        String stopType = place.getStop_type();

        StopHistoryUtils.initDatabase(this);
        new TicketSaveTask(this, stopType, stopName, labelName).execute();
        Toast.makeText(this, "Label updated successfully.", Toast.LENGTH_SHORT).show();
        (new Handler()).postDelayed(new NewDirectionsRunnable(this, 2), 200L);

    }

    /**
     * Sets up the screen from the launch intent: request type and entry point, map, views and
     * listeners, the history and stop loads, and the handling of shared location links.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed before super.onCreate and the content view are set.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_new_directions);

        boolean isInputFocused = false;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Missing extras fall back to "multi" and entry point "U", the same values used when
            // there is no bundle at all.
            this.requestType = bundle.getString("type", "multi");
            this.entryPoint = bundle.getString("entry_point", "U");
            isInputFocused = bundle.getBoolean("input_focus", false);
        } else {
            this.requestType = "multi";
            this.entryPoint = "U";
        }

        // 8 dp in pixels, used as the back button padding; at density 2.0 this is 16.
        this.paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, this.getResources().getDisplayMetrics());

        SharedPreferences preferences = this.getSharedPreferences("NorlatixPreferences", 0);
        this.deviceId = preferences.getString("device_id", "");

        if (savedInstanceState != null) {
            // A previously saved Location under "location" is restored when saved state exists.
            this.currentLocation = (Location) savedInstanceState.getParcelable("location");
        }

        this.locationClient = LocationServices.getFusedLocationProviderClient(this);

        this.gpsLocation = new Location("gps");

        this.nearbyRequest = new NearbyRequest();

        MapView mapFragment = (MapView) this.findViewById(R.id.mapView);
        // The MapView gets the saved state in onCreate and is resumed here at once; onResume
        // resumes it again.
        mapFragment.onCreate(savedInstanceState);
        mapFragment.onResume();

        try {
            // A failure here is only logged and setup continues.
            MapsInitializer.initialize(this.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        MapReadyHandler listener = new MapReadyHandler(this, 9);

        mapFragment.getMapAsync(listener);
        this.backButton = (ImageButton) this.findViewById(R.id.ib_back);
        this.clearSourceButton = (ImageButton) this.findViewById(R.id.ib_clear_src);
        this.clearDestinationButton = (ImageButton) this.findViewById(R.id.ib_clear_dest);
        this.sourceProgress = (ProgressBar) this.findViewById(R.id.pb_source);
        this.destinationProgress = (ProgressBar) this.findViewById(R.id.pb_destination);
        this.sourceEdit = (EditText) this.findViewById(R.id.edit_source_stop);
        this.destinationEdit = (EditText) this.findViewById(R.id.edit_destination_stop);
        this.suggestionsList = (ListView) this.findViewById(R.id.lv_suggestions);
        this.pastSearchList = (ListView) this.findViewById(R.id.lv_pastSearch);
        this.swapLayout = (RelativeLayout) this.findViewById(R.id.rl_swap);
        this.mainLayout = (RelativeLayout) this.findViewById(R.id.rl_main);
        this.currentLocationLayout = (RelativeLayout) this.findViewById(R.id.rl_cur_loc);
        this.chooseOnMapLayout = (RelativeLayout) this.findViewById(R.id.rl_choose_on_map);
        this.currentLocationLayout.setVisibility(View.GONE);

        // The suggestion list stays hidden while the destination field is empty.
        if (LiveDataUtils.textEquals(destinationEdit, "")) {
            this.suggestionsList.setVisibility(View.GONE);
        }

        this.suggestionsAdapter = new StopDropdownAdapter(this, allStopsList, this.selectedStops);
        this.suggestionsList.setAdapter(this.suggestionsAdapter);
        this.suggestionsList.setOnItemClickListener(suggestionClickListener);


        this.setSearchVisible(isInputFocused);

        // For example "bus" gives [bus, place] and "multi" gives [bus, metro, place].
        if (this.requestType.equalsIgnoreCase("multi") || this.requestType.equalsIgnoreCase("direct")) {
            this.requestTypes.add("bus");
            this.requestTypes.add("metro");
        } else {
            this.requestTypes.add(this.requestType);
        }

        this.requestTypes.add("place");
        StopHistoryUtils.initDatabase(this);
        new RouteDetailsLoadTask(this, this.requestTypes).execute();
        this.pastSearchAdapter = new PastSearchAdapter(this, this.pastSearches, true);


        this.pastSearchList.setVisibility(View.VISIBLE);

        this.pastSearchList.setAdapter(this.pastSearchAdapter);

        this.pastSearchList.setOnItemClickListener(this.pastSearchClickListener);

        this.backButton.setOnClickListener(new NewDirectionsClickListener(this, 1));

        this.clearSourceButton.setOnClickListener(new NewDirectionsClickListener(this, 2));

        this.clearDestinationButton.setOnClickListener(new NewDirectionsClickListener(this, 3));

        this.sourceEdit.setOnFocusChangeListener(new NewDirectionsFocusListener(this, 0));

        this.destinationEdit.setOnFocusChangeListener(new NewDirectionsFocusListener(this, 1));

        this.sourceEdit.setOnTouchListener(new NewDirectionsTouchListener(this, 0));

        this.destinationEdit.setOnTouchListener(new NewDirectionsTouchListener(this, 1));

        this.sourceEdit.addTextChangedListener(new StopSearchTextWatcher(this, 0));

        this.destinationEdit.addTextChangedListener(new StopSearchTextWatcher(this, 1));


        // A single-kind request loads only that kind from the store; "multi" and "direct" use the
        // mode 8 load instead.
        if (!this.requestType.equalsIgnoreCase("multi")
                && !this.requestType.equalsIgnoreCase("direct")) {
            String requestType = this.requestType;
            StopState.initDao(this);
            new DataLoadTask2(this, requestType).execute();
        } else {
            StopState.initDao(this);
            new DataLoadTask(this, 8).execute();
        }

        this.currentLocationLayout.setOnClickListener(new NewDirectionsClickListener(this, 4));


        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();

        // registerForActivityResult must be called before the activity is started, which is why it
        // runs in onCreate.
        this.permissionLauncher = this.registerForActivityResult(contract, new NewDirectionsResultHandler(this, 0));


        this.chooseOnMapLayout.setOnClickListener(new NewDirectionsClickListener(this, 0));


        Intent appLinkIntent = this.getIntent();
        String appLinkAction = appLinkIntent.getAction();


        try {
            // VIEW intents open the search panel and resolve the destination from the coordinates
            // in the link.
            if ("android.intent.action.VIEW".equals(appLinkAction)) {
                this.checkLocationPermissions();

                this.setSearchVisible(true);

                // Shared location links carry "lat,lng" before an optional "?q=" part
                String[] splitStrs = appLinkIntent.getData().getSchemeSpecificPart().split("\\?q=");
                if (splitStrs.length >= 1) {
                    String[] coordinates = splitStrs[0].split(",");
                    // For example "12.5,77.25?q=Stop" yields lat 12.5 and lng 77.25, looked up as
                    // the destination.
                    double lat = Double.parseDouble(coordinates[0]);
                    double lng = Double.parseDouble(coordinates[1]);
                    this.hasDestinationFromIntent = true;
                    PlaceLookup.lookupPlace(this.nearbyRequest, this, this, new LatLng(lat, lng), "destination");

                }
            }
        } catch (Exception e) {
            // Any parse failure, such as no data, one number or non-numeric text, is logged and
            // ends the activity.
            e.printStackTrace();
            this.finish();
        }

    }

    /**
     * Does nothing until a destination point exists. Without a chosen source the gpsLocation
     * coordinates fill sourceLatLng, then names, ids, labels, types, both points and the loaded
     * lists go to RouteListActivity2. Each label is sent under two keys, and this activity
     * finishes so back from the route list does not return here.
     */
    public final void openRouteList() {
        if (this.destinationLatLng.size() > 0) {
            this.clearSourceButton.setVisibility(View.GONE);
            this.clearDestinationButton.setVisibility(View.GONE);
            if (this.sourceLatLng.size() == 0) {
                this.sourceLatLng.add(this.gpsLocation.getLatitude());
                this.sourceLatLng.add(this.gpsLocation.getLongitude());
            }

            Intent tabIntent = new Intent(this, RouteListActivity2.class);
            tabIntent.putExtra("destination_stop", this.destinationStopName);
            tabIntent.putExtra("destination_stop_id", this.destinationStopId);
            tabIntent.putExtra("dest_label", this.destinationLabel);
            tabIntent.putExtra("destination_label", this.destinationLabel);
            tabIntent.putExtra("dest_type", this.destinationType);
            tabIntent.putExtra("source_stop_name", this.sourceStopName);
            tabIntent.putExtra("source_stop_id", this.sourceStopId);
            tabIntent.putExtra("src_label", this.sourceLabel);
            tabIntent.putExtra("source_label", this.sourceLabel);
            tabIntent.putExtra("src_type", this.sourceType);
            tabIntent.putExtra("all_stops", this.allStopsResponse);
            tabIntent.putExtra("added_stops", this.addedStops);
            tabIntent.putExtra("destination_stop_loc", this.destinationLatLng);
            tabIntent.putExtra("source_stop_loc", this.sourceLatLng);
            tabIntent.putExtra("request_type", this.requestType);
            tabIntent.putExtra("entry_point", this.entryPoint);
            tabIntent.putExtra("pastStopSearches", this.pastSearches);
            tabIntent.putExtra("pastSearchCountMap", this.pastSearchCountMap);
            this.startActivity(tabIntent);
            this.finish();
        }

    }

    /**
     * True shows the full search panel on a white background, focuses the destination field and
     * posts a runnable after 150 ms. False runs the battery optimisation check, hides the swap
     * row, makes the background transparent and pads the back button by paddingPx. The back button
     * is visible in both cases.
     */
    public final void setSearchVisible(boolean isVisible) {

        if (isVisible) {
            this.backButton.setVisibility(View.VISIBLE);
            this.swapLayout.setVisibility(View.VISIBLE);
            this.mainLayout.setBackgroundColor(ResourcesCompat.getColor(this.getResources(),
                    R.color.white, null));
            this.backButton.setBackground(ResourcesCompat.getDrawable(this.getResources(),
                    R.color.white, null));
            this.destinationEdit.requestFocus();
            (new Handler()).postDelayed(new NewDirectionsRunnable(this, 0), 150L);

        } else {
            BatteryOptimizationChecker.check(this);
            this.backButton.setVisibility(View.VISIBLE);
            this.swapLayout.setVisibility(View.GONE);
            this.mainLayout.setBackgroundColor(ResourcesCompat.getColor(this.getResources(),
                    R.color.zxing_transparent, null));
            this.backButton.setPadding(this.paddingPx, this.paddingPx, this.paddingPx,
                    this.paddingPx);
        }


    }

    /**
     * Applies map settings based on hasLocationPermission. With permission, traffic and the
     * my-location button are turned on and the method returns. Without it, traffic is turned off,
     * currentLocation is cleared and the CheckPermission screen is opened; since onResume calls
     * this, each resume without permission opens that screen again.
     */
    public final void startLocationTracking() {
        if (this.locationTracker == null) {
            return;
        }
        try {
            if (this.hasLocationPermission) {
                this.locationTracker.setTrafficEnabled(true);
                this.locationTracker.getUiSettings().setMapToolbarEnabled(false);
                this.locationTracker.getUiSettings().setMyLocationButtonEnabled(true);
                return;
            }
            this.locationTracker.setTrafficEnabled(false);
            this.locationTracker.getUiSettings().setMapToolbarEnabled(false);
            this.currentLocation = null;
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        }
        try {
            Intent intent = new Intent(this, CheckPermission.class);
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
