/*
 * Shows one chosen trip option from a directions response on a map and in a list of legs. onCreate
 * reads the response and search details from the intent extras and splits the selected direction
 * into legs. It fills parallel per-leg lists and an expandable list of legs, then hands the map to
 * a map-ready handler through getMapAsync. On resume it checks location permission and providers,
 * and for bus requests it starts a delayed polyline refresh task and a live-data subscription
 * keyed by the first non-walk vehicle id; onPause cancels that task. Feedback on a route opens a
 * checkbox dialog built from static or real-time parameters.
 */
package in.norlatix.transit.activities.directions.activities;

import app.directions.listeners.AndroidCompat;
import app.directions.listeners.BottomSheetStateListener;
import app.directions.listeners.DirectionViewerClickListener;
import app.directions.listeners.FeedbackParameterCheckListener;
import app.directions.listeners.FeedbackSubmitListener;
import app.directions.listeners.LocationCompleteListener;
import app.directions.listeners.RoutePolylineTask;

import android.Manifest;
import android.annotation.SuppressLint;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ride.ui.FeedbackListener;
import app.ride.ui.RouteListAdapter;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;


import androidx.core.content.res.ResourcesCompat;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.BaseActivity;
import in.norlatix.transit.activities.CheckPermission;
import in.norlatix.transit.models.Direction;
import in.norlatix.transit.models.DirectionResponse;
import in.norlatix.transit.models.DirectionsFeedbackParameter;
import in.norlatix.transit.models.PolyPoints;
import in.norlatix.transit.models.RecyclerViewItem;
import in.norlatix.transit.models.Routes;
import in.norlatix.transit.models.Routes_list_item;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.TripRoute;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import app.maps.CameraUpdates;

import app.transit.dao.MapDelegateWrapper;

import callbacks.TaskCallback;

import utils.DialogUtils;

import app.support.ActionClickListener;

import transit.viewmodel.LiveViewModel;

import app.callbacks.DirectionRouteChildClickListener;
import app.callbacks.GroupClickListener;
import app.callbacks.LocationUpdateCallback;
import app.callbacks.MapReadyHandler;
import app.callbacks.RouteGroupCollapseListener;
import app.callbacks.RouteGroupExpandListener;

/**
 * Listener and callback objects receive this activity as their first argument, and most fields are
 * public, so state set here is shared with those classes.
 */
public class DirectionRouteViewer extends BaseActivity implements FeedbackListener {
    public DirectionResponse directionResponse;
    public TextView totalTime, arrivalTime, status;
    public RelativeLayout topBarLayout;
    public TextView titleView;
    public View view1;
    public ExpandableListView list_view;
    public MapView mapView;
    public MapDelegateWrapper googleMap;
    public String destinationName, sourceName;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Gets one entry per displayed direction, mapping each leg's list item to the stops shown
     * under it; onCreate adds a single entry and the adapter reads index 0.
     */
    public final ArrayList<HashMap<RecyclerViewItem, List<Stop>>> routeStopMaps = new ArrayList<>();
    public final ArrayList<ArrayList<RecyclerViewItem>> routeItemLists = new ArrayList<>();
    /**
     * Scratch buffers refilled for each leg in onCreate; their contents are copied into each
     * PolyPoints, so clearing them for the next leg does not alter earlier entries.
     */
    public final ArrayList<LatLng> stopLatLngs = new ArrayList<>();
    public final ArrayList<String> stopNames = new ArrayList<>();
    public final ArrayList<LatLng> transferPoints = new ArrayList<>();
    public final ArrayList<PolyPoints> polyPointsList = new ArrayList<>();
    public final ArrayList<Routes_list_item> routeListItems = new ArrayList<>();
    /**
     * These lists run in parallel: onCreate appends one element per leg to each, so index k in
     * every list describes leg k.
     */
    public final ArrayList<String> fareList = new ArrayList<>();
    public final ArrayList<String> typeList = new ArrayList<>();
    public final ArrayList<String> routeNameList = new ArrayList<>();
    public final ArrayList<String> colorList = new ArrayList<>();
    public final ArrayList<String> vehicleIdList = new ArrayList<>();
    public final ArrayList<String> requestTypeList = new ArrayList<>();
    public ArrayList<Double> destinationStopLoc = new ArrayList<>();
    public ArrayList<Double> sourceStopLoc = new ArrayList<>();
    public String query_time = "";
    public final ArrayList<Object> pendingList = new ArrayList<>();
    public final HashMap<String, String> stopsByItem = new HashMap<>();
    public boolean hasLocationPermission;
    public Location currentLocation;
    /**
     * A latitude of 0 marks "not set"; zoomToBounds then falls back to the stop coordinates from
     * the extras.
     */
    public LatLng originLatLng = new LatLng(0,0), destinationLatLng = new LatLng(0,0), pendingLatLng = null;
    public RoutePolylineTask task = null;
    public final Handler h = new Handler();
    public boolean isPolylineTaskActive = false;
    public boolean isRefreshing;
    public Marker pendingRequest = null;
    public AlertDialog parametersDialog;
    public Location gpsLocation= new Location("gps");
    public FusedLocationProviderClient locationClient;
    public AlertDialog dialog = null;
    public ArrayList<DirectionsFeedbackParameter.Parameters> staticParameters = new ArrayList<>();
    public ArrayList<DirectionsFeedbackParameter.Parameters> realTimeParameters = new ArrayList<>();
    public DatabaseReference feedbackLogger;
    public int selectedPos = 0;
    /**
     * Built when the activity is constructed, so it exists before onCreate runs.
     */
    public final LocationUpdateCallback locationUpdateCallback = new LocationUpdateCallback(this, 11);

