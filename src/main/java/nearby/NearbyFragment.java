/*
 * Shows bus stops around a location on a map with a bottom-sheet list, and the routes of one
 * chosen stop in a searchable list. onCreateView sends two requests from the device location, and
 * each reply reaches NearbyCallback.onChanged through its own LiveData. onChanged then calls
 * showNearbyResults, which either adds stop markers or builds the route list. mapTarget is the
 * search centre: the circle, the 30-second refresh and the search-area action all read it.
 * areaLocation holds the last idle camera target, which NearbyClickListener copies into mapTarget.
 * The public fields are shared with the listener and callback classes, which reach the views only
 * through the listeners set up in onCreateView.
 */
package nearby;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import listener.ItemClickListener;

import app.routes.adapter.NearbyStopAdapter;
import app.routes.adapter.RouteListener;
import app.routes.adapter.RouteAdapter;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.staticdata.activities.StopDetailedViewActivity;
import in.norlatix.transit.activities.staticdata.models.NearByResponse;
import in.norlatix.transit.misc.GPSTracker;
import in.norlatix.transit.misc.MapIconFactory;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.LiveDataUtils;

import api.ApiService;
import api.ResponseCallback;

import app.transit.dao.MapDelegateWrapper;

import app.callbacks.MapReadyHandler;

import app.maps.CameraUpdates;
import repository.NearbyRepository;
import utils.DialogUtils;

public class NearbyFragment extends Fragment implements RouteListener {
    public static final int DEFAULT_CODE = 0;
    public ImageView backButton;
    public ImageView switchViewButton;
    public ImageView clearButton;
    public Animation slideDownAnim;
    public Animation slideUpAnim;
    public AutoCompleteTextView routeSearch;
    public RelativeLayout searchArea;
    public FloatingActionButton locationButton;
    public RelativeLayout listContainer;
    public BottomSheetBehavior bottomSheet;
    public View listPanel;
    public int iconPadding;
    public Circle searchCircle;
    /**
     * This is the periodic refresh task. onResume cancels the previous instance before replacing
     * it, and onStop cancels the current one.
     */
    public Runnable pendingRunnable;
    public AlertDialog infoDialog;
    public ProgressDialog progressDialog;
    /**
     * Overwritten by every non-null stop-details reply, successful or not.
     */
    public int refId;
    /**
     * Holds the last debounced filter task, so the next keystroke can cancel it on handler2.
     */
    public Runnable pendingTask;
    public Context context;
    public ListView routesList;
    public RecyclerView stopsList;
    public TextView titleText;
    public TextView noResultText;
    public RouteAdapter routesAdapter;
    public NearbyRepository repository;
    public MapDelegateWrapper mapController;
    public final ArrayList<String> routeNames;
    public final ArrayList<NearByResponse.Routes> routes;
    public final ArrayList<NearByResponse.Stops> stops;
    public Location currentLocation;
    /**
     * The search centre. It is final and mutated in place, so every holder of the reference sees
     * the new coordinates.
     */
    public final Location mapTarget;
    /**
     * Scratch location that onCameraIdle fills with the camera target before comparing distances.
     */
    public final Location areaLocation;
    /**
     * True while list mode is shown. It is set in setSearchMode and read by the back and
     * switch-view clicks.
     */
    public Boolean searchVisible;
    /**
     * Maps a stop id to its map Marker, so a stop-details reply can open the info window of the
     * chosen stop.
     */
    public final HashMap markersById;
    /**
     * False means the next drawSearchCircle call adds a circle; true means it moves searchCircle.
     */
    public boolean circleDrawn;
    /**
     * Runs the refresh loop, kept apart from handler2 so removeCallbacks on one never cancels the
     * other's task.
     */
    public final Handler handler;
    /**
     * Sent with every request; onCreateView replaces it with the "src" argument, defaulting to
     * "M".
     */
    public String source;
    public String lastQuery;
    public final Handler handler2;
    public final ItemClickListener itemClickListener;

