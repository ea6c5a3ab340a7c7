/*
 * Finds the bus stop and metro station closest to the device and shows them on cards, with
 * upcoming bus arrivals and metro line directions, beside a map and several child fragments. It
 * also starts route searches and navigation. onResume starts background loads with this fragment
 * as the listener. Stop lists read from the database are turned into AllStops, measured against
 * currentLocation, ordered by sortByDistance, and the first entry drives updateBusStopCard or
 * updateMetroStopCard. Empty lists fall back to network requests observed through LiveData. Bus
 * arrivals are re-polled by a runnable posted on timerHandler, which onPause and onDestroyView
 * cancel and onResume posts again.
 */
package app.transit.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.maps.android.SphericalUtil;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.StopsViewActivity2;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.autocomplete.models.AutoCompleteResponse;
import in.norlatix.transit.misc.MiscUtils;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.AllStopsResponse;
import in.norlatix.transit.models.BusesData;
import in.norlatix.transit.models.ETAs;
import in.norlatix.transit.models.PISRequest;
import in.norlatix.transit.models.PISResponse;
import in.norlatix.transit.models.db.BusStops;
import in.norlatix.transit.models.db.MetroStops;
import in.norlatix.transit.models.db.PastSearchTripPlanner;
import in.norlatix.transit.models.db.Stops;
import in.norlatix.transit.receivers.MyApplication;

