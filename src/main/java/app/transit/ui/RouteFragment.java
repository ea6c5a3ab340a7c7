/*
 * Shows a map of live buses or metro trains around the user, with bus-stop markers, a bottom sheet
 * of details for a tapped vehicle or stop, and a route search list backed by past searches.
 * onCreateView reads the vehicle type, starts a local load of cached routes and wires the map,
 * sheet and search box. Route data reaches onBusRoutesLoaded and populateRoutes, and past searches
 * reach onStopsLoaded. moveCameraToUser and a 15-second handler loop start live-vehicle fetches
 * whose LiveData results are handled by observer objects. Many shared maps keyed by marker id,
 * stop code or route long name link markers to their details; resetState and onPause clear them.
 * The refresh loop only fetches between onResume and onPause, while isNotActive is true.
 */
package app.transit.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import analytics.AnalyticsHolder;
import app.async.PastRouteState;
import app.schedule.ServiceDispatcher;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.QRActivity2;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.activities.ScheduleActivity;
import in.norlatix.transit.activities.StopsViewActivity2;
import in.norlatix.transit.misc.MapIconFactory;
import in.norlatix.transit.misc.MetroIconResolver;
import in.norlatix.transit.models.AllRoutes;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.LiveRequest;
import in.norlatix.transit.models.NearByStopsRequest;
import in.norlatix.transit.models.db.PastSearchRoutes;
import in.norlatix.transit.models.db.Routes;
import in.norlatix.transit.receivers.MyApplication;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import app.util.LiveDataUtils;
import app.directions.listeners.DispatchRunnable;
import app.async.BusRouteState;
import app.async.DataLoadTask2;
import app.async.SavePastSearchRouteTask;
import app.async.SaveRecordTask;
import transit.viewmodel.LiveViewModel;
import transit.viewmodel.PlacesViewModel;
import transit.viewmodel.RouteViewModel;
import ee.ItemClickListener;
import app.routes.adapter.HotspotAdapter;
import app.routes.adapter.RouteListener;
import app.routes.adapter.UpcomingStopAdapter;
import api.ResponseCallback;
import repository.NearbyRepository;
import app.routes.ui.DropdownRoutesAdapter;
import app.routes.ui.RouteSearchAdapter;
import app.datamatrix.ApiProvider;
import app.transit.dao.MapDelegateWrapper;
import app.transit.dao.UserDatabaseHolder;
import r8.TouchListener;
import api.ApiService;
import listeners.BusRouteListener;
import listeners.MetroStopsListener;
import app.api.LiveCallback;
import app.api.PisApi;
import app.api.PisCallback;
import app.api.RouteCallback;
import app.api.TransitApi;
import utils.DialogUtils;
import app.maps.CameraUpdates;
import y8.FocusChangeListener;
import app.callbacks.CountdownTicker;
import app.callbacks.MapReadyHandler;
import app.callbacks.MapRotationAnimator;
import app.callbacks.MarkerAnimator;

/**
 * Implements the bus-route, metro-stop and route listener interfaces so that background load and
 * save tasks, and the adapters that take this fragment, can report back to it.
 */
@SuppressLint("MissingPermission")
public class RouteFragment extends Fragment implements BusRouteListener, MetroStopsListener, RouteListener {

    /**
     * Static, so every instance shares one value; moveCameraToUser rewrites it before each camera
     * move.
     */
    public static int defaultZoom = 15;
    /**
     * Static cache of the Routes entities loaded from the local database; it outlives this
     * fragment instance, and processRoutes converts it for the search list.
     */
    public static List cachedRoutes = new ArrayList<>();

    public Context context;
    public LayoutInflater inflater;
    public RouteViewModel routeViewModel;
    public RelativeLayout.LayoutParams backButtonParams, searchLayoutParams;
    public View empty_view;
    public RelativeLayout infoLayout, searchLayout, bottomSheetLayout;
    public ImageButton clear_search, back_button;
    public DropdownRoutesAdapter dropdownRoutesAdapter;
    public RecyclerView rv_upcoming_stops, rv_hotspots;
    public LinearLayout ll_bus_info, ll_stop_info;
    public FrameLayout fabContainer;

    public TextView schedule_text, info_text, route_details_text, buy_ticket_text;

    public BottomSheetBehavior bottomSheet;

    public MapView mapView;
    public AdView topAdView, bottomAdView;

    public ListView lv_routes, lv_pastRoutes;
    public ImageView iv_back_1, iv_dot_animation_bus, iv_dot_animation_stop;
    public EditText edit_route;

    /**
     * vehicleType is compared case-insensitively against "bus" and "metro" throughout and defaults
     * to "bus" when no arguments are given; searchQuery, deviceId and genderCategory are set in
     * onCreateView or elsewhere before use.
     */
    public String vehicleType, searchQuery, deviceId, genderCategory, routeLongName;
    public CountdownTicker upDateTimer;
    public RouteSearchAdapter routeSearchAdapter;
    public UpcomingStopAdapter upcomingStopAdapter;
    public HotspotAdapter hotspotAdapter;

    /**
     * Its fetchLiveRequest result feeds the bus branch of the live refresh; the metro branch calls
     * the API directly instead.
     */
    public LiveViewModel liveBusRepository;
    public int marginPx;

    public ProgressDialog progressDialog;
    /**
     * Despite the name, true means the screen is showing: onResume sets it for bus or metro and
     * onPause clears it, and the periodic refresh only fetches while it is true.
     */
    public boolean isNotActive;

    /**
     * Starts with latitude and longitude 0, and several checks treat a latitude of exactly 0 as no
     * known fix.
     */
    public Location myLocation = new Location("gps");
    /**
     * Both stay null until moveCameraToUser runs; the refresh loop skips fetching while
     * cameraLatLng is null.
     */
    public LatLng myLatLng = null, cameraLatLng = null;
    public MapDelegateWrapper gMap;
    /**
     * Keyed by the o argument of addStopMarker, whereas most other per-marker tables use the
     * markerId argument.
     */
    public final HashMap Markers = new HashMap<>();
    /**
     * Maps the Google Maps marker id to the markerId string given to addStopMarker, so a tapped
     * Marker can be traced back to its data.
     */
    public final HashMap markerDataIds = new HashMap<>();
    public final HashMap<String, String> routeStopsMap = new HashMap<>();
    public ArrayList<AllStops> stopSuggestions = new ArrayList<>();
    /**
     * Keys are three-element lists of long name, formatted name and direction; values are lists of
     * start, end, type, long name and trip count. List keys compare by content, so identical
     * triples collapse into one entry.
     */
    public final HashMap searchRoutes = new HashMap<>();

