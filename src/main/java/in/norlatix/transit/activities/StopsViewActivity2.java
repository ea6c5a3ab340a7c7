/*
 * Lists bus arrival estimates for a stop. onCreate reads the stop, the caller's location and a
 * source tag from the extras, then binds PisAdapter to the buses and busesArrived lists. Each
 * onResume fetches once and posts refreshTask after refreshIntervalMs, and onPause removes it.
 * fetchBuses sends a PISRequest through PisApi and observes the reply with StopDataObserver.
 */
package in.norlatix.transit.activities;

import app.routes.ui.PisAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.PisApi;
import app.api.PisCallback;

import app.callbacks.StopDataObserver;

import app.schedule.ServiceDispatcher;

import in.norlatix.transit.R;
import in.norlatix.transit.models.PISRequest;

import java.util.ArrayList;

import app.runner.DispatchTask;

import app.util.LiveDataUtils;

import transit.viewmodel.PlacesViewModel;

public class StopsViewActivity2 extends BaseActivity {

    public static final int DEFAULT_STOP_ID = 0;
    public int stopId;
    public TextView stopNameView, towardsView, updatedTimeView;
    public DispatchTask refreshTask;
    /**
     * 15000 ms, that is 15 s, between the fetch on resume and the posted refreshTask.
     */
    public int refreshIntervalMs = 15000;
    public Location currentLocation = new Location("gps");
    public final Handler handler = new Handler();
    public String deviceId;
    public PisAdapter busAdapter;
    public ArrayList buses;
    public String source;
    public ArrayList busesArrived;
    public final ArrayList maxBusCounts = new ArrayList();
    /**
     * True between onResume and onPause.
     */
    public boolean isRefreshing;
    /**
     * Holds the LiveData of the newest request, so its observers can be dropped when the next
     * request starts.
     */
    private MutableLiveData lastBusesData;

    //////// IDENTIFY DESIRED USER ACTION //////////

    public final void fetchBuses(int stopId) {
        // A new PlacesViewModel is built on every call, only to reach its repository.
        PlacesViewModel viewModel = new PlacesViewModel();
        PISRequest request = new PISRequest(deviceId,  currentLocation.getLatitude(), currentLocation.getLongitude(), stopId,  source);
        ServiceDispatcher repository = viewModel.repository;
        MutableLiveData busesData = LiveDataUtils.newLiveData(repository);
        // Removing the observers from the previous LiveData means a late reply to an older request
        // no longer reaches StopDataObserver; only the newest request is observed.
        if (lastBusesData != null) lastBusesData.removeObservers(this);
        lastBusesData = busesData;
        ((PisApi) repository.service).getBusesEta(request).enqueue(new PisCallback(busesData, 0));
        busesData.observe(this, new StopDataObserver(this));
    }

    ///////// ACT ON USER ACTION //////////

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_stops_view2);
        SharedPreferences preferences = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        RecyclerView recyclerView;

        Bundle extras = getIntent().getExtras();
        deviceId = preferences.getString("device_id", "");

        // currentLocation is replaced by the "cur" extra. Without extras it stays a gps-named
        // Location at 0, 0, with stop 0 and source "stops".
        if (extras != null) {
            stopId = extras.getInt("stop_id");
            currentLocation = (Location) extras.get("cur");
            source = extras.getString("source","stops");
        } else {
            stopId = DEFAULT_STOP_ID;
            currentLocation.setLatitude(0);
            currentLocation.setLongitude(0);
            source = "stops";
        }

        ImageView back = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.rv_buses_list);

        buses = new ArrayList();
        busesArrived = new ArrayList();
        // The adapter receives the same buses and busesArrived list objects that the fields keep.
        busAdapter = new PisAdapter(buses, stopId, currentLocation, this, busesArrived);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(busAdapter);

        stopNameView = findViewById(R.id.tv_stop_name);
        towardsView = findViewById(R.id.tv_towards);
        updatedTimeView = findViewById(R.id.tv_updatedTime);

        back.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public final void onResume() {
        super.onResume();
        isRefreshing = true;
        fetchBuses(stopId);
        refreshTask = new DispatchTask(this, 29);
        // refreshTask is posted once per resume, and onPause removes it, so it does not run while
        // the screen is paused.
        handler.postDelayed(refreshTask, refreshIntervalMs);
    }

    @Override
    public final void onPause() {
        super.onPause();
        isRefreshing = false;
        if (refreshTask != null) handler.removeCallbacks(refreshTask);
    }

}
