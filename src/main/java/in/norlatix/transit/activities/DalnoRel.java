/*
 * Shows a vehicle's journey on a map, with a bottom sheet listing its stops. onCreate reads the
 * trip from intent extras, derives the agency and the air-conditioning flag from the color extra,
 * and wires up the map, the sheet and the stop list. Each onResume checks location permission and
 * providers, starts LocationService when the "service" preference flag is empty, sets up the map,
 * requests journey details and registers trackReceiver. onPause redraws the selected stop marker
 * and unregisters the receiver. Results come back through helper callbacks that are handed this
 * activity: DalnoRelObserver, DalnoRelLocationListener and MapReadyHandler. Because the fields are
 * public, anything holding the activity can reach its state.
 */
package in.norlatix.transit.activities;

import app.routes.ui.StopTrackAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;


import app.callbacks.MapReadyHandler;
import app.callbacks.PermissionRequests;
import app.callbacks.DalnoRelLocationCallback;
import app.callbacks.DalnoRelLocationListener;
import app.callbacks.DalnoRelObserver;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.MapView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.api.LiveDataCallback;
import app.schedule.ServiceDispatcher;
import app.tmj.TmjApi;

import app.events.ClickHandler;
import app.events.EventReceiver;


import in.norlatix.transit.R;
import in.norlatix.transit.activities.dalnorel.models.DalnoRelRequest;
import in.norlatix.transit.services.LocationService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import journey.JourneyViewModel;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.util.LiveDataUtils;

@SuppressLint({"MissingPermission", "CommitPrefEdits"})
public class DalnoRel extends BaseActivity {

    public static final int DEFAULT_STATE = 0;
    // Starts with only a provider name; its coordinates are what fetchJourney sends in the
    // request.
    public final Location gpsLocation = new Location("gps");
    // Handed to stopsAdapter as the same list object, so the adapter and the activity share it.
    public final ArrayList stops = new ArrayList();
    // Records each MarkerOptions that updateCurrentLocationMarker has added, so that its marker id
    // is stored in markers only once.
    public final ArrayList selectedStops = new ArrayList();
    public final String emptyText = "";
    // Maps a map marker id to a tag; updateCurrentLocationMarker stores "cur_loc" for the first
    // marker drawn from a selected stop.
    public final HashMap markers = new HashMap();
    public final HashMap stopMarkers = new HashMap();
    public final DalnoRelLocationCallback locationCallback;
    public final EventReceiver trackReceiver;
    public MapView locationMapView;
    public SharedPreferences preferences;
    // A single editor, reused for every write of the "service" start-once flag.
    public SharedPreferences.Editor prefsEditor;
    public JourneyViewModel viewModel = null;
    public FusedLocationProviderClient locationClient;
    public String deviceId;
    public GoogleMap mapController;
    public RecyclerView stopsList;
    public StopTrackAdapter stopsAdapter;
    // Set by checkLocationSettings from the fine-location permission; startTracking and
    // checkLocationSettings both branch on it.
    public boolean locationEnabled;
    public Location lastLocation;
    public BottomSheetBehavior bottomSheet;
    public String routeLongName, color, vehicleId, entryPoint, agency;
    // Set from color in onCreate; it stays false for any color not listed there.
    public Boolean isAirConditioned = false;
    // Taken from intent extras, defaulting to 0 when a key is missing, or -1 when there are no
    // extras at all.
    public int startingStopIdx, destinationStopIdx;
    // selectedStop is drawn again by updateCurrentLocationMarker after the map is cleared;
    // trackedStop is the marker that this redraw produced.
    public MarkerOptions selectedStop;
    public Marker trackedStop;
    public double startLatitude, startLongitude;
    // Kept so that checkLocationSettings never stacks a second dialog and can dismiss it once a
    // provider is on, and so that onDestroy can close it.
    public AlertDialog alertDialog = null;

