/*
 * Lets the user pick a trip source and destination, each a stop id or a place's coordinates, then
 * requests journeys and turns the replies into list rows, result cards and detail screens.
 * onCreate reads the intent extras, binds the views and, when a source coordinate is already
 * known, calls loadAllStops, which calls fetchRoutes. fetchRoutes checks the inputs, starts a
 * countdown and, depending on the request mode, sends one or three direction requests whose live
 * data is observed by callback objects built with this activity. Results end up in allRoutes,
 * filteredRoutes, directionResponse and routeListItems, which the adapters, filterRoutesByModes,
 * the feedback dialog and the detail launchers all read. Location permission is checked on every
 * resume until granted; the last known fix, or a one-shot update, goes to the same location
 * callback.
 */
package in.norlatix.transit.activities.directions.activities;

import app.directions.listeners.AndroidCompat;
import app.directions.listeners.FeedbackParameterCheckListener;
import app.directions.listeners.FeedbackSubmitListener;
import app.directions.listeners.ResponseObserver;
import app.directions.listeners.RouteFocusChangeListener;
import app.directions.listeners.RouteListClickListener;
import app.directions.listeners.RouteListItemClickListener;
import app.directions.listeners.RouteListRunnable;
import app.directions.listeners.RouteListTouchListener;
import app.directions.listeners.RouteResultObserver;
import app.directions.listeners.SearchTextWatcher;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.ride.ui.DirectionsHost;
import app.ride.ui.DirectionsResultAdapter;
import app.ride.ui.FeedbackListener;
import app.ride.ui.RouteAdapter;
import app.ride.ui.RouteListListener;

import androidx.core.app.ActivityCompat;

import transit.viewmodel.FaresViewModel;
import transit.viewmodel.TripsViewModel;

import app.schedule.ServiceDispatcher;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Collections;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.BaseActivity;
import in.norlatix.transit.autocomplete.models.AutoCompleteResponse;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.AllStopsResponse;
import in.norlatix.transit.models.Direction;
import in.norlatix.transit.models.DirectionResponse;
import in.norlatix.transit.models.DirectionsFeedbackParameter;
import in.norlatix.transit.models.PolyPoints;
import in.norlatix.transit.models.RecyclerViewItem;
import in.norlatix.transit.models.Routes;
import in.norlatix.transit.models.Routes_list_item;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.TripRoute;
import in.norlatix.transit.models.db.PastSearchTripPlanner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import app.routes.ui.PastSearchAdapter;
import app.routes.ui.StopDropdownAdapter;

import androidx.lifecycle.ViewModelProvider;

import app.api.DirectionApi;
import app.api.DirectionCallback;
import app.api.NotificationApi;
import app.api.NotificationCallback;

import nearby.NearbyRequest;

import listeners.SaveResultListener;
import app.listeners.PlaceCallback;

import app.support.ActionClickListener;

import app.callbacks.ActionRunnable;
import app.callbacks.CountdownTicker;
import app.callbacks.LocationUpdateCallback;
import app.callbacks.RadioCheckedListener;
import app.callbacks.ResultDispatcher;

import transit.model.DetailResult;
import transit.model.FirstLeg;
import transit.model.Leg;
import transit.model.MetaInfo;
import transit.model.Mode;
import transit.model.OtherRoutes;
import transit.model.ResultResponseItem;
import transit.model.Modes;
import transit.model.RouteOptions;

import callbacks.TaskCallback;
import app.util.BatteryOptimizationChecker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.gms.maps.MapsInitializer;
import location.LocationConstants;
import utils.DialogUtils;
import app.maps.CameraUpdates;
import androidx.core.graphics.drawable.DrawableCompat;
import app.util.LiveDataUtils;
import history.StopHistoryUtils;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Most fields are public and mutable. Many listener and callback objects are built with this
 * activity as their first argument plus an integer selector, and the activity implements several
 * host and listener interfaces so adapters and dialogs can call back into it.
 */
public class RouteListActivity2 extends BaseActivity implements AdapterView.OnItemSelectedListener, RouteListListener,  SaveResultListener, FeedbackListener, DirectionsHost, PlaceCallback {

    public static final int DEFAULT_VALUE = 0;
    /**
     * This is the list handed to resultAdapter in onCreate, so it is cleared and refilled in place
     * and never replaced. openResultDetail indexes it by the clicked position and then uses each
     * item's id to reach the matching direction.
     */
    public final ArrayList<ResultResponseItem> filteredRoutes = new ArrayList<>();
    public ArrayList<AllStops> allStops = new ArrayList<>();
    /**
     * Reused for every direction in buildRouteLists. It is cleared at the start of each direction
     * and copied into that direction's Routes_list_item, so later clearing does not change earlier
     * rows.
     */
    public final ArrayList<String> routeFares = new ArrayList<>();
    public final ArrayList<String> vehicleIds = new ArrayList<>();
    public final Handler handler = new Handler();
    public int sourceStopId;
    public int destStopId;
    /**
     * Only the value 0 makes updateResultsVisibility show the results or the no-result text. Any
     * other value only hides the loader, and only once allRoutes has entries.
     */
    public int displayMode = 3;
    public int listMode = 1;
    public boolean isMultiModal;
    public boolean hasDestinationSelection;
    public String requestType, srcType, destType, entryPoint;
    public RelativeLayout typeLayout;
    public DatabaseReference feedbackConfig;
    public TextView noResultText, scheduleText, fareText, modesText;
    public Location lastLocation;
    /**
     * These stay null until buildRouteLists runs, and it gives them a new list for each direction.
     * Each Routes_list_item therefore keeps its own instances, even though they are passed without
     * copying.
     */
    public ArrayList<String> routeTypes, routeNames;
    public ArrayList<String> routeColors = new ArrayList<>();
    public ListView pastSearchList, routesListView;
    public RecyclerView resultsRecycler;
    /**
     * Created in onCreate before routeAdapter is built on it. fetchRoutes clears it and
     * buildRouteLists appends one item per direction, so the adapter must keep this same instance.
     */
    public ArrayList<Routes_list_item> routeListItems;
    public boolean locationPermissionGranted;
    public AlertDialog feedbackDialog;
    /**
     * showFeedbackDialog picks one of these two lists by response type to build its checkboxes.
     * Both lists are also passed to the route viewer and detail screens.
     */
    public ArrayList<DirectionsFeedbackParameter.Parameters> staticParameters = new ArrayList<>(), realtimeParameters = new ArrayList<>();
    public ImageButton clearSourceButton, clearDestButton;
    public FusedLocationProviderClient locationClient;
    public ImageView loadingAnimation;
    public RadioGroup modeGroup;
    public CheckBox lastMileCheckBox;
    public RelativeLayout modeLayout, fareLayout, currentLocLayout, mapPickLayout;
    public StopDropdownAdapter stopAdapter;
    public RouteAdapter routeAdapter;
    public DirectionsResultAdapter resultAdapter;
    public List<Float> thresholds = new ArrayList<>();
    public AllStopsResponse allStopsResponse;
    public EditText sourceEdit, destinationEdit;
    public ArrayList<ResultResponseItem> allRoutes = new ArrayList<>();
    public ProgressBar sourceProgress, destProgress;
    public FaresViewModel faresViewModel;
    /**
     * Each accepted fetchRoutes call makes a new ticker running 30000 ms with 1000 ms ticks.
     * cancelCountdown stops whichever ticker is current and does nothing while it is still null.
     */
    public CountdownTicker countdownTimer = null;
    public Location gpsLocation = new Location("gps");
    public AlertDialog alertDialog = null;
    /**
     * Holds [latitude, longitude] once a place is chosen; onCreate replaces it with the list from
     * the extras. fetchRoutes treats a first value of 0 as "not chosen", and for place requests
     * sends the list's toString form, such as "[12.9, 77.6]".
     */
    public ArrayList<Double> destCoords = new ArrayList<>();
    public ArrayList<Double> sourceCoords = new ArrayList<>();
    /**
     * These are Boolean wrappers, not primitives. They are set when a place is chosen from
     * autocomplete and cleared again in onItemSelected.
     */
    public Boolean destinationSelected = false, sourceSelected = false;
    public String sourceStopName, destStopName;
    /**
     * buildRouteLists rebuilds this list for every leg, so after a run it holds only the last
     * leg's points.
     */
    public final ArrayList<LatLng> stopLatLngs = new ArrayList<>();
    /**
     * Stays null until a response is stored. openRouteViewer, openResultDetail and onFeedback read
     * it, and onFeedback catches the failure when it is missing.
     */
    public DirectionResponse directionResponse = null;
    /**
     * queryTime is fixed once in onCreate as HH:mm:ss and is passed unchanged to both detail
     * screens. The labels start empty and are overwritten from the extras.
     */
    public String queryTime, srcLabel = "", destLabel = "";
    public String formattedTime = "";
    public SimpleDateFormat timeFormat;
    public final NearbyRequest nearbyRequest = new NearbyRequest();
    public ActivityResultLauncher resultLauncher;

