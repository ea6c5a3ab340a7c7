/*
 * Runs the directions screen, where the user picks a source and a destination stop over a map and
 * is sent to RouteListActivity once both are chosen. onCreate reads the "type" and "input_focus"
 * extras, starts the MapView, finds the views and attaches listener objects, each built with this
 * activity and an integer code. onResume refreshes location permission, applies it to the map and
 * replays a tap on the bus or metro filter. Location fixes reach locationResultListener,
 * findNearestStops fills the source from currentLocation and allStops, and a list pick fills
 * whichever field pendingRequests selects. The fields nearestStopId and selectedIndex use -1 to
 * mean that end is not chosen yet.
 */
package in.norlatix.transit.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

import com.google.maps.android.ui.IconGenerator;

import com.google.android.gms.maps.MapsInitializer;

import android.os.Looper;

import in.norlatix.transit.R;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.AllStopsResponse;
import in.norlatix.transit.activities.directions.activities.RouteListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.util.LiveDataUtils;

import app.routes.ui.StopDropdownAdapter;

import app.transit.dao.MapDelegateWrapper;

import com.google.maps.android.SphericalUtil;

import app.callbacks.DirectionsActionListener;
import app.callbacks.DirectionsSearchWatcher;
import app.callbacks.DirectionsTouchListener;
import app.callbacks.LocationUpdateCallback;
import app.callbacks.MapReadyHandler;
import app.callbacks.PermissionRequests;

/**
 * Turns off the lint permission check for the whole class; checkLocationPermissions sets
 * hasLocationPermission, which gates the location fetch and the map settings in enableMyLocation.
 */
@SuppressLint({"MissingPermission"})
public class DirectionsActivity extends BaseActivity {
    // Read from shared preferences in onCreate, empty when the key is absent.
    public String deviceId;
    // Source stop name, set to the closest stop by findNearestStops or to the picked stop while
    // pendingRequests is 0.
    public String nearestStopName;
    public String pendingSearch;
    public String destinationStopName;
    // Set in onCreate, "bus" when no extras are given; onResume compares it case-insensitively
    // with "bus" and it is sent on as request_type.
    public String transportType;
    public FusedLocationProviderClient fusedLocationClient;
    public boolean nearbyStopsLoaded = false;
    // Restored from the saved state's "location" entry and cleared by enableMyLocation when
    // permission is missing.
    public Location lastLocation;
    // enableMyLocation returns early while this is null; findNearestStops and addStopMarker call
    // it directly and need it set.
    public MapDelegateWrapper map;
    public EditText sourceEditText, destinationEditText;
    public ListView routesListView;
    // Untyped list whose elements findNearestStops casts to AllStops.
    public ArrayList allStops;
    public AllStops nearestStop;
    public ImageButton backButton, clearSourceButton, clearDestinationButton;
    public RelativeLayout imagesLayout, swapLayout;
    public StopDropdownAdapter routeAdapter;
    public boolean hasLocationPermission;
    // findNearestStops measures stop distances from its latitude and longitude, which are 0,0
    // until a fix is copied in.
    public Location currentLocation = new Location("gps");
    public static final int DEFAULT = 0;
    // Kept so the location prompt can be dismissed later and is not stacked while already showing.
    public AlertDialog locationDialog = null;
    public RelativeLayout startingStopLayout, mainLayout, shortcutLayout;
    public View separatorView1, separatorView2, separatorView3;
    public TextView firstTextView;
    public TextView secondTextView;
    public RelativeLayout metroLayout;
    public RelativeLayout busLayout;
    public ListView pastSearchListView;
    // After a destination pick this holds that stop's [lat, lng] and is sent as
    // destination_stop_loc.
    public ArrayList pastSearches = new ArrayList();
    public AllStopsResponse allStopsResponse;
    // Destination stop id from a list pick; -1 means no destination yet.
    public int selectedIndex = -1;
    // Pixel sizes of 16 dp and 8 dp, set in onCreate; at density 2.0 they are 32 and 16.
    public int horizontalPadding;
    public int smallPadding;
    // Maps each addStopMarker tag to its Marker; a repeated tag replaces the entry while the
    // earlier marker stays on the map.
    public final HashMap markers = new HashMap();
    // Chooses which field a list pick fills: 0 the source, any other value the destination.
    public int pendingRequests = 0;
    public int nearestStopId = -1;
    // Source stop as [lat, lng], sent as nearest_stop_loc.
    public ArrayList pathPoints = new ArrayList();
    // Always the inverse of the flag last passed to setSearchState.
    public boolean searchCollapsed = true;
    private MapView mapView;