    public NearbyFragment() {
        this.routeNames = new ArrayList<>();
        this.routes = new ArrayList<>();
        this.stops = new ArrayList<>();
        this.currentLocation = new Location("gps");
        this.mapTarget = new Location("gps");
        this.areaLocation = new Location("gps");
        this.searchVisible = false;
        this.markersById = new HashMap();
        this.circleDrawn = false;
        this.handler = new Handler();
        this.source = "M";
        this.lastQuery = "";
        this.handler2 = new Handler();
        this.itemClickListener = new ItemClickListener(this, 2);
    }

    /**
     * With isRoutes false, it fills the stop list and adds one marker per stop from a nearby-stops
     * reply. With isRoutes true, it lists the routes of the reply's selected stop and offers route
     * and stop names as search suggestions.
     */
    public final void showNearbyResults(boolean isRoutes, NearByResponse.Data data) {
        final ArrayList arrayList;
        final ArrayList arrayList2;
        final ArrayList arrayList3;
        final NearbyFragment nearbyFragment = this;
        final HashMap hashMap = nearbyFragment.markersById;
        if (!isRoutes) {
            // Switching to map mode first moves the camera back to mapTarget.
            nearbyFragment.setSearchMode("", true);
            arrayList = nearbyFragment.stops;
            // Only the list is cleared; markers from earlier replies stay on the map. An entry in
            // markersById for the same stop id is replaced by put.
            arrayList.clear();
            for (NearByResponse.Stops stop : data.getStops()) {
                arrayList.add(stop);
                // A failure for one stop, such as a null map controller or an icon error, is
                // logged and the loop goes on. That stop stays in the list without a marker.
                try {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(stop.getStop_lat(), stop.getStop_lon()));
                    markerOptions.icon(MapIconFactory.buildMarkerIcon(R.drawable.ic_bus_stop_big, nearbyFragment.context, "", ""));
                    markerOptions.title(stop.getStop_name());
                    Marker addMarker = nearbyFragment.mapController.addMarker(markerOptions);
                    hashMap.put(stop.getStop_id(), addMarker);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A new adapter and layout manager are set on each reply, replacing the previous list.
            NearbyStopAdapter nearbyStopAdapter = new NearbyStopAdapter(nearbyFragment.stops, new NearbyCallback(nearbyFragment, 6));
            nearbyFragment.stopsList.setLayoutManager(new LinearLayoutManager(nearbyFragment.context));
            nearbyFragment.stopsList.setAdapter(nearbyStopAdapter);
            return;
        }
        arrayList2 = nearbyFragment.routes;
        arrayList2.clear();
        arrayList3 = nearbyFragment.routeNames;
        arrayList3.clear();
        // Holds the (agency, long name) pairs already seen, used to drop duplicate routes.
        ArrayList arrayList4 = new ArrayList();
        final NearByResponse.Stops selected_stop = data.getSelected_stop();
        // List mode opens with the stop name as title, before the route list is built.
        nearbyFragment.setSearchMode(selected_stop.getStop_name(), false);
        if (selected_stop.getRoutes() != null) {
            for (NearByResponse.Routes routes2 : selected_stop.getRoutes()) {
                arrayList3.add(routes2.getRoute_name());
                // Pair equality compares both parts. For example, routes "10" and "10A" that share
                // an agency and long name yield one list entry (from "10"), yet both names join
                // the suggestions.
                final Pair pair = new Pair(routes2.getAgency(), routes2.getRoute_long_name());
                if (!arrayList4.contains(pair)) {
                    arrayList4.add(pair);
                    // Copied so the current stop name can be set on the copy without changing the
                    // reply's own object.
                    final NearByResponse.Routes routes3 = new NearByResponse.Routes(routes2.getAgency(), routes2.getRoute_long_name(), routes2.getFrequency(), routes2.getRoute_name(), routes2.getBuses(), routes2.getFares(), routes2.getStops(), routes2.getHotspots());
                    routes3.setCurrent_stop(selected_stop.getStop_name());
                    arrayList2.add(routes3);

                    // Stop names on a kept route are added to the suggestions once each; route
                    // names are added without this duplicate check.
                    for (NearByResponse.Stops stop2 : routes2.getStops()) {
                        boolean contains = arrayList3.contains(stop2.getStop_name());
                        if (!contains) {
                            arrayList3.add(stop2.getStop_name());
                        }
                    }
                }
            }
            nearbyFragment.titleText.setText(selected_stop.getStop_name());
            nearbyFragment.routesAdapter = new RouteAdapter(nearbyFragment.context, arrayList2);
            nearbyFragment.routesList.setAdapter(nearbyFragment.routesAdapter);
            nearbyFragment.routesAdapter.callbacks = this;
            // Suggestions start after one typed character. Picking one goes to the fragment's
            // ItemClickListener.
            ArrayAdapter arrayAdapter = new ArrayAdapter(nearbyFragment.context, android.R.layout.simple_list_item_1);
            arrayAdapter.addAll(arrayList3);
            nearbyFragment.routeSearch.setThreshold(1);
            nearbyFragment.routeSearch.setAdapter(arrayAdapter);
            nearbyFragment.routeSearch.setOnItemClickListener(nearbyFragment.itemClickListener);
        }
        Intent intent = new Intent(nearbyFragment.context, StopDetailedViewActivity.class);
        intent.putExtra("allRoutes", arrayList2);
        intent.putExtra("selectedStop", selected_stop);
        // If no marker exists for the stop id, for example because the nearby reply has not
        // arrived yet, get returns null and the NullPointerException is caught and logged.
        try {
            // Open the info window of the selected stop's marker
            Marker marker = (Marker) hashMap.get(selected_stop.getStop_id());
            marker.showInfoWindow();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
    }


    /**
     * An empty text becomes "Getting details.". The user cannot cancel the dialog, so it stays
     * until NearbyCallback.onChanged dismisses progressDialog.
     */
    public final void showProgress(String str) {
        if (str.equals("")) {
            str = "Getting details.";
        }
        this.progressDialog = ProgressDialog.show(this.context, "", str, true);
        this.progressDialog.setCancelable(false);

    }

    /**
     * With isDefault true it enters map mode, moving the camera to mapTarget and hiding the list
     * and search controls. Otherwise it enters list mode with the given title. Sheet state 4 lands
     * in the NearbySheetCallback branch that shows the location button; state 5 lands in its last
     * branch, which hides it.
     */
    public final void setSearchMode(String title, boolean isDefault) {
        if (isDefault) {
            moveCameraTo(this.mapTarget);
            this.titleText.setText("Bus stops near you");
            // The slide-down animation runs only when the list is actually visible, so repeated
            // calls do not animate a hidden view.
            if (this.listContainer.getVisibility() == View.VISIBLE) {
                this.listContainer.startAnimation(this.slideDownAnim);
            }
            this.listContainer.setVisibility(View.GONE);
            this.routeSearch.setVisibility(View.GONE);
            this.searchVisible = false;
            this.backButton.setVisibility(View.GONE);
            this.clearButton.setVisibility(View.GONE);
            this.locationButton.setVisibility(View.VISIBLE);
            this.switchViewButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_list, null));
            // The padding is set again after each background change, as NearbySheetCallback also
            // does.
            this.switchViewButton.setPadding(this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
            this.bottomSheet.setState(4);
            return;
        }
        this.titleText.setText(title);
        this.listContainer.startAnimation(this.slideUpAnim);
        this.listContainer.setVisibility(View.VISIBLE);
        this.routeSearch.setVisibility(View.VISIBLE);
        this.searchVisible = true;
        this.backButton.setVisibility(View.VISIBLE);
        this.clearButton.setVisibility(View.VISIBLE);
        this.locationButton.setVisibility(View.GONE);
        this.switchViewButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_map, null));
        this.switchViewButton.setPadding(this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
        this.bottomSheet.setState(5);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Location fetchLocation;
        View inflate = layoutInflater.inflate(R.layout.fragment_static, viewGroup, false);
        this.context = getContext();
        Bundle bundle2 = getArguments();
        // Without arguments, the source defaults to "M".
        this.source = bundle2 != null ? bundle2.getString("src", "M") : "M";
        this.titleText = (TextView) inflate.findViewById(R.id.tv_h1);
        this.noResultText = (TextView) inflate.findViewById(R.id.tv_no_result_found);
        this.backButton = (ImageView) inflate.findViewById(R.id.iv_back);
        this.switchViewButton = (ImageView) inflate.findViewById(R.id.iv_switch_view);
        this.clearButton = (ImageView) inflate.findViewById(R.id.iv_clear);
        this.routeSearch = inflate.findViewById(R.id.edit_route);
        this.routesList = (ListView) inflate.findViewById(R.id.lv_routes);
        this.stopsList = (RecyclerView) inflate.findViewById(R.id.rv_stops);
        this.listContainer = (RelativeLayout) inflate.findViewById(R.id.rl_listview);
        this.searchArea = (RelativeLayout) inflate.findViewById(R.id.rl_search_area);
        this.locationButton = (FloatingActionButton) inflate.findViewById(R.id.fab_curLocation);
        this.listPanel = inflate.findViewById(R.id.view_1);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_help);
        MapView mapView = (MapView) inflate.findViewById(R.id.googleMap);
        // The MapView receives the saved state before any map call; its lifecycle has to be
        // forwarded by hand.
        mapView.onCreate(bundle);
        this.routesList.setDividerHeight(0);
        // Hidden until onCameraIdle finds the camera more than 500 m from mapTarget.
        this.searchArea.setVisibility(View.GONE);
        this.switchViewButton.setVisibility(View.GONE);
        this.slideDownAnim = AnimationUtils.loadAnimation(this.context, R.anim.slide_down);
        this.slideUpAnim = AnimationUtils.loadAnimation(this.context, R.anim.slide_up);
        this.titleText.setText("Bus stops near you");
        this.titleText.setSelected(true);
        imageView.setOnClickListener(new NearbyClickListener(this, 0));
        this.bottomSheet = BottomSheetBehavior.from((RelativeLayout) inflate.findViewById(R.id.bottom_sheet));
        this.routeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The route list is filtered 300 ms after the last keystroke.
                lastQuery = s.toString();
                // Removing the earlier task means only the last keystroke within 300 ms triggers a
                // filter. The task reads lastQuery when it runs.
                handler2.removeCallbacks(pendingTask);
                pendingTask = () -> {
                    if (routesAdapter != null) routesAdapter.getFilter().filter(lastQuery);
                };
                handler2.postDelayed(pendingTask, 300L);
            }
        });
        this.iconPadding = DialogUtils.dpToPx(this.context, 8);
        this.repository = new NearbyRepository();
        GPSTracker gpsTracker = new GPSTracker(this.context);
        // Without a fix, currentLocation keeps the location made in the constructor, and the
        // settings dialog is shown.
        if (gpsTracker.canGetLocation) {
            fetchLocation = gpsTracker.fetchLocation();
            this.currentLocation = fetchLocation;
        } else {
            gpsTracker.showGpsSettingsDialog();
        }
        // The search centre starts at the device location. Its coordinates are copied, so later
        // GPS updates to currentLocation do not move it.
        this.mapTarget.setLatitude(this.currentLocation.getLatitude());
        this.mapTarget.setLongitude(this.currentLocation.getLongitude());
        mapView.onResume();
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(new MapReadyHandler(this, 15));
        // One dialog serves both requests; whichever reply arrives first dismisses it.
        showProgress("");
        // The two replies can arrive in either order. If stop details come first, the selected
        // stop has no marker yet and its info window is not opened.
        fetchStopDetails(this.currentLocation.getLatitude(), this.currentLocation.getLongitude(), this.source);
        fetchNearbyStops(this.currentLocation.getLatitude(), this.currentLocation.getLongitude(), this.source);
        this.bottomSheet.addBottomSheetCallback(new NearbySheetCallback(this));
        this.backButton.setOnClickListener(new NearbyClickListener(this, 1));
        this.switchViewButton.setOnClickListener(new NearbyClickListener(this, 2));
        this.clearButton.setOnClickListener(new NearbyClickListener(this, 3));
        this.locationButton.setOnClickListener(new NearbyClickListener(this, 4));
        // The type numbers select the branch in NearbyClickListener.onClick.
        this.searchArea.setOnClickListener(new NearbyClickListener(this, 5));
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Removing the previous runnable stops a second resume from starting a parallel refresh
        // loop.
        this.handler.removeCallbacks(this.pendingRunnable);
        // A one-element array lets the anonymous Runnable change its run counter, since a captured
        // local variable cannot be reassigned.
        int[] iArr = new int[1];
        // Posted with no delay. onStop removes this same instance, so pendingRunnable must not be
        // replaced between the two calls.
        this.pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // The first run only schedules; later runs refresh the stops around the search
                // centre every 30 s while the screen is shown.
                if (iArr[0]++ > 0) {
                    fetchNearbyStops(mapTarget.getLatitude(), mapTarget.getLongitude(), source);
                }
                handler.postDelayed(this, 30000L);
            }
        };
        this.handler.postDelayed(this.pendingRunnable, 0L);
    }

    @Override
    public final void onStop() {
        // Cancelling here stops the 30-second refresh while the screen is not visible; onResume
        // starts a new loop.
        super.onStop();
        try {
            this.handler.removeCallbacks(this.pendingRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The circle has a 1000 m radius. The first call adds it through mapController and later calls
     * only move its centre, so settings changed here after the first call have no effect.
     */
    public final void drawSearchCircle(LatLng latLng) {
        CircleOptions options = new CircleOptions();
        options.center(latLng);
        options.radius(1000.0d);
        options.fillColor(Color.parseColor("#10000000"));
        options.strokeWidth(1.0f);
        options.strokeColor(Color.parseColor("#20000000"));
        if (!this.circleDrawn) {
            this.searchCircle = this.mapController.addTileOverlay(options);
            this.circleDrawn = true;
            return;
        }
        // Move the existing circle to the new center
        this.searchCircle.setCenter(latLng);
    }

    public final void moveCameraTo(Location location) {
        // The target is the given location, with zoom 15 and zero tilt and bearing.
        CameraPosition cameraPosition = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f, 0.0f, 0.0f);
        this.mapController.moveCamera(CameraUpdates.w(cameraPosition));
        Location location2 = this.mapTarget;
        // The circle is placed at mapTarget, the search centre, whatever location the camera was
        // moved to.
        drawSearchCircle(new LatLng(location2.getLatitude(), location2.getLongitude()));
    }

    public final void fetchNearbyStops(double latitude, double longitude, String str) {
        // Each call makes a fresh LiveData and observer, so earlier requests keep their own
        // observers until the view lifecycle ends.
        MutableLiveData g = LiveDataUtils.createLiveData(this.repository.apiClient);
        ((ApiService) this.repository.apiClient.service)
                .getNearbyStops(latitude, longitude, str)
                        .enqueue(new ResponseCallback(g, 0));
        // Type 0 sends the reply to the nearby-stops branch, which calls showNearbyResults(false,
        // ...).
        g.observe(getViewLifecycleOwner(), new NearbyCallback(this, 0));
    }

    public final void fetchStopDetails(double latitude, double longitude, String str) {
        // The request is keyed by coordinates and source, the same inputs as fetchNearbyStops.
        MutableLiveData g = LiveDataUtils.createLiveData(this.repository.apiClient);
        ((ApiService) this.repository.apiClient.service).getNearestStop(latitude, longitude, str).enqueue(new ResponseCallback(g, 1));
        // Type 5 sends the response to the stop-details branch of NearbyCallback.onChanged.
        g.observe(getViewLifecycleOwner(), new NearbyCallback(this, 5));
    }
}
