/*
 * Shows one bus journey on a map: it loads the route's ordered stops, draws them as markers joined
 * by a line, finds the stop nearest the current location and estimates the minutes left to the
 * destination. Stop data arrive by callbacks: RouteLoader reports the route through
 * onRouteDetailsLoaded, CacheState reports the stops through onRoutesLoaded, and a network fetch
 * is the fallback when either is missing; every successful path ends in updateStops. The stop
 * list, the shared nearest-stop index and the map flags are all instance state, which onPause
 * resets and clears so that onResume and the next updateStops redraw the map from scratch. A bus
 * icon labelled with the route name is moved and rotated along the stop points by posted marker
 * tasks.
 */
package in.norlatix.transit.activities.dalnorel.activities;

import app.async.CacheState;
import app.async.RouteLoader;
import androidx.appcompat.app.AlertDialog;
import app.routes.ui.RouteStopsAdapter;
import app.schedule.ServiceDispatcher;
import app.transit.dao.MapDelegateWrapper;
import androidx.lifecycle.ViewModelProvider;
import app.callbacks.ActionRunnable;
import app.callbacks.ActionRunnable2;
import app.callbacks.MapReadyHandler;
import app.callbacks.SafeLinearLayoutManager;
import app.support.ActionClickListener;
import app.dalnorel.listeners.LocationUpdateCallback;
import app.dalnorel.listeners.MarkerMoveTask;
import app.dalnorel.listeners.MarkerRotateTask;
import app.dalnorel.listeners.TrackingClickListener;
import app.dalnorel.listeners.TrackingDataObserver;
import transit.viewmodel.RouteViewModel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.content.ContextCompat;

import app.util.LiveDataUtils;

import app.api.LiveDataCallback;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.BaseActivity;
import in.norlatix.transit.activities.CheckPermission;
import in.norlatix.transit.activities.dalnorel.models.DalnoRelRequest;
import in.norlatix.transit.models.RouteRequest;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.db.BusStops;
import in.norlatix.transit.models.db.RouteDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import journey.JourneyViewModel;
import app.tmj.TmjApi;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import listeners.RouteCallback;
import listeners.RouteDetailsListener;

import app.maps.CameraUpdates;
import location.LocationConstants;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.SphericalUtil;

public class TrackingJourneyActivity extends BaseActivity implements RouteDetailsListener, RouteCallback {
    /**
     * Assigned 0 in the static initializer below.
     */
    public static final int INITIAL_STATE;
    public TextView nextStopText, endingStopText, finalEtaText, updateTimeText;
    public SharedPreferences.Editor editor;
    public RouteDetails routeDetails;
    public String vehicleId, routeLongName, deviceId, startName, endName, entryPoint, agency;
    public String nextStopName;
    public String stopLabel;
    public Location location;
    public FusedLocationProviderClient locationClient;
    public boolean permissionGranted;
    public JourneyViewModel journeyViewModel = null;
    public RouteViewModel routeViewModel = null;
    /**
     * Index into stopsArray of the stop closest to currentLoc; stays 0 until updateStops finds a
     * stop within 100 km.
     */
    public int nearestStopIdx = 0;
    public AlertDialog fusedAlert = null;
    public String updatedAt = "";
    /**
     * Raw list with no element type, so the compiler does not check what is stored in it.
     */
    public ArrayList trackedJourneys = new ArrayList<>();
    public MapDelegateWrapper mapDelegate;
    /**
     * Route stops in route order; stopsMarkerPoints and pointsArray are built from it by
     * updateStops.
     */
    public final ArrayList<Stop> stopsArray = new ArrayList<>();
    public List<BusStops> busStopsData = new ArrayList<>();
    public final ArrayList<LatLng> stopsMarkerPoints = new ArrayList<>();
    public boolean isResumed;
    /**
     * Runs the ActionRunnable that onResume posts with a 10 second delay.
     */
    public final Handler markerHandler = new Handler();
    public Marker currentMarker;
    public boolean locationMarkerAdded = false;
    public boolean isAc = false;
    public boolean mapViewPaused = false;
    /**
     * Tags each marker placed on the map, "cur_loc" for the bus icon and "stop" for stop markers;
     * cleared together with the map in onPause.
     */
    public final HashMap<Marker, String> markerType = new HashMap<>();
    /**
     * -1 means no stop was passed in the intent; updateStops then uses the nearest stop and the
     * last stop.
     */
    public int startingStopIdx, destinationStopIdx;
    /**
     * Origin for the nearest-stop search and the position sent with both network requests; a new
     * Location starts at latitude and longitude 0 until it is updated.
     */
    public final Location currentLoc = new Location("gps");
    /**
     * Single-element list shared with stopsAdapter; element 0 holds nearestStopIdx, so the adapter
     * sees the new value after notifyDataSetChanged.
     */
    public final ArrayList<Integer> stopIndex = new ArrayList<>();
    public MapView mapView;
    public final SimpleDateFormat formatExport = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
    public final LocationUpdateCallback locationCallback = new LocationUpdateCallback(this);
    public Bitmap busMarkerIcon;
    public RouteStopsAdapter stopsAdapter;
    public RecyclerView expandedList;
    public BottomSheetBehavior mBottomSheetBehavior;
    public boolean polylineAdded = false;
    public boolean animationStarted = false;
    /**
     * Marker animation length in milliseconds, computed in updateStops from nearestStopIdx.
     */
    public int animateDuration;
    /**
     * Stop positions from the first stop through the nearest one; the bus marker animation uses
     * entries 0 and 1.
     */
    public final ArrayList<LatLng> pointsArray = new ArrayList<>();
    public int refreshCount = 0;
    public int pathIndex;
    public String expiryTime;