    @Override
    public final void onFeedback(int pos, boolean z) {
        try {
            // A null response type is treated as "static"; switchRoute is the inverse of z, so z
            // true submits feedback at once without showing the dialog.
            showParametersDialog(pos, (directionResponse.getDirections().get(pos).getResponse_type() != null ? directionResponse.getDirections().get(pos).getResponse_type() : "static"), !z);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for location and camera together. When location is held, it checks that a location
     * provider is on and then fetches the last known location.
     */
    public final void requestLocationAccess() {
        // Only a granted fine-location permission leads to the provider checks and the
        // last-location fetch below.
        int finePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // Only the location permission decides; camera does not.
        if (finePermission != PackageManager.PERMISSION_GRANTED) {
            hasLocationPermission = false;
            // The permission request is made only when a rationale should be shown for location or
            // camera on API 23 or later; otherwise hasLocationPermission just stays false.
            if ((ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AndroidCompat.requestDirectionRouteViewerPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA});
            }
        } else {
            hasLocationPermission = true;
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = false;
            boolean networkEnabled = false;

            // Each provider check is wrapped on its own, so a failure in one still lets the other
            // be tested; a failed check counts as disabled.
            try {
                gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // With both providers off, the user gets a dialog whose positive button goes to an
            // ActionClickListener; cancel just closes it.
            if (!gpsEnabled && !networkEnabled) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DirectionRouteViewer.this);
                alertDialogBuilder.setMessage(getResources().getString(R.string.turn_on_location));
                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.turn_on),
                        new ActionClickListener(this, 9));
                alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                dialog = alertDialogBuilder.create();
                dialog.show();
            }

            // A dialog left from an earlier call is dismissed once either provider is on.
            if ((gpsEnabled || networkEnabled) && hasLocationPermission && dialog != null) {
                dialog.dismiss();
            }

