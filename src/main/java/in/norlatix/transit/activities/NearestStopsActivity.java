/*
 * Lists bus or metro stops two ways. A RecyclerView shows the caller's distance map sorted nearest
 * first, and a ListView shows all stops loaded in the background and filtered by search text.
 * onCreate reads the extras, starts DataLoadTask on the matching repository, and builds the sorted
 * list. The loader answers through onRoutesLoaded for bus or onPastRoutesLoaded otherwise. Each
 * callback turns database rows into AllStops for NearbyStopsAdapter and keeps the raw rows in
 * static caches.
 */
package in.norlatix.transit.activities;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import android.text.Editable;
import android.text.TextWatcher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.routes.ui.NearbyStopsAdapter;
import app.routes.ui.ActionClickListener;

import listeners.PastRoutesListener;
import listeners.RouteCallback;

import app.async.CacheState;
import app.async.DataLoadTask;
import app.async.FavouriteState;

import in.norlatix.transit.R;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.db.BusStops;
import in.norlatix.transit.models.db.MetroStops;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NearestStopsActivity extends BaseActivity implements RouteCallback, PastRoutesListener {
    public NearbyStopsAdapter stopsAdapter;
    public ArrayList allStops = new ArrayList<>();
    public EditText searchInput;
    public Location currentLocation;
    public HashMap distanceMap;
    public ListView stopsListView;
    public TextView titleText;
    public String stopType;
    /**
     * Static, so they are shared across instances. Each successful non-empty load replaces them.
     */
    public static List busStopsCache = new ArrayList<>();
    public static List metroStopsCache = new ArrayList<>();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearest_stops);
        Bundle extras = getIntent().getExtras();
        searchInput = findViewById(R.id.edit_stop_name);
        titleText = findViewById(R.id.tv_1);
        if (extras != null) {
            distanceMap = (HashMap) extras.get("distanceMap");
            currentLocation = (Location) extras.get("cur");
            // The stop type defaults to "bus" when the extra is absent.
            stopType = extras.getString("type", "bus");
        } else {
            // Without extras, the map is empty and the Location has no fix, so the sorted list
            // shows nothing.
            currentLocation = new Location("gps");
            distanceMap = new HashMap();
            stopType = "bus";
        }
        // Any type other than "bus", ignoring case, takes the metro path. That path hides the
        // search box, so filtering applies to bus stops only.
        if (stopType.equalsIgnoreCase("bus")) {
            // The repository is set up before its loader task starts.
            CacheState.initRepository(this);
            new DataLoadTask((RouteCallback) this, 1).execute();
        } else {
            searchInput.setVisibility(View.GONE);
            FavouriteState.initRepository(this);
            new DataLoadTask((PastRoutesListener) this, 3).execute();
        }



        RecyclerView rv_stop = findViewById(R.id.rv_stops_list);
        ImageButton ibBack = findViewById(R.id.ib_back);
        stopsListView = findViewById(R.id.lv_stops);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null until the load callback runs, so text typed before then
                // filters nothing.
                if (stopsAdapter != null) stopsAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Location location = this.currentLocation;
        HashMap<AllStops, Float> sortedMap;
        // The entries are copied into a list and sorted ascending by distance. They are then
        // reinserted into a LinkedHashMap, which keeps that order. For example, {A=850.0, B=120.5}
        // becomes B then A.
        Set<HashMap.Entry<AllStops, Float>> entries = this.distanceMap.entrySet();
        List<Map.Entry<AllStops, Float>> listOfEntries = new LinkedList<>(entries);
        // nearest stops first
        Collections.sort(listOfEntries, (first, second) -> first.getValue().compareTo(second.getValue()));

        // copying entries from List to Map
        sortedMap = new LinkedHashMap<AllStops, Float>();
        for (Map.Entry entry : listOfEntries) {
            sortedMap.put((AllStops) entry.getKey(),(Float) entry.getValue());
        }
        // ActionClickListener serves as the RecyclerView's adapter for the sorted stops.
        ActionClickListener optionsFragment = new ActionClickListener(this, location, sortedMap, stopType);
        rv_stop.setLayoutManager(new LinearLayoutManager(NearestStopsActivity.this, RecyclerView.VERTICAL, false));
        rv_stop.setAdapter(optionsFragment);
        ibBack.setOnClickListener(v -> finish());
    }

    @Override
    public final void onRoutesLoaded(List stops, boolean isSuccess) {
        // A failed load is ignored. A successful but empty load shows a toast and closes the
        // screen.
        if (isSuccess) {
            if (stops.size() != 0) {
                busStopsCache = stops;
                ArrayList<AllStops> stopsArrayList = new ArrayList<>();
                // Each BusStops row becomes an AllStops that keeps the row's id, name, coordinates
                // and next stop.
                for (BusStops stop : (List<BusStops>) busStopsCache) {
                    AllStops allStops = new AllStops();
                    allStops.setId(stop.getStop_id());
                    allStops.setName(stop.getStop_name());
                    allStops.setLat(stop.getLat());
                    allStops.setLng(stop.getLon());
                    allStops.setNext_stop(stop.getNext_stop());
                    stopsArrayList.add(allStops);
                }
                allStops = stopsArrayList;
                this.stopsAdapter = new NearbyStopsAdapter(this, allStops, stopType, currentLocation);
                this.stopsListView.setAdapter(this.stopsAdapter);
            } else {
                Toast.makeText(this, "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public final void onPastRoutesLoaded(List stops, boolean isSuccess) {
        if (isSuccess) {
            if (stops.size() != 0) {
                metroStopsCache = stops;
                ArrayList<AllStops> stopsArrayList = new ArrayList<>();
                // Metro rows map the same way as bus rows but carry no next stop.
                for (MetroStops stop : (List<MetroStops>) metroStopsCache) {
                    AllStops allStops = new AllStops();
                    allStops.setId(stop.getStop_id());
                    allStops.setName(stop.getStop_name());
                    allStops.setLat(stop.getLat());
                    allStops.setLng(stop.getLon());
                    stopsArrayList.add(allStops);
                }
                allStops = stopsArrayList;
                this.stopsAdapter = new NearbyStopsAdapter(this, allStops, stopType, currentLocation);
                this.stopsListView.setAdapter(this.stopsAdapter);
            } else {
                Toast.makeText(this, "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * This screen does nothing with the loader's write results.
     */
    @Override
    public final void onRouteWriteResult(boolean isLoading) {

    }

    @Override
    public final void onPastRoutesWriteResult(boolean isRoutesFetched) {

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clears any query left from before the pause. Through the text watcher, this filters the
        // list with empty text once the adapter exists.
        searchInput.setText("");
    }
}