    /**
     * delstop maps a route long name to its end stop and routesStart maps it to its start stop;
     * both are filled by populateRoutes and read by openSchedule and openRouteFromSearch.
     */
    public final HashMap delstop = new HashMap<>();
    public final HashMap routesStart = new HashMap<>();
    /**
     * addStopMarker writes the eta or status string here under the markerId argument, while
     * animateMarker writes the update time under the map's own marker id, so both kinds of key can
     * be present.
     */
    public final HashMap busatstop = new HashMap<>();
    public final HashMap stopcode = new HashMap<>();
    /**
     * Every marker added gets the same fixed value "10-30" here.
     */
    public final HashMap stopTimes = new HashMap<>();
    /**
     * Each value is a two-item list: the agency or direction string and the isMobile flag as
     * "true" or "false".
     */
    public final HashMap busdetails = new HashMap<>();

    /**
     * Replaced by onBusRoutesLoaded with the converted routes; processRoutesToPast reads it back.
     */
    public ArrayList allRoutes = new ArrayList();
    public final HashSet favRoutes = new HashSet<>();
    public final HashMap favRouteData = new HashMap<>();
    public final ArrayList routesArray = new ArrayList<>();
    public final ArrayList upcomingStopsArray = new ArrayList<>();
    /**
     * Insertion-ordered route to terminal-stop map of past searches, filled by onStopsLoaded and
     * shown by RouteSearchAdapter; putting an existing route again keeps its original position.
     */
    public final LinkedHashMap recentRouteSearches = new LinkedHashMap<>();
    /**
     * Route to search count; fetchRouteDetails uses key presence to choose between inserting a new
     * record and updating the count.
     */
    public final HashMap recentRouteCount = new HashMap<>();

    public boolean isBottomSheetVisible = false;
    public boolean isBusClicked = false;
    public boolean isStopClicked = false;
    /**
     * -1 means no stop has been chosen; showStopInfo sends the current value as the stop id of its
     * request.
     */
    public int stopId = -1;
    public String stopName = "", stopTowards = "";
    /**
     * Written in two directions: addStopMarker puts category to markerId, and addBusMarker puts
     * stopCode to stopName.
     */
    public final HashMap stopId_Name = new HashMap<>();
    public final HashMap busName_StopId = new HashMap<>();
    /**
     * Only holds entries whose eta or status text parsed as a whole number.
     */
    public final HashMap atStopTimestamp = new HashMap<>();

    public ArrayList resultsList = new ArrayList<>();
    public final ArrayList mapItems = new ArrayList<>();
    public boolean markersLoaded = false;

    public final ArrayList hotspotsArray = new ArrayList<>();

    public RelativeLayout rl_buy_ticket;

    /**
     * Takes the first element of the tapped adapter item, keeps the text before the first comma
     * and drops its first character, so an element reading "[X, Y]" opens route "X".
     */
    public final AdapterView.OnItemClickListener listener = (parent, view, position, id) -> openRouteFromSearch(((String) dropdownRoutesAdapter.getItem(position).get(0)).split(",")[0].substring(1));

    /**
     * Set by moveCameraToUser and cleared by onPause, so onResume re-centres at most once between
     * pauses.
     */
    public boolean isRefreshing = false;

    /**
     * Kept so onDestroyView can cancel the self-reposting refresh runnable.
     */
    private Handler refreshHandler;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public RouteFragment() {
        new LinkedHashMap<>();
    }

    /**
     * Clears the map and every per-marker lookup table so the next live results rebuild them from
     * empty; route tables, search data and atStopTimestamp are kept. The null check covers the map
     * not being ready yet, as it arrives asynchronously.
     */
    public final void resetState() {
        if (null != gMap) gMap.clear();
        markersLoaded = false;
        mapItems.clear();
        routesArray.clear();
        Markers.clear();
        busatstop.clear();
        stopcode.clear();
        stopTimes.clear();
        markerDataIds.clear();
        stopId_Name.clear();
        busdetails.clear();
    }

    /**
     * Converts each AllRoutes in allRoutes back into a Routes entity, stamping the current
     * vehicleType as its type; returns an empty list when allRoutes is empty. The cast requires
     * every element to be an AllRoutes.
     */
    public final ArrayList<Routes> processRoutesToPast() {
        ArrayList<Routes> list = new ArrayList<>();
        if (allRoutes.size() != 0) {
            for (AllRoutes r : (ArrayList<AllRoutes>) allRoutes) {
                Routes recentSearchRequest = new Routes();
                recentSearchRequest.setRoute_id(r.getId());
                recentSearchRequest.setAgency(r.getAgency());
                recentSearchRequest.setDisplay_name(r.getRoute());
                recentSearchRequest.setLong_name(r.getLongName());
                recentSearchRequest.setShort_name(r.getShortName());
                recentSearchRequest.setStarting_stop(r.getStart());
                recentSearchRequest.setTerminal_stop(r.getEnd());
                recentSearchRequest.setTrips_count(r.getTrips_count());
                recentSearchRequest.setType(vehicleType);
                recentSearchRequest.setDirection(r.getDirection());
                list.add(recentSearchRequest);
            }
        }
        return list;
    }

    /**
     * Called when DataLoadTask2 was started with this fragment as a MetroStopsListener, as
     * showRouteSearch does, with PastSearchRoutes rows. On failure the existing entries stay; a
     * repeated route overwrites its terminal and count.
     */
    @Override
    public final void onStopsLoaded(List list, boolean isSuccess) {
        if (isSuccess) {
            for (PastSearchRoutes r : (List<PastSearchRoutes>) list) {
                recentRouteSearches.put(r.getRoute(), r.getTerminal());
                recentRouteCount.put(r.getRoute(), r.getCount());
            }
        }
    }

    /**
     * Centres the map on myLocation at zoom 14 for metro or 15 otherwise, records that point as
     * both camera and user position, starts the live fetch for the type, then clears the marker
     * tables. myLocation must already hold a fix and gMap must be set.
     */
    public final void moveCameraToUser() {
        isRefreshing = true;

        // defaultZoom is static, so each view sets it to 14 for metro or 15 otherwise before use.
        defaultZoom = vehicleType.equalsIgnoreCase("metro") ? 14 : 15;

        // The first move sets target and zoom; the second repeats them as a full CameraPosition
        // with bearing 0 and tilt 0, so any earlier rotation or tilt is reset too.
        gMap.moveCamera(CameraUpdates.y(new LatLng(myLocation.getLatitude(),
                myLocation.getLongitude()), defaultZoom));

        cameraLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        myLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());