    static {
        INITIAL_STATE = 0;
    }


    @Override
    public final void onCreate(Bundle instance) {
        // The orientation is fixed before super.onCreate so the activity is created in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(instance);
        setContentView(R.layout.activity_tracking_journey);
        Bundle bundle = getIntent().getExtras();
        // Without extras the same defaults as the per-key fallbacks are used, so every field is
        // non-null afterwards.
        if (bundle != null) {
            vehicleId = bundle.getString("vehicle_id", "");
            routeLongName = bundle.getString("route_long_name", "");
            startingStopIdx = bundle.getInt("starting_stop_idx", -1);
            destinationStopIdx = bundle.getInt("destination_stop_idx", -1);
            startName = bundle.getString("start_name", "");
            endName = bundle.getString("end_name", "");
            entryPoint = bundle.getString("entry_point", "direct");
            agency = bundle.getString("agency", "");
            isAc = bundle.getBoolean("is_ac", false);
        } else {
            vehicleId = "";
            routeLongName = "";
            startingStopIdx = -1;
            destinationStopIdx = -1;
            startName = "";
            endName = "";
            entryPoint = "direct";
            agency = "";
            isAc = false;
        }
        SharedPreferences preferences = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
        deviceId = preferences.getString("device_id", "");
        // Starts the load whose result comes back through onRouteDetailsLoaded on this activity.
        RouteLoader.loadRoutes(this, this, routeLongName);
        journeyViewModel =
                new ViewModelProvider(this).get(JourneyViewModel.class);
        routeViewModel = new ViewModelProvider(this).get(RouteViewModel.class);
        ImageView backIv = findViewById(R.id.iv_back);
        nextStopText = findViewById(R.id.tv_next_stop);
        endingStopText = findViewById(R.id.tv_ending_stop);
        finalEtaText = findViewById(R.id.tv_final_eta);
        updateTimeText = findViewById(R.id.tv_update_time);
        TextView routeNameTv = findViewById(R.id.tv_route_name);
        RelativeLayout routeExpand = findViewById(R.id.rl_route);
        RelativeLayout shareTextRl = findViewById(R.id.rl_share);
        Button endJourneyBtn = findViewById(R.id.btn_end);
        routeNameTv.setText(CameraUpdates.formatRouteName(routeLongName));
        mapView = findViewById(R.id.mapView);
        // The MapView is hosted by hand, so its lifecycle calls are forwarded from this activity;
        // it is resumed here right away rather than waiting for onResume.
        mapView.onCreate(instance);
        mapView.onResume();
        mapView.getMapAsync(new MapReadyHandler(this, 11));
        // Built after the extras are read because the icon depends on agency, isAc, vehicleId and
        // routeLongName.
        busMarkerIcon = createClusterIcon(agency, isAc);

        if (instance != null) {
            // Restores a location saved under the key "location" when the activity is recreated.
            location = (Location) instance.getParcelable("location");
        }
        int locationVersion = LocationConstants.VERSION;
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // Seeds the single element that updateStops later overwrites with stopIndex.set(0, ...).
        stopIndex.add(0);
        stopsAdapter = new RouteStopsAdapter(stopsArray, stopIndex);
        expandedList = findViewById(R.id.rv_exp);
        RecyclerView.LayoutManager layoutManager = new SafeLinearLayoutManager(1);
        expandedList.setLayoutManager(layoutManager);
        expandedList.setItemAnimator(new DefaultItemAnimator());
        expandedList.setAdapter(stopsAdapter);
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        // One listener class serves the back icon, the route header and the end button, told apart
        // by the codes 0, 1 and 2.
        backIv.setOnClickListener(new TrackingClickListener(this, 0));
        routeExpand.setOnClickListener(new TrackingClickListener(this, 1));
        endJourneyBtn.setOnClickListener(new TrackingClickListener(this, 2));
    }

