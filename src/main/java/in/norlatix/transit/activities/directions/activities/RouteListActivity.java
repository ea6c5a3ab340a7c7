/*
 * Lets the user pick a source and a destination stop, asks a FaresViewModel for trips between
 * their locations, and turns a DirectionResponse into route cards, per-trip leg lists and map
 * shapes. onCreate reads the stops, ids and locations from the intent extras and builds the views,
 * adapters and map. When a nearest stop is known, it runs setupStopList, which in turn calls
 * searchRoutes. Picking a stop from the dropdown also calls searchRoutes, which checks the ids,
 * starts a countdown and observes the view model result with a BusDirectionsObserver. The static
 * populateRoutes fills the shared result lists (routeListItems, allRouteItems, allRouteMaps) by
 * trip index, so the lists for one index describe the same trip. onResume re-checks location
 * permission until it is granted.
 */
package in.norlatix.transit.activities.directions.activities;

import app.directions.listeners.AndroidCompat;
import app.directions.listeners.LastLocationListener;
import app.directions.listeners.RouteListClickListener2;
import app.directions.listeners.StopSearchTextWatcher2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import transit.viewmodel.FaresViewModel;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;


import in.norlatix.transit.R;
import in.norlatix.transit.activities.BaseActivity;
import in.norlatix.transit.activities.CheckPermission;
import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.AllStopsResponse;
import in.norlatix.transit.models.DirectionResponse;
import in.norlatix.transit.models.RecyclerViewItem;
import in.norlatix.transit.models.Routes;
import in.norlatix.transit.models.Routes_list_item;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.TripRoute;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.routes.ui.StopDropdownAdapter;
import app.routes.ui.CardClickListener;
import app.routes.ui.FeedbackListener;
import app.routes.ui.RouteCardAdapter;

import nearby.NearbyRequest;

import app.transit.dao.BusDirectionsObserver;
import app.transit.dao.MapDelegateWrapper;

import app.support.ActionClickListener;

import app.callbacks.LocationUpdateCallback;
import app.callbacks.CountdownTicker;
import app.callbacks.MapReadyHandler;
import app.callbacks.BottomSheetExpander;

import app.maps.CameraUpdates;


import location.LocationConstants;


import app.util.LiveDataUtils;

public class RouteListActivity extends BaseActivity implements CardClickListener, AdapterView.OnItemSelectedListener, FeedbackListener {

    /**
     * Starts DirectionRouteViewer for the tapped card, passing the whole directionResponse plus
     * the stop names, ids and [lat, lng] lists. Both source_name and nearest_stop_name carry
     * nearestStopName, and the id sent is nearestStopId. A dropdown pick updates sourceStopId and
     * the location lists but not these name and nearest-id fields.
     */
    public void openRouteViewer(int position) {
        hideKeyboard(this);
        int selected_position = position;
        Intent intent = new Intent(RouteListActivity.this, DirectionRouteViewer.class);
        intent.putExtra("selected_position", selected_position);
        intent.putExtra("directionResponse", directionResponse);
        intent.putExtra("source_name", nearestStopName);
        intent.putExtra("destination_name", destinationStopName);
        intent.putExtra("destination_stop_id", destinationStopId);
        intent.putExtra("nearest_stop_name", nearestStopName);
        intent.putExtra("nearest_stop_id", nearestStopId);
        intent.putExtra("destination_stop_loc",destinationLocation);
        intent.putExtra("nearest_stop_loc",nearestStopLocation);
        intent.putExtra("request_type", requestType);
        startActivity(intent);
    }