    /**
     * Records the direction indexes that have already gone through onFeedback, so each index gets
     * at most one feedback dialog.
     */
    public final ArrayList<Integer> selectedIndexes = new ArrayList<>();
    public final ArrayList<Stop> pendingStops = new ArrayList<>();
    public final ArrayList<AllStops> filteredStops = new ArrayList<>();
    /**
     * Shared with resultAdapter. updateResultsVisibility resets it to the single entry 1 before
     * refreshing.
     */
    public final ArrayList<Integer> expandedSections = new ArrayList<>();
    public final ArrayList<LatLng> polylineLatLngs = new ArrayList<>();
    /**
     * Maps a past-search stop name to its label and is filled from the pastStopSearches extra.
     * Because the key is the name, a later entry with the same name overwrites an earlier one.
     */
    public final HashMap<String, String> stopLabels = new HashMap<>();
    /**
     * onCreate seeds both this set and modeList with bus and metro, and updateModeSelection
     * changes them together. The last-mile checkbox passes this set to filterRoutesByModes, which
     * adds or removes "rapido" in it.
     */
    public final HashSet<String> selectedModes = new HashSet<>();
    public final ArrayList<String> modeList = new ArrayList<>();
    /**
     * Replaced in onCreate by the map from the extras, or by an empty map. addPlaceStop increments
     * it per place name, which decides whether a place is saved or only has its count bumped.
     */
    public HashMap<String, Integer> pastSearchCounts = new HashMap<>();
    public boolean primaryResultReceived, secondaryResultReceived;
    public final ArrayList placeCoords = new ArrayList();
    public final ActionRunnable actionRunnable = new ActionRunnable(this, 2);

    public final LocationUpdateCallback locationCallback = new LocationUpdateCallback(this, 15);

    public final RouteListItemClickListener pastSearchClickListener = new RouteListItemClickListener(this, 0);

    public final RouteListItemClickListener routeItemClickListener = new RouteListItemClickListener(this, 1);

    /**
     * Stops the no-rationale branch of checkLocationPermissions from asking more than once per
     * activity instance, even though onResume calls that method again.
     */
    private boolean permissionsRequested;

    public RouteListActivity2() {
        new Handler();
    }

    // Combines the non-null responses into one, appending all their directions.
    public static DirectionResponse mergeResponses(DirectionResponse first, DirectionResponse second, DirectionResponse third) {
        // The message, status and response type are overwritten by each non-null input, so the
        // last non-null one wins. Directions are concatenated in the order first, second, third:
        // with first holding 2 and third holding 3, the result has 5 directions and third's
        // message. With all three null, an empty response with no directions list comes back.
        // Every non-null input must have a non-null directions list, because addAll would throw on
        // null.
        DirectionResponse merged = new DirectionResponse();
        DirectionResponse[] responses = new DirectionResponse[]{first, second, third};
        for (int i = 0; i < 3; i++) {
            DirectionResponse response = responses[i];
            if (response != null) {
                merged.setMsg(response.getMsg());
                merged.setStatus(response.getStatus());
                merged.setResponse_type(response.getResponse_type());
                List<Direction> directions;
                // Copies the directions gathered so far into a new ArrayList before appending, so
                // the merged list is never one of the inputs' own lists.
                if (merged.getDirections() != null) {
                    directions = new ArrayList<>(merged.getDirections());
                } else {
                    directions = new ArrayList<>();
                }
                directions.addAll(response.getDirections());
                merged.setDirections(directions);
            }
        }
        return merged;
    }

    // Appends the non-null result lists, renumbering appended items so their indexes continue.
    public static ArrayList<ResultResponseItem> mergeResults(ArrayList<ResultResponseItem> first, ArrayList<ResultResponseItem> second, ArrayList<ResultResponseItem> third) {
        // Appended items keep being renumbered from the size of the leading list: first has 3
        // items and second has 2, so those get ids 3 and 4, and a single item in third gets id 5.
        // The ids are changed on the input objects themselves. These ids line up with the
        // direction order from mergeResponses when the same inputs are null, which is what
        // openResultDetail relies on.
        if (first != null && second != null && third != null) {
            ArrayList<ResultResponseItem> merged = new ArrayList<>(first);
            int size = first.size();
            for (ResultResponseItem item : second) {
                item.setId(size);
                merged.add(item);
                size++;
            }
            for (ResultResponseItem item : new ArrayList<>(third)) {
                item.setId(size);
                merged.add(item);
                size++;
            }
            return merged;
        }
        if (first != null && second != null) {
            ArrayList<ResultResponseItem> merged = new ArrayList<>(first);
            int size = first.size();
            for (ResultResponseItem item : second) {
                item.setId(size);
                merged.add(item);
                size++;
            }
            return merged;
        }
        if (first != null && third != null) {
            ArrayList<ResultResponseItem> merged = new ArrayList<>(first);
            int size = first.size();
            for (ResultResponseItem item : third) {
                item.setId(size);
                merged.add(item);
                size++;
            }
            return merged;
        }
        // With first absent, second leads and keeps its own ids, while third continues from
        // second.size().
        if (second != null && third != null) {
            ArrayList<ResultResponseItem> merged = new ArrayList<>(second);
            int size = second.size();
            for (ResultResponseItem item : third) {
                item.setId(size);
                merged.add(item);
                size++;
            }
            return merged;
        }
        // At most one list is non-null here. That list is returned as it is with its ids
        // untouched, and null comes back when all three are null.
        if (first == null) {
            if (second != null) {
                first = second;
            } else {
                first = third;
            }
        }
        return first;
    }

