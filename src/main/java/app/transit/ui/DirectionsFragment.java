/*
 * Drives a map screen for choosing a source and a destination stop and then opening a route
 * listing between them. onCreateView binds the views and gives each listener this fragment and a
 * numeric code, and onResume runs the fine-location check before requestLocation reads the
 * resulting locationGranted flag. findNearestStops measures every stop from currentLocation, marks
 * those under 1 km and takes the closest one as the source stop. A stop picked from the dropdown
 * fills the field named by activeField, and once sourceStopId and destStopId are both set
 * RouteListActivity starts with both stops and the full stop response. addStopMarker draws
 * labelled, rotated route markers and keeps them in markerMap.
 */
package app.transit.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.widget.AdapterView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.ui.IconGenerator;
import app.util.LiveDataUtils;
import in.norlatix.transit.activities.directions.activities.RouteListActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import app.callbacks.LocationUpdateCallback;
import app.callbacks.MapReadyHandler;
import app.dialogs.ConfirmClickListener;
import app.routes.ui.StopDropdownAdapter;
import app.tasks.LastLocationListener;
import app.transit.dao.MapDelegateWrapper;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.CheckPermission;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.AllStopsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * MissingPermission is suppressed for the location calls, which in this class run only after
 * checkLocationPermission finds fine location granted; InflateParams covers inflating cluster_view
 * with a null parent in addStopMarker.
 */
@SuppressLint({"MissingPermission", "InflateParams"})
public class DirectionsFragment extends Fragment {
    public static final int NO_SELECTION = 0;
    public Context context;
    public MapDelegateWrapper mapManager;
    public ListView routesList;
    // nearestSearchDone is set as soon as findNearestStops starts; locationGranted holds the
    // result of the last fine-location check and is what requestLocation reads.
    public boolean nearestSearchDone, locationGranted;
    public Location lastLocation;
    public EditText destinationEdit, sourceEdit;
    // Source stop position as [latitude, longitude], filled either by findNearestStops with the
    // closest stop or by picking a stop while the source field is active.
    public ArrayList selectedLatLngs = new ArrayList();
    public StopDropdownAdapter stopsAdapter;
    // Route markers keyed by the id passed to addStopMarker; putting an id that is already present
    // replaces its entry.
    public final HashMap markerMap = new HashMap<>();
    public String selectedStopId;
    // Distances in findNearestStops are measured from this; a freshly made Location has latitude
    // and longitude 0 until they are set.
    public Location currentLocation = new Location("gps");
    // Which field a picked stop fills: 0 for source, 1 for destination.
    public int activeField = 0;
    public ImageButton backButton, clearSourceButton, clearDestButton;
    public FusedLocationProviderClient fusedClient;
    public LayoutInflater inflater;
    // Stop kind sent with the route request; onResume replays a click on the bus layout when this
    // equals "bus" ignoring case, and on the metro layout otherwise.
    public String selectedType = "bus";
    public ListView pastSearchList;
    public TextView subheaderText, headerText;
    public RelativeLayout imagesLayout, startingStopLayout, mainLayout, shortcutLayout, filtersLayout, busLayout, metroLayout, swapLayout;
    public View divider1, divider2, divider3;
    // Pixel sizes of 16dp and 8dp, used as the destination field's left padding and icon gap in
    // the non-search look.
    public int paddingPx, smallPaddingPx;
    // Full stop list read by findNearestStops and used as the dropdown's data in setRouteList; it
    // must be set before either of them runs.
    public ArrayList allStops;
    public final LocationUpdateCallback locationCallback = new LocationUpdateCallback(this, 16);
    public AlertDialog locationDialog = null;
    private MapView mapView;
    // The lambda is declared before destStopId and the other fields it uses; this compiles because
    // the body reads them through this only when a row is clicked, after construction.
    public final AdapterView.OnItemClickListener itemClickListener = (parent, view, i, id) -> {
        // The stop fills the field typed in last (0 source, 1 destination), with its location.
        AllStops stop = (AllStops) parent.getItemAtPosition(i);
        // The position list holds latitude then longitude, the same order findNearestStops writes.
        ArrayList<Double> stopLoc = new ArrayList<>();
        stopLoc.add(stop.getLat());
        stopLoc.add(stop.getLng());
        // The dropdown is hidden as soon as any stop is picked.
        this.routesList.setVisibility(View.GONE);
        if (this.activeField == 0) {
            this.sourceStopId = stop.getId();
            this.stopName = stop.getName();
            this.selectedLatLngs = stopLoc;
            this.sourceEdit.setText(this.stopName);
        } else {
            this.destStopId = stop.getId();
            this.pendingName = stop.getName();
            // This list field, not the method of the same name, keeps the destination as
            // [latitude, longitude].
            this.findNearestStops = stopLoc;
            this.destinationEdit.setText(this.pendingName);
        }
        // With both ends chosen, the routes between them are listed.
        if (this.sourceStopId != -1 && this.destStopId != -1) {
            Intent intent = new Intent(this.context, RouteListActivity.class);
            intent.putExtra("nearest_stop_id", this.sourceStopId);
            intent.putExtra("nearest_stop_name", this.stopName);
            intent.putExtra("nearest_stop_loc", this.selectedLatLngs);
            intent.putExtra("destination_stop_id", this.destStopId);
            intent.putExtra("destination_stop", this.pendingName);
            intent.putExtra("destination_stop_loc", this.findNearestStops);
            // stopsResponse is sent as it is; if it was never set, the extra is null.
            intent.putExtra("all_stops", this.stopsResponse);
            intent.putExtra("request_type", this.selectedType);
            startActivity(intent);
        }
    };
    // -1 marks an end not yet chosen; itemClickListener opens the route list only when neither id
    // is -1.
    public int destStopId = -1, sourceStopId = -1;
    public AllStopsResponse stopsResponse;
    // stopName and pendingName are the display names of the source and destination stops.
    public String deviceId, stopName, pendingName;
    public AllStops nearestStop;
    public ArrayList findNearestStops = new ArrayList();