    /**
     * Base for the numeric codes in this class: DEFAULT_INT - 1 (that is, -1) marks "no stop", and
     * DEFAULT_INT is index 0 and the keyboard flag 0.
     */
    public static final int DEFAULT_INT = 0;
    /**
     * -1 when the launching intent carried no nearest stop; only then does onCreate skip the first
     * search.
     */
    public int nearestStopId;
    public String nearestStopName;
    public int destinationStopId;
    public String destinationStopName;
    public DirectionResponse directionResponse;
    public RouteCardAdapter routesAdapter;
    public ListView routesListView;
    public StopDropdownAdapter routesListAdapter;
    public View bottomSheetView;
    public ArrayList searchResults;
    public ArrayList<String> vehicleTypes;
    public ArrayList<String> routeLabels;
    /**
     * The per-trip lists routeColors through vehicleIds get one entry per leg; populateRoutes
     * rebuilds them for each trip.
     */
    public ArrayList<String> routeColors = new ArrayList<>();
    public ArrayList<String> routeFares = new ArrayList<>();
    /**
     * Final, so populateRoutes clears it per trip and hands each card a copy rather than the list
     * itself.
     */
    public final ArrayList<String> vehicleIds = new ArrayList<>();
    /**
     * Leg items of the trip that populateRoutes is building; it is added to allRouteItems when the
     * trip is done.
     */
    public ArrayList<RecyclerViewItem> currentRouteItems;
    public ArrayList<Routes_list_item> routeListItems;
    /**
     * Index j holds the leg-to-stops map of trip j, in step with allRouteItems and routeListItems.
     */
    public final ArrayList<HashMap<RecyclerViewItem, ArrayList<Stop>>> allRouteMaps = new ArrayList<>();
    public final ArrayList<ArrayList<RecyclerViewItem>> allRouteItems = new ArrayList<>();
    public HashMap<RecyclerViewItem, ArrayList<Stop>> routeStopsMap;
    public TextView noResultText;
    public ProgressDialog progressDialog;
    /**
     * 24-hour "HH:mm:ss" time taken once in onCreate and sent with every search.
     */
    public String currentTime;
    /**
     * Replaced on each valid search and cancelled in onDestroy.
     */
    public CountdownTicker countDownTimer = null;
    public RecyclerView resultsRecyclerView;
    public EditText sourceEditText;
    public EditText destinationEditText;
    public FaresViewModel viewModel;
    public ImageButton backButton;
    // Activity specific fields
    public MapView mapView;
    public MapDelegateWrapper googleMap;
    public Location lastLocation;
    public FusedLocationProviderClient fusedLocationClient;

    public Location defaultLocation = new Location(LocationManager.GPS_PROVIDER);
    public AllStopsResponse allStopsResponse;
    public RelativeLayout filtersLayout, scheduleLayout;
    public View dividerView;
    /**
     * Set by checkLocationPermission; updateMyLocation enables or disables the map's location UI
     * from it.
     */
    public boolean locationPermissionGranted;
    public String vehicleId;
    public String requestType;
    /**
     * Stays -1 until a nearest stop or a dropdown pick sets it; searchRoutes refuses to run while
     * it is -1.
     */
    public int sourceStopId = -1;
    public AlertDialog locationDialog = null;
    /**
     * Stop locations are kept as two-entry lists, latitude then longitude. Their toString form,
     * for example "[12.9, 77.6]", is what the view model receives.
     */
    public ArrayList<Double> destinationLocation = new ArrayList<>();
    public ArrayList<Double> nearestStopLocation = new ArrayList<>();
    public final ArrayList<MarkerOptions> mapMarkers = new ArrayList<>();
    public final ArrayList<LatLng> polylinePoints = new ArrayList<>();

    public ArrayList<Stop> currentStops;
    public ArrayList<AllStops> allStops = new ArrayList<>();
    /**
     * stopClickListener fills the source field when this is 0 and the destination field for any
     * other value.
     */
    public int pendingIndex = DEFAULT_INT;
    public final NearbyRequest stateHolder = new NearbyRequest();
    public String pendingText = "";

    public final Handler handler = new Handler();
    public final LocationUpdateCallback refreshTask = new LocationUpdateCallback(this, 14);

    public final AdapterView.OnItemClickListener stopClickListener = (parent, view, position, id) -> {
        // The picked stop fills the field being searched (pendingIndex 0 is the source) and the
        // search runs again.
        AllStops stop = (AllStops) parent.getItemAtPosition(position);
        // Latitude first, then longitude, matching the get(0)/get(1) reads in addMarkers and
        // populateRoutes.
        ArrayList<Double> location = new ArrayList<>();
        location.add(stop.getLat());
        location.add(stop.getLng());
        if (pendingIndex == DEFAULT_INT) {
            sourceEditText.setText(stop.getName());
            sourceStopId = stop.getId();
            nearestStopLocation = location;
        } else {
            destinationEditText.setText(stop.getName());
            destinationStopId = stop.getId();
            destinationLocation = location;
        }
        // Hides the dropdown before searching so the results sheet is not covered.
        routesListView.setVisibility(View.GONE);
        searchRoutes();
    };
    public Runnable pendingAction;