    // Initial bearing from the start point to the end point, in radians.
    public static double bearingBetween(LatLng startLatLng, LatLng endLatLng) {
        // Converts degrees to radians and applies the spherical initial-bearing formula; atan2
        // keeps the result between -π and π. For example, from (0, 0) to (0, 1): y = sin(dLon), x
        // = 0, so the bearing is π/2, which is 90 degrees, due east.
        double Pi = Math.PI;
        double lat1 = Pi * startLatLng.latitude / 180;
        double lat2 = Pi * endLatLng.latitude / 180;
        double dLon = Pi * (endLatLng.longitude - startLatLng.longitude) / 180;
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) -
                Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        double brng = Math.atan2(y, x);

        return brng;
    }

    @Override
    public final void onRouteDetailsLoaded(boolean present, RouteDetails details) {
        // When the route is present its stop ids are handed to CacheState, which calls back
        // onRoutesLoaded; any exception from that call is ignored. Otherwise the details are
        // requested from the server.
        if (present) {
            routeDetails = details;
            try {
                CacheState.loadItems(this, this, details.getStops());
            } catch (Exception ex) {

            }
        } else {
            routeDetails = new RouteDetails();
            fetchRouteDetails();
        }
    }

    public final void fetchDalnoRel() {
        // Sends the current position together with the chosen start and destination indices; -1 is
        // passed as it is when no stop was chosen.
        DalnoRelRequest dalnoRelRequest = new DalnoRelRequest(deviceId,
                routeLongName, vehicleId, currentLoc.getLatitude(),
                currentLoc.getLongitude(), startingStopIdx, destinationStopIdx, startName, endName, entryPoint);

        ServiceDispatcher dispatcher = journeyViewModel.repository;
        // The reply goes from the Retrofit-style callback into this LiveData, and the observer
        // with code 0 handles it while this activity is active.
        MutableLiveData fetchDalnoRel = LiveDataUtils.create(dispatcher);
        ((TmjApi) dispatcher.service).getJourneyDetails(dalnoRelRequest)
                .enqueue(new LiveDataCallback(fetchDalnoRel, 0));
        fetchDalnoRel.observe(this, new TrackingDataObserver(this, 0));
    }

    public final void animateMarker(final Marker marker, final LatLng startPosition, final LatLng finalPosition, final long duration) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final LinearInterpolator interpolator = new LinearInterpolator();
        // The bearing is converted to degrees and the icon is redrawn rotated by it, so the bus
        // points along the segment; a failed redraw is printed and the move still starts.
        double btwBearing = bearingBetween(startPosition, finalPosition);
        double btwDegrees = (btwBearing * 180) / Math.PI;
        Matrix matrix = new Matrix();
        matrix.postRotate((float) btwDegrees);
        try {
            Bitmap busMarker = Bitmap.createBitmap(busMarkerIcon, 0, 0, busMarkerIcon.getWidth(), busMarkerIcon.getHeight(), matrix, true);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(busMarker));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MarkerMoveTask gets the start time, duration and both ends, and repeats through the same
        // handler until the move is done.
        handler.post(new MarkerMoveTask(this, start, interpolator, duration, finalPosition, startPosition, marker, handler));
    }

    /**
     * Draws the icon at the starting angle, then hands the difference to MarkerRotateTask to turn
     * it over time; for 30 to 90 degrees the task receives 60.
     */
    public final void animateRotation(final Marker marker, final float initialRotation, final float finalRotation) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final LinearInterpolator interpolator = new LinearInterpolator();
        float rotationDifference = finalRotation - initialRotation;
        Matrix matrix = new Matrix();
        matrix.postRotate(initialRotation);
        Bitmap busMarker = Bitmap.createBitmap(busMarkerIcon, 0, 0, busMarkerIcon.getWidth(), busMarkerIcon.getHeight(), matrix, true);
        try {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(busMarker));
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.post(new MarkerRotateTask(this, start, interpolator, initialRotation, rotationDifference, marker, handler));
    }

    /**
     * Draws a drawable resource at its intrinsic size into an ARGB_8888 bitmap for use as a marker
     * icon.
     */
    public final BitmapDescriptor getBitmapDescriptor(Context context, int drawableBus) {
        Drawable busDrawable = ContextCompat.getDrawable(context, drawableBus);
        Bitmap bmpBus = null;
        if ((busDrawable) != null) {
            busDrawable.setBounds(0, 0, busDrawable.getIntrinsicWidth(), busDrawable.getIntrinsicHeight());
            bmpBus = Bitmap.createBitmap(busDrawable.getIntrinsicWidth(), busDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        if (bmpBus != null) {
            Canvas canvas = new Canvas(bmpBus);
            busDrawable.draw(canvas);
        }
        return BitmapDescriptorFactory.fromBitmap(bmpBus);
    }

    public final void checkLocation() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // Without permission, a request with code 123 is made only when a rationale should be
        // shown for fine location or the camera and the platform is Marshmallow or newer.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionGranted = false;
            if ((ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(this, permissions, 123);
            }
        } else {
            permissionGranted = true;
            LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsStatus = false, networkEnabled = false;
            // Each provider is checked in its own try, so a failure counts that provider as off
            // without skipping the other check.
            try {
                gpsStatus = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                networkEnabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The prompt appears only when both providers are off and it is not already showing.
            if (!gpsStatus && !networkEnabled && (fusedAlert == null || !fusedAlert.isShowing())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TrackingJourneyActivity.this);
                builder.setMessage(getResources().getString(R.string.turn_on_location));
                // A positive answer is handled by ActionClickListener with code 12.
                builder.setPositiveButton(getResources().getString(R.string.turn_on), new ActionClickListener(this, 12));

                builder.setNegativeButton(getResources().getString(R.string.cancel), null);
                fusedAlert = builder.create();
                fusedAlert.show();
            }
            // Once either provider is on, an earlier prompt is closed.
            if (gpsStatus || networkEnabled) {
                if (permissionGranted) {
                    if (fusedAlert != null)
                        fusedAlert.dismiss();
                }
            }
            if (permissionGranted) {
                locationClient.getLastLocation().addOnCompleteListener(task -> {
                    // A last fix is handled like a fresh one; without one a single update is asked for.
                    Location last = task.isSuccessful() ? task.getResult() : null;
                    if (last != null) locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(last)));
                    else locationClient.requestLocationUpdates(LocationRequest.create().setNumUpdates(1), locationCallback, Looper.getMainLooper());
                });
            } else {
                checkLocation();
            }
        }
    }

    @Override
    public final void onRouteDetailsWriteResult(boolean success) {
        if (success) {
            updateStops();
        } else {
            Toast.makeText(this, "Data insert failed.", Toast.LENGTH_SHORT).show();
        }
    }

    public final Bitmap createClusterIcon(String agency, boolean isAc) {
        IconGenerator iconFactory = new IconGenerator(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View iconView = inflater.inflate(R.layout.cluster_view, null, false);
        iconFactory.setContentView(iconView);
        String routeText = CameraUpdates.formatRouteName(routeLongName);
        boolean isSpecial = vehicleId.contains("DL51GD") || vehicleId.contains("DL51EV");
        if (isSpecial) {
            iconFactory.setBackground(ContextCompat.getDrawable(TrackingJourneyActivity.this, R.drawable.ic_light_blue_4));
        }
        if (!isSpecial)
        iconFactory.setBackground(ContextCompat.getDrawable(TrackingJourneyActivity.this, agency.equalsIgnoreCase("DTC") ? isAc ?
                R.drawable.ic_red_4 : R.drawable.ic_green_4 : isAc ?
                R.drawable.ic_blue_4 : R.drawable.ic_orange_4));
        iconFactory.setStyle(1);
        Bitmap bitmap = iconFactory.makeIcon(routeText);
        return bitmap;
    }

    /**
     * Requests the route from the server at the current position in English; the observer with
     * code 1 handles the reply.
     */
    public final void fetchRouteDetails() {
        RouteRequest routeRequest = new RouteRequest(routeLongName, "en", deviceId,
                currentLoc.getLatitude(), currentLoc.getLongitude());
        routeViewModel.fetchRouteOptions(routeRequest).observe(this, new TrackingDataObserver(this, 1));
    }

    @Override
    public final void onRoutesLoaded(List busStopsList, boolean success) {
        // Each stop is keyed by the position of its id in routeDetails' stop list, and the TreeMap
        // sorts by that key, so stopsArray follows route order. Stops sharing a key keep only the
        // last one, and ids missing from the list get key -1 and come first.
        if (success) {
            busStopsData = busStopsList;
            Map<Integer, BusStops> unOrdered = new HashMap<>();
            for (BusStops busStops : busStopsData) {
                unOrdered.put(routeDetails.getStops().indexOf(busStops.getStop_id()), busStops);
            }
            Map<Integer, BusStops> ordered = new TreeMap<>(unOrdered);
            stopsArray.clear();
            for (Map.Entry<Integer, BusStops> stopEntry : ordered.entrySet()) {
                BusStops stop = stopEntry.getValue();
                // Latitude and longitude are parsed with Double.valueOf, so a value that is not a
                // number throws here.
                stopsArray.add(new Stop(Double.valueOf(stop.getLat()), Double.valueOf(stop.getLon()), stop.getStop_name(),
                        stop.getStop_id()));
            }
            updateStops();
        } else {
            // On failure the cached stops are dropped and the route is fetched from the server.
            busStopsData = new ArrayList<>();
            fetchRouteDetails();
        }
    }

    @Override
    public final void onRouteWriteResult(boolean success) {

    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
        // Location is checked before the map is refreshed because refreshMapLocation reads
        // permissionGranted, which checkLocation sets.
        checkLocation();
        refreshMapLocation();
        // Two delayed tasks are started: ActionRunnable2 with code 14 after 2.5 s, and the code 3
        // runnable on markerHandler after 10 s.
        new Handler().postDelayed(new ActionRunnable2(this, 14), 2500L);
        ActionRunnable trackingRunnable = new ActionRunnable(this, 3);
        markerHandler.postDelayed(trackingRunnable, 10000L);
        // After a pause the map was cleared, so stops that are already loaded are drawn again.
        if (stopsArray.size() != 0) {
            updateStops();
        }
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public final void updateCurrentMarker() {
        // The first call places the bus icon on the first stop; a later call with stops loaded
        // starts one animation from pointsArray[0] to pointsArray[1].
        if (!locationMarkerAdded) {
            if (stopsArray.size() > 0) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(stopsArray.get(0).getLat(), stopsArray.get(0).getLon()));
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createClusterIcon(agency, isAc)));
                currentMarker = mapDelegate.addMarker(markerOptions);
                markerType.put(currentMarker, "cur_loc");
                locationMarkerAdded = true;
            }
        } else {
            if (stopsArray.size() > 0) {
                if (!animationStarted) {
                    try {
                        // With fewer than two points the index lookup throws, the exception is
                        // printed and animationStarted is still set.
                        animateMarker(currentMarker, pointsArray.get(0), pointsArray.get(1), animateDuration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    animationStarted = true;
                }
            }
        }
    }

    public final void updateStops() {
        if (stopsArray.size() > 0) {
            int destination = stopsArray.size() - 1;
            // The destination text uses destinationStopIdx only when it is within range; otherwise
            // it uses the last stop.
            if (destinationStopIdx != -1 && destinationStopIdx <= stopsArray.size() - 1) {
                destination = destinationStopIdx;
            }
            String str = stopsArray.get(destination).getName();
            endingStopText.setText(str);
            updateTimeText.setText(getResources().getString(R.string.updated_at_time, updatedAt));
            stopsMarkerPoints.clear();
            for (int i = 0; i < stopsArray.size(); ++i) {
                stopsMarkerPoints.add(new LatLng(stopsArray.get(i).getLat().doubleValue(),
                        stopsArray.get(i).getLon().doubleValue()));
                Double lat = stopsArray.get(i).getLat();
                Double lon = stopsArray.get(i).getLon();
                String name = stopsArray.get(i).getName();
                LatLng latLng = new LatLng(lat, lon);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(getBitmapDescriptor(this, R.drawable.ic_bus_stop_updated));
                markerOptions.title(name);
                // Stop markers are added only while no line has been drawn yet, so repeated calls
                // do not duplicate them; onPause resets polylineAdded after clearing the map.
                if (mapDelegate != null && !polylineAdded) {
                    Marker mapMarker = mapDelegate.addMarker(markerOptions);
                    markerType.put(mapMarker, "stop");
                }
            }
            if (!polylineAdded) {
                PolylineOptions polyLine = new PolylineOptions();
                polyLine.color(ContextCompat.getColor(this, R.color.black));
                polyLine.width(10);
                polyLine.addAll(stopsMarkerPoints);
                if (mapDelegate != null) {
                    // The line joins every stop in order; polylineAdded is set only when the map
                    // is ready, so a call made before that draws it on a later pass.
                    mapDelegate.addPolygon(polyLine);
                    polylineAdded = true;
                }
            }
            int idx;
            // The search keeps the closest stop within 100000 m of currentLoc, comparing distances
            // rounded to whole metres; if no stop is that close, nearestStopIdx and nextStopName
            // keep their earlier values.
            double stopDistance = 100000;
            for (int i = 0; i < stopsArray.size(); i++) {
                Stop stop = stopsArray.get(i);
                double currentStopDistance = Math.round(SphericalUtil.computeDistanceBetween(new LatLng(stop.getLat(), stop.getLon()),
                        new LatLng(currentLoc.getLatitude(), currentLoc.getLongitude())));
                if (currentStopDistance < stopDistance) {
                    nextStopName = stop.getName();
                    stopDistance = currentStopDistance;
                    idx = i;
                    nearestStopIdx = idx;
                }
            }
            int iterIdx = 0;
            Stop stop;
            pointsArray.clear();
            // pointsArray holds nearestStopIdx + 1 points: the first stop through the nearest one.
            while (iterIdx <= nearestStopIdx) {
                stop = stopsArray.get(iterIdx);
                LatLng curLatLong = new LatLng(stop.getLat(), stop.getLon());
                pointsArray.add(curLatLong);
                iterIdx++;
            }
            try {
                // Integer division shortens the animation as the nearest stop moves further along,
                // for example 5000 / 4 = 1250 ms; index 0 throws ArithmeticException and 50 ms is
                // used instead.
                animateDuration = 5000 / nearestStopIdx;
            } catch (ArithmeticException ex) {
                animateDuration = 50;
            }
            // Called here and again at the end, so on the first pass the marker is added by the
            // first call and its animation started by the second.
            updateCurrentMarker();
            nextStopText.setText(nextStopName);
            // Missing start and destination indices are filled in here, from the nearest stop and
            // the last stop.
            if (startingStopIdx == -1) startingStopIdx = nearestStopIdx;
            if (destinationStopIdx == -1) destinationStopIdx = stopsMarkerPoints.size() - 1;
            // The loop runs totalStops times. For example, nearest 2 and destination 6 give
            // totalStops 4, so segments 2-3, 3-4, 4-5 and 5-6 are summed. With destination at or
            // before the nearest stop the sum stays 0.
            int totalStops = destinationStopIdx - nearestStopIdx;
            double eta = 0.0;
            for (int j = 0; j < totalStops; ++j) {
                try {
                    // A segment past the end of stopsMarkerPoints throws; the exception is printed
                    // and that segment is skipped.
                    stopDistance = Math.round(SphericalUtil.computeDistanceBetween(stopsMarkerPoints.get(nearestStopIdx + j + 1),
                            stopsMarkerPoints.get(nearestStopIdx + j)));
                    eta += stopDistance;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Rough ETA in minutes, assuming about 4 metres per second
            eta = (eta / 4.0) / 60.0;
            int estimatedTime = (int) eta;
            String finalEta = getResources().getString(R.string.reaches_in_rough, estimatedTime);
            finalEtaText.setText(finalEta);
            stopIndex.set(0, nearestStopIdx);
            try {
                stopsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Scrolls the stop list so that the nearest stop is visible.
            expandedList.getLayoutManager().scrollToPosition(nearestStopIdx);

            updateCurrentMarker();
        } else {
            Toast.makeText(this, "Data for this route unavailable.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
        // The flags are reset along with the map so the next updateStops adds the bus marker, stop
        // markers and line again.
        locationMarkerAdded = false;
        polylineAdded = false;
        mapViewPaused = true;
        if (mapDelegate != null) {
            currentMarker = null;
            markerType.clear();
            mapDelegate.clear();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        isResumed = false;
    }

    public final void refreshMapLocation() {
        // Does nothing until the map has been delivered and mapDelegate is set.
        if (mapDelegate == null) return;
        try {
            mapDelegate.setTrafficEnabled(false);
            mapDelegate.getUiSettings().setMapToolbarEnabled(false);

            if (permissionGranted) {
                mapDelegate.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                // Without location permission, the stored location is cleared and the
                // CheckPermission screen is opened.
                location = null;
                startActivity(new Intent(TrackingJourneyActivity.this, CheckPermission.class));
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }

    }
}