    @Override
    public final void onBackPressed() {
        currentLocLayout.setVisibility(View.GONE);
        mapPickLayout.setVisibility(View.GONE);
        if (routesListView.getVisibility() == View.VISIBLE) {
            routesListView.setVisibility(View.GONE);
        } else if (pastSearchList.getVisibility() == View.VISIBLE) {
            pastSearchList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onLocationSelected(LatLng latLng, AutoCompleteResponse.Items item, String field) {
        if (item != null) {
            if (field.equalsIgnoreCase("destination")) {
                destProgress.setVisibility(View.GONE);
                // Clearing before adding keeps the list at exactly two entries, [latitude,
                // longitude], which is the shape fetchRoutes and buildRouteLists index into.
                destCoords.clear();
                destCoords.add(latLng.latitude);
                destCoords.add(latLng.longitude);
                requestType = "multi";
                destStopName = item.getDisplay_name();
                destinationSelected = true;

                destinationEdit.setText(destStopName);
                // Any failure while saving the place is printed and ignored, so the selection
                // itself still takes effect.
                try {
                    addPlaceStop(latLng, item.getDisplay_name(), item.getComplete_address());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sourceProgress.setVisibility(View.GONE);
                sourceCoords.clear();
                sourceCoords.add(latLng.latitude);
                sourceCoords.add(latLng.longitude);
                requestType = "multi";
                sourceStopName = item.getDisplay_name();
                sourceSelected = true;
                sourceEdit.setText(sourceStopName);
                try {
                    addPlaceStop(latLng, item.getDisplay_name(), item.getComplete_address());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Handler handler = new Handler();
            // Posted with a 100 ms delay on a new handler bound to the calling thread's looper.
            handler.postDelayed(new RouteListRunnable(this, 1), 100);
        } else if (field.equalsIgnoreCase("destination")) {
            destStopName = "Shared location";
        } else {
            sourceStopName = "My location";
        }
    }

    @Override
    public final void onFeedback(int direction, boolean response) {
        try {
            if (selectedIndexes.contains(direction)) {
                //item has already been shown dialog , don't show again
            } else {
                selectedIndexes.add(direction);
                showFeedbackDialog(direction, directionResponse.getDirections().get(direction).getResponse_type() != null?directionResponse.getDirections().get(direction).getResponse_type():"static", !response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPastSearchesLoaded(List names, boolean saved) {

    }

    @Override
    public final void onSaveResult(boolean dst) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 1 || position == 2) {
            destinationSelected = sourceSelected = false;
            destinationEdit.setText("");
            sourceEdit.setText("");
        }
        loadAllStops();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!locationPermissionGranted) {
            checkLocationPermissions();
        }
    }

    @Override
    public final void onDestroy() {
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Turns a chosen place into an AllStops record with the fixed id 100000 and type "place",
     * keeping the vicinity in next_stop. Counts are keyed by name only: a name with count 2
     * becomes 3 through incrementCount, and a present key with a null value restarts at 1. An
     * unseen name is saved as a new entry with count 1.
     */
    public final void addPlaceStop(LatLng o, String stopName, String vicinity) {
        AllStops allStop = new AllStops();
        allStop.setId(100000);
        allStop.setLat(o.latitude);
        allStop.setLng(o.longitude);
        allStop.setName(stopName);
        allStop.setStop_type("place");
        allStop.setNext_stop(vicinity);
        if (pastSearchCounts.containsKey(allStop.getName())) {
            Integer previousCount = pastSearchCounts.get(allStop.getName());
            int count = previousCount != null ? previousCount + 1 : 1;
            StopHistoryUtils.incrementCount(this, this, allStop.getName(), allStop.getStop_type(), count);
            pastSearchCounts.put(allStop.getName(), count);
        } else {
            StopHistoryUtils.saveStop(this, this, allStop);
            pastSearchCounts.put(allStop.getName(), 1);
        }

    }

    /**
     * Replaces allStops with the list from allStopsResponse, so allStopsResponse must be non-null.
     * A null stop list leaves the adapter alone and sends no request. Otherwise the stop adapter
     * is rebuilt, focus moves to the source field when no source coordinates exist, and
     * fetchRoutes runs with the current requestType and the current time.
     */
    public final void loadAllStops() {
        HashMap<AllStops, String> stopsMap = new HashMap<>();
        allStops = allStopsResponse.getAll_stops();
        if (allStops != null) {
            for (int i = 0; i < allStops.size(); i++) {
                stopsMap.put(allStops.get(i), allStops.get(i).getStop_type());
            }
            stopAdapter = new StopDropdownAdapter(RouteListActivity2.this, allStops, filteredStops);
            if (sourceCoords.size() == 0) {
                sourceEdit.requestFocus();
            }
            routesListView.setAdapter(stopAdapter);
            routesListView.setOnItemClickListener(routeItemClickListener);
            fetchRoutes(requestType, null);
        }
    }

    /**
     * Sends the request for one feedback parameter set ("realtime" or "static" from onCreate). The
     * reply is posted into a new live data that is observed with callback code 19 and given the
     * set name, so the two replies can be told apart.
     */
    public final void fetchRouteData(String res) {
        ServiceDispatcher client = new TripsViewModel().repository;
        MutableLiveData parametersData = LiveDataUtils.createLiveData(client);
        ((NotificationApi) client.service).getDirectionsParameters(res).enqueue(new NotificationCallback(parametersData, 1));
        parametersData.observe(this, new TaskCallback(19, this, res));
    }

    /**
     * Observes the nearby lookup for s; the observer gets both strings and code 2.
     */
    public final void observeNearbyRequest(String s, String query) {
        nearbyRequest.fetchNearby(s).observe(this, new ResponseObserver(this, s, query,2));

    }

    public final void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Worked cases: with displayMode 0 and allRoutes empty, the recycler hides and the no-result
     * text shows. With displayMode 0 and routes present, expandedSections becomes [1] and the
     * adapter refreshes. With any other mode, the loader hides only once routes exist.
     */
    public final void updateResultsVisibility() {
        if (displayMode == 0) {
            loadingAnimation.setVisibility(View.GONE);
            if (allRoutes.isEmpty()) {
                resultsRecycler.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
            } else {
                expandedSections.clear();
                expandedSections.add(1);
                refreshResults();
            }
        } else if (!allRoutes.isEmpty()) {
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * A null time becomes the current time in HH:mm:ss. Both coordinate lists must hold at least
     * one value, since index 0 is read during validation. The request is refused when the two
     * field texts match case-insensitively (for example "Central" and "central") or when either
     * first coordinate is 0. The mode is compared case-insensitively with bus, metro, multi and
     * direct, and any other value sends nothing after the countdown starts.
     */
    public final void fetchRoutes(String mode, String time) {
        loadingAnimation.setVisibility(View.VISIBLE);
        sourceEdit.clearFocus();
        destinationEdit.clearFocus();
        Glide.with(this).load(R.drawable.trip_planner_loader_transparent).into(loadingAnimation);
        Handler handler = new Handler();
        // This runnable is scheduled and the old list rows are cleared before validation, so both
        // happen even when the inputs are then refused.
        handler.postDelayed(new RouteListRunnable(this, 0), 150);
        routeListItems.clear();
        routeAdapter.notifyDataSetChanged();
        resultsRecycler.invalidate();
        String src = LiveDataUtils.textOf(sourceEdit);
        String dst = LiveDataUtils.textOf(destinationEdit);
        // The destination name is taken from the field text on every call, overriding any name
        // chosen earlier.
        destStopName = dst;
        boolean srcDstEqual = src.equalsIgnoreCase(dst);
        if (srcDstEqual || !(sourceCoords.get(0) != 0 && destCoords.get(0) != 0)) {
            Toast.makeText(this, getResources().getString(R.string.valid_stop), Toast.LENGTH_SHORT).show();
            sourceEdit.setError(getResources().getString(R.string.valid_stop));
            loadingAnimation.setVisibility(View.GONE);
        } else {
            filteredRoutes.clear();
            // The countdown starts only for accepted input, before any request is sent.
            countdownTimer = new CountdownTicker(RouteListActivity2.this, 30 * 1000, 1000, 8);
            countdownTimer.start();
            currentLocLayout.setVisibility(View.GONE);
            mapPickLayout.setVisibility(View.GONE);
            pastSearchList.setVisibility(View.GONE);
            routesListView.setVisibility(View.GONE);

            if (time == null) {
                time = timeFormat.format(new Date());
            }

            // A place side sends its coordinate list, such as "[12.9, 77.6]"; a stop side sends
            // its id in brackets, so id 42 gives "[42]". Bus and metro each make a single fares
            // call, observed with codes 0 and 1 respectively.
            if (mode.equalsIgnoreCase("bus")) {
                faresViewModel.fetchFaresByPlan(srcType.equalsIgnoreCase("place") ? sourceCoords.toString() : ("[" + sourceStopId + "]"),
                        destType.equalsIgnoreCase("place") ? destCoords.toString() : ("[" + destStopId + "]"), time, srcType, destType, sourceStopName, destStopName, entryPoint)
                        .observe(this, new ResponseObserver(this, src, dst, 0));
            } else if (mode.equalsIgnoreCase("metro")) {
                faresViewModel.fetchFaresByRoute(srcType.equalsIgnoreCase("place") ? sourceCoords.toString() : ("[" + sourceStopId + "]"),
                        destType.equalsIgnoreCase("place") ? destCoords.toString() : ("[" + destStopId + "]"), time, srcType, destType, sourceStopName, destStopName, entryPoint)
                        .observe(this, new ResponseObserver(this, src, dst, 1));

            } else if (mode.equalsIgnoreCase("multi")) {
                String srcLoc = srcType.equalsIgnoreCase("place") ? sourceCoords.toString() : ("[" + sourceStopId + "]");
                String destLoc = destType.equalsIgnoreCase("place") ? destCoords.toString() : ("[" + destStopId + "]");
                // An empty source name becomes the "my location" string. An empty destination gets
                // that string only when the source is not already "my location", so with both
                // empty only the source is filled.
                if (sourceStopName.equalsIgnoreCase("")) {
                    sourceStopName = getResources().getString(R.string.my_location);
                }

                if (destStopName.equalsIgnoreCase("") && !sourceStopName.equalsIgnoreCase(getResources().getString(R.string.my_location))) {
                    destStopName = getResources().getString(R.string.my_location);
                }
                // Both lists are emptied before the requests go out, so the replies start from
                // nothing.
                filteredRoutes.clear();
                allRoutes.clear();

                // Each request keeps its own slot and reads the other two to merge once all have arrived.
                final DirectionResponse[] busResponse = {null};
                final DirectionResponse[] lastMileResponse = {null};
                final DirectionResponse[] multiModalResponse = {null};
                final ArrayList[] busResults = {null};
                final ArrayList[] lastMileResults = {null};
                final ArrayList[] multiModalResults = {null};

                // All three requests go through the same repository, but each gets its own live
                // data. Each observer receives its own slots first and the other two after, plus
                // an index of 0, 1 or 2.
                ServiceDispatcher busClient = faresViewModel.repository;
                MutableLiveData busData = LiveDataUtils.createLiveData(busClient);
                ((DirectionApi) busClient.service).getBusLastMileResponse(srcLoc, destLoc, time, srcType, destType, sourceStopName, destStopName, entryPoint, "multi", srcLabel, destLabel)
                        .enqueue(new DirectionCallback(busData, 2));
                busData.observe(this, new RouteResultObserver(this, busResponse, lastMileResponse, multiModalResponse, src, dst, busResults, lastMileResults, multiModalResults, 0));

                ServiceDispatcher lastMileClient = faresViewModel.repository;
                MutableLiveData lastMileData = LiveDataUtils.createLiveData(lastMileClient);
                ((DirectionApi) lastMileClient.service).getLastMileResponse(srcLoc, destLoc, time, srcType, destType, sourceStopName, destStopName, entryPoint, "multi", srcLabel, destLabel)
                        .enqueue(new DirectionCallback(lastMileData, 3));
                lastMileData.observe(this, new RouteResultObserver(this, lastMileResponse, busResponse, multiModalResponse, src, dst, lastMileResults, busResults, multiModalResults, 1));

                ServiceDispatcher multiModalClient = faresViewModel.repository;
                MutableLiveData multiModalData = LiveDataUtils.createLiveData(multiModalClient);
                ((DirectionApi) multiModalClient.service).getMultiModalDirections(srcLoc, destLoc, time, srcType, destType, sourceStopName, destStopName, entryPoint, "multi", srcLabel, destLabel, true)
                        .enqueue(new DirectionCallback(multiModalData, 1));
                multiModalData.observe(this, new RouteResultObserver(this, multiModalResponse, busResponse, lastMileResponse, src, dst, multiModalResults, busResults, lastMileResults, 2));

            } else if (mode.equalsIgnoreCase("direct")) {
                // Names are filled in the same way as for multi. This mode sends only one request;
                // the other two slots are passed to the observer with index 3 but no request
                // writes them here.
                String srcLoc = srcType.equalsIgnoreCase("place") ? sourceCoords.toString() : ("[" + sourceStopId + "]");
                String destLoc = destType.equalsIgnoreCase("place") ? destCoords.toString() : ("[" + destStopId + "]");
                if (sourceStopName.equalsIgnoreCase("")) {
                    sourceStopName = getResources().getString(R.string.my_location);
                }

                if (destStopName.equalsIgnoreCase("") && !sourceStopName.equalsIgnoreCase(getResources().getString(R.string.my_location))) {
                    destStopName = getResources().getString(R.string.my_location);
                }
                filteredRoutes.clear();
                allRoutes.clear();

                final DirectionResponse[] cabResponse = {null};
                final DirectionResponse[] lastMileResponse = {null};
                final DirectionResponse[] multiModalResponse = {null};
                final ArrayList[] cabResults = {null};
                final ArrayList[] lastMileResults = {null};
                final ArrayList[] multiModalResults = {null};

                ServiceDispatcher cabClient = faresViewModel.repository;
                MutableLiveData cabData = LiveDataUtils.createLiveData(cabClient);
                ((DirectionApi) cabClient.service).getDirectLastMile(srcLoc, destLoc, time, srcType, destType, sourceStopName, destStopName, entryPoint, "multi", srcLabel, destLabel)
                        .enqueue(new DirectionCallback(cabData, 4));
                cabData.observe(this, new RouteResultObserver(this, cabResponse, lastMileResponse, multiModalResponse, src, dst, cabResults, lastMileResults, multiModalResults, 3));
            }
        }
    }

    /**
     * Appends one Routes_list_item per direction and refreshes the list after each. Trip time is
     * split into hours and minutes: 135 gives "2 <hours> 15 <min>", 45 gives "45 <min>", and 0
     * gives an empty string. Every direction needs at least one route, and every route at least
     * one stop, because index 0 is read without checks.
     */
    public final void buildRouteLists(DirectionResponse response, String src, String dst) {
        if (routeTypes != null) {
            routeTypes.clear();
        }
        if (routeNames != null) {
            routeNames.clear();
        }
        if (routeColors != null) {
            routeColors.clear();
        }
        if (polylineLatLngs != null) {
            polylineLatLngs.clear();
        }
        // A one-element array holding the row built last. The terminal-row check reads it, and the
        // stop map uses it as a key.
        RecyclerViewItem[] path = new RecyclerViewItem[1];
        ArrayList<LatLng> latLngArray = new ArrayList<>();
        ArrayList<PolyPoints> arrayList = new ArrayList<>();

        for (int j = 0; j < response.getDirections().size(); j++) {
            HashMap<RecyclerViewItem, ArrayList<Stop>> recyclerViewItemRoutesListHashMap = new HashMap<>();
            ArrayList<RecyclerViewItem> recyclerViewItems = new ArrayList<>();
            // New lists are made here for each direction, while routeFares and vehicleIds are
            // cleared instead and copied into the item at the end.
            routeTypes = new ArrayList<>();
            routeNames = new ArrayList<>();
            routeColors = new ArrayList<>();
            routeFares.clear();
            vehicleIds.clear();
            String type = response.getDirections().get(j).getResponse_type();
            Routes routes = response.getDirections().get(j).getRoutes();
            String fare = getResources().getString(R.string.rupees) + response.getDirections().get(j).getFare();
            int tripTime = response.getDirections().get(j).getTrip_time();
            String totalTripTime = "";
            if (tripTime >= 60) {
                totalTripTime = (tripTime / 60) + " " + getResources().getString(R.string.hours) + " " + (tripTime % 60) + " " + getResources().getString(R.string.min);
            } else {
                totalTripTime = tripTime + " " + getResources().getString(R.string.min);
            }
            if (tripTime == 0) {
                totalTripTime = "";
            }
            String emptyParentStopId = "", emptyRouteId = "";
            LatLng fromLatLng = new LatLng(0, 0), toLatLng = new LatLng(0, 0);


            // The vehicle id of the first leg is used on every row of this direction.
            String busId = response.getDirections().get(j).getRoutes().getRoute().get(0).getVehicle_id();
            String reachBy = "";
            String closestBusStop = "";
            String closestBusTime = "";
            reachBy = response.getDirections().get(j).getReach_by();

            TripRoute firstRoute = routes.getRoute().get(0);
            fromLatLng = new LatLng(firstRoute.getStops().get(0).getLat(), firstRoute.getStops().get(0).getLon());
            TripRoute lastRoute = routes.getRoute().get(routes.getRoute().size() - 1);
            toLatLng = new LatLng(lastRoute.getStops().get(lastRoute.getStops().size() - 1).getLat(), lastRoute.getStops().get(lastRoute.getStops().size() - 1).getLon());
            // Starts at "0" and is taken from any leg whose first stop name matches the source
            // text case-insensitively. It carries over to later legs' rows and to the direction's
            // list item.
            String comfortScore = "0";
            for (int i = 0; i < routes.getRoute().size(); i++) {
                TripRoute route = routes.getRoute().get(i);
                ArrayList<String> r = route.getRoutes();
                String long_name = route.getLongName();

                ArrayList<Stop> stops = new ArrayList<>();
                // Walk legs keep an empty stop list, so they add no points below, although their
                // rows still take stop names from the route.
                if (!r.get(0).equalsIgnoreCase("walk")) {
                    stops = route.getStops();

                    try {
                        // Marks a transfer point when neither this leg nor the previous one is a walk.
                        if ((i != 0 || i != routes.getRoute().size() - 1) && (!r.get(0).equalsIgnoreCase("walk")) && !routes.getRoute().get(i - 1).getRoutes().get(0).equalsIgnoreCase("walk")) {
                            polylineLatLngs.add(new LatLng(stops.get(0).getLat(), stops.get(0).getLon()));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                routeColors.add(route.getColor());
                vehicleIds.add(route.getVehicle_id());
                routeFares.add(route.getFare() + "");

                // The first non-walk leg supplies the boarding stop name and its departure time
                // shown on the list item.
                if (!r.get(0).equalsIgnoreCase("walk")) {
                    if (closestBusStop.equalsIgnoreCase("")) {
                        closestBusStop = route.getStops().get(0).getName();
                        closestBusTime = route.getDeparture_time();
                    }
                }
                emptyParentStopId = route.getStops().get(0).getName();
                emptyRouteId = route.getStops().get(route.getStops().size() - 1).getName();


                if (emptyParentStopId.equalsIgnoreCase(src)) {
                    comfortScore = route.getComfortScore();
                }

                routeTypes.add(route.getType());

                // The route names are formatted and joined with " / ", so two names give "A / B"
                // and a single name stands alone.
                StringBuilder toDisplay = new StringBuilder();
                for (int k = 0; k < r.size(); k++) {
                    toDisplay.append(CameraUpdates.formatMode(r.get(k)));
                    if (k != r.size() - 1) {
                        toDisplay.append(" / ");
                    }
                }
                routeNames.add(toDisplay.toString());

                recyclerViewItems.add(path[0] = new RecyclerViewItem(emptyParentStopId, emptyRouteId, long_name, toDisplay.toString(), comfortScore, fare, totalTripTime, busId, route.getColor()));

                // Only the first direction adds colour-and-points entries to arrayList.
                if (j == 0) {
                    latLngArray.clear();

                    for (int ia = 0; ia < stops.size(); ia++) {
                        double fromLat = stops.get(ia).getLat();
                        double fromLng = stops.get(ia).getLon();
                        latLngArray.add(new LatLng(fromLat, fromLng));
                    }
                    arrayList.add(new PolyPoints(route.getColor(), latLngArray));
                }

                // Rebuilt for each leg. A leg with exactly one stop is given the source
                // coordinates first, so it yields two points: the source, then that stop.
                stopLatLngs.clear();
                if (stops.size() == 1) {
                    double fromLat = sourceCoords.get(0);
                    double fromLng = sourceCoords.get(1);
                    stopLatLngs.add(new LatLng(fromLat, fromLng));
                }
                for (int ik = 0; ik < stops.size(); ik++) {
                    double fromLat = stops.get(ik).getLat();
                    double fromLng = stops.get(ik).getLon();
                    stopLatLngs.add(new LatLng(fromLat, fromLng));
                }
                recyclerViewItemRoutesListHashMap.put(path[0], stops);
                // When a leg's last stop name matches the destination text case-insensitively, an
                // extra row with only the destination name and an empty stop list is appended
                // after it.
                if (path[0].getDest().equalsIgnoreCase(dst)) {
                    recyclerViewItemRoutesListHashMap.put(path[0], stops);

                    recyclerViewItems.add(path[0] = new RecyclerViewItem(dst, "", "", "", "", "", "", "", ""));
                    ArrayList<Stop> stops1 = new ArrayList<>();
                    recyclerViewItemRoutesListHashMap.put(path[0], stops1);

                }


            }
            // Fares and vehicle ids are copied because both lists are cleared for the next
            // direction, while the type, name and colour lists are new for each direction and
            // passed as they are.
            Routes_list_item item = new Routes_list_item(totalTripTime, comfortScore, type, reachBy, closestBusStop, closestBusTime, new ArrayList<>(routeFares), new ArrayList<>(vehicleIds), routeTypes, routeNames, routeColors);
            routeListItems.add(item);
            routeAdapter.notifyDataSetChanged();
        }
    }

    public final void refreshResults() {
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the battery optimisation check before opening the viewer. The position is passed
     * through as it is, not mapped through filteredRoutes as openResultDetail does, and the source
     * name is sent under two keys.
     */
    public final void openRouteViewer(int position) {
        BatteryOptimizationChecker.check(this);
        Intent intent = new Intent(this, DirectionRouteViewer.class);
        intent.putExtra("selected_position", position);
        intent.putExtra("directionResponse", directionResponse);
        intent.putExtra("parameters_static", staticParameters);
        intent.putExtra("parameters_realtime", realtimeParameters);
        intent.putExtra("source_name", sourceStopName);
        intent.putExtra("destination_name", destStopName);
        intent.putExtra("destination_stop_id", destStopId);
        intent.putExtra("source_stop_name", sourceStopName);
        intent.putExtra("source_stop_id", sourceStopId);
        intent.putExtra("destination_stop_loc", destCoords);
        intent.putExtra("source_stop_loc", sourceCoords);
        intent.putExtra("request_type", requestType);
        intent.putExtra("query_time", queryTime);
        startActivity(intent);
    }

    /**
     * The position is an index into filteredRoutes, and that item's id picks the direction in
     * directionResponse. This works because buildResultItems and mergeResults number items in the
     * same order that mergeResponses concatenates directions. The leg list is built here from the
     * direction's routes and sent as "result_details" together with the common extras.
     */
    public final void openResultDetail(int position, String clickedFrom) {
        Intent intent = new Intent(this, DirectionsResultDetailActivity.class);
        intent.putExtra("selected_position", position);
        intent.putExtra("directionResponse", directionResponse);
        intent.putExtra("parameters_static", staticParameters);
        intent.putExtra("parameters_realtime", realtimeParameters);
        intent.putExtra("source_name", sourceStopName);
        intent.putExtra("destination_name", destStopName);
        intent.putExtra("destination_stop_id", destStopId);
        intent.putExtra("source_stop_name", sourceStopName);
        intent.putExtra("source_stop_id", sourceStopId);
        intent.putExtra("destination_stop_loc", destCoords);
        intent.putExtra("source_stop_loc", sourceCoords);
        intent.putExtra("request_type", requestType);
        intent.putExtra("query_time", queryTime);
        intent.putExtra("clicked_from", clickedFrom);
        Direction direction = directionResponse.getDirections().get(filteredRoutes.get(position).getId());
        DetailResult detailResult = new DetailResult();
        ArrayList<Leg> legs = new ArrayList<>();
        float totalFare = direction.getTotal_fare();
        String totalFareRange = direction.getTotal_fare_range();
        List<TripRoute> tripRoutes = direction.getRoutes().getRoute();
        // A positive total fare shows the fare range string; zero or negative shows an empty
        // string.
        if (totalFare > 0.0F) {
            detailResult.setFarePerPerson(totalFareRange);
        } else {
            detailResult.setFarePerPerson("");
        }
        detailResult.setTotalTripTime(direction.getTrip_time() + " min");
        detailResult.setSourceStopName(tripRoutes.get(0).getStops().get(0).getName());
        detailResult.setReachBy(direction.getReach_by());
        TripRoute lastRoute = tripRoutes.get(tripRoutes.size() - 1);
        detailResult.setDestinationStopName(lastRoute.getStops().get(lastRoute.getStops().size() - 1).getName());
        detailResult.setCreatedAt(direction.getCreated_at());
        detailResult.setRequestTime(direction.getRequest_time());
        detailResult.setWithLastMile(direction.getWith_last_mile());
        int index = 0;
        for (TripRoute tripRoute : tripRoutes) {
            Leg leg = new Leg();
            RouteOptions routeOptions = new RouteOptions();
            // Bus and metro legs use their first route name, and rapido legs add " Ride" to it.
            // Any other type uses its second stop's name, so a walk from A to B is named "B"; such
            // legs need at least two stops.
            leg.setName(tripRoute.getType().equalsIgnoreCase("bus") || tripRoute.getType().equalsIgnoreCase("metro")
                    ? tripRoute.getRoutes().get(0)
                    : tripRoute.getType().equalsIgnoreCase("rapido")
                    ? tripRoute.getRoutes().get(0) + " Ride"
                    : tripRoute.getStops().get(1).getName());
            leg.setIdx(index);
            leg.setPolyline(tripRoute.getPolyline());
            leg.setDistance(tripRoute.getDistance());
            // An empty vehicle id is replaced by "NA".
            leg.setVehicleId(tripRoute.getVehicle_id().equalsIgnoreCase("") ? "NA" : tripRoute.getVehicle_id());
            // Non-rapido legs take their long name from index 9 onward, so those names must be at
            // least nine characters long.
            leg.setModeInfo(!tripRoute.getType().equalsIgnoreCase("rapido") ? tripRoute.getLongName().substring(9) : "");
            leg.setWithLastMile(direction.getWith_last_mile());
            leg.setFare((double) tripRoute.getFare());
            leg.setTripTime(tripRoute.getTrip_time());
            leg.setMode(tripRoute.getType());
            leg.setColor(tripRoute.getColor());
            leg.setAvailableOptions(tripRoute.getAvailableOptions());
            leg.setFromStop(tripRoute.getStops().get(0).getName());
            leg.markOnTime();
            tripRoute.getType().equalsIgnoreCase("rapido");
            leg.setTerminationPoint(tripRoute.getStops().get(tripRoute.getStops().size() - 1).getName());
            ArrayList<Modes> options = new ArrayList<>();
            // With two or more route names every name, the first included, becomes an option, so
            // ["A","B","C"] gives A, B and C. A single name gives no options.
            if (tripRoute.getRoutes().size() > 1) {
                Modes option = new Modes();
                option.setName(tripRoute.getRoutes().get(0));
                option.setType(tripRoute.getType());
                option.setColor(tripRoute.getColor());
                options.add(option);
            }
            for (int i = 1; i < tripRoute.getRoutes().size(); i++) {
                Modes option = new Modes();
                option.setName(tripRoute.getRoutes().get(i));
                option.setType(tripRoute.getType());
                option.setColor(tripRoute.getColor());
                options.add(option);
            }
            ArrayList<Stop> stops = tripRoute.getStops();
            routeOptions.setOtherRoutes(options);
            leg.clearTerminationDescription();
            leg.setStops(stops);
            leg.setOtherRoutes(routeOptions);
            leg.setDepartureTime(tripRoute.getDeparture_time());
            leg.setEndingTime(tripRoute.getEnding_time());
            leg.setFrequency(tripRoute.getFrequency());
            // Legs without meta info throw here; the exception is printed and the leg is added
            // without it.
            try {
                leg.setMetaInfo(new MetaInfo(tripRoute.getMetaInfo().getPlatform()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            legs.add(leg);
            index++;
        }
        detailResult.setLegs(legs);
        intent.putExtra("result_details", detailResult);
        startActivity(intent);
    }

    /**
     * Ids are the positions in the given list, starting at 0, which mergeResults later offsets. A
     * fare of zero or less is stored as -1 and "-1". Trip time has no space before the unit, so 25
     * becomes "25min".
     */
    public final ArrayList<ResultResponseItem> buildResultItems(List<Direction> directions) {
        ArrayList<ResultResponseItem> results = new ArrayList<>();
        for (int i = 0; i < directions.size(); i++) {
            Direction direction = directions.get(i);
            ResultResponseItem item = new ResultResponseItem();
            item.setId(i);
            float totalFare = direction.getTotal_fare();
            String totalFareRange = direction.getTotal_fare_range();
            item.setResponseType(direction.getResponse_type());
            item.setRouteDescription(direction.getRoute_description());
            if (totalFare > 0.0F) {
                item.setFarePerPerson(totalFare);
                item.setFarePerPersonRange(totalFareRange);
            } else {
                item.setFarePerPerson(-1.0F);
                item.setFarePerPersonRange("-1");
            }
            item.setTotalTripTime(direction.getTrip_time() + "min");
            item.setWithLastMile(direction.getWith_last_mile());
            FirstLeg firstLeg = new FirstLeg();
            OtherRoutes otherRoutes = new OtherRoutes();
            ArrayList<Mode> modes = new ArrayList<>();
            boolean firstLegSet = false;
            // Every leg, walks included, adds a Mode entry, which is why filterRoutesByModes has
            // to skip the walk types.
            for (int k = 0; k < direction.getRoutes().getRoute().size(); k++) {
                TripRoute route = direction.getRoutes().getRoute().get(k);
                modes.add(new Mode(route.getType(), route.getRoutes().get(0), route.getColor(), route.getTrip_time()));
                // Only the first non-walking leg fills the summary.
                if (!route.getRoute().equalsIgnoreCase("walk") && !firstLegSet) {
                    // Rapido legs read "Book <name>" and also carry their available options; every
                    // other type reads "Board <name>".
                    if (route.getType().equalsIgnoreCase("bus")) {
                        firstLeg.setName("Board " + route.getRoutes().get(0));
                    } else if (route.getType().equalsIgnoreCase("rapido")) {
                        firstLeg.setName("Book " + route.getRoutes().get(0));
                        firstLeg.setAvailableOptions(route.getAvailableOptions());
                    } else {
                        firstLeg.setName("Board " + route.getRoutes().get(0));
                    }
                    firstLeg.setStartingPoint(route.getStops().get(0).getName());
                    firstLeg.setTerminationPoint(route.getStops().get(route.getStops().size() - 1).getName());
                    firstLeg.setFare("\u20b9" + route.getFare());
                    // Keeps the first five characters, so "08:45:00" gives "Arrives by 08:45". A
                    // shorter string makes substring throw, and the raw value is then used.
                    if (route.getDeparture_time() != null) {
                        try {
                            firstLeg.setTripTime("Arrives by " + route.getDeparture_time().substring(0, 5));
                        } catch (Exception e) {
                            firstLeg.setTripTime(route.getDeparture_time());
                        }
                    } else {
                        firstLeg.setTripTime(null);
                    }
                    firstLeg.setMode(route.getType());
                    firstLeg.setColor(route.getColor());
                    firstLeg.setColor(route.getColor());
                    String status;
                    // A "static" type (case-insensitive) shows the scheduled label, any other
                    // non-null type the live label, and a null type an empty description.
                    if (direction.getResponse_type() != null) {
                        status = getResources().getString(direction.getResponse_type().equalsIgnoreCase("static") ? R.string.scheduled : R.string.live);
                    } else {
                        status = "";
                    }
                    firstLeg.setDescription(status);
                    ArrayList<Mode> alternatives = new ArrayList<>();
                    // Alternatives start from the second route name, so the first name is left out
                    // here, unlike the detail screen's options.
                    for (int m = 1; m < route.getRoutes().size(); m++) {
                        Mode alternative = new Mode();
                        alternative.setName(route.getRoutes().get(m));
                        alternative.setType(route.getType());
                        alternative.setColor(route.getColor());
                        alternative.setTime(route.getTrip_time());
                        alternatives.add(alternative);
                    }
                    otherRoutes.setOtherRoutes(alternatives);
                    firstLegSet = true;
                }
            }
            item.setAllModes(modes);
            item.setFirstLeg(firstLeg);
            item.setOtherRoutes(otherRoutes);
            results.add(item);
        }
        return results;
    }

    /**
     * A type of "static" (case-insensitive) builds checkboxes from staticParameters; anything else
     * uses realtimeParameters. Checkbox ids run from 1000 upward in list order. Ticked parameters
     * collect in selectedParameters through the check listeners. When show is false, the dialog is
     * created but never displayed, and submit is clicked straight away with nothing selected.
     */
    public final void showFeedbackDialog(int position, String type, boolean show) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.directions_feedback, null);
        LinearLayout parametersLayout = view.findViewById(R.id.ll_parameters);
        Button submitButton = view.findViewById(R.id.btn_submit);
        ArrayList<DirectionsFeedbackParameter.Parameters> selectedParameters = new ArrayList<>();
        int index = 0;
        if (type.equalsIgnoreCase("static")) {
            for (DirectionsFeedbackParameter.Parameters parameters : staticParameters) {
                CheckBox box = new CheckBox(this);
                box.setId(index + 1000);
                box.setText(parameters.getParameter_display_name());
                box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                parametersLayout.addView(box);
                box.setOnCheckedChangeListener(new FeedbackParameterCheckListener(selectedParameters, parameters, 2));
                index++;
            }
        } else {
            for (DirectionsFeedbackParameter.Parameters parameters : realtimeParameters) {
                CheckBox box = new CheckBox(this);
                box.setId(index + 1000);
                box.setText(parameters.getParameter_display_name());
                box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                parametersLayout.addView(box);
                box.setOnCheckedChangeListener(new FeedbackParameterCheckListener(selectedParameters, parameters, 3));
                index++;
            }
        }
        submitButton.setOnClickListener(new FeedbackSubmitListener(this, position, selectedParameters, show, type, 1));
        builder.setView(view);
        feedbackDialog = builder.create();
        feedbackDialog.setCancelable(true);
        if (show) {
            feedbackDialog.show();
        } else {
            submitButton.callOnClick();
        }
    }

    /**
     * Deselecting a listed mode removes it from both collections, and deselecting an unlisted one
     * does nothing. Selecting always adds to both, so modeList, being a list, can hold a mode
     * twice while the set holds it once.
     */
    public final void updateModeSelection(String mode, boolean selected) {
        if (modeList.contains(mode)) {
            if (!selected) {
                modeList.remove(mode);
                selectedModes.remove(mode);
                return;
            }
        } else if (!selected) {
            return;
        }
        modeList.add(mode);
        selectedModes.add(mode);
    }

    /**
     * The label depends only on the set's size: one mode gives "Only <mode>", several give "All
     * modes", and an empty set leaves the text unchanged. A route is kept only if every non-walk
     * leg type is in the set, matched case-sensitively. Example: {bus} with the box ticked becomes
     * {bus, rapido}, which keeps walk+bus+rapido and drops walk+metro. A walk-only route is always
     * kept.
     */
    public final void filterRoutesByModes(HashSet<String> mode) {
        filteredRoutes.clear();
        for (String m : mode) {
            if (mode.size() == 1) {
                modesText.setText("Only " + m);
            } else {
                modesText.setText("All modes");
            }

        }


        if (lastMileCheckBox.isChecked()) {
            // This adds to the set that was passed in, so the caller's set keeps "rapido" until
            // the box is unticked, which takes it out again.
            mode.add("rapido");
        } else {
            mode.remove("rapido");
        }

        for (int i = 0; i < allRoutes.size(); i++) {
            ArrayList<Mode> allModes = allRoutes.get(i).getAllModes();
            boolean modeFound = true;
            for (Mode m : allModes) {
                if (!m.getType().equalsIgnoreCase("walk")) {
                    if (!mode.contains(m.getType())) {
                        modeFound = false;
                        break;
                    }
                }
            }
            if (modeFound) {
                filteredRoutes.add(allRoutes.get(i));
            }
        }
        refreshResults();

    }

    /**
     * Without permission, a request is sent on every call while either rationale should be shown
     * (API 23 and up); otherwise it is sent only once per instance. With permission, both
     * providers are checked: if both are off a dialog offers to turn location on, and if either is
     * on any earlier dialog is dismissed. The last location is then fetched.
     */
    public final void checkLocationPermissions() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // Only the location permission decides; camera does not.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            locationPermissionGranted = false;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    AndroidCompat.requestRouteListPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA});
                }
            } else if (!permissionsRequested && Build.VERSION.SDK_INT >= 23) {
                permissionsRequested = true;
                AndroidCompat.requestRouteListPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA});
            }
        } else {
            // Permission has already been granted
            locationPermissionGranted = true;

            boolean gpsEnabled = false;

            boolean networkEnabled = false;

            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);

            // A provider check that throws counts as disabled.
            try {
                gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!gpsEnabled && !networkEnabled) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.turn_on_location));
                // The positive button goes to a click listener with code 11. The dialog is kept in
                // alertDialog so a later call can dismiss it once a provider is on.
                builder.setPositiveButton(getResources().getString(R.string.turn_on), new ActionClickListener(this, 11));
                builder.setNegativeButton(getResources().getString(R.string.cancel), null);

                alertDialog = builder.create();
                alertDialog.show();
            }
            if (gpsEnabled || networkEnabled) {
                if (locationPermissionGranted) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }

                }
            }
            // The last known location is only requested once location permission is in place.
            if (locationPermissionGranted) {
                locationClient.getLastLocation().addOnCompleteListener(task -> {
                    // A last fix is handled like a fresh one; without one a single update is asked for.
                    Location last = task.isSuccessful() ? (Location) task.getResult() : null;
                    // The last fix is wrapped in a LocationResult so the same callback handles it.
                    // Without one, a single update is requested on the main looper, and onDestroy
                    // removes it if it is still pending.
                    if (last != null) locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(last)));
                    else locationClient.requestLocationUpdates(LocationRequest.create().setNumUpdates(1), locationCallback, Looper.getMainLooper());
                });
            } else {
                checkLocationPermissions();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_list2);
        Bundle extra = getIntent().getExtras();
        ArrayList<PastSearchTripPlanner> pastStopSearches;
        HashMap<String, Integer> pastSearchMap;
        if (extra != null) {
            destStopName = extra.getString("destination_stop", "");
            destStopId = extra.getInt("destination_stop_id", -1);
            sourceStopId = extra.getInt("source_stop_id", -1);
            sourceStopName = extra.getString("source_stop_name", "");
            allStopsResponse = (AllStopsResponse) extra.get("all_stops");
            destCoords = (ArrayList<Double>) extra.get("destination_stop_loc");
            sourceCoords = (ArrayList<Double>) extra.get("source_stop_loc");
            requestType = extra.getString("request_type", "bus");
            srcType = extra.getString("src_type", "stop");
            srcLabel = extra.getString("src_label", "stop");
            srcLabel = extra.getString("source_label", "");
            destType = extra.getString("dest_type", "stop");
            destLabel = extra.getString("dest_label", "stop");
            destLabel = extra.getString("destination_label", "");
            entryPoint = extra.getString("entry_point", "U");
            pastStopSearches = (ArrayList<PastSearchTripPlanner>) extra.get("pastStopSearches");
            pastSearchMap = (HashMap<String, Integer>) extra.get("pastSearchCountMap");

        } else {
            destStopName = "";
            destStopId = -1;
            sourceStopId = -1;
            sourceStopName = "";
            allStopsResponse = new AllStopsResponse();
            destCoords = new ArrayList<>();
            sourceCoords = new ArrayList<>();
            requestType = "bus";
            srcType = "stop";
            destType = "stop";
            srcLabel = "";
            destLabel = "";
            entryPoint = "U";
            pastStopSearches=new ArrayList<>();
            pastSearchMap = new HashMap<>();
        }

        // From here on the counts map is the one passed in the extras, or the empty one created
        // above.
        pastSearchCounts=pastSearchMap;

        // The provider scopes the view model to this activity. fetchRoutes uses its repository for
        // every request.
        faresViewModel = (FaresViewModel) new ViewModelProvider(this).get(FaresViewModel.class);
        feedbackConfig = FirebaseDatabase.getInstance().getReference("trip_planner_feedback");

        // Both parameter sets are requested before any view is bound; their replies arrive later
        // through the observers.
        fetchRouteData("realtime");
        fetchRouteData("static");

        // Must exist before routeAdapter wraps it and before loadAllStops, further down, reaches
        // fetchRoutes, which clears it.
        routeListItems = new ArrayList<>();
        routeAdapter = new RouteAdapter(this, routeListItems, this, this);
        resultsRecycler = findViewById(R.id.rv_results);
        sourceEdit = findViewById(R.id.edit_source_stop);

        destinationEdit = findViewById(R.id.edit_destination_stop);


        routesListView = findViewById(R.id.lv_routes);
        pastSearchList = findViewById(R.id.lv_pastSearch);

        scheduleText = findViewById(R.id.tv_schedule);
        fareText = findViewById(R.id.tv_fare);

        noResultText = findViewById(R.id.tv_no_result_found);

        RelativeLayout swapLayout = findViewById(R.id.rl_swap);
        RelativeLayout timeLayout = findViewById(R.id.rl_time);
        currentLocLayout = findViewById(R.id.rl_cur_loc);
        mapPickLayout = findViewById(R.id.rl_choose_on_map);
        clearSourceButton = findViewById(R.id.ib_clear_src);
        clearDestButton = findViewById(R.id.ib_clear_dest);
        loadingAnimation = findViewById(R.id.iv_animation);

        modeLayout = findViewById(R.id.rl_mode);
        typeLayout = findViewById(R.id.rl_type);

        fareLayout = findViewById(R.id.rl_fare);
        modesText = findViewById(R.id.tv_modes);

        ImageButton back = findViewById(R.id.ib_back);
        sourceProgress = findViewById(R.id.pb_source);
        destProgress = findViewById(R.id.pb_destination);
        modeGroup = findViewById(R.id.rg_modes);
        RadioButton multiButton = findViewById(R.id.rb_multi);
        lastMileCheckBox = findViewById(R.id.cb_last_mile);
        HorizontalScrollView modeScrollView = findViewById(R.id.hsv_radio_grp);


        if (Build.VERSION.SDK_INT >= 23) {
            AndroidCompat.hideScrollIndicators(modeScrollView);
        }
        lastMileCheckBox.setOnCheckedChangeListener((button, checked) -> filterRoutesByModes(selectedModes));

        // The adapter shares the filteredRoutes and expandedSections instances and gets
        // requestType as it stands at this point.
        resultAdapter = new DirectionsResultAdapter(this, filteredRoutes, this, noResultText,requestType,expandedSections);

        // A destination name goes into the field; with no name but coordinates present, the hint
        // shows "my location"; with neither, a toast is shown and finish is called. finish does
        // not end onCreate, so the rest of the setup still runs.
        if (!destStopName.equalsIgnoreCase("")) {

            destinationEdit.setText(destStopName);


        } else if (destCoords.size() > 0) {
            destinationEdit.setHint(R.string.my_location);

        } else {
            Toast.makeText(this, "Enter correct values.", Toast.LENGTH_SHORT).show();
            finish();
        }

        DrawableCompat.setTint(DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.round_button_transparent_16dp)), Color.parseColor("#727272"));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        // This format fixes queryTime here and also gives the default time when fetchRoutes
        // receives null.
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        new SimpleDateFormat("h:mm a", Locale.getDefault());
        queryTime = timeFormat.format(new Date());
        scheduleText.setText(getResources().getString(R.string.now));