    {
        new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.ENGLISH);
        new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        new ArrayList();
        new ArrayList();
        // Both are final, so they are created here once per activity instance; the same receiver
        // object is registered and unregistered on every resume and pause.
        locationCallback = new DalnoRelLocationCallback(this);
        trackReceiver = new EventReceiver(this, 14);
    }

    //////// IDENTIFY DESIRED USER ACTION //////////

    public final void fetchJourney() {
        // Builds the request from the trip fields set in onCreate plus gpsLocation's coordinates,
        // with two empty string arguments. The call is enqueued asynchronously, with journeyData
        // handed to LiveDataCallback. DalnoRelObserver watches it on this activity's lifecycle.
        // Each call makes a fresh LiveData, so every onResume adds one more request and one more
        // observer.
        DalnoRelRequest request = new DalnoRelRequest(deviceId, routeLongName, vehicleId,
                gpsLocation.getLatitude(), gpsLocation.getLongitude(),
                startingStopIdx, destinationStopIdx, "", "", entryPoint);
        ServiceDispatcher repository = viewModel.repository;
        MutableLiveData journeyData = LiveDataUtils.newLiveData(repository);
        ((TmjApi) repository.service).getJourneyDetails(request).enqueue(new LiveDataCallback(journeyData, 0));
        journeyData.observe(this, new DalnoRelObserver(this));
    }

    // Without fine-location permission, clears locationEnabled and asks for permission only when
    // the system says a rationale should be shown, on Android 6 or later. With permission, checks
    // both providers, shows or dismisses the turn-on dialog, asks the fused client for the last
    // location, and starts LocationService when the start-once flag allows it.
    public final void checkLocationSettings() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationEnabled = false;
            // The rationale check also covers the camera, so either permission needing a rationale
            // triggers the request, yet the request itself asks only for fine location.
            if ((ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionRequests.requestDalnoRelPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            }
        } else {
            locationEnabled = true;
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;

            // Each provider is checked in its own try, so a failure on one still lets the other be
            // read; a provider whose check fails counts as disabled.
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Both providers off shows a dialog offering to turn location on, unless it is showing.
            if (!gps_enabled && !network_enabled && (alertDialog == null || !alertDialog.isShowing())) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.turn_on_location));
                // "Turn on" opens the system location settings, while "Cancel" just closes the
                // dialog; the next onResume checks again.
                builder.setPositiveButton(getResources().getString(R.string.turn_on), (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                builder.setNegativeButton(getResources().getString(R.string.cancel), null);
                alertDialog = builder.create();

                alertDialog.show();
            }
            // Once either provider is on, any dialog left over from an earlier check is dismissed.
            if (gps_enabled || network_enabled) {
                if (locationEnabled) if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }

            if (locationEnabled) {
                // DalnoRelLocationListener is handed this activity and receives the fused
                // provider's last known location.
                locationClient.getLastLocation().addOnCompleteListener(new DalnoRelLocationListener(this));
            } else {
                checkLocationSettings();
            }

            if (locationEnabled) {
                // "service" works as a start-once flag. An empty value means not started yet, so
                // it is set before starting. onCreate and onDestroy reset it to "".
                String bg = preferences.getString("service", "");
                if (bg.equalsIgnoreCase("")) {
                    prefsEditor.putString("service", "service").apply();
                    Intent serviceIntent = new Intent(getApplicationContext(), LocationService.class);
                    // From Android 8 startForegroundService is used in place of startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(serviceIntent);
                    else startService(serviceIntent);
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please enable the gps", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Clears everything on the map, then adds back only selectedStop, if one is set, and points
    // trackedStop at the new marker. The marker id goes into markers only the first time a given
    // MarkerOptions is added, so later redraws leave that first id in place.
    public final void updateCurrentLocationMarker() {

        if (mapController != null) mapController.clear();

        if (selectedStop != null) {

            trackedStop = mapController.addMarker(selectedStop);
            if (!selectedStops.contains(selectedStop)) {
                selectedStops.add(selectedStop);
                markers.put(trackedStop.getId(), "cur_loc");
            }
        }
    }

    @SuppressLint("MissingPermission")
    public final void startTracking() {

        // The map arrives later through MapReadyHandler, so any resume before then does nothing
        // here.
        if (mapController == null) return;
        try {
            // With location on, the compass and the my-location button are shown. Without it, the
            // compass is kept, lastLocation is dropped and CheckPermission is opened.
            if (locationEnabled) {
                mapController.setTrafficEnabled(false);
                mapController.getUiSettings().setCompassEnabled(true);
                mapController.getUiSettings().setMyLocationButtonEnabled(true);

            } else {
                mapController.setTrafficEnabled(false);
                mapController.getUiSettings().setCompassEnabled(true);
                lastLocation = null;
                startActivity(new Intent(this, CheckPermission.class));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    ///////// ACT ON USER ACTION //////////

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate and before any layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_journey);

        // The ViewModel supplies the repository whose service fetchJourney casts to TmjApi.
        viewModel = new ViewModelProvider(this).get(JourneyViewModel.class);

        preferences = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        deviceId = preferences.getString("device_id", "");
        prefsEditor = preferences.edit();
        // The start-once flag is reset here too, as a killed process never ran onDestroy.
        prefsEditor.putString("service", "").apply();


        Bundle extras = getIntent().getExtras();

        // Each missing key falls back to its own default; with no extras at all, the stop indexes
        // become -1 rather than 0.
        if (extras != null) {
            vehicleId = extras.getString("vehicle_id", "");
            routeLongName = extras.getString("route_long_name", "");
            startingStopIdx = extras.getInt("starting_stop_idx", 0);
            destinationStopIdx = extras.getInt("destination_stop_idx", 0);
            entryPoint = extras.getString("entry_point", "direct");
            extras.getString("mode", "");
            agency = extras.getString("agency", "");
            color = extras.getString("color", "orange");
        } else {
            vehicleId = "";
            routeLongName = "";
            startingStopIdx = -1;
            destinationStopIdx = -1;
            entryPoint = "direct";
            agency = "";
            color = "orange"; // orange is for Non AC blue is for AC
        }

        // color is empty only when the extra is present but empty, since a missing key falls back
        // to orange. finish() does not return, so the setup below still runs.
        if (color.equals("")) {
            Toast.makeText(this, "Wrong details entered. Please try again.", Toast.LENGTH_SHORT).show();
            finish();

        } else {
            // Each listed color sets the same agency string and picks air-conditioning: red, blue
            // and light_blue give true, green and orange give false. Any other color, for example
            // purple, keeps the agency extra and leaves isAirConditioned false.
            if (color.equalsIgnoreCase("red")) {
                agency = "DTC";
                isAirConditioned = true;
            } else if (color.equalsIgnoreCase("green")) {
                agency = "DTC";
                isAirConditioned = false;
            } else if (color.equalsIgnoreCase("blue")) {
                agency = "DTC";
                isAirConditioned = true;
            } else if (color.equalsIgnoreCase("orange")) {
                agency = "DTC";
                isAirConditioned = false;
            } else if (color.equalsIgnoreCase("light_blue")) {
                agency = "DTC";
                isAirConditioned = true;
            }
        }

        android.view.View back = findViewById(R.id.iv_back);
        locationMapView = findViewById(R.id.mapView);
        stopsList = findViewById(R.id.rv_stops_list);

        RelativeLayout stopTrackView = findViewById(R.id.rl_stop_track);
        TextView startStop = findViewById(R.id.tv_start_stop);
        TextView endStop = findViewById(R.id.tv_end_stop);
        TextView routeName = findViewById(R.id.tv_route_name);
        TextView arrivalTime = findViewById(R.id.tv_arrival_time);
        TextView nextStop = findViewById(R.id.tv_next_stop);
        TextView destinationStop = findViewById(R.id.tv_destination_stop);
        TextView finalEta = findViewById(R.id.tv_final_eta);
        TextView vehicleIdView = findViewById(R.id.tv_vehicle_id);

        // MapView needs its host's lifecycle forwarded: onCreate and onResume are passed on here,
        // and the overrides below forward onResume, onPause, onLowMemory and onDestroy.
        locationMapView.onCreate(savedInstanceState);
        locationMapView.onResume();
        try {
            // A failure to initialize is only logged; getMapAsync is still called.
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationMapView.getMapAsync(new MapReadyHandler(this, 4));

        // On re-creation, lastLocation is restored from the saved state's "location" entry.
        if (savedInstanceState != null) {
            lastLocation = savedInstanceState.getParcelable("location");
        }

        locationClient = LocationServices.getFusedLocationProviderClient(this);

        back.setOnClickListener(new ClickHandler(this, 15));

        bottomSheet = BottomSheetBehavior.from((RelativeLayout) findViewById(R.id.bottom_sheet));
        // Both callback methods are empty; the sheet's state changes only through the stop-row tap
        // and onResume.
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View sheet, int newState) {
            }

            @Override
            public void onSlide(View sheet, float slideOffset) {
            }
        });
        // Tapping the stop row opens or closes the stop list.
        stopTrackView.setOnClickListener(v -> bottomSheet.setState(bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED));
        // The adapter gets the same stops list and stopMarkers map that the fields hold, plus the
        // starting stop index from the extras.
        stopsAdapter = new StopTrackAdapter(stops, stopMarkers, startingStopIdx);
        stopsList.setLayoutManager(new LinearLayoutManager(this));
        stopsList.setItemAnimator(new DefaultItemAnimator());
        stopsList.setAdapter(stopsAdapter);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        locationMapView.onLowMemory();
    }

    @Override
    public final void onResume() {
        super.onResume();
        locationMapView.onResume();

        // Order matters: checkLocationSettings sets locationEnabled before startTracking reads it.
        // The journey is fetched on every resume.
        checkLocationSettings();

        startTracking();

        fetchJourney();
        int what = LocationService.DEFAULT_STATE;
        IntentFilter filter = new IntentFilter("norlatix.location.receiver");
        // Registered on every resume and unregistered on every pause, which keeps the two calls
        // paired.
        registerReceiver(trackReceiver, filter);

        // The sheet is collapsed each time the screen comes back.
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        locationMapView.onDestroy();
        // Resets the start-once flag so the next DalnoRel starts LocationService again.
        prefsEditor.putString("service", "").apply();
        // onPause has already unregistered the receiver, and unregistering a receiver that is not
        // registered throws IllegalArgumentException, which is caught here.
        try {
            unregisterReceiver(trackReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        locationMapView.onPause();
        // Redraws the selected stop marker on a cleared map as the activity leaves the foreground.
        updateCurrentLocationMarker();
        if (trackReceiver != null) {
            unregisterReceiver(trackReceiver);
        }
    }
}