    public DirectionsActivity() {
        new LinkedHashMap<>();
        nearbyStopsLoaded = false;
        pendingRequests = 0;
        searchCollapsed = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.checkLocationPermissions();
        this.enableMyLocation();

        RelativeLayout targetView = (transportType.equalsIgnoreCase("bus")) ? busLayout : metroLayout;
        targetView.callOnClick();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    // Builds a labelled marker icon and adds it to the map under tag. The background colour comes
    // from type and dir, red or green for "DTC" and blue or orange otherwise, and the reversed
    // drawable is used when bearing is over 180. For example, "DTC" with dir true and bearing 200
    // gives ic_red_4_reverse. The marker is rotated by the same bearing. map must be non-null, and
    // lat, lng, type, dir and route_id must not be null.
    public final void addStopMarker(Double lat, Double lng, String tag, String type, Boolean dir, String route_id, float bearing) {
        LatLng latLng = new LatLng(lat, lng);
        IconGenerator clusterIconFactory = new IconGenerator(this);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        View convertView = inflater.inflate(R.layout.cluster_view, null, false);
        clusterIconFactory.setContentView(convertView);
        Resources res = getResources();
        Drawable iconDrawable;
        if (type.equalsIgnoreCase("DTC")) {
            if (dir) {
                if (bearing > 180) {
                    iconDrawable = ResourcesCompat.getDrawable(res, R.drawable.ic_red_4_reverse, null);
                } else {
                    iconDrawable = ResourcesCompat.getDrawable(res, R.drawable.ic_red_4, null);
                }
            } else {
                if (bearing > 180) {
                    iconDrawable = ResourcesCompat.getDrawable(res, R.drawable.ic_green_4_reverse, null);
                } else {
                    iconDrawable = ResourcesCompat.getDrawable(res, R.drawable.ic_green_4, null);
                }
            }


        } else {
            if (dir) {
                if (bearing > 180) {
                    iconDrawable = ResourcesCompat.getDrawable(res, R.drawable.ic_blue_4_reverse, null);
                } else {
                    iconDrawable = ResourcesCompat.getDrawable(res, R.drawable.ic_blue_4, null);
                }
            } else {
                if (bearing > 180) {
                    iconDrawable = ResourcesCompat.getDrawable(res, R.drawable.ic_orange_4_reverse, null);
                } else {
                    iconDrawable = ResourcesCompat.getDrawable(res, R.drawable.ic_orange_4, null);
                }
            }
        }
        clusterIconFactory.setBackground(iconDrawable);
        // Marker label: the route id without its direction suffix
        String label;
        // Checks run in this order and the first match removes every occurrence of its suffix:
        // "534_UP" gives "534", "12_down" gives "12", and "7DN" gives "7".
        if (route_id.toUpperCase().contains("_UP")) {
            label = route_id.toUpperCase().replace("_UP", "");
        } else if (route_id.toUpperCase().contains("_DOWN")) {
            label = route_id.toUpperCase().replace("_DOWN", "");
        } else if (route_id.toUpperCase().contains("DN")) {
            label = route_id.toUpperCase().replace("DN", "");
        } else if (route_id.toUpperCase().contains("UP")) {
            label = route_id.toUpperCase().replace("UP", "");
        } else if (route_id.toUpperCase().contains("DOWN")) {
            label = route_id.toUpperCase().replace("DOWN", "");
        } else {
            label = route_id.toUpperCase();
        }

        // Any remaining underscores are removed, so "A_12_UP" becomes "A_12" and then "A12".
        if (label.toUpperCase().contains("_")) {
            label = label.toUpperCase().replace("_", "");
        }

        Bitmap icon = clusterIconFactory.makeIcon(label);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        markerOptions.rotation(bearing);
        Marker marker = map.addMarker(markerOptions);
        markers.put(tag, marker);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_directions);
        Bundle extras = getIntent().getExtras();
        boolean inputFocus = false;
        // Without extras the type defaults to "bus" and the search opens collapsed.
        if (extras != null) {
            transportType = extras.getString("type", "bus");
            inputFocus = extras.getBoolean("input_focus", false);
        } else {
            transportType = "bus";
        }

        int horizontalPaddingDp = 16;
        // Converts dp to pixels; the int cast truncates, so 16 dp at density 2.625 gives 42.0 and
        // 42, and 8 dp gives 21.
        float horizontalPaddingPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                horizontalPaddingDp, getResources().getDisplayMetrics());
        horizontalPadding = (int) horizontalPaddingPixels;