    /**
     * Spinner items 1 and 2 clear both text fields; only the text is reset, so the stop ids keep
     * their last values. Every selection then rebuilds the stop list, which starts a new search.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
        if (index == DEFAULT_INT+1 || index == DEFAULT_INT+2) {
            destinationEditText.setText("");
            sourceEditText.setText("");
        }
        setupStopList();
    }

    public void onNothingSelected(AdapterView<?> view) {
        // No implementation needed
    }

    /**
     * Requires allStopsResponse to be set; onCreate calls this only when the extras carried a
     * nearest stop id.
     */
    public void setupStopList() {
        HashMap<AllStops, String> stopMap = new HashMap<>();
        allStops = allStopsResponse.getAll_stops();
        // Works on a shallow copy so the adapter's list is separate from the one held by the
        // response.
        allStops = new ArrayList<>(allStops);

        for (int i = DEFAULT_INT; i < allStops.size(); i++) {
            stopMap.put(allStops.get(i), allStops.get(i).getStop_type());
        }

        // Replaces the empty adapter made in onCreate with one backed by the full stop list.
        routesListAdapter = new StopDropdownAdapter(this, allStops);
        sourceEditText.requestFocus();
        routesListView.setAdapter(routesListAdapter);
        routesListView.setOnItemClickListener(stopClickListener);
        searchRoutes();
    }

    public void searchRoutes() {
        // The progress dialog cannot be cancelled, so every early return below must dismiss it
        // itself.
        progressDialog = ProgressDialog.show(
                this,
                "",
                "Getting results. Please wait."
        );
        progressDialog.setCancelable(false);
        hideKeyboard(this);
        // Clears old results first, so a rejected search still leaves an empty result list.
        allRouteItems.clear();
        allRouteMaps.clear();
        routeListItems.clear();
        routesAdapter.notifyDataSetChanged();

        String sourceName = LiveDataUtils.textOf(sourceEditText);
        String destinationName = LiveDataUtils.textOf(destinationEditText);

        // Rejects the search when both names match ignoring case, which includes two empty fields,
        // or when either stop id is still -1.
        if (sourceName.equalsIgnoreCase(destinationName) || sourceStopId == DEFAULT_INT-1 || destinationStopId == DEFAULT_INT-1) {
            Toast.makeText(this, this.getResources().getString(R.string.valid_stop), Toast.LENGTH_SHORT).show();
            sourceEditText.setError(this.getResources().getString(R.string.valid_stop));
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }

        // The old ticker is cancelled before a new one is made, so two never run together.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountdownTicker(this, 30000L, 1000L, 7);
        countDownTimer.start();

        LiveData liveData = null;
        Observer observer = null;

        // The request type picks the view model call: "bus" uses fetchFaresByPlan and "metro" uses
        // fetchFaresByRoute. Both are observed by the same BusDirectionsObserver type.
        if (requestType.equalsIgnoreCase("bus")) {
            liveData = viewModel.fetchFaresByPlan(
                    nearestStopLocation.toString(),
                    destinationLocation.toString(),
                    currentTime, "", "", "", "", ""
            );
            observer = new BusDirectionsObserver(this, sourceName, destinationName);
        } else if (requestType.equalsIgnoreCase("metro")) {
            liveData = viewModel.fetchFaresByRoute(
                    nearestStopLocation.toString(),
                    destinationLocation.toString(),
                    currentTime, "", "", "", "", ""
            );
            observer = new BusDirectionsObserver(this, sourceName, destinationName);
        } else {
            // Any other request type returns here without observing anything.
            return;
        }

        // Observing with the activity as lifecycle owner ties delivery to this screen's lifecycle.
        liveData.observe(this, observer);
    }


