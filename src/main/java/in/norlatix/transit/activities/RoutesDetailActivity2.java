/*
 * Shows one transit route, bus or metro, as a map with its stops and a bottom-sheet stop list, and
 * can place moving vehicle markers on it. onCreate reads the intent extras, sets up the views and
 * map, and starts loading with RouteLoader.loadRoutes. Route data comes back through the listener
 * methods. Stop ids are resolved to stops locally, or fetched through RouteViewModel via
 * loadRouteData when nothing is stored. buildStopsList then orders the stops and updateStopsUi
 * draws markers and lines. The lists and marker maps are shared fields that onPause, onBackPressed
 * and clearRouteData empty. googleMap is checked for null before drawing or clearing.
 */
package in.norlatix.transit.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.async.CacheState;
import app.async.DataSaveTask;
import app.async.FavouriteState;
import app.async.RouteLoader;
import app.callbacks.BottomSheetVisibilityCallback;
import app.callbacks.LiveBusObserver;
import app.callbacks.LocationUpdateCallback;
import app.callbacks.MapReadyHandler;
import app.callbacks.MapRotationAnimator;
import app.callbacks.MarkerAnimator;
import app.callbacks.PermissionRequests;
import app.callbacks.RoutesDetailCallback;
import app.callbacks.RoutesDetailClickListener;
import app.callbacks.SafeLinearLayoutManager;
import app.datamatrix.ApiProvider;
import app.api.LiveCallback;
import app.events.ClickHandler;
import listeners.PastRoutesListener;
import listeners.RouteCallback;
import listeners.RouteDetailsListener;
import app.listeners2.RouteAnimationListener;
import app.maps.CameraUpdates;
import app.routes.ui.RouteStopsAdapter;
import app.runner.DispatchTask;
import app.support.ActionClickListener;
import app.transit.dao.MapDelegateWrapper;
import utils.DialogUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.ui.IconGenerator;

import in.norlatix.transit.R;
import in.norlatix.transit.misc.MapIconFactory;
import in.norlatix.transit.misc.MetroLineColors;
import in.norlatix.transit.models.BusesOnRouteRequest;
import in.norlatix.transit.models.RouteRequest;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.TripRoute;
import in.norlatix.transit.models.db.BusStops;
import in.norlatix.transit.models.db.MetroStops;
import in.norlatix.transit.models.db.RouteDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import transit.viewmodel.LiveViewModel;
import transit.viewmodel.RouteViewModel;

/**
 * Fields are public, and the helper objects built here with this (click listeners, map and
 * location callbacks, animators, the refresh task) receive the activity itself.
 */
public class RoutesDetailActivity2 extends BaseActivity implements RouteDetailsListener, RouteCallback, PastRoutesListener {
    /**
     * Used as the left and top bound when a drawable is rendered in createIconFromDrawable.
     */
    public static final int INITIAL_INDEX = 0;
    public MapView mapView;
    public TextView tvFromStop, tvStopCount;
    public TextView tvMetro;
    public BottomSheetBehavior bottomSheetBehavior;
    public String routeLongName;
    public Location currentLocation;
    public String routeId;
    public String routeType;
    public String direction;
    /**
     * Starts at latitude and longitude 0,0. A latitude of exactly 0.0 is read in onCreate as
     * having no location.
     */
    public Location userLocation = new Location("gps");
    public TextView tvStartStop;
    public TextView tvEndStop;

    public RouteViewModel vm_routes;
    public AlertDialog adb1 = null;

    public String language;

