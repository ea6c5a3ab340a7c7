/*
 * Shows one selected bus or metro route as a list of stops in a bottom sheet over a map, with
 * vehicle markers drawn from live socket data. onCreate reads the route from intent extras, styles
 * the header strip and calls loadRoute, which hands RouteViewModel results to
 * RouteResponseObserver, while onMapReady wraps the map so drawRoute and addBusMarker can draw on
 * it. markers and routePoints are shared state behind the bus count. onPause empties them,
 * disconnects the socket and clears the map, and onResume reconnects and, when pendingRefresh is
 * 1, redraws and reloads. Permission and location-provider checks run on every resume and again
 * once the map is ready.
 */
package in.norlatix.transit.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import transit.viewmodel.RouteViewModel;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import in.norlatix.transit.R;
import in.norlatix.transit.models.RouteRequest;

import java.net.URISyntaxException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.routes.ui.RouteStopsAdapter;

import app.transit.dao.MapDelegateWrapper;

import io.socket.client.IO;
import io.socket.client.Socket;

import listeners.ActivityHolder;

import app.support.ActionClickListener;

import app.callbacks.LocationCompleteListener;
import app.callbacks.LocationUpdateCallback;
import app.callbacks.PermissionRequests;
import app.callbacks.RouteResponseObserver;
import app.callbacks.RouteViewToggleCallback;
import app.callbacks.RoutesSheetClickListener;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RoutesDetailActivity extends BaseActivity implements OnMapReadyCallback {

    /* This activity shows the route data the user has selected to view. */
    public double userLand, userLon;
    /**
     * Null until onMapReady. updateMapSettings and onSaveInstanceState check for that, while
     * drawRoute and addBusMarker assume it is already set.
     */
    public MapDelegateWrapper googleMap;

    public boolean isLive;
    public String stopName;
    public String currentStop, endStop;
    public String routeLongName, routeType, direction, deviceId;
    public RouteStopsAdapter adapter;
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Final list handed to RouteStopsAdapter in onCreate, so onPause clears it in place and the
     * adapter keeps pointing at the same list.
     */
    public final ArrayList routeItems = new ArrayList<>();
    public RouteViewModel viewModel;
    /**
     * Route geometry drawn by drawRoute; its size is subtracted from markers.size() whenever the
     * bus count is shown.
     */
    public ArrayList routePoints;
    /**
     * Starts true and is rewritten by each checkPermissionsAndLocation pass; updateMapSettings
     * reads it to decide whether to leave for the permission screen.
     */
    public Boolean permissionsGranted = true;
    /**
     * onResume redraws and reloads the route only when this equals 1; onCreate resets it to 0.
     */
    public int pendingRefresh = 0;
    /**
     * Map markers keyed by bus id. addBusMarker fills it and the bus count reads its size.
     */
    public final HashMap markers = new HashMap<>();
    public String language;
    public RelativeLayout bottomSheetLayout;
    public BottomSheetBehavior bottomSheetBehavior;
    public RelativeLayout mainLayout;
    public ImageView notificationButton;
    public TextView metroColorView;
    public ImageView mapViewButton;
    /**
     * Restored from saved state in onCreate and set to null when updateMapSettings finds the
     * permission missing.
     */
    public Location lastLocation;
    public final Location defaultLocation = new Location("gps");
    public static final int defaultState = 0;
    public AlertDialog dialog = null;

    /**
     * Assigned by the instance initializer below, which runs before any constructor body. onResume
     * connects it and onPause disconnects it, so it is connected only while the activity is in the
     * foreground.
     */
    public final Socket dataSource;

    {
        // A local is used because a final field must be assigned exactly once, and assigning it
        // inside the try would leave it unassigned on the catch path. If the URI cannot be parsed,
        // the field stays null.
        Socket dataSource1 = null;
        try {
            dataSource1 = IO.socket("https://live.transitapp.example");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        dataSource = dataSource1;
    }

    public FusedLocationProviderClient fusedLocationClient;
    public final LocationUpdateCallback locationCallback = new LocationUpdateCallback(this, 9);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The language code, "en" when nothing is stored, is sent with every route request in
        // loadRoute.
        language = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE).getString("default_language", "en");
        setContentView(R.layout.activity_routes_detail);
        String routeName;
        String routesBetween;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            routeName = extras.getString("route", "");
            routesBetween = extras.getString("end", "");
            // Unlike the other extras this has no default, so routeLongName can be null; the metro
            // colour switch and loadRoute both guard against that.
            routeLongName = extras.getString("routeLong");
            routeType = extras.getString("type", "");
            direction = extras.getString("direction", "");
            deviceId = extras.getString("device_id", "");
        } else {
            routeLongName = "";
            routeType = "";
            direction = "";
            deviceId = "";
            routeName = "";
            routesBetween = "";
        }
        if (savedInstanceState != null) {
            // Only the location is restored; the camera position that onSaveInstanceState writes
            // is not read here.
            lastLocation = savedInstanceState.getParcelable("location");
        }
        pendingRefresh = 0;
        // Construct a FusedLocationProviderClient.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        routePoints = new ArrayList();
        bottomSheetLayout = findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The provider is scoped to this activity, so the same RouteViewModel instance comes back
        // after a configuration change.
        viewModel = new ViewModelProvider(RoutesDetailActivity.this).get(RouteViewModel.class);
        RecyclerView detailRoutesView = findViewById(R.id.rv_exp);
        TextView destinationView;
        mainLayout = findViewById(R.id.rl_main);
        notificationButton = findViewById(R.id.iv_mode);
        TextView startStopView = findViewById(R.id.tv_route_name);
        ImageView backButton = findViewById(R.id.iv_back);
        destinationView = findViewById(R.id.tv_end);
        metroColorView = findViewById(R.id.tv_metro_color);
        mapViewButton = findViewById(R.id.iv_view);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED); // Expanded by default
        mapViewButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_map_new));
        bottomSheetBehavior.addBottomSheetCallback(new RouteViewToggleCallback(this));
        // The same listener class serves the back button below with mode 1.
        mapViewButton.setOnClickListener(new RoutesSheetClickListener(this, 0));
        // The metro branch treats a null routeLongName as an unlisted name. "airport"
        // maps to orange, and any unlisted name hides the colour strip.
        if (routeType.equalsIgnoreCase("metro")) {
            metroColorView.setVisibility(View.VISIBLE);
            String metroColor;
            switch (routeLongName == null ? "" : routeLongName.toLowerCase()) {
                case "airport":
                    metroColor = "orange";
                    break;
                case "violet":
                    metroColor = "violet";
                    break;
                case "yellow":
                    metroColor = "yellow";
                    break;
                case "red":
                    metroColor = "red";
                    break;
                case "blue":
                    metroColor = "blue";
                    break;
                case "pink":
                    metroColor = "pink";
                    break;
                case "green":
                    metroColor = "green";
                    break;
                case "magenta":
                    metroColor = "magenta";
                    break;
                default:
                    metroColor = "";
                    break;
            }
            // The first switch turns the name into a colour key and this one turns the key into a
            // colour resource. For example, "Airport" lowercases to "airport", becomes "orange"
            // and paints R.color.metro_orange.
            switch (metroColor) {
                case "orange":
                    metroColorView.setBackgroundColor(getResources().getColor(R.color.metro_orange));
                    break;
                case "violet":
                    metroColorView.setBackgroundColor(getResources().getColor(R.color.metro_violet));
                    break;
                case "yellow":
                    metroColorView.setBackgroundColor(getResources().getColor(R.color.metro_yellow));
                    break;
                case "red":
                    metroColorView.setBackgroundColor(getResources().getColor(R.color.metro_red));
                    break;
                case "blue":
                    metroColorView.setBackgroundColor(getResources().getColor(R.color.metro_blue));
                    break;
                case "pink":
                    metroColorView.setBackgroundColor(getResources().getColor(R.color.metro_pink));
                    break;
                case "green":
                    metroColorView.setBackgroundColor(getResources().getColor(R.color.metro_green));
                    break;
                case "magenta":
                    metroColorView.setBackgroundColor(getResources().getColor(R.color.metro_magenta));
                    break;
                default:
                    metroColorView.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Route types other than metro show a vehicle count in this strip instead of a colour.
            metroColorView.setVisibility(View.VISIBLE);
            String busCount1 = "";
            // Both collections are still empty at this point, so the difference is 0 and the text
            // is "0" followed by the buses string. updateBusCount recomputes it once markers
            // exist.
            if (markers.size() - routePoints.size() >= 0) {
                busCount1 = (markers.size() - routePoints.size()) + getResources().getString(R.string.buses);
            }
            metroColorView.setTextColor(getResources().getColor(R.color.black));
            metroColorView.setText(busCount1);
        }
        // routesBetween comes from the "end" extra and is shown after a dash.
        destinationView.setText(" - " + routesBetween);
        startStopView.setText(routeName);
        // The adapter wraps routeItems itself, so changes to that list appear once the adapter is
        // notified.
        adapter = new RouteStopsAdapter(routeItems);
        // This runs before the map exists. Results arrive through LiveData, which delivers only
        // while this activity is at least started.
        loadRoute();
        SupportMapFragment routeMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later on the main thread, and googleMap stays null until then.
        routeMap.getMapAsync(this);
        backButton.setOnClickListener(new RoutesSheetClickListener(RoutesDetailActivity.this, 1));
        detailRoutesView.setLayoutManager(new LinearLayoutManager(this));
        detailRoutesView.setItemAnimator(new DefaultItemAnimator());
        detailRoutesView.setAdapter(adapter);
        // The sheet peeks from just below the top bar once the layout is measured.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> bottomSheetBehavior.setPeekHeight(mainLayout.getRootView().getHeight() - mainLayout.getBottom()));
    }

    @Override
    public final void onPause() {
        // The socket is disconnected first, so updates stop before the markers they would touch
        // are cleared. markers, routeItems and routePoints are then emptied so the next resume
        // starts from nothing.
        Socket dataSource = this.dataSource;
        dataSource.disconnect();
        markers.clear();
        // The map can still be missing if the activity pauses before onMapReady.
        if (googleMap != null) {
            googleMap.clear();
        }
        routeItems.clear();
        routePoints.clear();
        super.onPause();
    }


    @Override
    public final void onResume() {
        super.onResume();
        // The permission check runs first, so updateMapSettings sees the permissionsGranted value
        // from this resume.
        checkPermissionsAndLocation();
        updateMapSettings();
        Socket dataSource = this.dataSource;
        dataSource.connect();
        // pendingRefresh is 0 after onCreate, so a first resume skips this block and the route
        // comes only from the loadRoute call in onCreate.
        if (pendingRefresh == 1) {
            drawRoute();
            loadRoute();
        }
    }

    /**
     * Treats time as Unix seconds, scales it to milliseconds and returns the milliseconds that
     * have passed since then. For example, a time 90 seconds ago gives about 90000. A future time
     * gives a negative result, and a null time throws on unboxing.
     */
    public static Long elapsedSince(RoutesDetailActivity activity, Long time) {
        Timestamp timestamp = new Timestamp(time * 1000L);
        Date then = new Date(timestamp.getTime());
        Date now = Calendar.getInstance().getTime();
        return now.getTime() - then.getTime();
    }

    /**
     * Draws routePoints as an 8-pixel black line. googleMap must already be set, because this
     * method does not check for null.
     */
    public final void drawRoute() {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(getResources().getColor(R.color.black));
        polylineOptions.width(8.0F);
        polylineOptions.addAll(routePoints);
        googleMap.addPolygon(polylineOptions);
    }

    /**
     * Chooses the request by routeType. "bus", in any case, sends a RouteRequest with zero
     * coordinates and observes it with mode 0. Every other type, including an empty one, calls
     * fetchRoutesBetween with the direction and observes with mode 1. The header icon is set
     * before the null check, so it changes even when no request is made.
     */
    public final void loadRoute() {
        if (routeType.equalsIgnoreCase("bus")) {
            notificationButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_bus));
            if (routeLongName == null) return;
            final RouteRequest routeRequest = new RouteRequest(
                    routeLongName,
                    language,
                    deviceId,
                    0.0,
                    0.0
            );
            // Each call attaches a new observer tied to this activity's lifecycle.
            viewModel.fetchRouteOptions(routeRequest).observe(this, new RouteResponseObserver(this, 0));
        } else {
            notificationButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_metro));
            if (routeLongName == null) return;
            LiveData routeData = viewModel.fetchRoutesBetween(
                    routeLongName, direction, language);
            routeData.observe(this, new RouteResponseObserver(this, 1));
        }
    }

    @SuppressLint("PotentialBehaviorOverride")
    @Override
    public final void onMapReady(final GoogleMap map) {
        // Once this is set, updateMapSettings and onSaveInstanceState stop returning early.
        this.googleMap = new MapDelegateWrapper(map);
        // A missing style resource is only logged, and the map keeps its default look.
        try {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(RoutesDetailActivity.this, R.raw.map_style_1));
        } catch (Resources.NotFoundException e) {
            System.out.println("Style not found.");
        }

        // Here updateMapSettings runs before the permission check, so it uses the
        // permissionsGranted value left by the most recent earlier check, normally the one from
        // onResume.
        updateMapSettings();
        checkPermissionsAndLocation();
    }

    /**
     * Sets permissionsGranted from the fine-location permission alone. When the permission is
     * held, it makes sure a location provider is on and requests the last known location through
     * LocationCompleteListener. Without the permission, it asks for location and camera only when
     * the system says a rationale should be shown and the API level is 23 or later; otherwise it
     * only records the denial.
     */
    public final void checkPermissionsAndLocation() {
        // Only the location permission decides; camera does not.
        int permissionCheck = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        // 0 is PackageManager.PERMISSION_GRANTED, so any other value means the permission is not
        // granted.
        if (permissionCheck != 0) {
            permissionsGranted = Boolean.FALSE;
            if ((ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionRequests.requestRoutesDetailPermissions(this,
                        new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA"});
            }
        } else {
            permissionsGranted = Boolean.TRUE;
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            // Each provider is checked in its own try, so a failing check leaves only that flag
            // false.
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The dialog is kept in a field so a later pass, once a provider is on, can dismiss
            // it, and a later pass does not show a second one while it is showing.
            if (!gps_enabled && !network_enabled && (dialog == null || !dialog.isShowing())) {
                // notify user
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RoutesDetailActivity.this);
                alertDialogBuilder.setMessage(getResources().getString(R.string.turn_on_location));
                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.turn_on), new ActionClickListener(this, 7));
                alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                dialog = alertDialogBuilder.create();
                dialog.show();
            }
            // With a provider on, the last location is requested and any turn-on dialog still open
            // is dismissed.
            if ((gps_enabled || network_enabled) && permissionsGranted) {
                if (permissionsGranted) {
                    fusedLocationClient.getLastLocation().addOnCompleteListener(
                            new LocationCompleteListener(this));
                } else {
                    checkPermissionsAndLocation();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            // This is reached whenever the permission is held, whether or not a provider is on.
            // With a provider on, it is a second request on the same pass.
            if (permissionsGranted) {
                fusedLocationClient.getLastLocation().addOnCompleteListener(
                        new LocationCompleteListener(this));
            } else {
                checkPermissionsAndLocation();
            }
        }
    }

    /**
     * Rasterises a drawable resource at its intrinsic size into an ARGB_8888 bitmap for use as a
     * marker icon. If the resource yields no drawable, bitmap stays null and that null is what
     * reaches BitmapDescriptorFactory.
     */
    public final BitmapDescriptor createMarkerIcon(Context context, int drawableResId) {
        Bitmap bitmap = null;
        Bitmap bitmap1 = null;
        Drawable vectorDrawable = ContextCompat.getDrawable(context, drawableResId);
        if (vectorDrawable != null) {
            // Drawable bounds start out empty, so they are set to the full intrinsic size before
            // drawing, which then fills the bitmap.
            vectorDrawable.setBounds(
                    0,
                    0,
                    vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight()
            );
            bitmap = bitmap1 = Bitmap.createBitmap(
                    vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
            );
        }
        if (bitmap != null) {
            vectorDrawable.draw(new Canvas(bitmap1));
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Adds one marker and records it under busId. For markerType "bus", the icon depends on
     * messageText and busState: a messageText matching the checked value gives red when busState
     * is true and green when it is false, and any other text gives blue or orange. Every other
     * markerType gets the bus stop icon. The coordinates and busState are unboxed, so none of them
     * may be null.
     */
    public static void addBusMarker(RoutesDetailActivity activity, Double latitude, Double longitude, String busId, String busText, String markerType, String messageText, Boolean busState) {
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng placeLatLon = new LatLng(latitude, longitude);
        if (markerType.equalsIgnoreCase("bus")) {
            if (messageText.equalsIgnoreCase("DTC")) {
                if (busState) {
                    markerOptions.position(placeLatLon);
                    markerOptions.icon(activity.createMarkerIcon(activity, R.drawable.ic_bus_loc_red));
                } else {
                    markerOptions.position(placeLatLon);
                    markerOptions.icon(activity.createMarkerIcon(activity, R.drawable.ic_bus_loc_green));
                }
            } else {
                if (busState) {
                    markerOptions.position(placeLatLon);
                    markerOptions.icon(activity.createMarkerIcon(activity, R.drawable.ic_bus_loc_blue));
                } else {
                    markerOptions.position(placeLatLon);
                    markerOptions.icon(activity.createMarkerIcon(activity, R.drawable.ic_bus_loc_orange));
                }
            }
        } else {
            markerOptions.position(placeLatLon);
            markerOptions.icon(activity.createMarkerIcon(activity, R.drawable.ic_bus_stop));
        }
        markerOptions.title(busText);
        Marker marker = activity.googleMap.addMarker(markerOptions);
        // A repeated busId replaces the stored entry, so markers.size() counts distinct ids rather
        // than markers drawn.
        activity.markers.put(busId, marker);
    }

    /**
     * The count is markers.size() minus routePoints.size(). For example, 7 markers and 3 route
     * points give "4" followed by the buses string.
     */
    public final void updateBusCount() {
        String route = routeLongName;
        String busCount = (markers.size() - routePoints.size()) + getResources().getString(R.string.buses);
        metroColorView.setTextColor(getResources().getColor(R.color.black));
        metroColorView.setText(busCount);
        final int[] count = {0};
        // The listener receives the route name and a one-element array starting at 0, which can be
        // changed from inside the listener. Each call registers another "updated_data" listener on
        // the same socket.
        final ActivityHolder listener = new ActivityHolder(RoutesDetailActivity.this, route, count, 3);
        final Socket dataSource = this.dataSource;
        dataSource.on("updated_data", listener);
    }

    @SuppressLint("MissingPermission")
    public final void updateMapSettings() {
        if (googleMap == null) return;
        try {
            if (permissionsGranted) {
                googleMap.setEnabled(true);
                googleMap.getUiSettings().setCompassEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                return;
            }
            googleMap.setEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(true);
            lastLocation = null;
            Intent intent = new Intent(this, CheckPermission.class);
            intent.putExtra("device_id", deviceId);
            startActivity(intent);
            finish();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Nothing is saved before the map is ready, so a restore in that case finds no location.
        if (googleMap != null) {
            outState.putParcelable("camera_position", googleMap.getCameraPosition());
            outState.putParcelable("location", lastLocation);
        }
        super.onSaveInstanceState(outState);
    }

}