    /**
     * Frames both points in one camera move, and 15 is passed on to CameraUpdates.newLatLngBounds.
     * Exceptions, including a call made while googleMap is still null, are printed and the camera
     * stays where it was.
     */
    public void zoomToBounds(LatLng source, LatLng dest) {
        try {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.include(source);
            boundsBuilder.include(dest);
            CameraUpdate cameraUpdate = CameraUpdates.newLatLngBounds(boundsBuilder.build(), 15);
            googleMap.moveCamera(cameraUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkLocationPermission() {
        // ACCESS_FINE_LOCATION and CAMERA are both checked, and the location flag depends on both
        // being granted.
        int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // Each check returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum is 0
        // only when both are granted. For example, granted plus denied gives -1 and takes this
        // branch.
        if ((fineLocationPermission + cameraPermission) != PackageManager.PERMISSION_GRANTED) {
            locationPermissionGranted = false;

            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

            // The request is made only when a rationale should be shown and the API level is at
            // least M; otherwise nothing is requested and the flag stays false.
            if (shouldShowRationale && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AndroidCompat.requestRouteListLegacyPermissions(RouteListActivity.this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA
                });
            }
        } else {
            locationPermissionGranted = true;
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean gpsEnabled = false;
            boolean networkEnabled = false;

            // Each provider is queried in its own try block, so a failure on one still lets the
            // other be read.
            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With both providers off, the user is offered a dialog whose positive button is an
            // ActionClickListener with code 10.
            if (!gpsEnabled && !networkEnabled) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RouteListActivity.this);
                builder.setMessage(getResources().getString(R.string.turn_on_location));
                builder.setPositiveButton(getResources().getString(R.string.turn_on), new ActionClickListener(RouteListActivity.this, DEFAULT_INT + 10));
                builder.setNegativeButton(getResources().getString(R.string.cancel), null);
                locationDialog = builder.create();
                locationDialog.show();
            }

            // If a provider is on now, any location dialog left from an earlier call is closed.
            if (gpsEnabled || networkEnabled) {
                if (locationPermissionGranted && locationDialog != null) {
                    locationDialog.dismiss();
                }
            }

            if (locationPermissionGranted) {
                // The last known location arrives asynchronously and is handled by
                // LastLocationListener.
                fusedLocationClient.getLastLocation().addOnCompleteListener(new LastLocationListener(RouteListActivity.this));
            } else {
                checkLocationPermission();
            }
        }
    }

