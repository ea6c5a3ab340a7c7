/*
 * Builds a screen for one stop from the intent extras: it reads the stop and an initial route
 * list, starts a background suggestion load, and fills the route list and the search suggestions
 * from the stop's routes. For each of the stop's routes it adds a suggestion row. For the first
 * route with a given (agency, long name) pair it also adds a copy of that route to allRoutes and
 * the route's stops to allStops. Typing in the search box calls applyQuery, which filters the
 * route adapter and updates the header. onBusStopsLoaded later replaces the suggestion rows with
 * the loaded results.
 */
package in.norlatix.transit.activities.staticdata.activities;

import app.directions.listeners.DispatchRunnable;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;

import app.async.DataLoadTask2;
import app.async.StopState;

import listeners.ClickListener;
import listeners.ItemClickListener;

import app.routes.adapter.RouteListener2;
import app.routes.adapter.RouteAdapter2;
import app.routes.adapter.StopAdapter;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.staticdata.models.NearByResponse;
import in.norlatix.transit.models.db.Stops;

import java.util.ArrayList;
import java.util.List;

import listeners.BusStopsListListener;

/**
 * Shows one stop and the routes that serve it, with a route search box. Suggestion results arrive
 * through onBusStopsLoaded.
 */
public class StopDetailedViewActivity extends AppCompatActivity implements BusStopsListListener, RouteListener2 {
    public static final int DEFAULT_MODE = 0;
    /**
     * Backing list of suggestionAdapter, shared by reference. It is filled with route names in
     * onCreate and then replaced wholesale by onBusStopsLoaded, so the adapter must be notified
     * after each change.
     */
    public final ArrayList<Stops> suggestions = new ArrayList<>();
    public final ArrayList<NearByResponse.Stops> allStops = new ArrayList<>();
    public TextView stopNameView, subtitleView;
    public AutoCompleteTextView routeSearchInput;
    public ImageView clearButton;
    public RouteAdapter2 routeAdapter;
    public ImageView backButton;
    public ListView routesListView;
    public NearByResponse.Stops selectedStop;
    /**
     * Replaced in onCreate by the extras' list or a new empty list. Routes rebuilt from the stop
     * are appended to it, so it can hold both the passed routes and the copies.
     */
    public ArrayList<NearByResponse.Routes> allRoutes = new ArrayList<>();
    public StopAdapter suggestionAdapter;
    public final ItemClickListener itemClickListener = new ItemClickListener(this, 0);

    public StopDetailedViewActivity() {
        // Created at construction and not kept
        new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_detailed_view);

        // Without extras, an empty stop and an empty list are used. The empty stop's routes are
        // null, so the route block below is skipped and routeAdapter stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedStop = (NearByResponse.Stops) extras.get("selectedStop");
            allRoutes = (ArrayList<NearByResponse.Routes>) extras.get("allRoutes");
        } else {
            selectedStop = new NearByResponse.Stops();
            allRoutes = new ArrayList<>();
        }
        // The DAO is initialised before the load task starts. This activity is passed to the task
        // as its first argument.
        StopState.initDao(this);
        DataLoadTask2 task = new DataLoadTask2(this, "bus");
        task.execute();
        stopNameView = findViewById(R.id.tv_h1);
        subtitleView = findViewById(R.id.tv_h2);
        routeSearchInput = findViewById(R.id.edit_route);
        clearButton = findViewById(R.id.iv_clear);
        backButton = findViewById(R.id.iv_back);
        routesListView = findViewById(R.id.lv_routes);
        suggestionAdapter = new StopAdapter(this, suggestions);
        routeSearchInput.setAdapter(suggestionAdapter);
        routeSearchInput.setThreshold(1); // Show suggestions after 1 character
        routeSearchInput.setOnItemClickListener(itemClickListener);
        // Deduplication keys. android.util.Pair compares both members by equals. So two routes
        // with agency "A" and long name "X" but different route names both become suggestions, but
        // only the first becomes a row in allRoutes.
        ArrayList<Pair> pairs = new ArrayList<>();
        if (selectedStop.getRoutes() != null) {
            for (NearByResponse.Routes route : selectedStop.getRoutes()) {
                // Each route name is offered as a search suggestion
                suggestions.add(new Stops(100000, route.getRoute_name(), 0, 0, "bus", "", -1));
                // The suggestion is added before the duplicate check, so repeated route names
                // still appear as suggestions.
                Pair<String, String> pair = new Pair<>(route.getAgency(), route.getRoute_long_name());
                if (!pairs.contains(pair)) {
                    pairs.add(pair);
                    // A copy is built so that current_stop can be set without touching the stop's
                    // own route object. The copy still shares the buses, fares, stops and hotspots
                    // collections with the source.
                    NearByResponse.Routes google = new NearByResponse.Routes(route.getAgency(),
                            route.getRoute_long_name(), route.getFrequency(), route.getRoute_name(), route.getBuses(),
                            route.getFares(), route.getStops(), route.getHotspots());
                    google.setCurrent_stop(selectedStop.getStop_name());
                    allRoutes.add(google);
                    allStops.addAll(google.getStops());
                }
            }
            // The header, route adapter and listener are set only when the stop has routes.
            // Otherwise applyQuery only toggles the clear button.
            stopNameView.setText(selectedStop.getStop_name());
            routeAdapter = new RouteAdapter2(this, allRoutes);
            routesListView.setAdapter(routeAdapter);
            routeAdapter.listener = this;
            // Suggestions were added after the adapter was attached, so it is told to refresh.
            if (suggestionAdapter != null) {
                suggestionAdapter.notifyDataSetChanged();
            }


        }
        // The watcher is registered after the adapters exist, so the first keystroke finds
        // routeAdapter already set when routes were present.
        routeSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                applyQuery(s.toString());
            }
        });
        // Both buttons use the same listener class, told apart by the second argument.
        clearButton.setOnClickListener(new ClickListener(this, 0));
        backButton.setOnClickListener(new ClickListener(this, 1));
    }

    @Override
    public void onBusStopsLoaded(List newSuggestions, boolean finished) {
        suggestions.clear();
        suggestions.addAll(newSuggestions);
        if (suggestionAdapter != null) {
            suggestionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBusStopsWriteResult(boolean isRefreshing) {

    }

    /**
     * Runs on every text change. For query "12", the route adapter filters on "12", a runnable
     * with code 3 and the query is posted to run 100 ms later, the header reads "Showing results
     * for 12" and the clear button shows. For an empty query, the header reverts to the stop name
     * and the clear button is hidden. Each keystroke posts its own delayed runnable.
     */
    public void applyQuery(String query) {
        if (routeAdapter != null) {
            routeAdapter.filter.filter(query);
            new Handler().postDelayed(new DispatchRunnable(3, this, query), 100);
            stopNameView.setText(query.length() == 0 ? selectedStop.getStop_name() : "Showing results for " + query);
        }
        clearButton.setVisibility(query.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