        int smallPaddingDp = 8;
        float smallPaddingPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                smallPaddingDp, getResources().getDisplayMetrics());
        smallPadding = (int)smallPaddingPixels;

        SharedPreferences preferences = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
        deviceId = preferences.getString("device_id", "");
        if (savedInstanceState != null) {
            lastLocation = savedInstanceState.getParcelable("location");
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        currentLocation = new Location("gps");

        mapView = findViewById(R.id.mapView);
        // The saved state goes to the MapView, which is resumed right away instead of from this
        // activity's onResume.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        // A failed initialisation is only logged and getMapAsync still runs.
        try {
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map arrives later through this callback, which is why code using map must handle it
        // being null before then.
        mapView.getMapAsync(new MapReadyHandler(this, 1));

        backButton = findViewById(R.id.ib_back);
        clearSourceButton = findViewById(R.id.ib_clear_src);
        clearDestinationButton = findViewById(R.id.ib_clear_dest);

        sourceEditText = findViewById(R.id.edit_source_stop);
        destinationEditText = findViewById(R.id.edit_destination_stop);
        routesListView = findViewById(R.id.lv_routes);

        pastSearchListView = findViewById(R.id.lv_pastSearch);

        separatorView1 = findViewById(R.id.view_1);
        separatorView2 = findViewById(R.id.view_2);
        separatorView3 = findViewById(R.id.view_3);
        swapLayout = findViewById(R.id.rl_swap);
        imagesLayout = findViewById(R.id.rl_images);
        startingStopLayout = findViewById(R.id.rl_starting_stop);
        mainLayout = findViewById(R.id.rl_main);
        shortcutLayout = findViewById(R.id.rl_shortcut);

        RelativeLayout filterLayout = findViewById(R.id.rl_filters);
        busLayout = findViewById(R.id.rl_bus);
        metroLayout = findViewById(R.id.rl_metro);

        firstTextView = findViewById(R.id.tv_1);
        secondTextView = findViewById(R.id.tv_2);

        if (LiveDataUtils.isEmpty(destinationEditText, "")) {
            routesListView.setVisibility(View.GONE);
        }

        // An "input_focus" extra of true opens the search expanded.
        setSearchState(inputFocus);

        // The same listener classes serve several widgets, told apart by the integer code passed
        // with the activity.
        backButton.setOnClickListener(new DirectionsActionListener(this, DEFAULT));
        clearSourceButton.setOnClickListener(new DirectionsActionListener(this, 1));
        clearDestinationButton.setOnClickListener(new DirectionsActionListener(this, 2));
        sourceEditText.setOnTouchListener(new DirectionsTouchListener(this, DEFAULT));
        destinationEditText.setOnTouchListener(new DirectionsTouchListener(this, 1));
        sourceEditText.addTextChangedListener(new DirectionsSearchWatcher(this, DEFAULT));
        destinationEditText.addTextChangedListener(new DirectionsSearchWatcher(this, 1));
        swapLayout.setOnClickListener(new DirectionsActionListener(this, 3));
        busLayout.setOnClickListener(new DirectionsActionListener(this, 4));
        metroLayout.setOnClickListener(new DirectionsActionListener(this, 5));
    }

    // A null argument is treated as a failed fetch: destination input is disabled and an error
    // toast is shown.
    public final void showRoutes(ArrayList allRoutes) {
        if (allRoutes != null) {
            routeAdapter = new StopDropdownAdapter(this, allStops);
            routesListView.setAdapter(routeAdapter);
            routesListView.setOnItemClickListener(routeItemClickListener);
        } else {
            destinationEditText.setEnabled(false);
            Toast.makeText(this, getResources().getString(R.string.fetch_problem), Toast.LENGTH_LONG).show();
        }
    }

    // Without the location permission it only asks again, on API 23 and up, when a rationale
    // should be shown. With the permission it checks the GPS and network providers, prompts the
    // user to enable location when both are off, dismisses that prompt once either is on, and then
    // fetches a location.
    public final void checkLocationPermissions() {
        // Only the location permission decides whether location is available; the camera
        // permission does not.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            hasLocationPermission = false;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionRequests.requestDirectionsPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA});
                }
            }
        } else {
            hasLocationPermission = true;
            LocationManager locationManager = (LocationManager)
                    this.getSystemService(Context.LOCATION_SERVICE);

            // Each provider is checked in its own try, so one failure does not hide the other's
            // result; a failed check counts as disabled.
            boolean gps_enabled = false;
            boolean network_enabled = false;

            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // With neither GPS nor network location on, the user is asked to turn location on. The
            // dialog is kept so it can be dismissed later, and not shown again while it is showing.
            if (!gps_enabled && !network_enabled && (locationDialog == null || !locationDialog.isShowing())) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage(getResources().getString(R.string.turn_on_location));
                // The positive button opens the system location settings and the negative button
                // only closes the dialog.
                dialogBuilder.setPositiveButton(getResources().getString(R.string.turn_on), (d, which) -> startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS")));
                dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                locationDialog = dialogBuilder.create();
                locationDialog.show();
            }

            // Dismisses a prompt kept from an earlier run, for example when onResume runs this
            // again after the user returns from settings.
            if (gps_enabled || network_enabled) {
                if (hasLocationPermission && locationDialog != null) {
                    locationDialog.dismiss();
                }
            }
            if (hasLocationPermission) {
                // A last known fix is wrapped as a one-element LocationResult and sent to the
                // listener that also receives live updates, so both paths are handled alike;
                // otherwise a single update is asked for on the main looper.
                fusedLocationClient.getLastLocation().addOnCompleteListener(task -> {
                    // Without a last fix a single update is asked for.
                    Location last = task.isSuccessful() ? task.getResult() : null;
                    if (last != null) locationResultListener.onLocationResult(LocationResult.create(Collections.singletonList(last)));
                    else fusedLocationClient.requestLocationUpdates(LocationRequest.create().setNumUpdates(1), locationResultListener, Looper.getMainLooper());
                });

            } else {
                checkLocationPermissions();
            }
        }
    }

    // Draws the drawable at its intrinsic size into an ARGB_8888 bitmap and wraps it for a marker;
    // returns null when the resource gives no drawable. createBitmap throws when the intrinsic
    // width or height is not positive, as with a plain colour drawable.
    public final BitmapDescriptor drawableToDescriptor(Context context, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        Bitmap bitmap = null;
        if (drawable != null) {
            // Drawables start with empty bounds, so they must be set before drawing or nothing is
            // drawn.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);
        }
        if (bitmap != null) {
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        } else {
            return null;
        }
    }

    // Makes one pass over allStops, which must be non-null, as must map. Distances are rounded to
    // whole metres; a stop under 1000 m gets a marker, and the closest stop under 10000 m becomes
    // the source. If every stop is 10 km or farther, the source fields keep their earlier values.
    // For stops at 1200 m and 800 m only the second gets a marker and becomes the source; on a tie
    // the earlier stop wins because the comparison is strict.
    public final void findNearestStops() {
        // The flag is set before the loop and stays set even when allStops is empty.
        nearbyStopsLoaded = true;
        double minDistance = 10000;
        for (int i = 0; i < allStops.size(); i++) {
            AllStops bean = (AllStops) allStops.get(i);
            LatLng stopPos = new LatLng(bean.getLat(), bean.getLng());
            LatLng myPos = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            double distanceAway = Math.round(SphericalUtil.computeDistanceBetween(stopPos, myPos));
            // Stops within 1 km get a marker on the map
            if (distanceAway < 1000) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(((AllStops) allStops.get(i)).getLat(), ((AllStops) allStops.get(i)).getLng()));
                if (((AllStops) allStops.get(i)).getStop_type().equalsIgnoreCase("bus")) {
                    markerOptions.icon(drawableToDescriptor(this, R.drawable.ic_bus_stop_updated));
                } else {
                    markerOptions.icon(drawableToDescriptor(this, R.drawable.ic_metro));
                }
                markerOptions.title(((AllStops) allStops.get(i)).getName());
                map.addMarker(markerOptions);
            }
            if (distanceAway < minDistance) {
                minDistance = distanceAway;
                // A fresh [lat, lng] list replaces pathPoints, the shape the route list receives
                // as nearest_stop_loc.
                pathPoints = new ArrayList();
                pathPoints.add(bean.getLat());
                pathPoints.add(bean.getLng());
                nearestStop = bean;
                nearestStopId = bean.getId();
                nearestStopName = bean.getName();
            }
        }
    }

    // Expanded shows the source row, swap and separators on a white background with a plain
    // destination field. Collapsed hides the keyboard and those rows and makes the background
    // transparent. It also styles the destination as a rounded search box with a search icon and
    // 16 dp start padding.
    public final void setSearchState(boolean expanded) {
        searchCollapsed = !expanded;
        if (expanded) {
            backButton.setVisibility(View.VISIBLE);
            startingStopLayout.setVisibility(View.VISIBLE);
            imagesLayout.setVisibility(View.VISIBLE);
            swapLayout.setVisibility(View.VISIBLE);
            shortcutLayout.setVisibility(View.VISIBLE);
            separatorView1.setVisibility(View.VISIBLE);
            separatorView2.setVisibility(View.VISIBLE);
            separatorView3.setVisibility(View.VISIBLE);
            mainLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
            destinationEditText.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.white, null));
            backButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.white, null));
            destinationEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            destinationEditText.setPadding(0, 0, 0, 0);
        } else {
            // getCurrentFocus returns null when nothing has focus, so a new View stands in to
            // supply the window token.
            View view = this.getCurrentFocus();
            if (view == null) {
                view = new View(this);
            }
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            backButton.setVisibility(View.VISIBLE);
            startingStopLayout.setVisibility(View.GONE);
            imagesLayout.setVisibility(View.GONE);
            swapLayout.setVisibility(View.GONE);
            shortcutLayout.setVisibility(View.GONE);
            separatorView1.setVisibility(View.INVISIBLE);
            separatorView2.setVisibility(View.GONE);
            separatorView3.setVisibility(View.GONE);
            mainLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.zxing_transparent, null));
            backButton.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
            destinationEditText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_input, null));
            destinationEditText.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_search, null), null, null, null);
            destinationEditText.setPadding(horizontalPadding, 0, 0, 0);
            destinationEditText.setCompoundDrawablePadding(smallPadding);
        }
        // Runs after both branches, so the shortcut layout ends hidden even when expanded.
        shortcutLayout.setVisibility(View.GONE);
    }

    // Does nothing until map is set. With permission it turns on traffic, the my-location button
    // and the compass. Without permission it turns traffic off, clears lastLocation and opens
    // CheckPermission; failures to start that screen and any SecurityException are logged.
    public final void enableMyLocation() {
        if (map == null) {
            return;
        }
        try {
            if (hasLocationPermission) {
                map.setTrafficEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
                map.getUiSettings().setCompassEnabled(true);
            } else {
                map.setTrafficEnabled(false);
                map.getUiSettings().setMyLocationButtonEnabled(true);
                lastLocation = null;
                try {
                    Intent permissionsActivity = new Intent(this, CheckPermission.class);
                    startActivity(permissionsActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    // Receives both the last known fix and the single requested update from
    // checkLocationPermissions; it is built when the activity is constructed, before onCreate.
    public final LocationUpdateCallback locationResultListener = new LocationUpdateCallback(this,2);
    // Each pick stores the stop's id, name and [lat, lng] for the active field and hides the list.
    // Once neither id is -1, it starts RouteListActivity with both ends, the full stop response
    // and the transport type. For example, with source id 7 from findNearestStops, picking id 12
    // while pendingRequests is 1 sets selectedIndex to 12 and starts the route list.
    public final AdapterView.OnItemClickListener routeItemClickListener = (parent, view, i, id) -> {
        // The stop fills the field typed in last (pendingRequests 0 source, 1 destination).
        AllStops stop = (AllStops) parent.getItemAtPosition(i);
        ArrayList points = new ArrayList();
        points.add(stop.getLat());
        points.add(stop.getLng());
        // setText below fires the text watchers attached in onCreate.
        routesListView.setVisibility(View.GONE);
        if (pendingRequests == 0) {
            nearestStopId = stop.getId();
            nearestStopName = stop.getName();
            pathPoints = points;
            sourceEditText.setText(nearestStopName);
        } else {
            selectedIndex = stop.getId();
            destinationStopName = stop.getName();
            pastSearches = points;
            destinationEditText.setText(destinationStopName);
        }
        // With both ends chosen, the routes between them are listed.
        if (nearestStopId != -1 && selectedIndex != -1) {
            // Every later pick while both ends are set starts another RouteListActivity.
            Intent intent = new Intent(this, RouteListActivity.class);
            intent.putExtra("nearest_stop_id", nearestStopId);
            intent.putExtra("nearest_stop_name", nearestStopName);
            intent.putExtra("nearest_stop_loc", pathPoints);
            intent.putExtra("destination_stop_id", selectedIndex);
            intent.putExtra("destination_stop", destinationStopName);
            intent.putExtra("destination_stop_loc", pastSearches);
            intent.putExtra("all_stops", allStopsResponse);
            intent.putExtra("request_type", transportType);
            startActivity(intent);
        }
    };
}
