/*
 * Runs the directions screen: it reads the stop type and focus flag from the launching intent,
 * binds the map and the input widgets, and passes their clicks, touches and text changes to
 * listener objects built with this activity and an integer code. Location arrives through
 * checkLocationAndGps, which reuses the last fix or asks for a single update and hands it to
 * permissionCallback. findNearestStop reads currentLocation and stops to plot stops within 1000 m
 * and choose the closest one as the source. Picking a list item fills the source or destination
 * according to mode, and once both ends have ids it opens RouteListActivity with both stops.
 */
package in.norlatix.transit.activities.directions.activities;

import app.directions.listeners.AndroidCompat;
import app.directions.listeners.DirectionsClickListener2;
import app.directions.listeners.DirectionsTextWatcher;
import app.directions.listeners.DirectionsTouchListener;
import androidx.appcompat.app.AlertDialog;
import app.routes.ui.StopDropdownAdapter;
import app.transit.dao.MapDelegateWrapper;
import app.callbacks.LocationUpdateCallback;
import app.callbacks.MapReadyHandler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.ui.IconGenerator;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.BaseActivity;
import in.norlatix.transit.activities.CheckPermission;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.AllStopsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.util.LiveDataUtils;

import app.maps.CameraUpdates;

/**
 * The main directions screen. Allows the user to search for a source and a destination, modify the source if required and select the best route available
 */
@SuppressLint("MissingPermission")
public class DirectionsActivity extends BaseActivity {

  // Instantiate widgets
  public EditText sourceEdit;
  public ImageButton backButton;
  public ImageButton clearSourceButton;
  public ImageButton clearDestButton;
  public EditText destinationEdit;
  public String stopType;
  /**
   * Padding in dp; onCreate converts these into the pixel fields paddingLeft and drawablePadding,
   * which setSearchMode applies to the destination input.
   */
  private int paddingDP = 16;
  private int drawablePaddingDP = 8;
  public int paddingLeft;
  public int drawablePadding;
  public String DeviceId;
  public View view_1;
  public View view_2;
  public View view_3;
  public RelativeLayout rlImages;
  public RelativeLayout rlMain;
  public RelativeLayout rlSwap;
  public RelativeLayout rlShortcut;
  public RelativeLayout rlBus;
  public RelativeLayout rlMetro;
  public TextView tv_1;
  public TextView tv_2;
  public RelativeLayout rlStartingStop;
  public ListView lvRoutes;
  /**
   * Read back from the saved instance state under the key "location", and set to null by
   * toggleLocationUpdates when the location permission is missing.
   */
  public Location lastLocation;
  /**
   * Holds 0,0 until something sets real coordinates, and findNearestStop measures every distance
   * from it, so it must be updated before that method runs.
   */
  public Location currentLocation = new Location("gps");
  public ListView lvPastSearch;
  public boolean hasLocationPermission;
  public MapDelegateWrapper mapManager;
  public FusedLocationProviderClient locationClient;
  /**
   * Only one turn-on-location dialog is kept, so checkLocationAndGps can test whether it is
   * showing and dismiss it later.
   */
  public AlertDialog dialog = null;
  private MapView mapView;

  /**
   * Markers from addStopMarker keyed by their title; adding a marker under a title that is already
   * present replaces the map entry.
   */
  public final HashMap<String, Marker> markerMap = new HashMap<>();
  public static final int DEFAULT_INDEX = 0;
  /**
   * Latitude then longitude of the chosen source stop, filled by findNearestStop or by picking
   * from the list, and sent as nearest_stop_loc.
   */
  public ArrayList<Double> nearbyStops = new ArrayList<>();
  public ArrayList<AllStops> stops;
  /**
   * Despite its name, itemClickListener stores the chosen destination's latitude and longitude
   * here, and they are sent as destination_stop_loc.
   */
  public ArrayList suggestions = new ArrayList<>();
  /**
   * Id of the chosen destination stop; -1 means no destination has been chosen and keeps
   * RouteListActivity from opening.
   */
  public int sourceIndex = -1;