    /**
     * Together with polylinePoints, filled by updateStopsUi from the decoded geometry, or from the
     * stop coordinates when geometry is empty.
     */
    public ArrayList routePoints;
    public ArrayList polylinePoints;
    public String deviceId;
    public DispatchTask refreshTask;
    public int defaultCount = 4;
    /**
     * Read only by buildRouteDetails, where each trip overwrites the previous one.
     */
    public ArrayList<TripRoute> trips = new ArrayList<>();
    public String currentStop = null;
    public String destinationStop;
    /**
     * The same list object is handed to RouteStopsAdapter in onCreate. Being final, it is only
     * cleared and refilled, never replaced.
     */
    public final ArrayList<Stop> stops = new ArrayList<>();
    public RouteDetails routeDetails;
    /**
     * Set in onCreate only when no usable location came in, and in checkLocationPermissions.
     * handlePermissionState leaves the screen when it is false.
     */
    public Boolean permissionGranted = Boolean.TRUE;
    public LinearLayout ll_fabs;
    /**
     * Reset to 0 in onCreate. onResume reloads the route only when it equals 1.
     */
    public int reopenState = 0;
    /**
     * Keyed by marker id for stop markers and by the caller's markerId for vehicle markers.
     * onPause and onBackPressed empty it together with the map.
     */
    public final HashMap markersMap = new HashMap();
    /**
     * Keyed by the vehicle number passed to addClusterMarker.
     */
    public final HashMap markersTime = new HashMap();
    /**
     * Keyed by vehicle number in addClusterMarker and by marker id in animateMarker.
     */
    public final HashMap markersLabel = new HashMap();
    /**
     * onDestroy removes every callback on this handler, which stops the pending refresh task.
     */
    public final Handler handler = new Handler();
    public List<BusStops> busStops = new ArrayList<>();
    public List<MetroStops> metroStops = new ArrayList<>();
    /**
     * Colour of the route line. addRoutePolylines resolves it with getResources().getColor.
     */
    public int color = R.color.black;
    /**
     * Encoded route line. When it is null or empty, updateStopsUi draws straight segments between
     * the stops instead.
     */
    public String geometry = "";
    public String pathColor;
    public FusedLocationProviderClient fusedLocationProviderClient;
    public MapDelegateWrapper googleMap;
    /**
     * Drawn at z-index 1 over greyPolyline, and grown along it by the animator in
     * addRoutePolylines.
     */
    public Polyline blackPolyline;
    public Polyline greyPolyline;
    public int currentPathIdx = 0;
    public RouteStopsAdapter stopsAdapter;
    public String routeLongNameDup, typeDup;
    /**
     * -1 means no stop is selected. A matching stop gets a distinct icon and an open info window.
     */
    public int selectedStopId = -1;
    /**
     * Set with endLatLngResult from the first and last stop, and used as two corners of the camera
     * bounds.
     */
    public LatLng startLatLngResult;
    public LatLng endLatLngResult;

    /**
     * Installed as the stop adapter's item click listener in onCreate.
     */
    public final ClickHandler adapterListener = new ClickHandler(this, 12);