        CameraPosition cameraPosition = new CameraPosition(
                new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), defaultZoom, 0, 0);
        gMap.moveCamera(CameraUpdates.w(cameraPosition));

        // Flag 0 marks a first load, while the periodic refresh passes 1; only the bus type also
        // asks for nearby stops.
        if (vehicleType.equalsIgnoreCase("metro"))
            fetchLiveBusesDirect(myLocation.getLatitude(), myLocation.getLongitude(), 0);
        else {
            fetchLiveBuses(myLocation.getLatitude(), myLocation.getLongitude(), 0);
            fetchNearbyStops(myLocation.getLatitude(), myLocation.getLongitude());
        }
        // Runs after the asynchronous requests have been started, so the tables are emptied before
        // the new results are handled.
        resetState();
    }

    /**
     * Turns the screen into search mode: hides the details sheet, hides the floating buttons,
     * swaps in the back arrow and paints the search bar white. Metro always shows the route list;
     * bus reloads past searches and shows them in the second list.
     */
    public final void showRouteSearch() {
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        isBottomSheetVisible = true;
        // equalsIgnoreCase("") works as an emptiness check; with text already typed the live route
        // list stays up instead of past searches.
        boolean isSearchEditEmpty = edit_route.getText().toString().equalsIgnoreCase("");
        if (!isSearchEditEmpty) {
            clear_search.setVisibility(View.VISIBLE);
            lv_routes.setVisibility(View.VISIBLE);
            lv_pastRoutes.setVisibility(View.GONE);
        }

        if (vehicleType.equalsIgnoreCase("metro")) {
            fabContainer.setVisibility(View.GONE);
            back_button.setImageResource(R.drawable.ic_back_arrow);
            searchLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
            lv_routes.setVisibility(View.VISIBLE);
        } else {
            Context context = this.context;
            PastRouteState.initDao(context);
            // Cast to MetroStopsListener so the task reports through onStopsLoaded with
            // past-search rows rather than through onBusRoutesLoaded.
            DataLoadTask2 dataLoadTask2 = new DataLoadTask2((MetroStopsListener) RouteFragment.this, vehicleType);
            dataLoadTask2.execute();
            fabContainer.setVisibility(View.GONE);
            back_button.setImageResource(R.drawable.ic_back_arrow);
            searchLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));

            // Built on recentRouteSearches as it is at this moment; the load task started above
            // fills it later through onStopsLoaded.
            routeSearchAdapter = new RouteSearchAdapter((Context) this.context, recentRouteSearches);
            lv_pastRoutes.setVisibility(View.VISIBLE);
            lv_pastRoutes.setAdapter(routeSearchAdapter);
            lv_pastRoutes.setOnItemClickListener(new ItemClickListener(this, 1));
        }
    }

    /**
     * Only a failed save is reported to the user; success is silent.
     */
    @Override
    public final void onSaveResult(boolean isSuccess) {
        if (isSuccess) return;
        Context context = this.context;
        Toast.makeText(context, "Data insert failed.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Observing with the view lifecycle owner removes the observer when this view is destroyed.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        MyApplication.sessionHelper.observe(getViewLifecycleOwner(), new MapCallbacks(this, 2));
    }

    /**
     * Asks the transit API for stops near the point with the device id. Each call makes a fresh
     * LiveData, lets RouteCallback mode 2 fill it and attaches a new observer bound to the view
     * lifecycle.
     */
    public final void fetchNearbyStops(Double lat, Double lng) {
        NearByStopsRequest nearByStopsRequest =
                new NearByStopsRequest(deviceId, lat, lng);
        try {
            ServiceDispatcher apiProvider = routeViewModel.repository;
            MutableLiveData nearbyStops = new MutableLiveData();
            ((TransitApi) apiProvider.service).getNearbyStops(nearByStopsRequest).enqueue(new RouteCallback(nearbyStops, 2));
            nearbyStops.observe(getViewLifecycleOwner(), new MapCallbacks(this, 1));
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Opens the schedule for routeLongName, which must be set beforehand. Start and end stops come
     * from the tables populateRoutes fills, so a route not in them sends null extras.
     */
    public final void openSchedule() {
        logAnalyticsEvent("schedule clicked");
        Intent intent = new Intent(context, ScheduleActivity.class);

        intent.putExtra("route_long_name", routeLongName);
        intent.putExtra("starting_stop", (String) routesStart.get(routeLongName));
        intent.putExtra("ending_stop", (String) delstop.get(routeLongName));
        // A latitude of exactly 0 counts as no fix, and both coordinates are then sent as 0.0.
        if (myLocation.getLatitude() != 0) {
            intent.putExtra("user_lat", myLocation.getLatitude());
            intent.putExtra("user_lon", myLocation.getLongitude());
        } else {
            intent.putExtra("user_lat", 0.0);
            intent.putExtra("user_lon", 0.0);
        }
        intent.putExtra("current_stop", "");
        startActivity(intent);
    }

    /**
     * Bus path: goes through LiveViewModel, and LiveItemObserver mode 1 handles the result with
     * the given flag.
     */
    public final void fetchLiveBuses(double lat, double long_, int flag) {
        LiveRequest liveRequest =
                new LiveRequest(deviceId, lat, long_);
        liveBusRepository.fetchLiveRequest(liveRequest).observe(getViewLifecycleOwner(), new LiveItemObserver(this, flag, 1));
    }

    /**
     * Metro path: calls the nearby-metro endpoint directly, with LiveCallback mode 1 filling the
     * LiveData and LiveItemObserver mode 0 handling it.
     */
    public final void fetchLiveBusesDirect(double lat, double long_, int flag) {

        LiveRequest liveRequest =
                new LiveRequest(deviceId, lat, long_);
        MutableLiveData liveBuses = new MutableLiveData();
        ApiProvider.service.getNearbyMetro(liveRequest).enqueue(new LiveCallback(liveBuses, 1));
        liveBuses.observe(getViewLifecycleOwner(), new LiveItemObserver(this, flag, 0));
    }

    /**
     * Receives the cached routes that onCreateView's DataLoadTask2 read from the local database.
     */
    @Override
    public final void onBusRoutesLoaded(List list, boolean isSuccess) {
        // An empty or failed local load falls back to fetching the route list from the network.
        if (!isSuccess || list.size() == 0)
            loadRouteList();
        else {
            // Stored in the static cache first because processRoutes reads from cachedRoutes, not
            // from the list argument.
            cachedRoutes = list;
            ArrayList<AllRoutes> routes = processRoutes();
            allRoutes = routes;
            populateRoutes(vehicleType, routes);
        }
    }

    /**
     * Converts each cached Routes entity into an AllRoutes for the search list; returns an empty
     * list when the cache is empty.
     */
    private ArrayList<AllRoutes> processRoutes() {
        ArrayList<AllRoutes> arrayList = new ArrayList<AllRoutes>();
        if (cachedRoutes.size() != 0) {
            for (Object o : cachedRoutes) {
                Routes r = (Routes) o;
                AllRoutes allRoute = new AllRoutes();
                allRoute.setId(r.getRoute_id());
                allRoute.setAgency(r.getAgency());
                allRoute.setRoute(r.getDisplay_name());
                allRoute.setLongName(r.getLong_name());
                allRoute.setEnd(r.getLong_name());
                allRoute.setShortName(r.getShort_name());
                allRoute.setStart(r.getStarting_stop());
                // This second setEnd replaces the long name set just above, so end holds the
                // terminal stop.
                allRoute.setEnd(r.getTerminal_stop());
                allRoute.setTrips_count(r.getTrips_count());
                allRoute.setDirection(r.getDirection());
                arrayList.add(allRoute);
            }
        }
        return arrayList;
    }

    /**
     * Fetches the full route list in English for this device: the bus endpoint for "bus" and the
     * all-routes endpoint for any other type, each with its own callback mode and observer code.
     */
    public final void loadRouteList() {
        MutableLiveData liveData;
        MapCallbacks dataObserver;
        if (vehicleType.equalsIgnoreCase("bus")) {
            ServiceDispatcher apiProvider = routeViewModel.repository;
            // LiveDataUtils.g supplies the LiveData that the enqueued callback fills and that is
            // observed at the end of this method.
            liveData = LiveDataUtils.g(apiProvider);
            ((TransitApi) apiProvider.service).getDimtsRoutes("en", deviceId).enqueue(new RouteCallback(liveData, 3));
            dataObserver = new MapCallbacks(this, 8);
        } else {
            ServiceDispatcher apiProvider = routeViewModel.repository;
            liveData = LiveDataUtils.g(apiProvider);
            ((TransitApi) apiProvider.service).getDmrcRoutesAll("en", deviceId).enqueue(new RouteCallback(liveData, 4));
            dataObserver = new MapCallbacks(this, 9);
        }
        liveData.observe(getViewLifecycleOwner(), dataObserver);
    }

    /**
     * Opens route details with an empty direction, whereas openRouteFromSearch sends "0".
     */
    public final void openRouteDetails(String str, String delstop, String routeLongName) {
        Intent intent = new Intent(RouteFragment.this.context, RoutesDetailActivity2.class);
        intent.putExtra("route", str);
        intent.putExtra("end", delstop);
        intent.putExtra("routeLong", routeLongName);
        intent.putExtra("type", vehicleType);
        intent.putExtra("direction", "");
        intent.putExtra("cur", myLocation);
        startActivity(intent);
    }

    /**
     * Adds a marker only when MapIconFactory returns a bitmap, then records it in every lookup
     * table. Bus and metro markers use that bitmap rotated by rot; any other name gets the plain
     * stop drawable without rotation.
     */
    public final void addStopMarker(Double lat, Double lng, String o, String name, String agencyOrDir, Boolean isMobile,
                                    String markerId, String etaOrStatus, String category, float rot) {
        LatLng latLng = new LatLng(lat, lng);
        // This bitmap decides whether anything is added at all; for the stop case it is not drawn.
        Bitmap b = MapIconFactory.createClusterIcon(context, category, name, agencyOrDir, isMobile, rot, markerId);
        Marker mapMarker;
        if (b != null) {
            if (name.equalsIgnoreCase("bus")) {
                MarkerOptions opts = new MarkerOptions();
                opts.position(latLng);
                opts.icon(BitmapDescriptorFactory.fromBitmap(b));
                opts.rotation(rot);

                mapMarker = gMap.addMarker(opts);
            } else if (name.equalsIgnoreCase("metro")) {
                MarkerOptions opts = new MarkerOptions();
                opts.position(latLng);
                opts.icon(BitmapDescriptorFactory.fromBitmap(b));
                opts.rotation(rot);

                mapMarker = gMap.addMarker(opts);
            } else {
                MarkerOptions opts = new MarkerOptions();
                opts.position(latLng);
                opts.icon(MapIconFactory.buildMarkerIcon(R.drawable.ic_bus_stop, context, "", ""));

                mapMarker = gMap.addMarker(opts);
            }
            // Markers is keyed by o, while the tables below use markerId, and stopId_Name is keyed
            // by category.
            Markers.put(o, mapMarker);
            busatstop.put(markerId, etaOrStatus);
            stopcode.put(markerId, category);
            stopTimes.put(markerId, "10-30");
            markerDataIds.put(mapMarker.getId(), markerId);
            stopId_Name.put(category, markerId);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(agencyOrDir);
            arrayList.add(String.valueOf(isMobile));
            busdetails.put(markerId, arrayList);

            // Only numeric eta or status text is stored, for example "1234" becomes 1234L; text
            // that is not a number throws and is caught, so it gets no entry.
            try {
                atStopTimestamp.put(markerId, Long.valueOf(etaOrStatus));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows the stop panel for the stop selected earlier, using stopId, stopName and stopTowards
     * set before the call, and requests combined data for that stop and the user's position.
     */
    public final void showStopInfo() {
        logAnalyticsEvent("bus_stop_clicked");
        int id = this.stopId;
        NearbyRepository nearbyRepository = new NearbyRepository();
        double lat = myLocation.getLatitude();
        double lng = myLocation.getLongitude();

        ServiceDispatcher apiProvider = nearbyRepository.apiClient;
        MutableLiveData res = LiveDataUtils.g(apiProvider);
        ((ApiService) apiProvider.service).getCombinedData(lat, lng, id).enqueue(new ResponseCallback(res, 3));
        // Bound to the activity rather than the view, so this observer stays registered after the
        // fragment's view is destroyed.
        res.observe(requireActivity(), new MapCallbacks(this, 11));

        ll_bus_info.setVisibility(View.GONE);
        ll_stop_info.setVisibility(View.VISIBLE);

        TextView stopName_t = (TextView) bottomSheetLayout.findViewById(R.id.tv_stop_name);
        TextView h = (TextView) bottomSheetLayout.findViewById(R.id.tv_towards);
        TextView h1 = (TextView) bottomSheetLayout.findViewById(R.id.tv_h1);
        stopName_t.setText(stopName);
        h.setText(stopTowards);

        LinearLayout ll_routes = (LinearLayout) bottomSheetLayout.findViewById(R.id.ll_routes);

        // MapClickListener codes 8 and 9 give the live-buses row and its label their actions.
        bottomSheetLayout.findViewById(R.id.rl_live_buses).setOnClickListener(new MapClickListener(this, 8));
        bottomSheetLayout.findViewById(R.id.tv_live_buses).setOnClickListener(new MapClickListener(this, 9));
    }

    /**
     * Shows the bus panel for a tapped vehicle: route title with icon, bus number, time since
     * update, upcoming stops and action links. updatedAt must be an epoch time in seconds, since a
     * value that does not parse throws NumberFormatException here.
     */
    public final void showBusInfo(String routeName, String towards, String busNumber, String updatedAt, String agency,
                                  String isMobile) {
        logAnalyticsEvent("bus_marker_clicked");
        upcomingStopsArray.clear();
        ll_bus_info.setVisibility(View.VISIBLE);
        ll_stop_info.setVisibility(View.GONE);
        isBusClicked = true;
        TextView tv_route = (TextView) bottomSheetLayout.findViewById(R.id.tv_route);
        TextView tv_busNumber = (TextView) bottomSheetLayout.findViewById(R.id.tv_busNumber);
        TextView tv_updatedTime = (TextView) bottomSheetLayout.findViewById(R.id.tv_updatedTime);
        RelativeLayout rl_route = (RelativeLayout) bottomSheetLayout.findViewById(R.id.rl_route);
        route_details_text = (TextView) bottomSheetLayout.findViewById(R.id.tv_routeDetails);
        RelativeLayout rl_schedule = (RelativeLayout) bottomSheetLayout.findViewById(R.id.rl_schedule);
        schedule_text = (TextView) bottomSheetLayout.findViewById(R.id.tv_schedule);
        rl_buy_ticket = (RelativeLayout) bottomSheetLayout.findViewById(R.id.rl_buy_ticket);
        buy_ticket_text = (TextView) bottomSheetLayout.findViewById(R.id.tv_buy_ticket);
        String datetimeString = updatedAt;

        // seconds since the update timestamp, within the current day
        Long eta = Long.valueOf(datetimeString);
        Timestamp timestamp = new Timestamp(eta * 1000L);
        Date date = new Date(timestamp.getTime());
        // For a gap of 90,061,000 ms (1 day 1 h 1 min 1 s) this gives second 1, minute 1 and hour
        // 1, because the hour is taken modulo 24.
        long diff = Calendar.getInstance().getTime().getTime() - date.getTime();
        long second = (diff / 1000) % 60;
        long minute = (diff / (1000 * 60)) % 60;
        long hour = (diff / (1000 * 60 * 60)) % 24;

        // Despite its name this is seconds: for the example above, 1 + 60 + 3600 = 3661.
        long etaMinutes = (second + (minute * 60) + ((hour * 60) * 60));
        Drawable icon;
        if (vehicleType.equalsIgnoreCase("metro")) {
            rl_schedule.setVisibility(View.INVISIBLE);
            rl_buy_ticket.setVisibility(View.GONE);
            icon = ResourcesCompat.getDrawable(getResources(),
                    MetroIconResolver.metroIconFor(routeName.toLowerCase()),
                    null);

            // Metro route names need "_" and "to " in them, for example "L1_north to south" shows
            // as "L1 - south"; a name without "to " throws ArrayIndexOutOfBoundsException.
            tv_route.setText(routeName.split("_")[0] + " - " + routeName.toLowerCase().split("to ")[1]);
            tv_route.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            tv_route.setCompoundDrawablePadding(DialogUtils.o(RouteFragment.this.context, 8));
        } else {
            boolean isBusMobile = Boolean.parseBoolean(isMobile);
            // A bus number containing either listed prefix takes the light blue set before the
            // agency is checked; otherwise the listed agency and the mobile flag choose among four
            // icon and top-bar pairs.
            boolean vip = busNumber.contains("DL51GD") || busNumber.contains("DL51EV");
            ArrayList busIconDrawableAndTopBg;

            if (vip) {
                busIconDrawableAndTopBg = new ArrayList();
                busIconDrawableAndTopBg.add(R.drawable.ic_bus_light_blue);
                busIconDrawableAndTopBg.add(R.drawable.ticket_top_bar_light_blue);
            } else if (agency.equalsIgnoreCase("DTC")) {
                if (isBusMobile) {
                    busIconDrawableAndTopBg = new ArrayList();
                    busIconDrawableAndTopBg.add(R.drawable.ic_bus_red);
                    busIconDrawableAndTopBg.add(R.drawable.ticket_top_bar_red);
                } else {
                    busIconDrawableAndTopBg = new ArrayList();
                    busIconDrawableAndTopBg.add(R.drawable.ic_bus_green);
                    busIconDrawableAndTopBg.add(R.drawable.ticket_top_bar_green);
                }
            } else {
                if (isBusMobile) {
                    busIconDrawableAndTopBg = new ArrayList();
                    busIconDrawableAndTopBg.add(R.drawable.ic_bus_blue);
                    busIconDrawableAndTopBg.add(R.drawable.ticket_top_bar_blue);
                } else {
                    busIconDrawableAndTopBg = new ArrayList();
                    busIconDrawableAndTopBg.add(R.drawable.ic_bus_orange);
                    busIconDrawableAndTopBg.add(R.drawable.ticket_top_bar_orange);
                }
            }
            // Only the first entry, the bus icon, is read from the chosen pair.
            icon = ResourcesCompat.getDrawable(getResources(), ((Integer) busIconDrawableAndTopBg.get(0)), null);
            rl_schedule.setVisibility(View.VISIBLE);
            rl_buy_ticket.setVisibility(View.VISIBLE);
            tv_route.setText(CameraUpdates.u(routeName) + " - " + towards);
            tv_route.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            tv_route.setCompoundDrawablePadding(DialogUtils.o(RouteFragment.this.context, 8));
        }

        new PlacesViewModel();
        // Creates the shared static dispatcher once on first use; later calls reuse it.
        if (ServiceDispatcher.otpHandler == null) {
            ServiceDispatcher.otpHandler = new ServiceDispatcher(19);
        }
        ServiceDispatcher apiProvider = ServiceDispatcher.otpHandler;
        // Requests the bus ETA by bus number, and observer code 10 handles the reply for the
        // panel.
        MutableLiveData busEta = LiveDataUtils.g(apiProvider);
        ((PisApi) apiProvider.service).getBusEta(busNumber, true).enqueue(new PisCallback(busEta, 1));
        busEta.observe(requireActivity(), new MapCallbacks(this, 10));

        String time =
                new StringBuilder().append("Updated ").append(etaMinutes).append(" seconds ago").toString();

        tv_busNumber.setText(busNumber);
        tv_updatedTime.setText(time);

        LinearLayoutManager manager = new LinearLayoutManager(this.context);
        DividerItemDecoration itemDecor
                = new DividerItemDecoration(this.context, manager.getOrientation());

        rv_upcoming_stops.setLayoutManager(manager);
        // The check stops repeated taps from stacking another divider each time.
        if (rv_upcoming_stops.getItemDecorationCount() == 0)
            rv_upcoming_stops.addItemDecoration(itemDecor);
        rv_upcoming_stops.setAdapter(upcomingStopAdapter);

        // Codes 0 to 3 act on the route name and codes 4 and 5 on the bus number.
        rl_route.setOnClickListener(new TextClickListener(this, routeName, 0));
        route_details_text.setOnClickListener(new TextClickListener(this, routeName, 1));
        schedule_text.setOnClickListener(new TextClickListener(this, routeName, 2));
        rl_schedule.setOnClickListener(new TextClickListener(this, routeName, 3));
        rl_buy_ticket.setOnClickListener(new TextClickListener(this, busNumber, 4));
        buy_ticket_text.setOnClickListener(new TextClickListener(this, busNumber, 5));

        // Removing this view's earlier liveStatus observers first means repeated bus taps leave
        // only one active.
        MyApplication.liveStatus.removeObservers(getViewLifecycleOwner());
        MyApplication.liveStatus.observe(getViewLifecycleOwner(), new MapCallbacks(this, 7));
    }

    /**
     * Records a search rather than fetching: a route not yet counted is inserted as a new past
     * search, otherwise SaveRecordTask stores the count plus one.
     */
    public final void fetchRouteDetails(String str, String delstop, String type) {
        if (!recentRouteCount.containsKey(str)) {
            PastRouteState.initDao(RouteFragment.this.context);
            SavePastSearchRouteTask dataSaveTask2 = new SavePastSearchRouteTask(RouteFragment.this, str, delstop, type);
            dataSaveTask2.execute();
            return;
        }
        // With a stored count of 3 the new count is 4; a null count gives 1.
        Integer exists = (Integer) recentRouteCount.get(str);
        int inc = 1;
        if (exists != null) {
            inc += exists;
        }

        PastRouteState.initDao(RouteFragment.this.context);
        SaveRecordTask recordsDeletionTask2 = new SaveRecordTask(RouteFragment.this,
                inc, type, str);
        recordsDeletionTask2.execute();
    }

    /**
     * Glides a marker to its new position over a time chosen by the jump distance, stepping
     * through MarkerAnimator on a Handler.
     */
    public final void animateMarker(final Marker marker, final LatLng toPosition, final Long updatedTime) {
        final LatLng startPosition = marker.getPosition();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        float f;

        Location sourceLoc = new Location("");
        sourceLoc.setLongitude(startPosition.longitude);
        sourceLoc.setLatitude(startPosition.latitude);

        Location destLoc = new Location("");
        destLoc.setLongitude(toPosition.longitude);
        destLoc.setLatitude(toPosition.latitude);

        // Stored under the map's own marker id, not the markerId used by addStopMarker.
        busatstop.put(marker.getId(), String.valueOf(updatedTime));

        // longer jumps are animated over a longer time
        if (sourceLoc.distanceTo(destLoc) < 10)
            f = 200.0f;
        else if (sourceLoc.distanceTo(destLoc) >= 10 && sourceLoc.distanceTo(destLoc) < 100)
            f = 2000.0f;
        else if (sourceLoc.distanceTo(destLoc) >= 100 && sourceLoc.distanceTo(destLoc) < 200)
            f = 4000.0f;
        else if (sourceLoc.distanceTo(destLoc) >= 200 && sourceLoc.distanceTo(destLoc) < 500)
            f = 8000.0f;
        else
            f = 10000.0f;

        // For a 150 m jump the third branch applies and the move takes 4000 ms; any jump of 500 m
        // or more takes 10000 ms.
        final float durationInMs = f;
        handler.post(new MarkerAnimator(this, start, durationInMs, interpolator,
                startPosition, toPosition, marker, handler, 5));
    }

    /**
     * Turns a marker from one rotation to another at constant speed, stepping through
     * MapRotationAnimator on a Handler bound to the calling thread's Looper.
     */
    public final void animateMarkerLinear(final Marker marker,
                                          float fromRotation,
                                          float toRotation) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final LinearInterpolator interpolator = new LinearInterpolator();

        handler.post(new MapRotationAnimator(
                RouteFragment.this, start, interpolator,
                fromRotation, toRotation,
                marker, handler, 1));
    }

    /**
     * Opens route details for a search pick and records the search. The route extra is the text
     * before the first "_", so "A_1" sends route "A", while routeLong keeps the full string.
     */
    public final void openRouteFromSearch(String str) {

        logAnalyticsEvent("route_details clicked.");
        String[] str3 = str.split("_");
        Intent intent = new Intent(this.context, RoutesDetailActivity2.class);
        intent.putExtra("route", str3[0]);
        String dest = "";
        // HashMap.get gives null for an unknown route, so dest can end up null and is then passed
        // on as the end extra.
        try {
            dest = (String) delstop.get(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The search is recorded before the details screen starts, so the count or new record is
        // saved even if the user leaves at once.
        fetchRouteDetails(str, dest, vehicleType);
        intent.putExtra("end", dest);
        intent.putExtra("routeLong", str);
        intent.putExtra("type", vehicleType);
        intent.putExtra("direction", "0");
        intent.putExtra("cur", myLocation);
        startActivity(intent);
    }

    /**
     * Opens ticket purchase for a bus only when the saved "ticket_avail" flag is true, which
     * defaults to false; otherwise it shows a toast. The category extra is "G" or "P" as set in
     * onCreateView.
     */
    public final void openTicketPurchase(String agencyOrDir) {

        if (MyApplication.preferences.getBoolean("ticket_avail", false)) {

            Intent intent = new Intent(context, QRActivity2.class);
            intent.putExtra("isConnected", true);
            intent.putExtra("category", genderCategory);
            intent.putExtra("permission", true);
            intent.putExtra("buyType", "ticket");
            intent.putExtra("bus_number", agencyOrDir);
            intent.putExtra("call_from", "live");
            startActivity(intent);
        } else {
            Toast.makeText(RouteFragment.this.context, "Buying ticket is currently not available. Please try again later.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Redraws an existing bus marker with a new icon and records the stop code and stop name in
     * both directions.
     */
    public final void addBusMarker(String stopName, String stopCode, Marker marker, String rot, boolean isStale) {
        stopId_Name.put(stopCode, stopName);
        // Keyed by stop name, the reverse of addStopMarker, which keys stopcode by markerId.
        stopcode.put(stopName, stopCode);
        try {
            Bitmap bmp = MapIconFactory.createClusterIcon(RouteFragment.this.context,
                    stopCode, "bus", rot, isStale, 50.0f, stopName);
            // Only the icon change is posted to the UI thread, as map markers must be changed
            // there. requireActivity throws once the fragment is detached, and that is caught
            // below.
            RouteFragment.this.requireActivity().runOnUiThread(new DispatchRunnable(5, marker, bmp));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the event name to Firebase Analytics with fixed activity and fragment labels and the
     * event repeated as clicked_item; nothing is sent when the shared analytics instance is null.
     */
    public final void logAnalyticsEvent(String event) {
        Bundle bundle = new Bundle();
        bundle.putString("activity", "NewMainActivity");
        bundle.putString("fragment", "RouteFragment2");
        bundle.putString("clicked_item", event);
        FirebaseAnalytics analytics = AnalyticsHolder.analytics;

        if (analytics != null) analytics.logEvent(event, bundle);
    }

    public final void setBottomSheetHeight(int heightFactor) {
        ViewGroup.LayoutParams layoutParams = empty_view.getLayoutParams();
        // Converts dp to pixels and truncates, for example 56 dp at density 2.0 gives 112 px.
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor, getResources().getDisplayMetrics());
        empty_view.setLayoutParams(layoutParams);

    }

    /**
     * Routes a named action to a UI control: "filter" clicks the filter back image,
     * "bottomSheetVisible" hides the sheet and spacer without any click, and any other text clicks
     * the search back button. Matching ignores case.
     */
    public final void clickView(String action) {
        View view;
        if (action.equalsIgnoreCase("filter")) {
            view = iv_back_1;
        } else if (action.equalsIgnoreCase("bottomSheetVisible")) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            empty_view.setVisibility(View.INVISIBLE);
            return;
        } else
            view = back_button;

        view.callOnClick();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.context = requireContext();

        // Any other type leaves isNotActive unchanged, so the refresh loop would stay off for it.
        if (vehicleType.equalsIgnoreCase("bus") || vehicleType.equalsIgnoreCase("metro"))
            isNotActive = true;

        // Re-centres only when no refresh has run since the last g0, a fix is known and the map exists.
        if (!isRefreshing && (myLocation != null) && (myLocation.getLatitude() != 0) && (gMap != null))
            moveCameraToUser();

        // Each resume starts with the sheet hidden and the spacer reset to 56 dp.
        if (null != bottomSheet) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            empty_view.setVisibility(View.INVISIBLE);

            setBottomSheetHeight(56);
        }

        // Runs the same handlers as tapping clear and back, so a resumed screen leaves search
        // mode.
        clear_search.callOnClick();
        back_button.callOnClick();
    }

    /**
     * Stops the periodic fetch through isNotActive, lets the next onResume re-centre by clearing
     * isRefreshing, and removes markers from the map.
     */
    @Override
    public final void onPause() {
        isNotActive = false;
        isRefreshing = false;
        // Only Markers is cleared here; the other lookup tables keep their entries until
        // resetState runs.
        Markers.clear();

        if (null != gMap)
            gMap.clear();

        super.onPause();
    }

    /**
     * MapView needs its lifecycle calls forwarded, low memory included.
     */
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Opens the stop view with the stop id, the user's location and "live" as the source.
     */
    public final void openStopView(int stopId) {
        Intent intent = new Intent(context, StopsViewActivity2.class);
        intent.putExtra("stop_id", stopId);
        intent.putExtra("cur", myLocation);
        intent.putExtra("source", "live");
        startActivity(intent);
    }

    /**
     * Only a failed write is reported; success is silent.
     */
    @Override
    public final void onBusRouteWriteResult(boolean isSuccess) {
        if (!isSuccess)
            Toast.makeText(RouteFragment.this.context, "Operation failed.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Write results for metro stops need no reaction here.
     */
    @Override
    public final void onMetroStopsWriteResult(boolean isSuccess) {
    }

    /**
     * Fills the search tables and the route dropdown from the routes. For each route the search
     * key holds the long name, its formatted form from CameraUpdates.u and the direction. A null
     * list disables the search box and shows a fetch-problem toast.
     */
    public final void populateRoutes(String type, ArrayList<AllRoutes> allRoutes) {
        if (allRoutes != null) {
            for (int i = 0; i < allRoutes.size(); i++) {
                ArrayList<String> b = new ArrayList<>();
                b.add(((AllRoutes) allRoutes.get(i)).getStart());
                b.add(((AllRoutes) allRoutes.get(i)).getEnd());
                b.add(type);
                b.add(((AllRoutes) allRoutes.get(i)).getLongName());
                b.add(String.valueOf(((AllRoutes) allRoutes.get(i)).getTrips_count()));

                ArrayList<String> a = new ArrayList<>();
                a.add(((AllRoutes) allRoutes.get(i)).getLongName());
                a.add(CameraUpdates.u(((AllRoutes) allRoutes.get(i)).getLongName()));
                a.add(String.valueOf(((AllRoutes) allRoutes.get(i)).getDirection()));

                searchRoutes.put(a, b);
                // A later route with the same long name overwrites the end and start stops of an
                // earlier one.
                delstop.put(((AllRoutes) allRoutes.get(i)).getLongName(), ((AllRoutes) allRoutes.get(i)).getEnd());
                routesStart.put(((AllRoutes) allRoutes.get(i)).getLongName(), ((AllRoutes) allRoutes.get(i)).getStart());

            }

            // Built from the layout inflater's context, which onCreateView sets before any route
            // load can finish.
            DropdownRoutesAdapter dropdownRoutesAdapter = new DropdownRoutesAdapter(this.inflater.getContext(), searchRoutes, type);
            this.dropdownRoutesAdapter = dropdownRoutesAdapter;

            lv_routes.setAdapter(dropdownRoutesAdapter);
            lv_routes.setOnItemClickListener(this.listener);

            DropdownRoutesAdapter dropdownRoutesAdapter2 = this.dropdownRoutesAdapter;
            if (dropdownRoutesAdapter2 != null) {
                // An empty filter shows every route at once.
                dropdownRoutesAdapter2.filter.filter("");
                return;
            }
            return;
        }
        edit_route.setEnabled(false);
        Context context = this.context;
        Toast.makeText(context, getResources().getString(R.string.fetch_problem), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the screen: reads preferences and arguments, starts the local route load, sets up the
     * map, sheet, lists and search box, and starts the update timer, loading dialog and 15-second
     * live refresh loop.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_route2, viewGroup, false);
        this.inflater = layoutInflater;
        this.context = getContext();
        // An empty string is used when no device id has been saved.
        this.deviceId = MyApplication.preferences.getString("device_id", "");
        String genderCategory = MyApplication.preferences.getString("gender", "male");
        // Any saved gender other than "male" maps to "P", and the default is "G".
        this.genderCategory = genderCategory.equalsIgnoreCase("male") ? "G" : "P";
        RouteViewModel routeViewModel = new ViewModelProvider(this).get(RouteViewModel.class);
        this.routeViewModel = routeViewModel;

        boolean isFromHome = false;

        // input_focus asks for the search box to be focused on arrival; type selects bus or metro
        // and defaults to "bus".
        if (getArguments() != null) {
            isFromHome = getArguments().getBoolean("input_focus", false);
            vehicleType = getArguments().getString("type", "bus");
        } else
            vehicleType = "bus";

        Context context1 = this.context;
        String type2 = vehicleType;

        // The static DAO must be set before DataLoadTask2 runs; its BusRouteListener result
        // arrives in onBusRoutesLoaded.
        BusRouteState.busDao = UserDatabaseHolder.getInstance(context1).database.getMetroStopDao();
        DataLoadTask2 dataLoadTask2 = new DataLoadTask2((BusRouteListener) RouteFragment.this, type2);
        dataLoadTask2.execute();

        empty_view = inflate.findViewById(R.id.empty_view);
        infoLayout = (RelativeLayout) inflate.findViewById(R.id.rl_info);
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        info_text = (TextView) inflate.findViewById(R.id.tv_info);
        mapView = (MapView) inflate.findViewById(R.id.mapView);
        topAdView = new AdView(this.context);
        bottomAdView = (AdView) inflate.findViewById(R.id.adView);

        // MapView is driven by hand here: created with the saved state and resumed at once rather
        // than in onResume.
        mapView.onCreate(bundle);
        mapView.onResume();

        try {
            Context context2 = getActivity().getApplicationContext();
            MapsInitializer.initialize(context2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Map setup waits for MapReadyHandler, so gMap can still be null until then; code that
        // uses it checks for null.
        mapView.getMapAsync(new MapReadyHandler(this, 14));

        upcomingStopAdapter = new UpcomingStopAdapter(upcomingStopsArray);
        bottomSheetLayout = (RelativeLayout) inflate.findViewById(R.id.bottom_sheet);
        edit_route = (EditText) inflate.findViewById(R.id.edit_route);
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
        FloatingActionButton fab_current_location = (FloatingActionButton) inflate.findViewById(R.id.fab_curLocation);
        FloatingActionButton fab_report = (FloatingActionButton) inflate.findViewById(R.id.fab_report);
        searchLayout = (RelativeLayout) inflate.findViewById(R.id.rv_search);
        lv_routes = (ListView) inflate.findViewById(R.id.lv_routes);
        lv_pastRoutes = (ListView) inflate.findViewById(R.id.lv_pastRoutes);
        iv_back_1 = (ImageView) inflate.findViewById(R.id.iv_back_1);
        TextView tv_resetFilter = (TextView) inflate.findViewById(R.id.tv_resetFilter);
        clear_search = (ImageButton) inflate.findViewById(R.id.ib_clearSearch);
        back_button = (ImageButton) inflate.findViewById(R.id.ib_back_1);
        fabContainer = (FrameLayout) inflate.findViewById(R.id.fl_fab);
        ll_bus_info = (LinearLayout) inflate.findViewById(R.id.ll_bus_info);
        ll_stop_info = (LinearLayout) inflate.findViewById(R.id.ll_stop_info);
        rv_hotspots = (RecyclerView) inflate.findViewById(R.id.rv_hotspots);
        rv_upcoming_stops = (RecyclerView) inflate.findViewById(R.id.rv_upcoming_stops);

        iv_dot_animation_bus = (ImageView) bottomSheetLayout.findViewById(R.id.iv_dot_animation_bus);
        iv_dot_animation_stop = (ImageView) bottomSheetLayout.findViewById(R.id.iv_dot_animation_stop);

        hotspotAdapter = new HotspotAdapter(hotspotsArray, this.context, this);
        LinearLayoutManager manager = new LinearLayoutManager(this.context);
        DividerItemDecoration itemDecor
                = new DividerItemDecoration(this.context, manager.getOrientation());

        rv_hotspots.setLayoutManager(manager);
        rv_hotspots.addItemDecoration(itemDecor);
        rv_hotspots.setAdapter(hotspotAdapter);

        Glide.with(this)
                .load(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.blue_dots_loading, null))
                .into(iv_dot_animation_bus);

        Glide.with(this)
                .load(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.blue_dots_loading, null))
                .into(iv_dot_animation_stop);

        backButtonParams = (RelativeLayout.LayoutParams) back_button.getLayoutParams();
        // 16 dp in pixels, for example 32 at density 2.0.
        marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        liveBusRepository = new LiveViewModel();

        // The delayed action runs one second after the search box takes focus.
        if (isFromHome) {
            edit_route.requestFocus();
            new Handler().postDelayed(new DelayedAction(this, 1), 1000);
        }

        // Only the bus screen requests the service status at start.
        if (this.vehicleType.equalsIgnoreCase("bus")) {
            MutableLiveData liveBuses = new MutableLiveData();
            ApiProvider.service.getStatus().enqueue(new LiveCallback(liveBuses, 4));
            liveBuses.observe(requireActivity(), new MapCallbacks(this, 3));
        }

        iv_back_1.setOnClickListener(new MapClickListener(this, 1));
        clear_search.setOnClickListener(new MapClickListener(this, 2));
        back_button.setOnClickListener(new MapClickListener(this, 3));
        tv_resetFilter.setOnClickListener(new MapClickListener(this, 4));
        fab_current_location.setOnClickListener(new MapClickListener(this, 5));
        fab_report.setOnClickListener(new MapClickListener(this, 6));

        // The sheet starts hidden and only appears when a marker's details are shown.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        edit_route.setOnTouchListener(new TouchListener(this, 2));
        edit_route.setOnClickListener(new MapClickListener(this, 7));
        edit_route.setOnFocusChangeListener(new FocusChangeListener(this, 8));
        edit_route.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing shows the route list and the clear button; an empty box shows past searches.
                boolean empty = s.toString().isEmpty();
                clear_search.setVisibility(empty ? View.GONE : View.VISIBLE);
                lv_routes.setVisibility(empty && !vehicleType.equalsIgnoreCase("metro") ? View.GONE : View.VISIBLE);
                lv_pastRoutes.setVisibility(empty && !vehicleType.equalsIgnoreCase("metro") ? View.VISIBLE : View.GONE);
                if (dropdownRoutesAdapter != null) dropdownRoutesAdapter.filter.filter(s.toString());
            }
        });

        NestedScrollView nestedScrollView = (NestedScrollView) bottomSheetLayout.findViewById(R.id.nestedScrollView);

        // With collapse skipped and hiding allowed, the sheet moves straight between expanded and
        // hidden.
        bottomSheet.setSkipCollapsed(true);
        bottomSheet.setHideable(true);
        nestedScrollView.setOnScrollChangeListener(new MapCallbacks(this, 0));

        bottomSheet.addBottomSheetCallback(new BottomSheetListener(this));

        // Started with 15000 and 1000 as its timing arguments and mode 9.
        upDateTimer = new CountdownTicker(this, 15000, 1_000, 9);
        upDateTimer.start();

        if (this.vehicleType.equalsIgnoreCase("bus")) {
            // The loading dialog is shown for buses only and can be dismissed by the user.
            progressDialog = ProgressDialog.show(
                    (Context) this.context, "", "Loading buses. Please wait.", true);
            progressDialog.setCancelable(true);
        }

        // The runnable reposts itself every 15 s for as long as the handler lives, even while
        // paused; it only fetches when isNotActive is true and cameraLatLng is set.
        Handler handler = refreshHandler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every 15 s, while the screen is shown, the live vehicles around the camera are
                // fetched again and the existing markers moved.
                if (isNotActive && cameraLatLng != null) {
                    if (vehicleType.equalsIgnoreCase("metro"))
                        fetchLiveBusesDirect(cameraLatLng.latitude, cameraLatLng.longitude, 1);
                    else
                        fetchLiveBuses(cameraLatLng.latitude, cameraLatLng.longitude, 1);
                }
                handler.postDelayed(this, 15000);
            }
        }, 15000);
        iv_close.setOnClickListener(new MapClickListener(this, 0));
        // Bound to the main Looper, so the 5-second delayed action runs on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(this, 0), 5000);

        return inflate;
    }

    @Override
    public void onDestroyView() {
        // Removing all callbacks and messages stops the self-reposting refresh so it cannot touch
        // a destroyed view.
        if (refreshHandler != null) refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Forwards destruction to MapView after the fragment's own.
        mapView.onDestroy();
    }

}
