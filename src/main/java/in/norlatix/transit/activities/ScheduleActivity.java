/*
 * Shows the schedule for one route. It fills the header from intent extras, then asks the schedule
 * API for timings, and ScheduleResponseObserver fills the frequency and first and last bus views.
 * The request carries the current time as HH:mm, the device id from shared preferences and the
 * user's coordinates, and goes through the shared ServiceDispatcher. Its callback posts into a
 * LiveData that is observed for this activity's lifecycle. The view fields are public, and the
 * observer receives this activity.
 */
package in.norlatix.transit.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import transit.viewmodel.ModesViewModel;

import app.events.ClickHandler;

import in.norlatix.transit.R;
import in.norlatix.transit.models.ScheduleRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.schedule.ServiceDispatcher;

import app.api.ScheduleApi;
import app.api.ScheduleCallback;

import app.callbacks.ScheduleResponseObserver;

import app.util.LiveDataUtils;

/* This activity shows the route schedule for the user selected route */

public class ScheduleActivity extends BaseActivity {

    public TextView stopCountView, tripTimeView, nonAcFreqView, acFreqView, nonAcPeakFreqView, acPeakFreqView, peakTextView, firstBusView, lastBusView;
    public String routeLongName, startingStop, endingStop;
    public Double userLat, userLon;
    public String deviceId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        String currentStop = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            routeLongName = extras.getString("route_long_name", "");
            startingStop = extras.getString("starting_stop", "");
            endingStop = extras.getString("ending_stop", "");
            currentStop = extras.getString("current_stop", "");
            // The coordinates default to 0.0 when missing, and also when there are no extras at
            // all.
            userLat = extras.getDouble("user_lat", 0.0);
            userLon = extras.getDouble("user_lon", 0.0);
        } else {
            userLat = 0.0;
            userLon = 0.0;
        }
        final SharedPreferences sharedPreferences = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        // The device id comes from preferences, not from the intent.
        deviceId = sharedPreferences.getString("device_id", "");
        TextView routeName = findViewById(R.id.tv_route_name),
                startStop = findViewById(R.id.tv_start_stop),
                endStop = findViewById(R.id.tv_end_stop),
                curStop = findViewById(R.id.tv_cur_stop);
        stopCountView = findViewById(R.id.tv_stop_count);
        tripTimeView = findViewById(R.id.tv_trip_time);
        nonAcFreqView = findViewById(R.id.tv_non_ac_freq);
        acFreqView = findViewById(R.id.tv_ac_freq);
        nonAcPeakFreqView = findViewById(R.id.tv_non_ac_peak_freq);
        acPeakFreqView = findViewById(R.id.tv_ac_peak_freq);
        peakTextView = findViewById(R.id.tv_peak);
        firstBusView = findViewById(R.id.tv_first_bus);
        lastBusView = findViewById(R.id.tv_last_bus);
        ImageView backButton = findViewById(R.id.iv_back);
        // TODO simplify this. We're replacing these _UP, _DOWN, etc. using string.replace().
        if (routeLongName.toUpperCase().contains("_UP")) {
            // The checks run in order, so "_UP" is tested before "UP" and its underscore is
            // removed as well: "534_UP" shows as "534". replace removes every occurrence, not just
            // a trailing one.
            routeName.setText(getResources().getString(R.string.schedule_route, routeLongName.toUpperCase().replace("_UP", "")));
        } else if (routeLongName.toUpperCase().contains("_DOWN")) {
            routeName.setText(getResources().getString(R.string.schedule_route, routeLongName.toUpperCase().replace("_DOWN", "")));
        } else if (routeLongName.toUpperCase().contains("DN")) {
            routeName.setText(getResources().getString(R.string.schedule_route, routeLongName.toUpperCase().replace("DN", "")));
        } else if (routeLongName.toUpperCase().contains("UP")) {
            routeName.setText(getResources().getString(R.string.schedule_route, routeLongName.toUpperCase().replace("UP", "")));
        } else if (routeLongName.toUpperCase().contains("DOWN")) {
            routeName.setText(getResources().getString(R.string.schedule_route, routeLongName.toUpperCase().replace("DOWN", "")));
        } else {
            // Only this branch keeps the name's original letter case.
            routeName.setText(getResources().getString(R.string.schedule_route, routeLongName));
        }
        startStop.setText(startingStop);
        endStop.setText(endingStop);
        curStop.setText(currentStop);

        Date date = new Date();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so 2:05 pm formats
        // as "14:05".
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String currentTime = df.format(date);
        ModesViewModel scheduleViewModel = new ModesViewModel();
        // network call to get schedule
        final ScheduleRequest request = new ScheduleRequest(
                currentTime,
                deviceId,
                userLat,
                userLon
        );

        // The dispatcher is created once with 20 and reused through the static field on later
        // opens.
        if (ServiceDispatcher.apiHandler == null) {
            ServiceDispatcher.apiHandler = new ServiceDispatcher(20);
        }
        final ServiceDispatcher dispatcher = ServiceDispatcher.apiHandler;
        final MutableLiveData responseLiveData = LiveDataUtils.create(dispatcher);
        ((ScheduleApi) dispatcher.service).getSchedule(routeLongName, request)
                .enqueue(new ScheduleCallback(dispatcher, responseLiveData, 0));
        // Observing after enqueue still works, because LiveData delivers the latest value to an
        // observer once it becomes active.
        responseLiveData.observe(this, new ScheduleResponseObserver(this));

        backButton.setOnClickListener(new ClickHandler(ScheduleActivity.this, 13));
    }

}