import analytics.AnalyticsHolder;
import app.api.DirectionApi;
import app.api.DirectionCallback;
import app.api.PisApi;
import app.api.PisCallback;
import app.api.TransitApi;
import app.async.CacheState;
import app.async.DataLoadTask;
import app.async.DataSaveTask;
import app.async.FavouriteState;
import app.async.StopState;
import app.callbacks.ActionRunnable2;
import app.callbacks.MapReadyHandler;
import app.callbacks.ActionRunnable;
import app.common.IndexedCallback;
import callbacks.TaskCallback;
import app.util.LiveDataUtils;
import utils.DialogUtils;
import app.directions.listeners.DispatchRunnable;
import history.StopHistoryUtils;
import app.input.FocusChangeListener;
import listeners.BusStopsListListener;
import app.listeners.PlaceCallback;
import listeners.PastRoutesListener;
import listeners.RouteCallback;
import listeners.SaveResultListener;
import tasks.RouteDetailsLoadTask;
import app.maps.CameraUpdates;
import app.schedule.ServiceDispatcher;
import app.sorting.SortComparator;
import transit.viewmodel.FaresViewModel;
import app.text.StringUtils;
import app.transit.dao.MapDelegateWrapper;
import app.ui.BannerFragment;
import app.ui.BusItemFragment;
import app.ui.JourneyFragment;
import app.ui.MetroItemFragment;
import app.ui.PastTicketFragment;
import transit.viewmodel.PlacesViewModel;
import transit.viewmodel.RouteGroupViewModel;
import transit.viewmodel.RouteViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment implements SaveResultListener, PlaceCallback,
        BusStopsListListener, RouteCallback, PastRoutesListener {

    public static final Float nearbyRadius = 100f;
    public RouteGroupViewModel viewModel;

    public TextView busStopNameView, metroStopNameView, busDistanceView, metroDistanceView, addressName1, addressName2, completeAddress1, completeAddress2;
    public TextView noBusesText;
    public ImageView navigateBusButton;
    public ImageView navigateMetroButton;
    public ImageView metroTicketingBanner;
    public LinearLayout firstBusRow;
    public LinearLayout secondBusRow;

    public ActionRunnable refreshTask;
    public HintAnimator refreshRunnable;

    public LinearLayout seeMoreBusLayout;
    public LinearLayout seeMoreMetroLayout;
    public RelativeLayout metroTicketingLayout;
    public Boolean busFlag, metroFlag, placeFlag;
    public ArrayList transportModes;
    public RelativeLayout cardLayout1, cardLayout2, cardLayout3, cardLayout4;
    public View divider1, divider2, divider3;
    public EditText destinationEdit;
    public RelativeLayout addressesLayout, addressLayout1, addressLayout2;
    public Context context;
    public SharedPreferences prefs;
    public ArrayList pastSearches = new ArrayList<>();
    public final HashMap pastSearchCounts = new HashMap<>();
    /**
     * Static, so the lists are shared by every instance of this fragment. They are set only from
     * non-empty database results in onRoutesLoaded and onPastRoutesLoaded.
     */
    public static List cachedBusStops, cachedMetroStops;
    public String sourceStopName;
    public final HashMap stopMap = new HashMap();
    /**
     * Holds [latitude, longitude] of the chosen source, filled by onLocationSelected and sent with
     * route searches as "source_stop_loc".
     */
    public final ArrayList sourceStopLocation = new ArrayList();
    public final ArrayList destinationStopLocation = new ArrayList();
    public final ArrayList addedStops = new ArrayList();
    public String genderCode;
    /**
     * Static and shared by all instances. onDestroyView sets it to false, and nothing in this
     * class sets it back to true.
     */
    public static boolean isForeground = true;
    public AllStopsResponse allStopsResponse = new AllStopsResponse();
    public ArrayList recentItems = new ArrayList();
    /**
     * One Bundle reused by openBusSearch, so keys written on an earlier call are still present on
     * later calls.
     */
    public final Bundle fragmentArgs = new Bundle();
    public final Handler mainHandler = new Handler();
    /**
     * A Location built without a fix has latitude and longitude 0.0. Distances computed before a
     * real fix arrives are measured from that point.
     */
    public Location currentLocation = new Location("gps");

    /**
     * The distance maps start as plain HashMaps. After sortByDistance assigns them, they are
     * LinkedHashMaps, and the update*StopCard methods read their first entry.
     */
    public ArrayList<AllStops> nearbyBusStops = new ArrayList(), nearbyMetroStops = new ArrayList();
    public HashMap nearbyBusDistances = new HashMap<>(), nearbyMetroDistances = new HashMap<>();
    /**
     * Delay in milliseconds between bus arrival refreshes. It starts at 15000 and is replaced by
     * the server's refresh_time in showBusArrivals, which affects only the next postDelayed.
     */
    public int refreshInterval = 15 * 1000;
    /**
     * Both come from the last arrivals response and are passed on to every BusItemFragment built
     * from it.
     */
    public int comingShowStart,comingShowEnd;
    /**
     * -1 means no stop has been chosen yet. The update*StopCard methods compare the first stop's
     * id against these to tell whether the chosen stop changed.
     */
    public int selectedBusStopId = -1, selectedMetroStopId = -1;
    public List stopList = new ArrayList<>();
    public Location lastLocation = new Location("");
    public final Handler timerHandler = new Handler();
    /**
     * "lat,lng" text of the chosen stop, built by string concatenation in the update*StopCard
     * methods.
     */
    public String selectedBusLatLng = "";
    public String selectedMetroLatLng = "";
    public RouteViewModel apiRepository;
    public MapDelegateWrapper mapController;
    private MapView mapView;
    public Intent pendingIntent;
    public final HashMap markerCache = new HashMap();
    public boolean locationReady = false;

    /**
     * Read from the fragment arguments in onCreate and handed to the JourneyFragment created in
     * onCreateView.
     */
    public boolean continuePreviousJourney = false;


    /**
     * Takes the text before the first underscore, then uppercases its first letter and lowercases
     * the rest, e.g. "BLUE_North to South" gives "Blue". The prefix must be non-empty, or
     * substring(0, 1) throws.
     */
    public static String formatLineName(String line) {
        String name = line.split("_")[0];
        return name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
    }

    /**
     * Straight-line distance in metres from the location to each stop, keyed by the stop.
     */
    public static HashMap distancesFrom(List stops, Location location) {
        // Every element must be an AllStops, or the cast throws. Each distance comes from
        // Location.distanceTo and is boxed as a Float, with no upper limit on range.
        HashMap distances = new HashMap();
        for (Object o : stops) {
            AllStops stop = (AllStops) o;
            Location stopLocation = new Location("");
            stopLocation.setLatitude(stop.getLat());
            stopLocation.setLongitude(stop.getLng());
            distances.put(stop, location.distanceTo(stopLocation));
        }
        return distances;
    }

    /**
     * Fades a view in and out without end, to draw the eye to it.
     */
    public static Animation blinkAnimation() {
        // Alpha moves from 0.2 to 1.0 over 600 ms and then reverses, so one full blink takes 1.2
        // s. It repeats until the view's animation is cleared.
        Animation blink = new AlphaAnimation(0.2f, 1.0f);
        blink.setDuration(600L);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        return blink;
    }

    /**
     * The label is hidden with GONE when empty or null, so it takes no space. The name is always
     * set.
     */
    public static void bindPastSearch(TextView nameView, TextView labelView, PastSearchTripPlanner search) {
        if (!TextUtils.isEmpty(search.getLabel())) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(search.getLabel());
        } else {
            labelView.setVisibility(View.GONE);
        }
        nameView.setText(search.getStop_name());
    }

    /**
     * Keys must be AllStops and values Float, or the casts throw. The map is sorted through a
     * LinkedList of entries.
     */
    public static LinkedHashMap sortByDistance(HashMap map) {
        List<Map.Entry> entries = new LinkedList<>(map.entrySet());

        // The order comes entirely from SortComparator(5). Callers take the first entry of the
        // result as the chosen stop.
        Collections.sort(entries, new SortComparator(5));

        // A LinkedHashMap keeps insertion order, which is the only way the sorted order survives
        // back into a map.
        LinkedHashMap sorted = new LinkedHashMap();
        for (Map.Entry entry : entries) {
            sorted.put((AllStops) entry.getKey(), (Float) entry.getValue());
        }
        return sorted;
    }

    /**
     * A null isBus throws on unboxing. For example, "Central" becomes "Central Bus Stop" when true
     * and "Central Metro Station" when false.
     */
    public static String buildStopTitle(Boolean isBus, String name) {
        StringBuilder suffix;
        if (isBus) {
            suffix = StringUtils.builderOf(name).append(" Bus Stop");
        } else {
            suffix = StringUtils.builderOf(name).append(" Metro Station");
        }
        return suffix.toString();
    }

    /**
     * Below 1000 the value is truncated to whole metres, so 742.9 shows "742 m". From 1000 up it
     * is divided by 1000: 1530 becomes 1.53, which MiscUtils.formatOneDecimal formats before " km"
     * is appended. A null distance throws on unboxing.
     */
    public static String formatDistance(Float distance) {
        if (distance < 1000.0f) {
            return distance.intValue() + " m";
        }
        return MiscUtils.formatOneDecimal(distance / 1000.0f) + " km";
    }

    /**
     * Does nothing when bus stops are already loaded. onRoutesLoaded clears the list before
     * calling here, so that the network request still runs when the database was empty.
     */
    public final void loadBusStops() {
        if (nearbyBusStops.size() == 0) {
            ServiceDispatcher repo = apiRepository.repository;
            MutableLiveData live = LiveDataUtils.createLiveData(repo);
            TransitApi api = (TransitApi) repo.service;
            api.getDimtsStops("en").enqueue(new app.api.RouteCallback(live, 6));
            // Observed with the view lifecycle owner, so the observer is dropped when the view is
            // destroyed. getViewLifecycleOwner throws if called while no view exists.
            live.observe(getViewLifecycleOwner(), new NearbyDataHandler(this, 4));
        }
    }

    /**
     * The metro twin of loadBusStops. It runs only when nearbyMetroStops is empty, and
     * onPastRoutesLoaded ensures that before calling it.
     */
    public final void loadMetroStops() {
        if (nearbyMetroStops.size() == 0) {
            ServiceDispatcher repo = apiRepository.repository;
            MutableLiveData live = LiveDataUtils.createLiveData(repo);
            TransitApi api = (TransitApi) repo.service;
            api.getDmrcStops("en").enqueue(new app.api.RouteCallback(live, 7));
            live.observe(getViewLifecycleOwner(), new NearbyDataHandler(this, 1));
        }
    }

    /**
     * Swaps the whole activity frame for a RouteFragment set to bus search with the input focused.
     * The shared fragmentArgs bundle becomes that fragment's arguments.
     */
    public final void openBusSearch() {
        RouteFragment fragment = new RouteFragment();
        Bundle bundle = this.fragmentArgs;
        bundle.putBoolean("input_focus", true);
        bundle.putString("type", "bus");
        fragment.setArguments(bundle);
        FragmentManager transaction = requireActivity().getSupportFragmentManager();
        transaction.getClass();
        FragmentTransaction op = transaction.beginTransaction();
        op.replace(R.id.fragment_frame, fragment);
        op.commit();
    }

    /**
     * The clicked item is used both as the event name and as the "clicked_item" parameter. No
     * event is logged until onCreate has set AnalyticsHolder.analytics.
     */
    public final void logAnalyticsEvent(String itemName) {
        Bundle params = new Bundle();
        params.putString("activity", "NewMainActivity");
        params.putString("fragment", "FeatureFragment");
        params.putString("clicked_item", itemName);
        FirebaseAnalytics fa = AnalyticsHolder.analytics;
        if (fa != null) {
            fa.logEvent(itemName, params);
        }
    }

    /**
     * Requests arrivals for selectedBusStopId at the current coordinates. It runs right away from
     * updateBusStopCard, and again through the scheduled refresh task.
     */
    public final void fetchBusArrivals() {
        PlacesViewModel placesRepo = new PlacesViewModel();
        int stopId = selectedBusStopId;
        Location location = currentLocation;
        // Registers this fragment in a static field. onDetach clears it only if it still points
        // here.
        CameraUpdates.activeListener = this;
        PISRequest request = new PISRequest("", location.getLatitude(), location.getLongitude(), stopId, "H");
        ServiceDispatcher repo = placesRepo.repository;
        MutableLiveData live = LiveDataUtils.createLiveData(repo);
        PisApi api = (PisApi) repo.service;
        api.getBusesEta(request).enqueue(new PisCallback(live, 0));
        // The owner is the fragment itself, not its view, so this observer lives until the
        // fragment is destroyed. Every call adds another observer on a new LiveData.
        live.observe(this, new IndexedCallback(22));
    }

    /**
     * Centres the map on currentLocation at zoom 13, with no tilt and a north-up bearing. Any
     * exception from the camera move is printed and ignored.
     */
    public final void moveCameraToCurrentLocation() {
        if (mapController != null) {
            try {
                LatLng target = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                CameraPosition position = new CameraPosition(target, 13.0F, 0.0F, 0.0F);
                mapController.moveCamera(CameraUpdates.newCameraPosition(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Map not ready yet, try again shortly
            Handler main = new Handler();
            // new Handler() binds to the calling thread's Looper. Retries every 250 ms continue
            // until mapController has been set.
            main.postDelayed(new ActionRunnable2(this, 16), 250L);
        }
    }

    /**
     * An empty name only shows a message, and only while the fragment is attached. Otherwise it
     * opens walking navigation, e.g. "City Centre" gives "google.navigation:q=City Centre&mode=w".
     */
    public final void openNavigation(String stopName) {
        if (stopName.equalsIgnoreCase("")) {
            if (this.isAdded()) {
                String msg = "No stop available to navigate.";
                DialogUtils.showMessage(this.context, msg);
            }
        } else {
            String uri = "google.navigation:q=" + stopName + "&mode=w";
            Uri navigationUri = Uri.parse(uri);
            Intent intent = new Intent("android.intent.action.VIEW", navigationUri);
            // Limits the intent to the Google Maps app package, and the name is placed in the URI
            // without encoding.
            intent.setPackage("com.google.android.apps.maps");
            startActivity(intent);
        }
    }

    /**
     * position must be a valid index into pastSearches. The search's use count is raised and
     * stored before the route list screen opens.
     */
    public final void onPastSearchClicked(int position) {
        PastSearchTripPlanner search = (PastSearchTripPlanner) pastSearches.get(position);
        HashMap counts = pastSearchCounts;
        Integer count = (Integer) counts.get(search.getStop_name());
        // A stop never counted gets 1, and a stored count of 3 becomes 4.
        int newCount = count != null ? 1 + count : 1;
        StopHistoryUtils.updateSearchCount(context, this, search.getStop_name(), search.getStop_type(), newCount);
        // The destination list is cleared and refilled, so it always holds exactly [lat, lon] of
        // the clicked search.
        ArrayList routeLocation = destinationStopLocation;
        routeLocation.clear();
        routeLocation.add(search.getStop_lat());
        routeLocation.add(search.getStop_lon());
        Intent intent = new Intent(context, RouteListActivity2.class);
        intent.putExtra("destination_stop", search.getStop_name());
        intent.putExtra("destination_stop_id", search.getStop_id());
        intent.putExtra("destination_label", search.getLabel());
        intent.putExtra("dest_label", search.getLabel());
        intent.putExtra("destination_stop_loc", routeLocation);
        intent.putExtra("dest_type", search.getStop_type());
        // The source comes from onLocationSelected. It is null if no location has been reported
        // yet.
        intent.putExtra("source_stop_name", sourceStopName);
        // Source id, label and type are fixed values for a place-type source, unlike the
        // destination fields, which come from the stored search.
        intent.putExtra("source_stop_id", 100000);
        intent.putExtra("source_label", "");
        intent.putExtra("src_label", "");
        intent.putExtra("src_type", "place");
        intent.putExtra("all_stops", allStopsResponse);
        intent.putExtra("added_stops", addedStops);
        intent.putExtra("source_stop_loc", sourceStopLocation);
        intent.putExtra("request_type", "multi");
        intent.putExtra("entry_point", "H");
        intent.putExtra("pastStopSearches", pastSearches);
        intent.putExtra("pastSearchCountMap", counts);
        startActivity(intent);
    }

    @Override
    public final void onBusStopsLoaded(List stopsList, boolean startMapBootstrap) {
        // When true, the database Stops become the full list in allStopsResponse, which
        // onPastSearchClicked later sends as "all_stops". When false, bus and metro stops are both
        // requested from the network, each through its own FaresViewModel.
        if (startMapBootstrap) {
            // Copies each database Stops row into an AllStops, keeping its description and type,
            // with null as the last constructor argument.
            ArrayList items = new ArrayList();
            Iterator iter = stopsList.iterator();
            while (iter.hasNext()) {
                Stops dbStop = (Stops) iter.next();
                AllStops mapStop = new AllStops(
                        dbStop.getStop_id(),
                        dbStop.getLat(),
                        dbStop.getLon(),
                        dbStop.getStop_name(),
                        dbStop.getStop_desc(),
                        dbStop.getStop_type(),
                        null
                );
                items.add(mapStop);
            }
            AllStopsResponse resp = this.allStopsResponse;
            resp.setAll_stops(items);
        } else {
            // Both get calls ask the same owner for the same class, and ViewModelProvider returns
            // one shared instance for that. The two requests are kept apart by their own callbacks
            // and observers.
            ViewModelProvider busFactory = new ViewModelProvider(this);
            FaresViewModel busStopsViewModel = (FaresViewModel) busFactory.get(FaresViewModel.class);
            ServiceDispatcher busRepo = busStopsViewModel.repository;
            MutableLiveData busLive = LiveDataUtils.createLiveData(busRepo);
            DirectionApi api = (DirectionApi) busRepo.service;
            api.getBusStops().enqueue(new DirectionCallback(busLive, 6));
            busLive.observe(this, new NearbyDataHandler(this, 5));
            ViewModelProvider metroFactory = new ViewModelProvider(this);
            FaresViewModel metroStopsViewModel = (FaresViewModel) metroFactory.get(FaresViewModel.class);
            ServiceDispatcher metroRepo = metroStopsViewModel.repository;
            MutableLiveData metroLive = LiveDataUtils.createLiveData(metroRepo);
            DirectionApi api2 = (DirectionApi) metroRepo.service;
            api2.getMetroStops().enqueue(new DirectionCallback(metroLive, 7));
            metroLive.observe(this, new NearbyDataHandler(this, 6));
        }
    }

    /**
     * Requires nearbyBusDistances to be non-empty, which both callers check. keySet and values of
     * a LinkedHashMap share one order, so index 0 of each refers to the same stop.
     */
    public final void updateBusStopCard() {
        ArrayList busKeys = new ArrayList(nearbyBusDistances.keySet());
        ArrayList busValues = new ArrayList(nearbyBusDistances.values());
        busStopNameView.setText(buildStopTitle(true, ((AllStops) busKeys.get(0)).getName()));
        busDistanceView.setText(formatDistance((Float) busValues.get(0)));
        int currentId = ((AllStops) busKeys.get(0)).getId();
        // Work is redone only when the first stop changes. If the same stop stays first, its name
        // and distance text refresh, but the running schedule is left alone.
        if (currentId != selectedBusStopId) {
            selectedBusStopId = ((AllStops) busKeys.get(0)).getId();
            selectedBusLatLng = ((AllStops) busKeys.get(0)).getLat() + "," + ((AllStops) busKeys.get(0)).getLng();
            // The old schedule is cancelled before a new one is posted, so at most one refresh
            // runnable is queued on timerHandler.
            if (refreshTask != null) {
                timerHandler.removeCallbacks(refreshTask);
            }
            fetchBusArrivals();
            // Schedule the next arrivals refresh for the newly selected stop
            refreshTask = new ActionRunnable(this, 4);
            timerHandler.postDelayed(refreshTask, refreshInterval);
        }
    }

    /**
     * Requires nearbyMetroDistances to be non-empty. Unlike the bus card, it schedules no timer
     * and redraws metro routes only when the first station changes.
     */
    public final void updateMetroStopCard() {
        ArrayList metroKeys = new ArrayList(nearbyMetroDistances.keySet());
        ArrayList metroValues = new ArrayList(nearbyMetroDistances.values());
        metroStopNameView.setText(buildStopTitle(false, ((AllStops) metroKeys.get(0)).getName()));
        metroDistanceView.setText(formatDistance((Float) metroValues.get(0)));
        // Name and distance are already set before this block, so a failure while reading the id
        // or building route rows is printed without undoing them.
        try {
            int currentId = ((AllStops) metroKeys.get(0)).getId();
            if (currentId != selectedMetroStopId) {
                selectedMetroStopId = ((AllStops) metroKeys.get(0)).getId();
                selectedMetroLatLng = ((AllStops) metroKeys.get(0)).getLat() + "," + ((AllStops) metroKeys.get(0)).getLng();
                showMetroRoutes(metroKeys);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Caches the context for the rest of the class. requireContext throws if the fragment is
        // not attached.
        super.onCreate(savedInstanceState);
        this.context = requireContext();
        // The analytics instance is created once and then shared through a static holder.
        if (AnalyticsHolder.analytics == null) {
            AnalyticsHolder.analytics = FirebaseAnalytics.getInstance(this.context);
        }
        this.apiRepository = new RouteViewModel();
        Bundle args = getArguments();
        // With arguments but no key the flag becomes true. With no arguments at all it stays
        // false.
        if (args != null) {
            continuePreviousJourney = args.getBoolean("continue_previous_journey", true);
        }
        // Apply remote config settings, then fetch the config
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.getClass();
        // A 1-second minimum fetch interval lets each onCreate fetch fresh remote config values
        // instead of a cached set.
        config.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(1L).build());
        // Success and failure are handed to separate callbacks, and neither is awaited here.
        config.fetchAndActivate()
                .addOnSuccessListener(new TaskCallback(21, this, config))
                .addOnFailureListener(new IndexedCallback(21));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment framework adds the returned view itself.
        View root = inflater.inflate(R.layout.fragment_new_home, container, false);

        ImageView ivLogo = (ImageView) root.findViewById(R.id.iv_logo);
        ImageView ivProfile = (ImageView) root.findViewById(R.id.iv_profile);
        ivLogo.setImageResource(R.drawable.ic_norlatix_combined_logo);
        ivProfile.setImageResource(R.drawable.ic_profile_black);
        ivProfile.setOnClickListener(new ProfileTabClickListener());

        metroTicketingBanner = (ImageView) root.findViewById(R.id.iv_metro_ticketing);
        destinationEdit = (EditText) root.findViewById(R.id.edit_destination_stop);
        addressLayout1 = (RelativeLayout) root.findViewById(R.id.rl_add_1);
        addressLayout2 = (RelativeLayout) root.findViewById(R.id.rl_add_2);
        addressesLayout = (RelativeLayout) root.findViewById(R.id.rl_addresses);
        addressName1 = (TextView) root.findViewById(R.id.tv_address_name_1);
        addressName2 = (TextView) root.findViewById(R.id.tv_address_name_2);
        completeAddress1 = (TextView) root.findViewById(R.id.tv_complete_address_1);
        completeAddress2 = (TextView) root.findViewById(R.id.tv_complete_address_2);
        ImageView iconPin1 = (ImageView) root.findViewById(R.id.iv_icon_pin_1);
        ImageView iconPin2 = (ImageView) root.findViewById(R.id.iv_icon_pin_2);
        ImageView icon1 = (ImageView) root.findViewById(R.id.iv_icon_1);
        ImageView icon2 = (ImageView) root.findViewById(R.id.iv_icon_2);
        divider1 = (View) root.findViewById(R.id.view_1);
        divider2 = (View) root.findViewById(R.id.view_2);
        divider3 = (View) root.findViewById(R.id.view_3);
        // A one-element array gives HintAnimator and this method a shared, mutable int that starts
        // at 0.
        final int[] handler = {0};
        refreshRunnable = new HintAnimator(this, handler);
        // A zero delay runs it on the next main-loop pass. onStop removes it from mainHandler.
        mainHandler.postDelayed(refreshRunnable, 0L);
        // The order bus, metro, place is handed to RouteDetailsLoadTask in onResume.
        transportModes = new ArrayList();
        transportModes.add("bus");
        transportModes.add("metro");
        transportModes.add("place");
        // The destination box listens for both clicks and focus changes, so it reacts even when
        // focus arrives without a tap.
        destinationEdit.setOnClickListener(new HomeClickListener(this, 9));
        destinationEdit.setOnFocusChangeListener(new FocusChangeListener(this, 7));
        addressLayout1.setOnClickListener(new HomeClickListener(this, 10));
        addressName1.setOnClickListener(new HomeClickListener(this, 11));
        completeAddress1.setOnClickListener(new HomeClickListener(this, 12));
        addressLayout2.setOnClickListener(new HomeClickListener(this, 13));
        addressName2.setOnClickListener(new HomeClickListener(this, 14));
        completeAddress2.setOnClickListener(new HomeClickListener(this, 15));
        LinearLayout linearLayout = (LinearLayout) root.findViewById(R.id.ll_main);
        cardLayout1 = (RelativeLayout) root.findViewById(R.id.rl_1);
        cardLayout2 = (RelativeLayout) root.findViewById(R.id.rl_2);
        cardLayout3 = (RelativeLayout) root.findViewById(R.id.rl_3);
        cardLayout4 = (RelativeLayout) root.findViewById(R.id.rl_4);
        metroTicketingLayout = (RelativeLayout) root.findViewById(R.id.rl_16);
        RelativeLayout mainLayout1 = (RelativeLayout) root.findViewById(R.id.rl_main_1);
        RelativeLayout mainLayout2 = (RelativeLayout) root.findViewById(R.id.rl_main_2);
        RelativeLayout mainLayout3 = (RelativeLayout) root.findViewById(R.id.rl_main_3);
        RelativeLayout mainLayout4 = (RelativeLayout) root.findViewById(R.id.rl_main_4);
        ((RelativeLayout) root.findViewById(R.id.rl_new_3)).startAnimation(blinkAnimation());
        FragmentActivity activity = requireActivity();
        // Scoped to the activity, so this fragment shares the RouteGroupViewModel instance with
        // anything else that asks the same activity.
        ViewModelProvider factory = new ViewModelProvider(activity);
        this.viewModel = (RouteGroupViewModel) factory.get(RouteGroupViewModel.class);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = requireActivity().getSharedPreferences("NorlatixPreferences", 0);
        this.prefs = prefs;
        String genderPref = prefs.getString("gender", "male");
        // "female" in any letter case maps to "P". Anything else, including the default "male",
        // maps to "G".
        this.genderCode = genderPref.equalsIgnoreCase("female") ? "P" : "G";

        // These observers use the activity as owner, so they stay active as long as the activity,
        // across view recreation.
        this.viewModel.loading.observe(requireActivity(), new TintObserver(this, 0));
        this.viewModel.failure.observe(requireActivity(), new TintObserver(this, 1));
        this.viewModel.success.observe(requireActivity(), new TintObserver(this, 2));
        // The card is shown unless the preference is explicitly false. The banner image loads only
        // when a URL is stored, and Glide errors are printed and ignored.
        if (!this.prefs.getBoolean("metro_ticketing_enabled", true)) {
            metroTicketingLayout.setVisibility(View.GONE);
        } else {
            metroTicketingLayout.setVisibility(View.VISIBLE);
            String bannerUrl = this.prefs.getString("metro_ticketing_banner_url", "");
            if (!bannerUrl.equalsIgnoreCase("")) {
                try {
                    RequestManager glideManager = Glide.with(this);
                    String urlString = this.prefs.getString("metro_ticketing_banner_url", "");
                    glideManager.getClass();
                    RequestBuilder<Drawable> requestBuilder = glideManager.asDrawable();
                    requestBuilder.load(urlString).into(metroTicketingBanner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        cardLayout1.setOnClickListener(new HomeClickListener(this, 16));
        cardLayout2.setOnClickListener(new HomeClickListener(this, 0));
        cardLayout3.setOnClickListener(new HomeClickListener(this, 1));
        cardLayout4.setOnClickListener(new HomeClickListener(this, 2));
        metroTicketingLayout.setOnClickListener(new HomeClickListener(this, 3));
        this.busStopNameView = (TextView) root.findViewById(R.id.tv_bus_stop);
        this.metroStopNameView = (TextView) root.findViewById(R.id.tv_metro_stop);
        this.busDistanceView = (TextView) root.findViewById(R.id.tv_distance_bus);
        this.metroDistanceView = (TextView) root.findViewById(R.id.tv_distance_metro);
        this.noBusesText = (TextView) root.findViewById(R.id.tv_no_buses);
        this.navigateBusButton = (ImageView) root.findViewById(R.id.iv_navigate_bus);
        this.navigateMetroButton = (ImageView) root.findViewById(R.id.iv_navigate_metro);
        TextView tvViewAll = (TextView) root.findViewById(R.id.tv_view_all);
        this.seeMoreBusLayout = (LinearLayout) root.findViewById(R.id.ll_see_more_bus);
        this.seeMoreMetroLayout = (LinearLayout) root.findViewById(R.id.ll_see_more_metro);
        this.firstBusRow = (LinearLayout) root.findViewById(R.id.first_row_bus);
        this.secondBusRow = (LinearLayout) root.findViewById(R.id.second_row_bus);
        TextView tvSeeMoreMetro = (TextView) root.findViewById(R.id.tv_see_more_metro);
        this.seeMoreMetroLayout.setVisibility(View.GONE);
        // Html.fromHtml renders the markup in the string resource, so the "show all" text appears
        // underlined.
        tvViewAll.setText(Html.fromHtml(this.context.getString(R.string.show_all_underlined)));
        tvViewAll.setOnClickListener(new HomeClickListener(this, 4));
        this.navigateBusButton.setOnClickListener(new HomeClickListener(this, 5));
        this.navigateMetroButton.setOnClickListener(new HomeClickListener(this, 6));
        this.seeMoreBusLayout.setOnClickListener(new HomeClickListener(this, 7));
        root.findViewById(R.id.tv_see_more_bus).setOnClickListener(new HomeClickListener(this, 8));
        // replace instead of add means a recreated view gets fresh child fragments rather than
        // stacked duplicates.
        FragmentManager pastTicketFm = getChildFragmentManager();
        pastTicketFm.getClass();
        FragmentTransaction pastOp = pastTicketFm.beginTransaction();
        PastTicketFragment pastFragment = new PastTicketFragment();
        pastOp.replace(R.id.container_6, pastFragment);
        pastOp.commit();
        FragmentManager bannerFm = getChildFragmentManager();
        bannerFm.getClass();
        FragmentTransaction bannerOp = bannerFm.beginTransaction();
        BannerFragment bannerFragment = new BannerFragment();
        bannerOp.replace(R.id.container_7, bannerFragment);
        bannerOp.commit();
        // A MapView must receive lifecycle calls from its host. onCreate and onResume are
        // forwarded here, and onPause and onDestroy in onDestroyView.
        mapView = (MapView) root.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        MapReadyHandler mapReadyCallback = new MapReadyHandler(this, 13);
        mapView.getMapAsync(mapReadyCallback);
        // Map takes 35% of the screen height
        DisplayMetrics metrics = requireActivity().getResources().getDisplayMetrics();
        // On a screen 2000 px tall the map gets 700 px. The cast truncates any fraction.
        int desiredHeight = (int) (metrics.heightPixels * 0.35);
        ViewGroup.LayoutParams params = mapView.getLayoutParams();
        // Copies the existing params into LinearLayout params, which fits only if the map's parent
        // is a LinearLayout.
        LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(params);
        newParams.height = desiredHeight;
        mapView.setLayoutParams(newParams);
        JourneyFragment journeyFragment = new JourneyFragment();
        // The flag must be set before the commit, because the transaction runs later.
        journeyFragment.continuePreviousJourney = continuePreviousJourney;
        FragmentManager journeyFm = getChildFragmentManager();
        journeyFm.getClass();
        FragmentTransaction journeyOp = journeyFm.beginTransaction();
        journeyOp.replace(R.id.container_current_journey, journeyFragment);
        journeyOp.commit();
        return root;
    }

    @Override
    public final void onResume() {
        // Each store is initialised before the task that reads from it. This fragment is passed as
        // the listener each time.
        StopState.initDao(this.context);
        new DataLoadTask((BusStopsListListener) this, 8).execute(new Void[0]);
        CacheState.initRepository(this.context);
        new DataLoadTask((RouteCallback) this, 1).execute(new Void[0]);
        FavouriteState.initRepository(this.context);
        new DataLoadTask((PastRoutesListener) this, 3).execute(new Void[0]);
        Context ctx = this.context;
        ArrayList transports = this.transportModes;
        StopHistoryUtils.initDao(ctx);
        new RouteDetailsLoadTask(this, transports).execute(new Void[0]);
        // Re-posts the refresh with the full interval instead of refreshing at once. Removing it
        // first keeps only one copy queued.
        if (refreshTask != null) {
            timerHandler.removeCallbacks(refreshTask);
            timerHandler.postDelayed(refreshTask, refreshInterval);
        }
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Observed with the view lifecycle, so this observer goes away with the view.
        MyApplication.sessionHelper.observe(getViewLifecycleOwner(), new NearbyDataHandler(this, 0));
    }

    /**
     * Logs the tap, then opens the stop view for the chosen bus stop.
     */
    public final void openAllBusesScreen() {
        logAnalyticsEvent("show_more_buses");
        Intent intent = new Intent(this.context, StopsViewActivity2.class);
        // -1 is sent when no bus stop has been chosen yet.
        intent.putExtra("stop_id", this.selectedBusStopId);
        intent.putExtra("cur", this.currentLocation);
        intent.putExtra("source", "stops");
        startActivity(intent);
    }

    @Override
    public final void onRoutesLoaded(List stopsList, boolean startMapBootstrap) {
        // A true flag with a non-empty list uses the cached database stops. Every other case falls
        // through to the network load.
        if (startMapBootstrap) {
            if (stopsList.size() != 0) {
                cachedBusStops = stopsList;
                ArrayList items = new ArrayList();
                Iterator iter = stopsList.iterator();
                while (iter.hasNext()) {
                    BusStops dbStop = (BusStops) iter.next();
                    AllStops mapStop = new AllStops();
                    mapStop.setId(dbStop.getStop_id());
                    mapStop.setName(dbStop.getStop_name());
                    mapStop.setLat(dbStop.getLat());
                    mapStop.setLng(dbStop.getLon());
                    mapStop.setNext_stop(dbStop.getNext_stop());
                    items.add(mapStop);
                }
                // Keeps id, name, position and next stop from each BusStops row. The distances are
                // then measured from currentLocation as it is at this moment.
                nearbyBusStops = items;
                HashMap distances = distancesFrom(nearbyBusStops, currentLocation);
                nearbyBusDistances = sortByDistance(distances);
                // The card is updated only when the sorted map has at least one entry.
                if (nearbyBusDistances.size() > 0) {
                    updateBusStopCard();
                }
                return;
            }
            // Clearing the list is what lets loadBusStops pass its empty check and request the
            // network copy.
            nearbyBusStops = new ArrayList();
        }
        // Reached when the flag is false, or when the database list was empty.
        loadBusStops();
    }

    /**
     * Each stop must have a non-null latitude and longitude, or doubleValue throws. Every row is
     * written with -1 in its last field.
     */
    public final void saveStopsToDb(ArrayList stops) {
        ArrayList list = new ArrayList();
        Iterator iter = stops.iterator();
        while (iter.hasNext()) {
            AllStops stop = (AllStops) iter.next();
            Stops dbStop = new Stops(
                    stop.getId(),
                    stop.getName(),
                    stop.getLat().doubleValue(),
                    stop.getLng().doubleValue(),
                    stop.getStop_type(),
                    stop.getNext_stop(),
                    -1
            );
            list.add(dbStop);
        }
        StopState.initDao(context);
        // The DAO is initialised before the save task runs, and this fragment is passed to the
        // task.
        new DataSaveTask(this, list).execute(new Void[0]);
    }

    @Override
    public final void onDestroyView() {
        // isForeground is static and shared by all instances. The cancelled refresh restarts when
        // the fragment resumes.
        isForeground = false;
        if (refreshTask != null) {
            timerHandler.removeCallbacks(refreshTask);
        }
        // Pause comes before destroy, as MapView expects. Setting the field to null keeps later
        // code from touching the destroyed map.
        if (mapView != null) {
            mapView.onPause();
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        // A newer instance may have registered itself since then, so the static listener is
        // cleared only while it still points to this fragment.
        if (CameraUpdates.activeListener == this) {
            CameraUpdates.activeListener = null;
        }
        super.onDetach();
    }

    @Override
    public final void onPause() {
        // After this, arrivals stop refreshing until the fragment resumes.
        if (refreshTask != null) {
            timerHandler.removeCallbacks(refreshTask);
        }
        super.onPause();
    }

    @Override
    public final void onStop() {
        // Only the hint runnable on mainHandler is removed here. The arrivals refresh is already
        // cancelled in onPause.
        super.onStop();

        try {
            Handler h = this.mainHandler;
            Runnable r = this.refreshRunnable;
            h.removeCallbacks(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showBusArrivals(boolean success, PISResponse response) {
        // A failed request just hides both rows and shows the "no buses" text.
        if (success) {
            // A success with no bus list returns early and leaves the screen as it was.
            if (response.getBusesData() == null) return;
            // Buses are ordered by SortComparator(6) before the first two are taken.
            Collections.sort(response.getBusesData(), new SortComparator(6));
            // Replaces the refresh delay with the server's value, so a later postDelayed uses it.
            refreshInterval = response.getStopData().getRefresh_time();
            comingShowStart = response.getStopData().getComing_show_start();
            comingShowEnd = response.getStopData().getComing_show_end();
            ArrayList busesList = response.getBusesData();
            // Each bus shown needs at least one ETA, or get(0) throws.
            if (busesList.size() > 0) {
                noBusesText.setVisibility(View.GONE);
                firstBusRow.setVisibility(View.VISIBLE);
                secondBusRow.setVisibility(View.VISIBLE);
                BusItemFragment firstFragment = null;
                BusItemFragment secondFragment = null;
                // Only the first two buses are shown
                for (int index = 0; index < busesList.size(); ++index) {
                    BusesData bus = (BusesData) busesList.get(index);
                    if (index == 0) {
                        BusesData busData = (BusesData) busesList.get(index);
                        String routeName = busData.getRoute_long_name();
                        String terminal = busData.getTerminal_stop();
                        ETAs firstEta = (ETAs) bus.getETAs().get(0);
                        int minutes1 = firstEta.getEta();
                        // -99 marks a bus with only one ETA and is passed on to the fragment as it
                        // is.
                        int minutes2 = bus.getETAs().size() > 1 ? ((ETAs) bus.getETAs().get(1)).getEta() : -99;
                        firstFragment = BusItemFragment.newInstance(routeName, terminal, minutes1, minutes2, comingShowEnd, comingShowStart);
                        // 8 is View.GONE and 0 is View.VISIBLE. The divider shows only when a
                        // second bus exists.
                        divider2.setVisibility(8);
                    } else {
                        // Stops the loop after index 1, so at most two rows are built.
                        if (index != 1) break;
                        BusesData busData = (BusesData) busesList.get(index);
                        String routeName = busData.getRoute_long_name();
                        String terminal = busData.getTerminal_stop();
                        ETAs firstEta = (ETAs) bus.getETAs().get(0);
                        int minutes1 = firstEta.getEta();
                        int minutes2 = bus.getETAs().size() > 1 ? ((ETAs) bus.getETAs().get(1)).getEta() : -99;
                        secondFragment = BusItemFragment.newInstance(routeName, terminal, minutes1, minutes2, comingShowEnd, comingShowStart);
                        divider2.setVisibility(0);
                    }
                }
                // firstFragment is set here because the list is non-empty, so index 0 always ran.
                FragmentManager fm1 = getChildFragmentManager();
                fm1.getClass();
                FragmentTransaction op1 = fm1.beginTransaction();
                op1.replace(R.id.first_row_bus, firstFragment);
                op1.commit();
                // The second row's fragment is replaced only when a second bus was found.
                if (secondFragment != null) {
                    FragmentManager fm2 = getChildFragmentManager();
                    fm2.getClass();
                    FragmentTransaction op2 = fm2.beginTransaction();
                    op2.replace(R.id.second_row_bus, secondFragment);
                    op2.commit();
                }
            } else {
                noBusesText.setVisibility(View.VISIBLE);
                firstBusRow.setVisibility(View.GONE);
                secondBusRow.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                DialogUtils.showMessage(context, "No upcoming buses on this stop");
            }
        } else {
            // Leaves divider2 as it was, unlike the empty-list branch above.
            noBusesText.setVisibility(View.VISIBLE);
            firstBusRow.setVisibility(View.GONE);
            secondBusRow.setVisibility(View.GONE);
        }
    }

    public final void showMetroRoutes(ArrayList metroKeys) {
        // Only the first station's lines are read, and an empty list shows a message.
        if (metroKeys.size() > 0) {
            MetroItemFragment firstFrag = null;
            MetroItemFragment secondFrag = null;
            // Each line is "<colour>_<from> to <to>"; one row per direction
            Iterator iter = ((AllStops) metroKeys.get(0)).getLines().iterator();
            // Each loop pass overwrites both fragments, so only the last line in the list reaches
            // the screen. An empty lines list leaves both null, and nothing is replaced.
            while (iter.hasNext()) {
                String line = (String) iter.next();
                String lineName = formatLineName(line) + " Line";
                // "BLUE_North to South" gives "Blue Line", with "North" for the first row and
                // "South" for the second. A line without "_" or " to " throws
                // ArrayIndexOutOfBoundsException.
                String dest1 = line.split("_")[1].split(" to ")[0];
                firstFrag = MetroItemFragment.newInstance(lineName, dest1, line);
                String dest2 = line.split("_")[1].split(" to ")[1];
                secondFrag = MetroItemFragment.newInstance(lineName, dest2, line);
            }
            // Each fragment is committed only when the loop produced one.
            if (firstFrag != null) {
                FragmentManager fm1 = getChildFragmentManager();
                fm1.getClass();
                FragmentTransaction op1 = fm1.beginTransaction();
                op1.replace(R.id.first_row_metro, firstFrag);
                op1.commit();
            }
            if (secondFrag != null) {
                FragmentManager fm2 = getChildFragmentManager();
                fm2.getClass();
                FragmentTransaction op2 = fm2.beginTransaction();
                op2.replace(R.id.second_row_metro, secondFrag);
                op2.commit();
            }
        } else {
            // This text is shown when there is no station.
            String message = "No upcoming buses on this stop";
            DialogUtils.showMessage(this.context, message);
        }
    }

    @Override
    public final void onLocationSelected(LatLng latLng, AutoCompleteResponse.Items addressObj, String defaultAddress) {
        // A picked address sets both the name and the coordinates. With no address, the name
        // becomes "My location" and sourceStopLocation keeps its earlier contents.
        if (addressObj != null) {
            ArrayList loc = sourceStopLocation;
            loc.clear();
            loc.add(latLng.latitude);
            loc.add(latLng.longitude);
            String name = addressObj.getDisplay_name();
            sourceStopName = name;
        } else {
            String myLoc = "My location";
            sourceStopName = myLoc;
        }
    }

    @Override
    public final void onBusStopsWriteResult(boolean success) {
        // Only a failed write is reported to the user, with a short Toast.
        if (!success) {
            Toast.makeText(context, "Unable to add stops. Some error occurred.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onRouteWriteResult(boolean isLoading) {

    }

    @Override
    public final void onPastRoutesWriteResult(boolean granted) {

    }

    @Override
    public final void onPastSearchesLoaded(List searches, boolean loadNearby) {
        if (loadNearby) {
            // The list is emptied at once. DispatchRunnable receives the loaded searches 500 ms
            // later, on the thread that called this method.
            if (pastSearches != null) pastSearches.clear();
            else pastSearches = new ArrayList();
            (new Handler()).postDelayed(new DispatchRunnable(4, this, searches), 500L);
        }
    }

    @Override
    public final void onSaveResult(boolean isConnected) {

    }

    @Override
    public final void onPastRoutesLoaded(List stopsList, boolean startMapBootstrap) {
        // The metro counterpart of onRoutesLoaded. Database stations are used when the flag is
        // true and the list is non-empty, and the network is used otherwise.
        if (startMapBootstrap) {
            if (stopsList.size() != 0) {
                // Keeps lines, name, id and position from each MetroStops row, because
                // showMetroRoutes later reads the lines.
                cachedMetroStops = stopsList;
                ArrayList items = new ArrayList();
                Iterator iter = stopsList.iterator();
                while (iter.hasNext()) {
                    MetroStops dbStop = (MetroStops) iter.next();
                    AllStops mapStop = new AllStops();
                    mapStop.setId(dbStop.getStop_id());
                    mapStop.setLines(dbStop.getLines());
                    mapStop.setName(dbStop.getStop_name());
                    mapStop.setLat(dbStop.getLat());
                    mapStop.setLng(dbStop.getLon());
                    items.add(mapStop);
                }
                nearbyMetroStops = items;
                Location currentLoc = currentLocation;
                HashMap distances;
                // A null location leaves the map empty, so the metro card is not updated.
                if (currentLoc == null) {
                    distances = new HashMap();
                } else {
                    distances = new HashMap();
                    // Keep only stations within 1 km of the current location
                    for (int i = 0; i < items.size(); ++i) {
                        AllStops stop = (AllStops) items.get(i);
                        LatLng stopLoc = new LatLng(stop.getLat().doubleValue(), stop.getLng().doubleValue());
                        LatLng curLoc = new LatLng(currentLoc.getLatitude(), currentLoc.getLongitude());
                        // Spherical distance rounded to whole metres. 999.6 rounds to 1000 and is
                        // kept, while 1000.5 rounds to 1001 and is dropped.
                        float dist = Math.round(SphericalUtil.computeDistanceBetween(stopLoc, curLoc));
                        // Only stations within 1 km are kept, unlike the bus path, which has no
                        // distance limit.
                        if (dist <= 1000) {
                            distances.put(stop, dist);
                        }
                    }
                }
                // With no station in range the map is empty, and the card keeps whatever it showed
                // before.
                this.nearbyMetroDistances = sortByDistance(distances);
                if (this.nearbyMetroDistances.size() > 0) {
                    this.updateMetroStopCard();
                }
                return;
            }
            // Emptied so that loadMetroStops passes its size check and fetches from the network.
            this.nearbyMetroStops = new ArrayList();
        }
        // Reached when the flag is false, or when the database list was empty.
        loadMetroStops();
    }
}