    /**
     * Does nothing until googleMap is set. onResume calls this every time, so without permission
     * the CheckPermission screen is opened on each resume.
     */
    public void updateMyLocation() {
        if (googleMap == null) {
            return;
        }
        try {
            if (locationPermissionGranted) {
                googleMap.setEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                googleMap.setEnabled(false);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                lastLocation = null;
                Intent intent = new Intent(this, CheckPermission.class);
                startActivity(intent);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both location lists must hold at least two entries, or the get(1) reads throw. The added
     * options are also kept in mapMarkers.
     */
    public void addMarkers() {
        MarkerOptions startOptions = new MarkerOptions();
        MarkerOptions endOptions = new MarkerOptions();

        startOptions.position(new LatLng(nearestStopLocation.get(0), nearestStopLocation.get(1)));
        startOptions.icon(getMarkerIcon(RouteListActivity.this, R.drawable.ic_starting_stop));
        endOptions.position(new LatLng(destinationLocation.get(0), destinationLocation.get(1)));
        endOptions.icon(getMarkerIcon(RouteListActivity.this, R.drawable.ic_terminal_stop));

        googleMap.addMarker(startOptions);
        googleMap.addMarker(endOptions);

        mapMarkers.add(startOptions);
        mapMarkers.add(endOptions);
    }

    /**
     * Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap. If the resource does
     * not resolve, the bitmap stays null.
     */
    public BitmapDescriptor getMarkerIcon(Context context, int drawableResId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        Bitmap bitmap = null;
        if (drawable != null) {
            drawable.setBounds(DEFAULT_INT, DEFAULT_INT, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait orientation is requested before super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_route_list3);

        // Initialize intent data
        Bundle extras = getIntent().getExtras();
        ArrayList<String> destinationArray;
        if (extras != null) {
            // Missing extras fall back to empty names, -1 ids and the "bus" request type, the same
            // values the else branch sets when there are no extras at all.
            destinationStopName = extras.getString("destination_stop", "");
            destinationStopId = extras.getInt("destination_stop_id", DEFAULT_INT - 1);
            nearestStopId = extras.getInt("nearest_stop_id", DEFAULT_INT - 1);
            nearestStopName = extras.getString("nearest_stop_name", "");
            allStopsResponse = (AllStopsResponse) extras.get("all_stops");
            destinationLocation = (ArrayList<Double>) extras.get("destination_stop_loc");
            nearestStopLocation = (ArrayList<Double>) extras.get("nearest_stop_loc");
            destinationArray = (ArrayList<String>) extras.get("dest_array");
            requestType = extras.getString("request_type", "bus");
        } else {
            destinationStopName = "";
            destinationStopId = DEFAULT_INT - 1;
            nearestStopId = DEFAULT_INT - 1;
            nearestStopName = "";
            allStopsResponse = new AllStopsResponse();
            destinationLocation = new ArrayList<>();
            nearestStopLocation = new ArrayList<>();
            destinationArray = new ArrayList<>();
            requestType = "bus";
        }

        // The view model is scoped to this activity, so it outlives configuration changes of the
        // screen.
        viewModel = (FaresViewModel) new ViewModelProvider(this).get(FaresViewModel.class);

        // Initialize RecyclerView adapter
        routeListItems = new ArrayList<>();
        // routeListItems is shared with the adapter; searchRoutes and populateRoutes change it in
        // place and then notify the adapter.
        routesAdapter = new RouteCardAdapter(this, routeListItems, this, this);

        // Initialize views
        resultsRecyclerView = findViewById(R.id.rv_results);
        sourceEditText = findViewById(R.id.edit_source_stop);
        destinationEditText = findViewById(R.id.edit_destination_stop);
        bottomSheetView = findViewById(R.id.bottom_sheet);
        routesListView = findViewById(R.id.lv_routes);
        TextView scheduleEditText = (TextView) findViewById(R.id.tv_schedule);
        noResultText = (TextView) findViewById(R.id.tv_no_result_found);
        backButton = (ImageButton) findViewById(R.id.ib_back_1);
        RelativeLayout swapLayout = (RelativeLayout) findViewById(R.id.rl_swap);
        filtersLayout = (RelativeLayout) findViewById(R.id.rl_filters);
        scheduleLayout = (RelativeLayout) findViewById(R.id.rl_schedule);
        dividerView = findViewById(R.id.view_1);

        // Setup bottom sheet
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

        // Set initial text
        destinationEditText.setText(destinationStopName);

        // Format time
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        currentTime = inputFormat.format(new Date());
        scheduleEditText.setText(outputFormat.format(new Date()));

        // Setup adapters
        routesListAdapter = new StopDropdownAdapter(this, allStops);
        routesListView.setAdapter(routesListAdapter);
        routesListView.setOnItemClickListener(stopClickListener);

        // Handle nearest stop selection
        if (nearestStopId != DEFAULT_INT - 1) {
            sourceEditText.setText(nearestStopName);
            sourceStopId = nearestStopId;
            // Runs only after the views, the view model and routesAdapter exist, because the
            // search it starts uses all of them.
            setupStopList();
        }

        // Setup click listeners
        filtersLayout.setOnClickListener(new RouteListClickListener2(this, 0));

        // Setup map
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView needs the activity's lifecycle calls forwarded to it; onResume is forwarded
        // at once here, and onDestroy and onLowMemory are forwarded below.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mapView.getMapAsync(new MapReadyHandler(RouteListActivity.this, 10));

        if (savedInstanceState != null) {
            // Restores a location saved under "location", if the bundle holds one.
            lastLocation = (Location)savedInstanceState.getParcelable("location");
        }

        int locationApi = LocationConstants.API;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        defaultLocation = new Location(LocationManager.GPS_PROVIDER);

        // More click listeners
        swapLayout.setOnClickListener(new RouteListClickListener2(this, 1));
        backButton.setOnClickListener(new RouteListClickListener2(this, 2));

        // Setup text watchers
        swapLayout.setVisibility(View.GONE);
        // Each field's watcher gets its own index, 0 for the source field and 1 for the
        // destination field.
        sourceEditText.addTextChangedListener(new StopSearchTextWatcher2(this, 0));
        destinationEditText.addTextChangedListener(new StopSearchTextWatcher2(this, 1));

        // Setup bottom sheet callback
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View sheet, int newState) {
                // The divider shows only while the results sheet is open.
                dividerView.setVisibility(newState == BottomSheetBehavior.STATE_EXPANDED ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSlide(View sheet, float slideOffset) {
            }
        });

        // Setup RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultsRecyclerView.setLayoutManager(layoutManager);
        resultsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        resultsRecyclerView.setAdapter(routesAdapter);

        // Adjust the bottom sheet for metro requests
        if (requestType.equalsIgnoreCase("metro")) {
            // 4 is BottomSheetBehavior.STATE_COLLAPSED; a BottomSheetExpander posted 250 ms later
            // then acts on the same behaviour.
            bottomSheetBehavior.setState(DEFAULT_INT + 4);
            new Handler().postDelayed(new BottomSheetExpander(bottomSheetBehavior, DEFAULT_INT+1), 250);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking against a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Falls back to a new View when nothing has focus, so there is always a view to read a window
     * token from; the flags value is 0.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), DEFAULT_INT);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission is re-checked on every resume until it has been granted once.
        if (!locationPermissionGranted) {
            checkLocationPermission();
        }
        updateMyLocation();
    }

    /**
     * Builds one card per trip in directionResponse.getDirections(). For each trip it also builds
     * one RecyclerViewItem per leg, plus a closing item when a leg ends at the destination name,
     * and maps each item to its stops. Legs named "walk" or "last_mile" map to an empty stop list.
     */
    public static void populateRoutes(final RouteListActivity activity, DirectionResponse directionResponse, String source, String destination) {
        activity.routeListItems.clear();

        if (activity.vehicleTypes != null) {
            activity.vehicleTypes.clear();
        }

        if (activity.routeLabels != null) {
            activity.routeLabels.clear();
        }

        if (activity.routeColors != null) {
            activity.routeColors.clear();
        }

        if (activity.routeFares != null) {
            activity.routeFares.clear();
        }

        // A one-slot holder for the leg item being built.
        final RecyclerViewItem[] currentItem = new RecyclerViewItem[1];
        ArrayList<LatLng> allPoints = new ArrayList<>();
        // Both points stay at (0, 0) for a trip with no legs, and zoomToBounds then receives them
        // unchanged.
        LatLng startPoint = new LatLng(0.0, 0.0);
        LatLng endPoint = new LatLng(0.0, 0.0);

        for (int j = DEFAULT_INT; j < directionResponse.getDirections().size(); j++) {
            // Fresh per-trip containers, so lists already handed to earlier cards are not changed.
            activity.routeStopsMap = new HashMap<>();
            activity.currentRouteItems = new ArrayList<>();
            activity.vehicleTypes = new ArrayList<>();
            activity.routeLabels = new ArrayList<>();
            activity.routeColors = new ArrayList<>();
            activity.routeFares = new ArrayList<>();
            activity.vehicleIds.clear();

            String responseType = directionResponse.getResponse_type();
            Routes allRoutes = directionResponse.getDirections().get(j).getRoutes();
            // The fare is prefixed with the R.string.rupees text.
            String fare = activity.getResources().getString(R.string.rupees) + directionResponse.getDirections().get(j).getFare();
            int tripTimeMins = directionResponse.getDirections().get(j).getTrip_time();
            String tripTime = "";
            // Minutes become hours and minutes: 135 gives "2 <hours> 15 <min>" and 45 gives "45
            // <min>". A trip time of 0 gives an empty string.
            if (tripTimeMins >= 60) {
                tripTime = (tripTimeMins / 60) + " " + activity.getResources().getString(R.string.hours) + " " + (tripTimeMins % 60) + " " + activity.getResources().getString(R.string.min);
            } else {
                tripTime = tripTimeMins + " " + activity.getResources().getString(R.string.min);
            }
            if (tripTimeMins == DEFAULT_INT) {
                tripTime = "";
            }
            try {
                // The vehicle id of the first leg labels every leg of this trip. With an empty leg
                // list, the exception is printed and the previous trip's id is kept.
                activity.vehicleId = directionResponse.getDirections().get(j).getRoutes().getRoute().get(DEFAULT_INT).getVehicle_id();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String reach_by = directionResponse.getDirections().get(j).getReach_by();
            int i = DEFAULT_INT;
            // The comfort score starts at "0" and changes only when a leg's first stop name equals
            // the source ignoring case. Later legs in the same trip keep that value.
            String comfortScore = "0";

            for (TripRoute route : allRoutes.getRoute()) {
                String routeLabel = route.getRoute();
                String direction = route.getLongName();
                if (routeLabel.equalsIgnoreCase("walk") || routeLabel.equalsIgnoreCase("last_mile")) {
                    activity.currentStops = new ArrayList<>();
                } else {
                    activity.currentStops = route.getStops();
                }
                activity.routeColors.add(route.getColor());
                activity.vehicleIds.add(route.getVehicle_id());
                activity.routeFares.add(String.valueOf(route.getFare()));
                if (i == DEFAULT_INT) {
                    // The start and end points are read from every leg's stop list, walk legs
                    // included, so each leg needs at least one stop.
                    startPoint = new LatLng(route.getStops().get(DEFAULT_INT).getLat(), route.getStops().get(DEFAULT_INT).getLon());
                }
                // A single-leg trip needs both its start and its end point
                if (i == allRoutes.getRoute().size() - 1) {
                    endPoint = new LatLng(route.getStops().get(route.getStops().size() - 1).getLat(), route.getStops().get(route.getStops().size() - 1).getLon());
                }
                String startName = route.getStops().get(DEFAULT_INT).getName();
                String endName = route.getStops().get(route.getStops().size() - 1).getName();

                if (startName.equalsIgnoreCase(source)) {
                    comfortScore = route.getComfortScore();
                }

                activity.vehicleTypes.add(route.getType());
                activity.routeLabels.add(CameraUpdates.formatRouteName(route.getRoute()));

                currentItem[DEFAULT_INT] = new RecyclerViewItem(startName, endName, direction, routeLabel, comfortScore, fare, tripTime, activity.vehicleId, route.getColor());
                activity.currentRouteItems.add(currentItem[DEFAULT_INT]);
                // Only the first trip is drawn. allPoints keeps growing across legs, so each leg
                // draws all points so far: legs of 3 and 4 stops give shapes of 3 and then 7
                // points. Walk legs add nothing.
                if (j == DEFAULT_INT) {
                    for (Stop stop : activity.currentStops) {
                        allPoints.add(new LatLng(stop.getLat(), stop.getLon()));
                    }
                    if (activity.googleMap != null) {
                        PolylineOptions options = new PolylineOptions();
                        options.color(activity.getResources().getColor(R.color.black));
                        options.width(12.0F);
                        options.addAll(allPoints);
                        activity.googleMap.addPolygon(options);
                    }
                }

                // Rebuilt per leg, so after the loop it holds the last leg's points. A single-stop
                // leg is preceded by the nearest stop location so the line has two points.
                activity.polylinePoints.clear();
                if (activity.currentStops.size() == 1) {
                    activity.polylinePoints.add(new LatLng(activity.nearestStopLocation.get(DEFAULT_INT), activity.nearestStopLocation.get(1)));
                }
                for (Stop stop : activity.currentStops) {
                    activity.polylinePoints.add(new LatLng(stop.getLat(), stop.getLon()));
                }

                activity.routeStopsMap.put(currentItem[DEFAULT_INT], activity.currentStops);
                // When a leg ends at the destination name, a closing item carrying only that name
                // is appended with an empty stop list.
                if (currentItem[DEFAULT_INT].getDest().equalsIgnoreCase(destination)) {
                    activity.routeStopsMap.put(currentItem[DEFAULT_INT], activity.currentStops);

                    currentItem[DEFAULT_INT] = new RecyclerViewItem(destination, "", "", "", "", "", "", "", "");
                    activity.currentRouteItems.add(currentItem[DEFAULT_INT]);
                    activity.currentStops = new ArrayList<>();
                    activity.routeStopsMap.put(currentItem[DEFAULT_INT], activity.currentStops);
                }
                i++;
            }
            activity.bottomSheetView.setVisibility(View.VISIBLE);

            // vehicleIds is copied because it is cleared for the next trip; the other lists were
            // newly made for this trip and are passed as they are.
            Routes_list_item routesListItem = new Routes_list_item(tripTime, comfortScore, responseType, reach_by, "", "", activity.routeFares, new ArrayList<>(activity.vehicleIds), activity.vehicleTypes, activity.routeLabels, activity.routeColors);

            routesListItem.setFeedback_sent("no");
            activity.routeListItems.add(routesListItem);
            activity.routesAdapter.notifyDataSetChanged();
            activity.allRouteItems.add(activity.currentRouteItems);
            activity.allRouteMaps.add(activity.routeStopsMap);
            // Runs once per trip, so the camera is left framing the last trip's start and end
            // points.
            activity.zoomToBounds(startPoint, endPoint);
        }
    }

}