    public DirectionsFragment() {
        new LinkedHashMap<>();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_direction, container, false);
        context = requireContext();
        this.inflater = inflater;
        // applyDimension converts dp to pixels and the cast truncates: at a density of 1.33, 16dp
        // gives 21.28 and so 21 px, and 8dp gives 10.64 and so 10 px.
        paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        smallPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // With no device_id stored, the default empty string is used.
        deviceId = context.getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE).getString("device_id", "");
        // Reads the location kept under "location" when the fragment is recreated; on a first
        // start lastLocation stays null.
        if (savedInstanceState != null) lastLocation = savedInstanceState.getParcelable("location");
        fusedClient = LocationServices.getFusedLocationProviderClient(context);
        currentLocation = new Location("gps");
        mapView = (MapView) view.findViewById(R.id.mapView);
        // The MapView must get onCreate with the saved state before getMapAsync; onResume, onPause
        // and onDestroyView forward the later lifecycle calls the same way.
        mapView.onCreate(savedInstanceState);
        try {
            // A failure to initialize is printed and ignored, and the map is still requested.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) { e.printStackTrace(); }
        // The map arrives later through MapReadyHandler; until mapManager is set, requestLocation
        // returns without doing anything.
        mapView.getMapAsync(new MapReadyHandler(this, 12));
        backButton = view.findViewById(R.id.ib_back);
        clearSourceButton = view.findViewById(R.id.ib_clear_src);
        clearDestButton = view.findViewById(R.id.ib_clear_dest);
        sourceEdit = view.findViewById(R.id.edit_source_stop);
        destinationEdit = view.findViewById(R.id.edit_destination_stop);
        routesList = view.findViewById(R.id.lv_routes);
        pastSearchList = view.findViewById(R.id.lv_pastSearch);
        divider1 = view.findViewById(R.id.view_1);
        divider2 = view.findViewById(R.id.view_2);
        divider3 = view.findViewById(R.id.view_3);
        swapLayout = view.findViewById(R.id.rl_swap);
        imagesLayout = view.findViewById(R.id.rl_images);
        startingStopLayout = (RelativeLayout) view.findViewById(R.id.rl_starting_stop);
        mainLayout = view.findViewById(R.id.rl_main);
        shortcutLayout = view.findViewById(R.id.rl_shortcut);
        filtersLayout = view.findViewById(R.id.rl_filters);
        busLayout = view.findViewById(R.id.rl_bus);
        metroLayout = view.findViewById(R.id.rl_metro);
        headerText = view.findViewById(R.id.tv_1);
        subheaderText = view.findViewById(R.id.tv_2);
        // 8 is View.GONE: the dropdown stays hidden while the destination field is empty.
        if (LiveDataUtils.textEquals(destinationEdit, "")) routesList.setVisibility(8);
        // Must come after every view above is bound, since setSearchMode touches them all; the
        // screen starts in the collapsed, non-search look.
        setSearchMode(false);
        // The StopsActionListener codes 0 to 6 are given, in order, to back, clear source, clear
        // destination, filters, swap, bus and metro.
        backButton.setOnClickListener(new StopsActionListener(this, 0));
        clearSourceButton.setOnClickListener(new StopsActionListener(this, 1));
        clearDestButton.setOnClickListener(new StopsActionListener(this, 2));
        filtersLayout.setOnClickListener(new StopsActionListener(this, 3));
        // Touch and text listeners get 0 for the source field and 1 for the destination, the
        // numbering activeField uses.
        sourceEdit.setOnTouchListener(new SearchTouchListener(this, 0));
        destinationEdit.setOnTouchListener(new SearchTouchListener(this, 1));
        sourceEdit.addTextChangedListener(new SearchTextWatcher(this, 0));
        destinationEdit.addTextChangedListener(new SearchTextWatcher(this, 1));
        swapLayout.setOnClickListener(new StopsActionListener(this, 4));
        busLayout.setOnClickListener(new StopsActionListener(this, 5));
        metroLayout.setOnClickListener(new StopsActionListener(this, 6));
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The MapView needs its host's lifecycle calls forwarded to keep drawing.
        mapView.onResume();
        context = requireContext();
        // The permission check must come first: it sets locationGranted, which requestLocation
        // reads next, before the bus or metro layout gets its replayed click.
        checkLocationPermission();
        requestLocation();
        (selectedType.equalsIgnoreCase("bus") ? busLayout : metroLayout).callOnClick();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment itself, the reverse of the order in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The MapView created in onCreateView is destroyed together with the fragment's view.
        mapView.onDestroy();
        super.onDestroyView();
    }

    // Walks every stop once, marking those under 1000 m from currentLocation and keeping the
    // closest within 10000 m as the source stop; allStops, mapManager and context must already be
    // set.
    public final void findNearestStops() {
        // Set before the loop, so the flag is true even when no stop is in range.
        nearestSearchDone = true;
        // Starting at 10000 m means a stop becomes the nearest only if it is closer than 10 km;
        // with none that close, sourceStopId, stopName, nearestStop and selectedLatLngs keep their
        // earlier values.
        double shortestDistance = 10000;
        // Mark nearby stops on the map and remember the closest one
        for (int i = 0; i < allStops.size(); i++) {
            AllStops stop = (AllStops) allStops.get(i);
            // Distance in metres, rounded to a whole number: 999.6 m rounds to 1000 and gets no
            // marker, while 999.4 m rounds to 999 and gets one.
            double distance = Math.round(SphericalUtil.computeDistanceBetween(new LatLng(stop.getLat(), stop.getLng()), new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())));
            if (distance < 1000) {
                MarkerOptions markerOptions;
                // A stop_type of "bus" in any letter case gets the bus icon, and every other type
                // gets the metro icon.
                if (((AllStops) allStops.get(i)).getStop_type().equalsIgnoreCase("bus")) {
                    markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(((AllStops) allStops.get(i)).getLat(), ((AllStops) allStops.get(i)).getLng()));
                    markerOptions.icon(getMarkerIcon(context, R.drawable.ic_bus_stop_updated));
                } else {
                    markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(((AllStops) allStops.get(i)).getLat(), ((AllStops) allStops.get(i)).getLng()));
                    markerOptions.icon(getMarkerIcon(context, R.drawable.ic_metro));
                }
                markerOptions.title(((AllStops) allStops.get(i)).getName());
                // Markers added here are not put into markerMap.
                mapManager.addMarker(markerOptions);
            }
            // The comparison is strict, so on a tie the stop met first stays the nearest.
            if (distance < shortestDistance) {
                // A new list replaces the old one each time a closer stop turns up, holding that
                // stop's [latitude, longitude].
                selectedLatLngs = new ArrayList();
                selectedLatLngs.add(stop.getLat());
                selectedLatLngs.add(stop.getLng());
                shortestDistance = distance;
                nearestStop = stop;
                sourceStopId = stop.getId();
                stopName = stop.getName();
            }
        }
    }

    // Builds one route marker: the icon background depends on the operator tag, the end-stop flag
    // and the bearing, the label is the route code without its direction word, and the marker is
    // rotated by the bearing and stored in markerMap under id.
    public final void addStopMarker(Double lat, Double lng, String id, String stopTag, Boolean isEndStop, String routeCode, float bearing) {
        IconGenerator iconFactory;
        iconFactory = new IconGenerator(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent; IconGenerator takes it as content and measures and
        // draws it itself.
        View root = inflater.inflate(R.layout.cluster_view, null, false);
        iconFactory.setContentView(root);
        // Pick the marker icon by operator, flag and bearing
        if (stopTag.equalsIgnoreCase("DTC")) {
            if (isEndStop) {
                // Bearings above 180 use the reverse drawable: 180 itself still gets the forward
                // one, while 181 gets the reverse.
                if (bearing > 180) iconFactory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_red_4_reverse, null));
                else iconFactory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_red_4, null));
            } else {
                if (bearing > 180) iconFactory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_green_4_reverse, null));
                else iconFactory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_green_4, null));
            }
        } else {
            if (isEndStop) {
                if (bearing > 180) iconFactory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_blue_4_reverse, null));
                else iconFactory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_blue_4, null));
            } else {
                if (bearing > 180) iconFactory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_orange_4_reverse, null));
                else iconFactory.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_orange_4, null));
            }
        }
        // Strip the direction suffix from the route code for the marker label
        String shortenedRouteCode;
        // Patterns are tried in this order and only the first match is removed, each of its
        // occurrences, from the upper-cased code: "534_UP" gives "534", "44DN" gives "44" and
        // "12DOWN" gives "12"; "_UP" is tested before "UP", so its underscore goes with it.
        if (routeCode.toUpperCase().contains("_UP"))
            shortenedRouteCode = routeCode.toUpperCase().replace("_UP", "");
        else if (routeCode.toUpperCase().contains("_DOWN"))
            shortenedRouteCode = routeCode.toUpperCase().replace("_DOWN", "");
        else if (routeCode.toUpperCase().contains("DN"))
            shortenedRouteCode = routeCode.toUpperCase().replace("DN", "");
        else if (routeCode.toUpperCase().contains("UP"))
            shortenedRouteCode = routeCode.toUpperCase().replace("UP", "");
        else if (routeCode.toUpperCase().contains("DOWN"))
            shortenedRouteCode = routeCode.toUpperCase().replace("DOWN", "");
        else
            shortenedRouteCode = routeCode.toUpperCase();
        // This works from the shortened code, so remaining underscores are dropped: "534_X_UP"
        // becomes "534X".
        if (shortenedRouteCode.toUpperCase().contains("_"))
            shortenedRouteCode = shortenedRouteCode.toUpperCase().replace("_", "");
        // lat and lng must be non-null, since they are unboxed here.
        LatLng position = new LatLng(lat, lng);
        Bitmap markerIcon = iconFactory.makeIcon(shortenedRouteCode);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
        // The marker turns by the same bearing that chose its forward or reverse background.
        markerOptions.rotation(bearing);
        Marker routeMarker = mapManager.addMarker(markerOptions);
        // A repeated id replaces the earlier entry in markerMap.
        markerMap.put(id, routeMarker);
    }

    // true shows the search controls over a white background with a plain destination field; false
    // hides the keyboard and those controls and gives the destination field a rounded search look
    // on a transparent background.
    public final void setSearchMode(boolean search) {
        if (search) {
            backButton.setVisibility(View.VISIBLE);
            startingStopLayout.setVisibility(View.VISIBLE);
            imagesLayout.setVisibility(View.VISIBLE);
            swapLayout.setVisibility(View.VISIBLE);
            shortcutLayout.setVisibility(View.VISIBLE);
            filtersLayout.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
            mainLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
            destinationEdit.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.white, null));
            destinationEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            destinationEdit.setPadding(0, 0, 0, 0);
        } else {
            // Hide the soft keyboard
            Activity activity = requireActivity();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            // With nothing focused, a new unattached View is used so the call still has a view to
            // pass; its window token is null.
            if (view == null) view = new View(activity);
            if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            backButton.setVisibility(View.GONE);
            startingStopLayout.setVisibility(View.GONE);
            imagesLayout.setVisibility(View.GONE);
            swapLayout.setVisibility(View.GONE);
            shortcutLayout.setVisibility(View.GONE);
            filtersLayout.setVisibility(View.GONE);
            // divider1 becomes INVISIBLE rather than GONE, so it keeps its space while the other
            // dividers collapse.
            divider1.setVisibility(View.INVISIBLE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            mainLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.zxing_transparent, null));
            destinationEdit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_input, null));
            destinationEdit.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_search, null), null, null, null);
            destinationEdit.setPadding(paddingPx, 0, 0, 0);
            destinationEdit.setCompoundDrawablePadding(smallPaddingPx);
        }
        // Runs after either branch, so the shortcut row ends hidden in both modes.
        shortcutLayout.setVisibility(View.GONE);
    }

    // Applies locationGranted to the map: with permission it enables mapManager, the my-location
    // button and the compass; without it, it turns them off, drops lastLocation and opens
    // CheckPermission.
    public final void requestLocation() {
        // A SecurityException from the map's location calls is printed rather than thrown.
        try {
            if (mapManager == null) return;
            if (locationGranted) {
                mapManager.setEnabled(true);
                mapManager.getUiSettings().setMyLocationButtonEnabled(true);
                mapManager.getUiSettings().setCompassEnabled(true);
            } else {
                mapManager.setEnabled(false);
                mapManager.getUiSettings().setMyLocationButtonEnabled(false);
                lastLocation = null;
                try {
                    // If the fragment is not attached, requireActivity throws; that error is
                    // printed and the method returns normally.
                    startActivity(new Intent(requireActivity(), CheckPermission.class));
                } catch (Exception e) { e.printStackTrace(); }
            }
        } catch (SecurityException e) { e.printStackTrace(); }
    }

    // A non-null responses installs the stop dropdown and its click handler; the adapter is built
    // from allStops with an empty second list, so responses serves here only as a null check. A
    // null responses disables the destination field and shows the fetch-problem toast.
    public final void setRouteList(ArrayList responses) {
        if (responses != null) {
            // inflater is the one kept in onCreateView, so this must run after it.
            stopsAdapter = new StopDropdownAdapter(inflater.getContext(), allStops, new ArrayList());
            routesList.setAdapter(stopsAdapter);
            routesList.setOnItemClickListener(itemClickListener);
        } else {
            destinationEdit.setEnabled(false);
            Toast.makeText(context, getResources().getString(R.string.fetch_problem), Toast.LENGTH_LONG).show();
        }
    }

    // Sets locationGranted from the fine-location permission; when it is granted, checks the GPS
    // and network providers, offers to turn location on if both are off, and asks the fused client
    // for the last location.
    public final void checkLocationPermission() {
        boolean isGPSEnabled = false, isNetworkEnabled = false;
        // Only the fine location permission decides whether location is available; the camera
        // permission does not.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationGranted = false;
            // The permissions are requested, with code 123, only when the system says a rationale
            // should be shown for fine location or camera and the device runs API 23 or newer.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, 123);
        } else {
            locationGranted = true;
            LocationManager locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
            try {
                // Each provider check has its own try, so a failure in one leaves that flag false
                // without skipping the other.
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) { e.printStackTrace(); }
            try {
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) { e.printStackTrace(); }
            // The prompt appears only when both providers are off and no earlier prompt is on
            // screen, so repeated resumes do not stack dialogs.
            if (!(isGPSEnabled || isNetworkEnabled) && (locationDialog == null || !locationDialog.isShowing())) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage(getResources().getString(R.string.turn_on_location));
                // ConfirmClickListener with code 7 handles the turn-on button, while cancel only
                // closes the dialog.
                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.turn_on), new ConfirmClickListener(this, 7));
                alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                locationDialog = alertDialogBuilder.create();
                locationDialog.show();
            }
            // Once either provider is on, an existing prompt is dismissed.
            if (locationDialog != null && (isGPSEnabled || isNetworkEnabled) && locationGranted)
                locationDialog.dismiss();
            // The last known location is requested, and its result goes to LastLocationListener
            // with code 9.
            if (locationGranted)
                fusedClient.getLastLocation().addOnCompleteListener(new LastLocationListener(this, 9));
            else checkLocationPermission();
        }
    }

    // Draws a drawable resource into an ARGB_8888 bitmap at its intrinsic size and wraps it as a
    // marker icon; returns null when the resource gives no drawable.
    public final BitmapDescriptor getMarkerIcon(Context context, int iconView) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, iconView);
        Bitmap bitmap = null;
        if (vectorDrawable != null) {
            // The bounds match the bitmap so draw fills it exactly: a drawable with a 24x32
            // intrinsic size yields a 24x32 bitmap.
            vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.draw(canvas);
        }
        if (bitmap != null) return BitmapDescriptorFactory.fromBitmap(bitmap);
        return null;
    }
}