    @Override
    public final void onRouteDetailsLoaded(boolean isLoaded, RouteDetails routeDetails) {
        if (isLoaded) {
            this.routeDetails = routeDetails;
            try {
                ArrayList<Integer> stopIds = routeDetails.getStops();
                if (routeType.equalsIgnoreCase("bus")) {
                    CacheState.loadItems(this, this, stopIds);
                } else {
                    FavouriteState.initRepository(this);
                    new DataSaveTask((PastRoutesListener) this, stopIds, 3).execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.routeDetails = new RouteDetails();
            loadRouteData();
        }
    }

    @Override
    public final void onRoutesLoaded(List busStops, boolean isLoaded) {
        if (isLoaded) {
            this.busStops = busStops;
            buildStopsList(routeType);
        } else {
            this.busStops = new ArrayList<>();
            loadRouteData();
        }
    }

    @Override
    public final void onRouteWriteResult(boolean isLoaded) {}

    @Override
    public final void onPastRoutesLoaded(List metroStops, boolean isLoaded) {
        if (isLoaded) {
            this.metroStops = metroStops;
            buildStopsList(routeType);
        } else {
            this.busStops = new ArrayList<>();
            loadRouteData();
        }
    }

    @Override
    public final void onRouteDetailsWriteResult(boolean isLoaded) {
        if (isLoaded) {
            updateStopsUi();
        } else {
            Toast.makeText(this, "Data insert failed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPastRoutesWriteResult(boolean isLoaded) {}

    /**
     * Gets both the cached fix and the one-shot location update in fetchLastLocation.
     */
    public final LocationUpdateCallback mapReadyListener = new LocationUpdateCallback(this, 10);

    /**
     * Fits the camera to the first stop, the last stop and the user's position with 64 dp padding.
     * With no fix, userLocation is still at 0,0, and that point is included in the bounds.
     * Exceptions are printed and the camera is left as it was.
     */
    public final void zoomToBounds(LatLng start, LatLng end, LatLng currentLocation) {
        try {
            LatLngBounds.Builder bulder = new LatLngBounds.Builder();
            bulder.include(start);
            bulder.include(end);
            bulder.include(currentLocation);

            CameraUpdate cameraUpdateFactory =
                    CameraUpdates.newLatLngBounds(bulder.build(), DialogUtils.dpToPx(this, 64));
            googleMap.setLocationSource(cameraUpdateFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // 3 is the expanded state, 4 the collapsed one
        if (bottomSheetBehavior.getState() != 3) {
            resumed = false;
            markersMap.clear();
            if (googleMap != null) {
                googleMap.clear();
            }
            stops.clear();
            polylinePoints.clear();
            routePoints.clear();
            super.onBackPressed();
        } else {
            bottomSheetBehavior.setState(4);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // language and deviceId go into RouteRequest, and deviceId is also passed to
        // CheckPermission.
        SharedPreferences sharedPreferences = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
        language = sharedPreferences.getString("default_language", "en");
        deviceId = sharedPreferences.getString("device_id", "");

        setContentView(R.layout.activity_routes_detail2);

        // Missing keys fall back to defaults. "cur" may be absent, giving a null userLocation,
        // which is handled below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            routeId = extras.getString("route", "");
            selectedStopId = extras.getInt("selected_stop_id", -1);
            routeLongName = extras.getString("routeLong", null);
            routeType = extras.getString("type", "bus");
            direction = extras.getString("direction", "");
            userLocation = (Location) extras.get("cur");
        } else {
            routeId = "";
            selectedStopId = -1;
            routeLongName = "";
            routeType = "bus";
            direction = "";
            userLocation = new Location("gps");
        }

        if (savedInstanceState != null) {
            currentLocation = savedInstanceState.getParcelable("location");
        }
        reopenState = 0;
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // Created here rather than at declaration, so they exist before updateStopsUi or
        // onBackPressed clear them.
        polylinePoints = new ArrayList();
        routePoints = new ArrayList();

        // A null location, or one at latitude exactly 0.0, is replaced with an empty one, and a
        // last known fix is requested. permissionGranted is computed first because
        // fetchLastLocation uses it to choose between fetching and asking.
        if (userLocation == null || userLocation.getLatitude() == 0.0d) {
            userLocation = new Location("gps");
            permissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            fetchLastLocation();
        }

        View bottomSheet = findViewById(R.id.bottom_sheet);
        // The bottom_sheet view must be a RelativeLayout or this cast throws.
        bottomSheetBehavior = BottomSheetBehavior.from((RelativeLayout) bottomSheet);
        // With state 6, half-expanded, set below, the sheet opens at 20 percent of the available
        // height.
        bottomSheetBehavior.setHalfExpandedRatio(0.2f);

        ViewModelProvider viewModelFactory = new ViewModelProvider(this);
        vm_routes = viewModelFactory.get(RouteViewModel.class);

        RecyclerView rvStops = findViewById(R.id.rv_exp);

        RelativeLayout rl_top = findViewById(R.id.rl_main);
        RelativeLayout rl_schedule = findViewById(R.id.rl_schedule);
        ll_fabs = findViewById(R.id.ll_fabs);

        TextView tvRouteName = findViewById(R.id.tv_route_name);

        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_swap = findViewById(R.id.iv_swap);

        tvEndStop = findViewById(R.id.tv_end_stop);
        tvStartStop = findViewById(R.id.tv_start_stop);
        tvMetro = findViewById(R.id.tv_metro_color);

        tvStopCount = findViewById(R.id.tv_stopCount);

        FloatingActionButton fab_curLocation = findViewById(R.id.fab_curLocation);
        FloatingActionButton fab_report = findViewById(R.id.fab_report);

        View topArea = findViewById(R.id.top_area);

        fab_curLocation.setOnClickListener(new RoutesDetailClickListener(this, 0));
        bottomSheetBehavior.setState(6);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetVisibilityCallback(this, topArea));

        if (routeType.equalsIgnoreCase("metro")) {
            rl_schedule.setVisibility(View.GONE);
            tvMetro.setVisibility(View.VISIBLE);
            tvMetro.setBackgroundColor(MetroLineColors.getMetroLineColor(routeLongName.toLowerCase()));
        } else {
            tvMetro.setVisibility(View.VISIBLE);
            // At this point markersMap and polylinePoints are both empty. The difference is 0 - 0
            // = 0, so the text becomes "0" followed by the buses string.
            String temp = markersMap.size() - polylinePoints.size() >= 0 ? (markersMap.size() - polylinePoints.size()) + getResources().getString(R.string.buses) : "";
            tvMetro.setTextColor(getResources().getColor(R.color.black));
            tvMetro.setText(temp);
        }

        // Normalize the route identifier shown in the title
        if (routeType.equalsIgnoreCase("bus")) {
            routeId = CameraUpdates.normalizeRoute(routeId);
        } else {
            // Metro ids keep only the text before the first underscore. For example, "L1_2"
            // becomes "L1".
            routeId = routeId.split("_")[0];
        }

        // Later reads of routeId see this shortened form, not the extra as received.
        tvRouteName.setText(getResources().getString(R.string.route_live, routeId));

        stopsAdapter = new RouteStopsAdapter(stops);
        // Starts the load with the long route name. Results arrive in onRouteDetailsLoaded.
        RouteLoader.loadRoutes(this, this, routeLongName);

        mapView = findViewById(R.id.mapView);
        // The saved state is passed to the MapView, which is resumed at once instead of waiting
        // for the activity's onResume.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            // Initialisation failures are printed, and the map is still requested.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(new MapReadyHandler(this, 3));

        iv_back.setOnClickListener(new RoutesDetailClickListener(this, 1));

        final SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(0);
        rvStops.setLayoutManager(layoutManager);
        rvStops.setItemAnimator(new DefaultItemAnimator());
        rvStops.setAdapter(stopsAdapter);
        // Set after the adapter is attached. Clicks on stop items go to adapterListener.
        stopsAdapter.itemClickListener = adapterListener;

        rl_schedule.setOnClickListener(new RoutesDetailClickListener(this, 2));

        // Queues the first periodic refresh 15 seconds after creation.
        scheduleRefresh();

        iv_swap.setOnClickListener(new RoutesDetailClickListener(this, 3));

        fab_report.setOnClickListener(new RoutesDetailClickListener(this, 4));
    }

    /**
     * Each call builds a new DispatchTask and replaces refreshTask. Tasks posted earlier stay
     * queued until they run or onDestroy clears the handler.
     */
    public final void scheduleRefresh() {
        refreshTask = new DispatchTask(this, 28);
        handler.postDelayed(refreshTask, 15000);
    }

    /**
     * When permission is granted, a last fix is asked for. Otherwise checkLocationPermissions
     * runs, which calls back here only after setting permissionGranted to true, so the two methods
     * do not loop.
     */
    public final void fetchLastLocation() {
        if (permissionGranted) {
            fusedLocationProviderClient.getLastLocation().addOnCompleteListener(task -> {
                // A last fix is handled like a fresh one; without one a single update is asked for.
                Location last = task.isSuccessful() ? (Location) task.getResult() : null;
                if (last != null) mapReadyListener.onLocationResult(LocationResult.create(Collections.singletonList(last)));
                else fusedLocationProviderClient.requestLocationUpdates(LocationRequest.create().setNumUpdates(1), mapReadyListener, Looper.getMainLooper());
            });
        } else {
            checkLocationPermissions();
        }
    }

    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED. When it is denied, location and camera
     * are requested together, but only on API 23 and up and only when a rationale should be shown
     * for either one. If no rationale is due, nothing is requested here.
     */
    public final void checkLocationPermissions() {
        int fineLocationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        // Only the location permission decides; camera does not.
        if (fineLocationGranted != 0) {
            permissionGranted = false;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionRequests.requestRoutesDetail2Permissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.CAMERA});
                }
            }
        } else {
            permissionGranted = true;
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false, network_enabled = false;
            // Each provider is checked in its own try, so a failure on one still lets the other be
            // read. A provider that fails is treated as off.
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The prompt to turn on location is shown only when both providers are off and it is
            // not already showing.
            if (!gps_enabled && !network_enabled && (adb1 == null || !adb1.isShowing())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(this.getResources().getString(R.string.turn_on_location));
                builder.setPositiveButton(this.getResources().getString(R.string.turn_on), new ActionClickListener(this, 8));
                builder.setNegativeButton(this.getResources().getString(R.string.cancel), null);
                adb1 = builder.create();
                adb1.show();
            }
            // When a provider is on, the dialog left from an earlier call is dismissed.
            if (gps_enabled || network_enabled) {
                if (permissionGranted) {
                    fetchLastLocation();
                    if (adb1 != null) {
                        adb1.dismiss();
                    }
                }
            }
            // Runs whether a provider is on or not, so a last fix is asked for on every granted
            // call.
            fetchLastLocation();
        }
    }

    /**
     * Copies one trip into a new RouteDetails. Each loop pass overwrites every field, so with
     * trips [A, B] the result holds B's values. With no trips, an empty RouteDetails is returned.
     * Metro routes store the long name as the route, and bus routes store the route field.
     */
    public final RouteDetails buildRouteDetails() {
        RouteDetails routeDetails = new RouteDetails();
        for (TripRoute trip : trips) {
            if(routeType.equalsIgnoreCase("metro")) {
                routeDetails.setRoute(trip.getLongName());
            } else {
                routeDetails.setRoute(trip.getRoute());
            }
            routeDetails.setRoute_id(trip.getId());
            routeDetails.setDirection(trip.getDirection());
            routeDetails.setShort_name(trip.getShortName());
            routeDetails.setLong_name(trip.getLongName());
            ArrayList<Integer> stopIds = new ArrayList<>();
            for (Stop stop : trip.getStops()) {
                stopIds.add(stop.getStop_Id());
            }
            routeDetails.setStops(stopIds);
            routeDetails.setGeometry(trip.getPolyline());
        }
        return routeDetails;
    }

    /**
     * Orders the loaded stops by their position in routeDetails.getStops(). For example, with
     * route ids [30, 10, 20] and loaded stops 10, 20, 30, the positions are 1, 2, 0, so the
     * TreeMap yields 30, 10, 20. A stop id missing from the route list gets position -1 and sorts
     * first. Entries that share a position keep only the last one added.
     */
    public final void buildStopsList(String type) {
        if (type.equalsIgnoreCase("bus")) {
            HashMap<Integer, BusStops> busStopsIndex = new HashMap<>();
            for (BusStops busStop : busStops) {
                int ind = routeDetails.getStops().indexOf(busStop.getStop_id());
                busStopsIndex.put(ind, busStop);
            }
            Map<Integer, BusStops> sortedMapBusStops = new TreeMap<>();
            sortedMapBusStops.putAll(busStopsIndex);
            stops.clear();
            for (Map.Entry<Integer, BusStops> entry : sortedMapBusStops.entrySet()) {
                BusStops busStop = (BusStops) entry.getValue();
                stops.add(new Stop(busStop.getLat(), busStop.getLon(), busStop.getStop_name(), busStop.getStop_id()));
            }
        } else {
            HashMap<Integer, MetroStops> metroStopsIndex = new HashMap<>();
            for (MetroStops metroStop : metroStops) {
                int ind = routeDetails.getStops().indexOf(metroStop.getStop_id());
                metroStopsIndex.put(ind, metroStop);
            }
            Map<Integer, MetroStops> sortedMapMetroStops = new TreeMap<>();
            sortedMapMetroStops.putAll(metroStopsIndex);
            stops.clear();
            for (Map.Entry<Integer, MetroStops> entry : sortedMapMetroStops.entrySet()) {
                MetroStops metroStop = entry.getValue();
                stops.add(new Stop(metroStop.getLat(), metroStop.getLon(), metroStop.getStop_name(), metroStop.getStop_id()));
            }
        }
        // Geometry is read after the list is rebuilt, and updateStopsUi uses both.
        geometry = routeDetails.getGeometry();
        updateStopsUi();
    }

    /**
     * Fills the header from the first and last stops, then draws the route. An empty stops list
     * makes get(0) throw, which ends in the error toast and finish(). Metro routes only set the
     * line colour here. Bus routes also get markers, polylines and the camera fit.
     */
    public final void updateStopsUi() {
        try {
            Stop startStop = stops.get(0);
            Stop endStop = stops.get(stops.size() - 1);
            startLatLngResult = new LatLng(startStop.getLat(), startStop.getLon());
            endLatLngResult = new LatLng(endStop.getLat(), endStop.getLon());
            currentStop = startStop.getName();
            destinationStop = endStop.getName();
            tvStartStop.setText(currentStop);
            tvEndStop.setText(destinationStop);
            tvStopCount.setText(getResources().getString(R.string.stops_count, String.valueOf(stops.size())));

            // Cleared first because this method can run again after a write result. Without
            // clearing, the stop-coordinate fallback would append a second copy of the points.
            polylinePoints.clear();
            routePoints.clear();

            if (routeType.equalsIgnoreCase("metro")) {
                color = MetroLineColors.getMetroLineColor(routeLongName.toLowerCase());
            } else {
                if (geometry != null && !geometry.equalsIgnoreCase("")) {
                    polylinePoints = DialogUtils.decodePolyline(geometry);
                    routePoints = DialogUtils.decodePolyline(geometry);
                }
                // One marker is added per stop on every path. Points are added from the stops only
                // when there is no encoded geometry.
                for (int i = 0; i < stops.size(); i++) {
                    if (geometry == null || geometry.equalsIgnoreCase("")) {
                        polylinePoints.add(new LatLng(stops.get(i).getLat(), stops.get(i).getLon()));
                        routePoints.add(new LatLng(stops.get(i).getLat(), stops.get(i).getLon()));
                    }
                    addStopMarker(stops.get(i).getLat(), stops.get(i).getLon(), stops.get(i).getName(), stops.get(i).getStop_Id());
                }
                addRoutePolylines();
                zoomToBounds(startLatLngResult, endLatLngResult, new LatLng(userLocation.getLatitude(), userLocation.getLongitude()));
            }
            stopsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Bus routes clear all route state and ask for route options around the user's location. Other
     * types fetch by long name and direction with the fixed language "en". The activity is the
     * lifecycle owner, so the callback receives data only while it is started. Each call adds a
     * new observer.
     */
    public final void loadRouteData() {
        LiveData observable;
        RoutesDetailCallback callback;
        if (routeType.equalsIgnoreCase("bus")) {
            clearRouteData();
            RouteRequest params = new RouteRequest(routeLongName, language, deviceId, userLocation.getLatitude(), userLocation.getLongitude());
            observable = vm_routes.fetchRouteOptions(params);
            callback = new RoutesDetailCallback(this, 1);
        } else {
            observable = vm_routes.fetchRoutesBetween(routeLongName, direction, "en");
            callback = new RoutesDetailCallback(this, 2);
        }
        observable.observe(this, callback);
    }

    /**
     * Empties the lists and marker maps and removes everything drawn on the map, so a reload
     * starts from nothing.
     */
    public final void clearRouteData() {
        stops.clear();
        polylinePoints.clear();
        routePoints.clear();
        markersMap.clear();
        markersLabel.clear();
        markersTime.clear();
        markerStopsId.clear();
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    /**
     * Asks for the vehicles on this route by long name. The asynchronous response is posted into a
     * fresh MutableLiveData, so every call has its own observer and data. The action argument is
     * passed through to LiveBusObserver.
     */
    public final void fetchBusesOnRoute(int action) {
        new LiveViewModel();
        BusesOnRouteRequest requestBody = new BusesOnRouteRequest(routeLongName);
        MutableLiveData busesOnRoute = new MutableLiveData();
        ApiProvider.service.getBusesOnRoute(requestBody).enqueue(new LiveCallback(busesOnRoute, 2));
        busesOnRoute.observe(this, new LiveBusObserver(this, action, 1));
    }

    /**
     * Same flow as fetchBusesOnRoute, but uses the metro endpoint and different LiveCallback and
     * LiveBusObserver arguments.
     */
    public final void fetchMetroOnRoute(int action) {
        new LiveViewModel();
        BusesOnRouteRequest requestBody = new BusesOnRouteRequest(routeLongName);
        MutableLiveData busesOnRoute = new MutableLiveData();
        ApiProvider.service.getMetroOnRoute(requestBody).enqueue(new LiveCallback(busesOnRoute, 3));
        busesOnRoute.observe(this, new LiveBusObserver(this, action, 0));
    }

    /**
     * Attached to the polyline animator in addRoutePolylines.
     */
    public final RouteAnimationListener animatorListener = new RouteAnimationListener(this);

    /**
     * Adds two lines over the same points: the route colour at z-index 1 on top of a grey line at
     * the default z-index. Over 1500 ms, the coloured line is cut to a growing prefix of the grey
     * line's points. Lines are added only once the map exists, but the animator starts either way,
     * and its update does nothing while either line is null.
     */
    public final void addRoutePolylines() {
        PolylineOptions options2 = new PolylineOptions();
        options2.color(getResources().getColor(color));
        options2.zIndex(1f);
        options2.width(10f);
        options2.startCap(new RoundCap());
        options2.endCap(new RoundCap());
        options2.addAll(polylinePoints);
        if (googleMap != null) {
            blackPolyline = googleMap.addPolygon(options2);
        }

        PolylineOptions options1 = new PolylineOptions();
        options1.color(Color.GRAY);
        options1.width(10f);
        options1.startCap(new RoundCap());
        options1.endCap(new RoundCap());
        options1.addAll(polylinePoints);
        if (googleMap != null) {
            greyPolyline = googleMap.addPolygon(options1);
        }

        ValueAnimator polylineAnimator = ValueAnimator.ofInt(0, 100);
        polylineAnimator.setDuration(1500);
        polylineAnimator.setInterpolator(new LinearInterpolator());
        polylineAnimator.addUpdateListener(animation -> {
            // The route colour grows over the grey line from its start as the value goes to 100.
            if (greyPolyline == null || blackPolyline == null) return;
            List<LatLng> points = greyPolyline.getPoints();
            // The multiplication comes before the division, so short lines still grow. With 200
            // points at value 25, the prefix is 200 * 25 / 100 = 50 points. With 3 points at 50,
            // it is 150 / 100 = 1.
            blackPolyline.setPoints(points.subList(0, points.size() * (int) animation.getAnimatedValue() / 100));
        });
        polylineAnimator.addListener(animatorListener);
        polylineAnimator.start();
    }

    /**
     * Maps a vehicle marker's id to its number. markerNames maps a stop marker's id to the stop
     * name.
     */
    public final HashMap markerStopsId = new HashMap();
    public final HashMap markerNames = new HashMap();
    public String routeLabel;
    public String selectedMarkerTimestamp;
    public TextView statusText;
    public String liveItemKey;
    public int placedLiveCount;

    /**
     * Stops drawn before the map is ready get no marker, because the marker is added only when
     * googleMap is set. The selected stop uses ic_bus_stop_updated and opens its info window. All
     * other stops use ic_bus_stop_label.
     */
    public final void addStopMarker(Double lat, Double lon, String stopName, int stopId) {
        MarkerOptions options;
        LatLng latLng = new LatLng(lat, lon);
        if (selectedStopId != -1 && stopId == selectedStopId) {
            options = new MarkerOptions();
            options.position(latLng);
            options.icon(createIconFromDrawable(this, R.drawable.ic_bus_stop_updated));
        } else {
            options = new MarkerOptions();
            options.position(latLng);
            options.icon(createIconFromDrawable(this, R.drawable.ic_bus_stop_label));
        }
        options.title(stopName);
        if (googleMap != null) {
            Marker stopMarker = googleMap.addMarker(options);
            markerNames.put(stopMarker.getId(), stopName);
            markersMap.put(stopMarker.getId(), stopMarker);
            if (stopId == selectedStopId) {
                stopMarker.showInfoWindow();
            }
        }
    }

    /**
     * Places a vehicle marker whose bitmap comes from MapIconFactory, built from the last stop
     * time, type, icon, number flag, angle and number. A z-index of 100 keeps it above stop
     * markers, which use the default. The maps are filled only when the map exists. markersTime
     * always gets the same fixed text for each number.
     */
    public final void addClusterMarker(Double lat, Double lon, String markerId, String type, String busIcon, Boolean showNumber, String number, String firstStopTime, String lastStopTime, float angle) {
        LatLng latLng = new LatLng(lat, lon);
        IconGenerator mClusterIconFactory = new IconGenerator(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View iconView = inflater.inflate(R.layout.cluster_view, null, false);
        if(type.equalsIgnoreCase("metro")) {
            // For metro, the inflated cluster view is fixed to a width of 20 dp.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20,
                    getResources().getDisplayMetrics());
            iconView.setLayoutParams(params);
        }
        mClusterIconFactory.setContentView(iconView);
        Bitmap iconBitmap = MapIconFactory.createClusterIcon(this, lastStopTime, type, busIcon, showNumber, angle, number);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.icon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
        if (googleMap != null) {
            options.zIndex(100f);
            Marker stopMarker = googleMap.addMarker(options);
            markersMap.put(markerId, stopMarker);
            markersLabel.put(number, firstStopTime);
            markersTime.put(number, "10-30");
            markerStopsId.put(stopMarker.getId(), number);
        }
    }

    /**
     * Moves a marker to a new position, with the duration chosen from the distance in metres.
     * Under 10 m takes 200 ms, under 100 m takes 2000 ms, under 200 m 4000 ms, under 500 m 8000
     * ms, and anything further 10000 ms. For example, a 150 m jump animates over 4000 ms. The lat
     * argument is stored as text in markersLabel under the marker id.
     */
    public final void animateMarker(final Marker marker, final LatLng toPosition, final Long lat) {
        final LatLng startPosition = marker.getPosition();
        // Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        float duration = 0;
        Location currentLocation = new Location("");
        currentLocation.setLongitude(startPosition.longitude);
        currentLocation.setLatitude(startPosition.latitude);
        Location updatedLocation = new Location("");
        updatedLocation.setLongitude(toPosition.longitude);
        updatedLocation.setLatitude(toPosition.latitude);
        markersLabel.put(marker.getId(), String.valueOf(lat));
        if (currentLocation.distanceTo(updatedLocation) < 10) {
            duration = 200;
        } else if (currentLocation.distanceTo(updatedLocation) < 100) {
            duration = 2000;
        } else if (currentLocation.distanceTo(updatedLocation) >= 100 && currentLocation.distanceTo(updatedLocation) < 200) {
            duration = 4000;
        } else if (currentLocation.distanceTo(updatedLocation) >= 200 && currentLocation.distanceTo(updatedLocation) < 500) {
            duration = 8000;
        } else {
            duration = 10000;
        }
        handler.post(new MarkerAnimator(this, start, duration, interpolator, startPosition, toPosition, marker, handler, 0));
    }

    /**
     * Posts a MapRotationAnimator that turns the marker from st to toRotation at a linear rate. It
     * runs on a new handler bound to the caller's looper.
     */
    public final void rotateMarker(final Marker marker, final float toRotation, final float st) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final float startRotation = st;
        final LinearInterpolator interpolator = new LinearInterpolator();
        handler.post(new MapRotationAnimator(this, start, interpolator, toRotation, startRotation, marker, handler, 0));
    }

    @Override
    public final void onDestroy() {
        // Pending refresh work is removed before teardown, so no refresh runs against a destroyed
        // map.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Passes the low-memory signal on to the MapView.
        mapView.onLowMemory();
    }

    /**
     * True from onResume until onPause or a back press that leaves the screen.
     */
    public boolean resumed;

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        checkLocationPermissions();
        handlePermissionState();
        if (reopenState == 1) {
            RouteLoader.loadRoutes(this, this, routeLongName);
            if (routeType.equalsIgnoreCase("bus")) {
                fetchBusesOnRoute(1);
                scheduleRefresh();
                addRoutePolylines();
            } else {
                color = MetroLineColors.getMetroLineColor(routeLongName.toLowerCase());
                fetchMetroOnRoute(1);
                scheduleRefresh();
            }
        }
    }

    @Override
    public final void onPause() {
        resumed = false;
        markersMap.clear();
        if (googleMap != null) {
            googleMap.clear();
        }
        stops.clear();
        super.onPause();
    }

    /**
     * Does nothing until the map exists. With permission, traffic, the compass and the my-location
     * button are turned on. Without it, the screen opens CheckPermission with the device id and
     * finishes. A SecurityException from the map calls is printed.
     */
    public final void handlePermissionState() {
        if (googleMap == null) return;
        try {
            if (permissionGranted) {
                ((GoogleMap) googleMap.target).setTrafficEnabled(true);
                googleMap.getUiSettings().setCompassEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                ((GoogleMap) googleMap.target).setTrafficEnabled(false);
                googleMap.getUiSettings().setCompassEnabled(true);
                currentLocation = null;
                Intent splashScreen = new Intent(this, CheckPermission.class);
                splashScreen.putExtra("device_id", deviceId);
                startActivity(splashScreen);
                finish();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The camera is saved once the map is ready; onCreate reads the location back under
        // "location".
        if (googleMap != null) {
            outState.putParcelable("camera_position", googleMap.getCameraPosition());
        }
        outState.putParcelable("location", currentLocation);
        super.onSaveInstanceState(outState);
    }

    /**
     * Renders a drawable resource at its intrinsic size into an ARGB_8888 bitmap for a marker
     * icon. A drawable with no intrinsic size reports -1, and Bitmap.createBitmap throws for a
     * non-positive size. If the resource cannot be loaded, bitmap stays null and is passed on as
     * is.
     */
    public final BitmapDescriptor createIconFromDrawable(Context context, int resourceId) {
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        Bitmap bitmap = null;
        if (drawable != null) {
            drawable.setBounds(
                    INITIAL_INDEX,
                    INITIAL_INDEX,
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        if (bitmap != null) {
            drawable.draw(new Canvas(bitmap));
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

}