  /**
   * Id of the source stop; -1 means no source yet. It is set either by findNearestStop or by
   * picking a stop while mode is 0.
   */
  public int nearestStopId = -1;
  /**
   * Set to true as soon as findNearestStop starts, whether or not any stop turns out to be near.
   */
  public boolean nearestSearched = false;
  public AllStops nearestStop;
  public String nearestStopName;
  public AllStopsResponse stopsResponse;
  public StopDropdownAdapter routeAdapter;
  /**
   * Decides which input a picked list item fills: 0 fills the source, any other value fills the
   * destination.
   */
  public int mode = 0;
  public String searchText;
  public String callFrom;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Views are looked up before setSearchMode runs and before the listeners are attached, because
    // both use these fields; if there are no extras the screen shows bus stops and starts without
    // input focus.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_directions);
    Bundle extras = getIntent().getExtras();
    boolean inputFocus;
    if (extras != null) {
      stopType = extras.getString("type", "bus");
      inputFocus = extras.getBoolean("input_focus", false);
    } else {
      stopType = "bus";
      inputFocus = false;
    }
    // Get the parameters (key-value pairs) of Bundle

    // Calculate the padding in pixels
    paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDP, getResources().getDisplayMetrics());
    // The results are truncated to whole pixels; at a density of 2.0, 16 dp gives 32 px and 8 dp
    // gives 16 px.
    drawablePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, drawablePaddingDP, getResources().getDisplayMetrics());

    SharedPreferences prefs = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
    DeviceId = prefs.getString("device_id", "");
    // Restore the last known location
    if (savedInstanceState != null) {
      lastLocation = savedInstanceState.getParcelable("location");
    }
    locationClient = LocationServices.getFusedLocationProviderClient(this);
    currentLocation = new Location("gps");

    //initialize the map
    mapView = findViewById(in.norlatix.transit.R.id.mapView);
    // The MapView has to be forwarded the activity lifecycle, so onCreate and onResume are passed
    // on here, and onPause and onDestroy pass on theirs below.
    mapView.onCreate(savedInstanceState);
    mapView.onResume();
    try {
      // Any failure to initialize is only printed, and loading the map continues anyway.
      MapsInitializer.initialize(getApplicationContext());
    } catch (Exception e) {
      e.printStackTrace();
    }
    mapView.getMapAsync(new MapReadyHandler(this, 7));

    backButton = (ImageButton) findViewById(in.norlatix.transit.R.id.ib_back);
    clearSourceButton = (ImageButton) findViewById(in.norlatix.transit.R.id.ib_clear_src);
    clearDestButton = (ImageButton) findViewById(in.norlatix.transit.R.id.ib_clear_dest);
    sourceEdit = (EditText) findViewById(in.norlatix.transit.R.id.edit_source_stop);
    destinationEdit = (EditText) findViewById(in.norlatix.transit.R.id.edit_destination_stop);
    lvRoutes = (ListView) findViewById(in.norlatix.transit.R.id.lv_routes);
    lvPastSearch = (ListView) findViewById(in.norlatix.transit.R.id.lv_pastSearch);
    view_1 = findViewById(in.norlatix.transit.R.id.view_1);
    view_2 = findViewById(in.norlatix.transit.R.id.view_2);
    view_3 = findViewById(in.norlatix.transit.R.id.view_3);
    rlSwap = (RelativeLayout) findViewById(in.norlatix.transit.R.id.rl_swap);
    rlImages = (RelativeLayout) findViewById(in.norlatix.transit.R.id.rl_images);
    rlStartingStop = (RelativeLayout) findViewById(in.norlatix.transit.R.id.rl_starting_stop);
    rlMain = (RelativeLayout) findViewById(in.norlatix.transit.R.id.rl_main);
    rlShortcut = (RelativeLayout) findViewById(in.norlatix.transit.R.id.rl_shortcut);
    rlBus = (RelativeLayout) findViewById(in.norlatix.transit.R.id.rl_bus);
    rlMetro = (RelativeLayout) findViewById(in.norlatix.transit.R.id.rl_metro);
    RelativeLayout rlFilters=(RelativeLayout) findViewById(in.norlatix.transit.R.id.rl_filters);
    tv_1 = (TextView) findViewById(in.norlatix.transit.R.id.tv_1);
    tv_2 = (TextView) findViewById(in.norlatix.transit.R.id.tv_2);
    // The list of stops is hidden until the destination input holds text.
    if (LiveDataUtils.isTextEqual(destinationEdit,""))
      lvRoutes.setVisibility(View.GONE);
    setSearchMode(inputFocus);
    backButton.setOnClickListener(new DirectionsClickListener2(this, 0));
    clearSourceButton.setOnClickListener(new DirectionsClickListener2(this, 1));
    clearDestButton.setOnClickListener(new DirectionsClickListener2(this, 2));
    rlFilters.setOnClickListener(new DirectionsClickListener2(this, 3));
    sourceEdit.setOnTouchListener(new DirectionsTouchListener(this, 0));
    destinationEdit.setOnTouchListener(new DirectionsTouchListener(this, 1));
    sourceEdit.addTextChangedListener(new DirectionsTextWatcher(this, 0));
    destinationEdit.addTextChangedListener(new DirectionsTextWatcher(this, 1));
    rlSwap.setOnClickListener(new DirectionsClickListener2(this, 4));
    rlBus.setOnClickListener(new DirectionsClickListener2(this, 5));
    rlMetro.setOnClickListener(new DirectionsClickListener2(this, 6));

  }


  /**
   * Builds a vehicle icon on top of the cluster_view layout. The background is chosen by type and
   * direction: DTC gives red when inbound and green otherwise, any other type gives blue when
   * inbound and orange otherwise. A bearing above 180 picks the reverse drawable, so inbound
   * non-DTC at bearing 200 gives ic_blue_4_reverse, while exactly 180 gives ic_blue_4. The marker
   * is also rotated by the bearing, and mapManager must already be set.
   */
  public final void addStopMarker(Double lat, Double lng, String title, String type, Boolean inbound, String routeCode, float bearing) {

    // Convert latitude and longitude to LatLng object
    LatLng sydney = new LatLng(lat, lng);
    int resId;
    Bitmap icon;
    IconGenerator iconFactory = new IconGenerator(this);
    iconFactory.setContentView(
      ((LayoutInflater)
        getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.cluster_view, null, false)
    );

    // type must not be null; the comparison ignores case, so "dtc" counts as DTC.
    if (type.equalsIgnoreCase("DTC")) {
      // Check the bearing to decide which icon to show
      if (inbound) {
        if (bearing > 180)
          resId = in.norlatix.transit.R.drawable.ic_red_4_reverse;
        else
          resId = in.norlatix.transit.R.drawable.ic_red_4;
        iconFactory.setBackground(ResourcesCompat.getDrawable(getResources(), resId, null));
      } else {
        if (bearing > 180)
          resId = in.norlatix.transit.R.drawable.ic_green_4_reverse;
        else
          resId = in.norlatix.transit.R.drawable.ic_green_4;
        iconFactory.setBackground(ResourcesCompat.getDrawable(getResources(), resId, null));
      }
    } else {
      if (inbound) {
        if (bearing > 180)
          resId = in.norlatix.transit.R.drawable.ic_blue_4_reverse;
        else
          resId = in.norlatix.transit.R.drawable.ic_blue_4;
        iconFactory.setBackground(ResourcesCompat.getDrawable(getResources(), resId, null));
      } else {
        if (bearing > 180)
          resId = in.norlatix.transit.R.drawable.ic_orange_4_reverse;
        else
          resId = in.norlatix.transit.R.drawable.ic_orange_4;
        iconFactory.setBackground(ResourcesCompat.getDrawable(getResources(), resId, null));
      }
    }

    icon = iconFactory.makeIcon(CameraUpdates.fromString(routeCode));
    // Set the image and other properties
    MarkerOptions options = new MarkerOptions();
    options.position(sydney);
    options.icon(BitmapDescriptorFactory.fromBitmap(icon));
    options.rotation(bearing);
    Marker vehicleMarker = mapManager.addMarker(options);
    // The marker is stored under its title so it can be looked up again later by that title.
    markerMap.put(title, vehicleMarker);
  }

  // Show the stops in the list, or disable the destination input if they could not be fetched
  public final void showRoutes(ArrayList allPossibleRoutes) {
    // The adapter is built from the stops field; the argument only decides which of the two
    // branches runs, and its contents are never read.
    if (allPossibleRoutes != null) {
      routeAdapter = new StopDropdownAdapter(this, stops);

      lvRoutes.setAdapter(routeAdapter);
      // Set a click listener on the ListView
      lvRoutes.setOnItemClickListener(itemClickListener);
    } else {
      destinationEdit.setEnabled(false);
      Toast.makeText(this, getResources().getString(R.string.fetch_problem), Toast.LENGTH_LONG).show();
    }

  }

  /**
   * Records whether the location permission is granted and asks for location and camera when needed.
   * With permission it fetches the last known location, even when both providers are off.
   */
  public final void checkLocationAndGps() {
    // A result of 0 is PackageManager.PERMISSION_GRANTED.
    int fineLocationCheck = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
    // Only the location permission decides; camera does not.
    if (fineLocationCheck != 0) {
      hasLocationPermission = false;
      // The permission request is sent only when the system says a rationale should be shown, and
      // only on API 23 or later; in any other case nothing is requested and hasLocationPermission
      // stays false.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
        if (Build.VERSION.SDK_INT >= 23) {
          AndroidCompat.requestDirectionsPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA"});
        }
      }
    } else {
      hasLocationPermission = true;
      boolean gps_enabled = false;
      boolean network_enabled = false;
      LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
      try {
        // Each provider is checked in its own try block, so a failure on one leaves only that flag
        // false and the other check still runs.
        gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      try {
        network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      // Prompts to turn on location only when both the GPS and network providers are off. The
      // dialog is kept in a field so that a later call can dismiss it and does not show a second one.
      if (!gps_enabled && !network_enabled && (dialog == null || !dialog.isShowing())) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(getResources().getString(R.string.turn_on_location));
        // The positive button opens the system location settings, and the negative button only
        // closes the dialog.
        dialogBuilder.setPositiveButton(getResources().getString(R.string.turn_on), (d, which) -> startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS")));
        dialogBuilder.setNegativeButton(getResources().getString(in.norlatix.transit.R.string.cancel), null);
        dialog = dialogBuilder.create();
        dialog.show();
      }
      // Once either provider is on, a dialog left open by an earlier call is dismissed.
      if (gps_enabled || network_enabled) {
        if (hasLocationPermission && this.dialog != null)
          this.dialog.dismiss();
      }
      if (hasLocationPermission)
        locationClient.getLastLocation().addOnCompleteListener(task -> {
          // A last fix is handled like a fresh one; without one a single update is asked for.
          Location last = task.isSuccessful() ? task.getResult() : null;
          if (last != null) permissionCallback.onLocationResult(LocationResult.create(Collections.singletonList(last)));
          else locationClient.requestLocationUpdates(LocationRequest.create().setNumUpdates(1), permissionCallback, Looper.getMainLooper());
        });
      else
        checkLocationAndGps();
    }

  }

  /**
   * Turn on location updates
   */
  public final void toggleLocationUpdates() {

    // The map may not be ready yet; until mapManager is set this method changes nothing.
    if (mapManager == null)
      return;
    try {
      // Depends on hasLocationPermission, which checkLocationAndGps sets, so onResume calls that
      // method first.
      if (hasLocationPermission) {
        mapManager.setTrafficEnabled(true);
        mapManager.getUiSettings().setMapToolbarEnabled(false);
        mapManager.getUiSettings().setMyLocationButtonEnabled(true);
      } else {
        mapManager.setTrafficEnabled(false);
        mapManager.getUiSettings().setMapToolbarEnabled(false);
        // Without permission the old fix is dropped and CheckPermission is opened; any failure to
        // start it is only printed.
        lastLocation = null;
        try {
          Intent checkPermissionIntent = new Intent(DirectionsActivity.this, CheckPermission.class);
          startActivity(checkPermissionIntent);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    } catch (SecurityException e) {
      e.printStackTrace();
    }

  }

  /**
   * Given an icon, convert it to a bitmap based marker icon
   *
   * @param context used to make the drawable
   * @param vectorDrawableResourceId the id of the icon
   * @return the marker icon corresponding to the bitmap
   */
  public final BitmapDescriptor bitmapFromDrawable(Context context, int vectorDrawableResourceId) {
    // Returns null when the resource gives no drawable. The drawable's intrinsic width and height
    // must be positive, because Bitmap.createBitmap throws on a size of zero or less.
    Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorDrawableResourceId);
    Bitmap bitmap = null;
    if (vectorDrawable != null) {
      // The bounds have to match the bitmap size, or draw would paint the drawable at its previous
      // bounds.
      vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
      bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    }

    if (bitmap != null) {
      Canvas canvas = new Canvas(bitmap);
      vectorDrawable.draw(canvas);
    }

    return bitmap != null ? BitmapDescriptorFactory.fromBitmap(bitmap) : null;
  }

  /**
   * Receives fixes from checkLocationAndGps, both the cached last location wrapped in a
   * LocationResult and the single requested update.
   */
  public final LocationUpdateCallback permissionCallback = new LocationUpdateCallback(this, 12);
  public final AdapterView.OnItemClickListener itemClickListener = (parent, view, i, id) -> {
    // The stop fills the field typed in last (mode 0 source, 1 destination), with its location.
    AllStops stop = (AllStops) parent.getItemAtPosition(i);
    // The stop's latitude and longitude are stored in the same order findNearestStop uses, so
    // RouteListActivity gets one layout for both ends.
    ArrayList<Double> stopLoc = new ArrayList<>();
    stopLoc.add(stop.getLat());
    stopLoc.add(stop.getLng());
    lvRoutes.setVisibility(View.GONE);
    if (mode == 0) {
      nearestStopId = stop.getId();
      nearestStopName = stop.getName();
      nearbyStops = stopLoc;
      sourceEdit.setText(nearestStopName);
    } else {
      sourceIndex = stop.getId();
      searchText = stop.getName();
      suggestions = stopLoc;
      destinationEdit.setText(searchText);
    }
    // With both ends chosen, the routes between them are listed.
    if (nearestStopId != -1 && sourceIndex != -1) {
      // For example, with a source of id 5 already found nearby, picking destination 12 starts
      // RouteListActivity with 5 and 12 and the full stop list.
      Intent intent = new Intent(this, RouteListActivity.class);
      intent.putExtra("nearest_stop_id", nearestStopId);
      intent.putExtra("nearest_stop_name", nearestStopName);
      intent.putExtra("nearest_stop_loc", nearbyStops);
      intent.putExtra("destination_stop_id", sourceIndex);
      intent.putExtra("destination_stop", searchText);
      intent.putExtra("destination_stop_loc", suggestions);
      intent.putExtra("all_stops", stopsResponse);
      intent.putExtra("request_type", stopType);
      startActivity(intent);
    }
  };

  /**
   * Permissions are checked again on every resume, because the user may have changed them or the
   * location providers in settings while away.
   */
  @Override
  public final void onResume() {
    super.onResume();
    mapView.onResume();
    checkLocationAndGps();
    toggleLocationUpdates();
    if (this.stopType.equalsIgnoreCase("bus")) {
      // callOnClick runs the listener attached in onCreate just as a tap would; any stopType other
      // than "bus" (ignoring case) selects metro.
      this.rlBus.callOnClick();
    } else {
      this.rlMetro.callOnClick();
    }

  }

  @Override
  public void onPause() {
    // The map is paused before the activity so that it stops while the activity is still valid.
    mapView.onPause();
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // The map is destroyed before the activity so its resources go first.
    mapView.onDestroy();
    super.onDestroy();
  }

  /**
   * stops and mapManager must be set before this runs. Each distance is rounded to whole metres;
   * stops under 1000 m get a bus or metro marker, and the closest stop under 10000 m becomes the
   * source. Ties keep the earlier stop, since the test is strict. If no stop is under 10000 m, the
   * nearest fields keep whatever values they held before.
   */
  public final void findNearestStop() {
    nearestSearched = true;
    double shortestDistanceFound = 10000.0F;
    for (int i = 0; i < stops.size(); i++) {
      AllStops stop = stops.get(i);
      // For example, a stop 742.6 m away rounds to 743, so it is plotted, and it becomes the
      // nearest unless an earlier stop was closer.
      double distanceFromCurrentStop = Math.round(SphericalUtil.computeDistanceBetween(new LatLng(stop.getLat(), stop.getLng()), new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())));
      // plot all the stops within 1000m
      if (distanceFromCurrentStop < 1000F) {
        MarkerOptions markerOptions;
        // Any stop_type other than "bus" (ignoring case) gets the metro icon.
        if (stops.get(i).getStop_type().equalsIgnoreCase("bus")) {
          markerOptions = new MarkerOptions();
          markerOptions.position(new LatLng(stops.get(i).getLat(), stops.get(i).getLng()));
          markerOptions.icon(bitmapFromDrawable(this, in.norlatix.transit.R.drawable.ic_bus_stop_updated));
        } else {
          markerOptions = new MarkerOptions();
          markerOptions.position(new LatLng(stops.get(i).getLat(), stops.get(i).getLng()));
          markerOptions.icon(bitmapFromDrawable(this, in.norlatix.transit.R.drawable.ic_metro));
        }
        markerOptions.title(stops.get(i).getName());
        mapManager.addMarker(markerOptions);
      }
      if (distanceFromCurrentStop < shortestDistanceFound) {
        // A new list is created rather than the old one cleared, so a list handed out earlier by
        // itemClickListener or in an intent is not changed.
        nearbyStops = new ArrayList<>();
        nearbyStops.add(stop.getLat());
        nearbyStops.add(stop.getLng());
        nearestStop = stop;
        nearestStopId = stop.getId();
        nearestStopName = stop.getName();
        shortestDistanceFound = distanceFromCurrentStop;
      }
    }

  }


  /**
   * true shows the full source and destination panel on a white background; false collapses it to
   * a single rounded search box with a search icon and hides the keyboard.
   */
  public final void setSearchMode(boolean inSearchMode) {
    if (inSearchMode) {
      backButton.setVisibility(View.VISIBLE);
      rlStartingStop.setVisibility(View.VISIBLE);
      rlImages.setVisibility(View.VISIBLE);
      rlSwap.setVisibility(View.VISIBLE);
      rlShortcut.setVisibility(View.VISIBLE);
      view_1.setVisibility(View.VISIBLE);
      view_2.setVisibility(View.VISIBLE);
      view_3.setVisibility(View.VISIBLE);
      rlMain.setBackgroundColor(ResourcesCompat.getColor(getResources(), in.norlatix.transit.R.color.white, null));
      destinationEdit.setBackground(ResourcesCompat.getDrawable(getResources(), in.norlatix.transit.R.color.white, null));
      destinationEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      destinationEdit.setPadding(0, 0, 0, 0);
    } else {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      View view = this.getCurrentFocus();
      if (view == null) {
        // With nothing in focus, a new detached View is used; its window token is null, so the
        // keyboard-hiding call has no window to act on.
        view = new View(DirectionsActivity.this);
      }
      if (imm != null) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
      backButton.setVisibility(View.GONE);
      rlStartingStop.setVisibility(View.GONE);
      rlImages.setVisibility(View.GONE);
      rlSwap.setVisibility(View.GONE);
      rlShortcut.setVisibility(View.GONE);
      // view_1 is made INVISIBLE rather than GONE, so it still takes up its space in the layout
      // while the other views are removed.
      view_1.setVisibility(View.INVISIBLE);
      view_2.setVisibility(View.GONE);
      view_3.setVisibility(View.GONE);
      rlMain.setBackgroundColor(ResourcesCompat.getColor(getResources(), in.norlatix.transit.R.color.zxing_transparent, null));
      destinationEdit.setBackground(ResourcesCompat.getDrawable(getResources(), in.norlatix.transit.R.drawable.round_input, null));
      Drawable drawable = ResourcesCompat.getDrawable(getResources(), in.norlatix.transit.R.drawable.ic_search, null);
      destinationEdit.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
      destinationEdit.setPadding(paddingLeft, 0, 0, 0);
      destinationEdit.setCompoundDrawablePadding(drawablePadding);
    }
    // rlShortcut ends hidden whichever branch ran, so the VISIBLE set in the search branch does
    // not last.
    rlShortcut.setVisibility(View.GONE);
  }

}