            if (hasLocationPermission) {
                // The last known location arrives asynchronously in LocationCompleteListener, so
                // currentLocation is not set when this method returns.
                locationClient.getLastLocation().addOnCompleteListener(new LocationCompleteListener(this));
            } else {
                requestLocationAccess();
            }
        }
    }

    /**
     * Fits the camera to the source, destination and an optional extra point with 32 dp of
     * padding. A zero source or destination latitude is replaced by the stop location from the
     * extras, which must then hold at least latitude at index 0 and longitude at index 1. For
     * example, a one-leg trip leaves destinationLatLng at (0,0), so destinationStopLoc is used
     * instead.
     */
    public final void zoomToBounds(LatLng src, LatLng dest, LatLng polyPoint) {

        if (src.latitude == 0)
            src = new LatLng(sourceStopLoc.get(0), sourceStopLoc.get(1));
        if (dest.latitude == 0)
            dest = new LatLng(destinationStopLoc.get(0), destinationStopLoc.get(1));

        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(src);
            builder.include(dest);
            if (polyPoint != null)
                builder.include(polyPoint);
            int padding = DialogUtils.dpToPx(this, 32);
            CameraUpdate cu = CameraUpdates.newLatLngBounds(builder.build(), padding);
            // Any failure while building bounds or moving the camera is printed and the camera
            // stays where it was.
            googleMap.moveCamera(cu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules one RoutePolylineTask 15 seconds ahead, only when a vehicle id is known; onPause
     * clears the active flag and removes the pending task.
     */
    public final void startRefreshTimer() {
        if (vehicleId != null && !vehicleId.equalsIgnoreCase("")) {
            isPolylineTaskActive = true;
            task = new RoutePolylineTask(this, 0);
            h.postDelayed(task, 15000);
        }
    }

    public final void subscribeToTopic(String topic) {
        new LiveViewModel();
        // Only the newest request is observed, so observers do not pile up across resumes.
        if (topicData != null) topicData.removeObservers(this);
        // fetchStopLive gives the live data for this topic, and each emitted value is handled by a
        // TaskCallback that is told the topic.
        topicData = LiveViewModel.fetchStopLive(topic);
        topicData.observe(this, new TaskCallback(15, this, topic));

    }

    public String vehicleId = "";
    public String requestType = "";
    public int eightDpPixel;
    /**
     * Holds the live data observed by subscribeToTopic, so the next subscription can detach this
     * activity's observers from it first.
     */
    private MutableLiveData topicData;

    /**
     * Builds the feedback dialog. A response mode of "static" (any case) lists staticParameters
     * and any other value lists realTimeParameters, one checkbox each with id 1000 plus its index.
     * The shared parameters list starts empty and is handed both to every checkbox listener and to
     * the submit listener.
     */
    public final void showParametersDialog(final int pos, String responseMode, boolean switchRoute) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DirectionRouteViewer.this);
        View view = getLayoutInflater().inflate(R.layout.directions_feedback, null);
        final LinearLayout ll_parameters = (LinearLayout) view.findViewById(R.id.ll_parameters);
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
        final ArrayList<DirectionsFeedbackParameter.Parameters> parameters = new ArrayList<>();
        if (responseMode.equalsIgnoreCase("static")) {
            // Uses a one-element array as the counter; it works the same as the plain int loop in
            // the other branch.
            for (final int[] i = {0}; i[0] < staticParameters.size(); ++i[0]) {
                CheckBox checkBox = new CheckBox(DirectionRouteViewer.this);
                checkBox.setId(1000+i[0]);
                final DirectionsFeedbackParameter.Parameters parameter = staticParameters.get(i[0]);
                checkBox.setText(parameter.getParameter_display_name());
                checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                ll_parameters.addView(checkBox);
                // The last argument differs by branch: 0 for static parameters, 1 for real-time
                // ones.
                checkBox.setOnCheckedChangeListener(new FeedbackParameterCheckListener(parameters,parameter,0));
            }
        } else {
            for (int i = 0; i < realTimeParameters.size(); ++i) {
                CheckBox checkBox = new CheckBox(DirectionRouteViewer.this);
                checkBox.setId(1000+i);
                final DirectionsFeedbackParameter.Parameters parameter = realTimeParameters.get(i);
                checkBox.setText(parameter.getParameter_display_name());
                checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                ll_parameters.addView(checkBox);
                checkBox.setOnCheckedChangeListener(new FeedbackParameterCheckListener(parameters,parameter,1));
            }
        }
        btn_submit.setOnClickListener(new FeedbackSubmitListener(this, pos,parameters,switchRoute,responseMode,0));
        builder.setView(view);
        parametersDialog = builder.create();
        parametersDialog.setCancelable(true);
        // When switchRoute is false the dialog is created but never shown, and submit fires at
        // once, before any box can be checked.
        if (switchRoute) {
            parametersDialog.show();
        } else {
            btn_submit.callOnClick();
        }
    }

    @SuppressLint({"MissingPermission", "RestrictedApi"})
    public final void updateLocationTracking() {
        if (googleMap == null) {
            return;
        }
        try {
            if (hasLocationPermission) {
                googleMap.setTrafficEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                // Without permission, traffic and the toolbar are turned off, the cached location
                // is dropped and the permission screen is opened.
                googleMap.setTrafficEnabled(false);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                currentLocation = null;
                startActivity(new Intent(DirectionRouteViewer.this, CheckPermission.class));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Portrait orientation is requested before super.onCreate, ahead of the layout being set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direction_route_viewer_new);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With extras present, a missing key for the list extras makes Bundle.get return null,
            // so those fields can end up null rather than empty.
            selectedPos = bundle.getInt("selected_position", 0);
            directionResponse = (DirectionResponse) bundle.get("directionResponse");
            sourceName = bundle.getString("source_name", "");
            destinationName = bundle.getString("destination_name", "");
            destinationStopLoc = (ArrayList<Double>) (bundle.get("destination_stop_loc"));
            staticParameters = (ArrayList<DirectionsFeedbackParameter.Parameters>) (bundle.get("parameters_static"));
            realTimeParameters = (ArrayList<DirectionsFeedbackParameter.Parameters>) (bundle.get("parameters_realtime"));
            sourceStopLoc = (ArrayList<Double>) (bundle.get("source_stop_loc"));
            requestType = bundle.getString("request_type","bus");
            query_time = bundle.getString("query_time", "");
        } else {
            selectedPos = 0;
            directionResponse = null;
            sourceName = "";
            destinationName = "";
            destinationStopLoc = new ArrayList<>();
            sourceStopLoc = new ArrayList<>();
            requestType = "bus";
            query_time = "";
        }

        // ------------------- Initialize Views -------------------

        RelativeLayout rlHome = (RelativeLayout) findViewById(R.id.rl_back);
        list_view = (ExpandableListView) findViewById(R.id.lvExp);
        list_view.setGroupIndicator(null);
        list_view.setDividerHeight(0);
        mapView = (MapView) findViewById(R.id.mapView);
        RelativeLayout bottom_sheet = (RelativeLayout) findViewById(R.id.bottom_sheet);
        totalTime = (TextView) findViewById(R.id.tv_total_time);
        TextView destinationStop = (TextView) findViewById(R.id.tv_destination_stop);
        arrivalTime = (TextView) findViewById(R.id.tv_arrival_time);
        status = (TextView) findViewById(R.id.tv_status);
        RelativeLayout rl_top_bar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        view1 = findViewById(R.id.view_1);
        FloatingActionButton fab_curLocation = (FloatingActionButton) findViewById(R.id.fab_curLocation);

        // 8 dp converted to whole pixels for the screen density; at density 2.0 this gives 16.
        eightDpPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottom_sheet);

        // MapView needs its lifecycle calls forwarded, so onCreate and onResume are called here
        // and onDestroy and onLowMemory are forwarded below.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (directionResponse != null) {
            // Only the direction at selectedPos is unpacked; the other directions in the response
            // are not read here.
            int pos = selectedPos;

            HashMap<RecyclerViewItem, List<Stop>> stop_by_items = new HashMap<>();
            ArrayList<RecyclerViewItem> itemArrayList1 = new ArrayList<>();

            String response_type = directionResponse.getResponse_type();
            Routes routes = directionResponse.getDirections().get(pos).getRoutes();

            String fare = getResources().getString(R.string.rupees)
                    + directionResponse.getDirections().get(pos).getFare();

            int trip_time = directionResponse.getDirections().get(pos).getTrip_time();
            String displayText = "";

            // Trip time is in minutes and is split into hours and minutes from 60 up: 135 becomes
            // 2 hours and 15 min, 45 stays 45 min, and 0 leaves the label empty.
            if (trip_time >= 60) {
                int hours = trip_time / 60;
                int min = trip_time % 60;
                displayText = hours + " " + getResources().getString(R.string.hours) + " " + min + " " +
                        getResources().getString(R.string.min);
            } else {
                displayText = trip_time + " " + getResources().getString(R.string.min);
            }

            if (trip_time == 0)
                displayText = "";

            // reach_by is parsed as "H:mm:ss" and shown as "h:mm a", so "5:30:00" becomes "5:30
            // AM". If parsing fails, formattedTime stays empty and the arrival text is left
            // untouched.
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("h:mm a");

            Date d = null;
            try {
                d = sdf.parse(directionResponse.getDirections().get(pos).getReach_by());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String formattedTime = "";
            if (d != null) {
                formattedTime = sdf2.format(d);
                arrivalTime.setText(formattedTime);
            }

            totalTime.setText(displayText);
            status.setText("");

            // Walks the legs in order. The first leg's first stop becomes the origin and, when
            // there is more than one leg, the last leg's last stop becomes the destination.
            for (int i = 0; i < routes.getRoute().size(); i++) {
                TripRoute route = routes.getRoute().get(i);
                if (i == 0)
                    originLatLng = new LatLng(routes.getRoute().get(0).getStops().get(0).getLat(), routes.getRoute().get(0).getStops().get(0).getLon());
                else if (i == routes.getRoute().size() - 1)
                    destinationLatLng = new LatLng(routes.getRoute().get(i).getStops().get(routes.getRoute().get(i).getStops().size() - 1).getLat(), routes.getRoute().get(i).getStops().get(routes.getRoute().get(i).getStops().size() - 1).getLon());

                ArrayList<String> routeName = route.getRoutes();
                String routeLongName = route.getLongName();
                colorList.add(route.getColor());
                vehicleIdList.add(route.getVehicle_id());
                fareList.add(route.getFare() + "");
                requestTypeList.add(requestType);

                String color = route.getColor();
                String sourceName = route.getStops().get(0).getName();
                String destinationName = route.getStops().get(route.getStops().size() - 1).getName();
                ArrayList<Stop> intermediateStops = new ArrayList<>();

                // For legs that are not walks, the first such leg's vehicle id becomes vehicleId,
                // which later drives the refresh timer and the topic subscription.
                if (!routeName.get(0).equalsIgnoreCase("walk")) {
                    if ((vehicleId.equals("")))
                        vehicleId = route.getVehicle_id();
                    intermediateStops = route.getStops();
                    try {
                        // A boarding stop is recorded as a transfer point when this leg and the
                        // leg before it are both rides; on the first leg, reading the previous leg
                        // throws, and the catch skips it.
                        if ((i != 0 || i != routes.getRoute().size() - 1) && !routeName.get(0).equalsIgnoreCase("walk") && !routes.getRoute().get(i - 1).getRoutes().get(0).equalsIgnoreCase("walk")) {
                            LatLng transferPoint = new LatLng(intermediateStops.get(0).getLat(), intermediateStops.get(0).getLon());
                            transferPoints.add(transferPoint);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {
                    // A closing walk leg keeps its stops except the first one
                    if (i == routes.getRoute().size() - 1 && routeName.get(0).equalsIgnoreCase("walk")) {
                        intermediateStops = route.getStops();
                        intermediateStops.remove(0);
                    }
                }

                if (i == routes.getRoute().size() - 1) {
                    routes.getRoute().get(i).getRoute();
                }

                String vehicle_id = route.getVehicle_id();
                String type = route.getType();
                typeList.add(type);
                StringBuilder stops = new StringBuilder();
                // Each route name is formatted and the names are joined with " / ", so two names A
                // and B give "A / B".
                for (int j = 0; j < routeName.size(); j++) {
                    String routes_data = CameraUpdates.formatRouteName(routeName.get(j));
                    stops.append(routes_data);
                    if (j != (routeName.size() - 1)) {
                        stops.append(" / ");
                    }
                }
                routeNameList.add(stops.toString());

                // Every leg item carries the whole trip's fare and display time, not per-leg
                // values, along with its own names, route label, vehicle id and color.
                RecyclerViewItem itemList = new RecyclerViewItem(sourceName, destinationName,
                        routeLongName, stops.toString(), "0",
                        fare, displayText, vehicle_id, color);
                itemArrayList1.add(itemList);

                stopLatLngs.clear();
                stopNames.clear();
                for (Stop stop : intermediateStops) {
                    stopLatLngs.add(new LatLng(stop.getLat(), stop.getLon()));
                    stopNames.add(stop.getName());
                }
                // Copies are passed so each PolyPoints keeps its own stop coordinates and names
                // after the buffers are cleared for the next leg.
                polyPointsList.add(new PolyPoints(route.getColor(), new ArrayList<>(stopLatLngs),
                        new ArrayList<>(stopNames), route.getType()));

                // A later leg whose item is an equal key would replace an earlier one's stops.
                stop_by_items.put(itemList, intermediateStops);
            }
            routeItemLists.add(itemArrayList1);
            routeStopMaps.add(stop_by_items);

            // Summarizes the selected direction using the parallel per-leg lists filled in the
            // loop.
            Routes_list_item item = new Routes_list_item(displayText,
                    "0", response_type, formattedTime,
                    "", "", fareList, vehicleIdList,
                    typeList, routeNameList, colorList);
            routeListItems.add(item);

            RouteListAdapter routesList = new RouteListAdapter(this,
                    routeItemLists.get(0), routeStopMaps.get(0), requestTypeList);
            list_view.setAdapter(routesList);
            // Expands the last group by map size: three legs give group index 2.
            list_view.expandGroup(routeStopMaps.get(0).size() - 1);
            list_view.setOnGroupClickListener(new GroupClickListener(1));
            list_view.setOnGroupExpandListener(new RouteGroupExpandListener(1));
            list_view.setOnGroupCollapseListener(new RouteGroupCollapseListener(1));
            list_view.setOnChildClickListener(new DirectionRouteChildClickListener(1));
        }

        mapView.getMapAsync(new MapReadyHandler(this, 6));

        if (savedInstanceState != null)
            currentLocation = savedInstanceState.getParcelable("location");
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        gpsLocation = new Location("gps");
        // Feedback is logged under the "trip_planner_feedback" node of the Firebase database.
        feedbackLogger = FirebaseDatabase.getInstance().getReference("trip_planner_feedback");

        destinationStop.setText(destinationName);
        view1.setVisibility(View.GONE);
        String info = "";
        try {
            // The label comes from the selected direction's own response type; if anything there
            // is null or missing, the exception is caught and the scheduled label is used.
            if (directionResponse.getDirections().get(selectedPos).getResponse_type().equalsIgnoreCase("static")) {
                info = getResources().getString(R.string.scheduled);
            } else {
                info = getResources().getString(R.string.live);
            }
        } catch (Exception e) {
            info = getResources().getString(R.string.scheduled);
        }
        status.setText(info);
        // The blinking applies only when the label text is the live label, ignoring case. Alpha goes
        // from 0 to 1 over 500 ms and reverses forever, so one full blink takes 1000 ms.
        if (info.equalsIgnoreCase(getResources().getString(R.string.live))) {
            status.setTextColor(ResourcesCompat.getColor(getResources(), R.color.comfort_green, null));
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setStartOffset(20);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            status.startAnimation(animation);
        } else {
            // Non-live labels are shown in the logo blue with no animation.
            status.setTextColor(ResourcesCompat.getColor(getResources(), R.color.norlatix_logo_blue, null));
        }

        // The bottom-sheet listener receives the back button layout and the location button.
        sheetBehavior.addBottomSheetCallback(new BottomSheetStateListener(this,
                rlHome,
                fab_curLocation));

        // The same listener class serves both buttons and is told them apart by the mode number.
        fab_curLocation.setOnClickListener(new DirectionViewerClickListener(this, 0));
        rlHome.setOnClickListener(new DirectionViewerClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Forwarded after super so the map view is released along with the activity.
        mapView.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clearing the flag and removing the posted task stops the 15-second polyline refresh
        // while the screen is hidden; onResume schedules it again.
        isPolylineTaskActive = false;
        if (task != null)
            h.removeCallbacks(task);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Permission is checked again on each resume, so a grant made in the permission screen is
        // noticed on return.
        if (!hasLocationPermission) {
            requestLocationAccess();
        }
        updateLocationTracking();

        // Live refresh and the vehicle subscription run only for bus requests, and subscribing is
        // skipped while no ride leg has supplied a vehicle id.
        if (requestType.equalsIgnoreCase("bus")) {
            startRefreshTimer();
            if (!vehicleId.equals(""))
                subscribeToTopic(vehicleId);
        }
    }
}