        // A missing pastStopSearches extra leaves the list null; the loop then throws, and the
        // failure is printed inside this try.
        try {
            for (PastSearchTripPlanner item:pastStopSearches) {
                stopLabels.put(item.getStop_name(),item.getLabel());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PastSearchAdapter searchAdapter = new PastSearchAdapter(this, pastStopSearches, false);
        pastSearchList.setAdapter(searchAdapter);
        pastSearchList.setOnItemClickListener(pastSearchClickListener);
        // The adapter starts on the field's empty stop list, so the list has an adapter before
        // loadAllStops replaces it.
        stopAdapter = new StopDropdownAdapter(RouteListActivity2.this, allStops, filteredStops);

        routesListView.setAdapter(stopAdapter);
        routesListView.setOnItemClickListener(routeItemClickListener);
        try {
            // A non-zero source latitude fills the field from the name, or shows the "my location"
            // hint when the name is empty, and then loadAllStops triggers the first route request.
            // An empty or null coordinate list throws here and is reported to Crashlytics.
            if (sourceCoords.get(0) != 0) {
                if (!(sourceStopName.equalsIgnoreCase(""))) {
                    sourceSelected = true;
                    sourceEdit.setText(sourceStopName);
                } else {
                    sourceSelected = false;
                    sourceEdit.setHint(getResources().getString(R.string.my_location));
                }
                loadAllStops();

            } else {
                sourceEdit.requestFocus();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            MapsInitializer.initialize(RouteListActivity2.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (savedInstanceState != null) {
            // Restores a location saved under "location", when there is a saved state.
            lastLocation = savedInstanceState.getParcelable("location");
        }
        Resources res = getResources();
        int height = res.getDisplayMetrics().heightPixels;
        DialogUtils.setup(this, 16);
        int defaultCode = LocationConstants.DEFAULT_CODE;

        // Created here so that checkLocationPermissions, first reached from onResume, finds a
        // client.
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        gpsLocation = new Location("gps");

        modeGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, 2));


        swapLayout.setOnClickListener(new RouteListClickListener(this, 6));

        clearSourceButton.setOnClickListener(new RouteListClickListener(this, 7));

        clearDestButton.setOnClickListener(new RouteListClickListener(this, 8));

        back.setOnClickListener(new RouteListClickListener(this, 9));

        sourceEdit.setOnTouchListener(new RouteListTouchListener(this, 0));

        destinationEdit.setOnTouchListener(new RouteListTouchListener(this, 1));

        sourceEdit.setOnFocusChangeListener(new RouteFocusChangeListener(this, 1));

        destinationEdit.setOnFocusChangeListener(new RouteFocusChangeListener(this, 0));

        sourceEdit.addTextChangedListener(new SearchTextWatcher(this, 0));

        destinationEdit.addTextChangedListener(new SearchTextWatcher(this, 1));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultsRecycler.setLayoutManager(layoutManager);
        resultsRecycler.setItemAnimator(new DefaultItemAnimator());
        resultsRecycler.setAdapter(resultAdapter);

        currentLocLayout.setOnClickListener(new RouteListClickListener(this, 0));



        thresholds.add(15f);
        thresholds.add(200f);


        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Uses the current hour and minute, zero-padded with an English locale, so 9:05 becomes
        // "09:05".
        formattedTime = String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
        // Both mode collections start with bus and metro, matching the state that
        // updateModeSelection keeps in step.
        modeList.add("bus");
        modeList.add("metro");
        selectedModes.addAll(modeList);

        modeLayout.setOnClickListener(new RouteListClickListener(this, 1));

        timeLayout.setOnClickListener(new RouteListClickListener(this, 2));

        fareLayout.setOnClickListener(new RouteListClickListener(this, 3));

        typeLayout.setOnClickListener(new RouteListClickListener(this, 4));

        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        // The launcher is registered during onCreate because registerForActivityResult must be
        // called before the activity is started. Its results go to a dispatcher with code 11.
        resultLauncher = registerForActivityResult(contract, new ResultDispatcher(this, 11));
        mapPickLayout.setOnClickListener(new RouteListClickListener(this, 5));

    }
}
