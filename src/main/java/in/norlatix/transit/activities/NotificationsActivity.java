/*
 * Lists notifications in a RecyclerView backed by the shared notifications list. onCreate first
 * shows notifications cached in preferences as JSON strings, sorted by the Notification
 * comparator, and fetches from the server only when that cache is empty or the launch intent flags
 * a new notification. loadNotifications wraps a TripsViewModel repository in LiveData, enqueues
 * the request with a NotificationCallback, and hands the results to a ResultDispatcher observed
 * for this activity's lifecycle.
 */
package in.norlatix.transit.activities;

import app.util.LiveDataUtils;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import transit.viewmodel.TripsViewModel;

import com.google.gson.Gson;

import in.norlatix.transit.R;
import in.norlatix.transit.models.Notification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import adapters.NotificationsAdapter;

import app.schedule.ServiceDispatcher;

import app.api.NotificationApi;
import app.api.NotificationCallback;

import app.callbacks.ResultDispatcher;

public class NotificationsActivity extends BaseActivity {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public NotificationsAdapter notificationsAdapter;
    /**
     * Final and shared with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    public final ArrayList<Notification> notifications = new ArrayList<>();
    public static final int defaultFlag = 0;

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH);

    /**
     * Clears first so fetched results never mix with cached ones; the call is asynchronous and its
     * results arrive later through the observer.
     */
    public final void loadNotifications() {
        notifications.clear();
        ServiceDispatcher dispatcher = new TripsViewModel().repository;
        MutableLiveData notificationList = LiveDataUtils.toLiveData(dispatcher);
        ((NotificationApi) dispatcher.service).getAllNotifications().enqueue(new NotificationCallback(notificationList, 0));
        // The observer is lifecycle-bound, so it stops receiving values once this activity is
        // destroyed.
        notificationList.observe(this, new ResultDispatcher(this, 1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_notifications);

        prefs = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
        editor = prefs.edit();

        AtomicBoolean isUpdated = new AtomicBoolean(false);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra counts as false, which takes the cached path.
            isUpdated.set(extras.getBoolean("new_notification_available", false));
        }

        RecyclerView recyclerView = findViewById(R.id.rv_notification_list);
        notificationsAdapter = new NotificationsAdapter(this, notifications);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false); // setup layout
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(notificationsAdapter);

        if (!isUpdated.get()) {
            // A missing set is treated as empty.
            Set<String> pastNotificationString = prefs.getStringSet("past_notifications", null);
            if (pastNotificationString == null) {
                pastNotificationString = new HashSet<>();
            }
            // The stored set has no defined order, which is why the list is sorted below.
            ArrayList<String> pastNotificationList = new ArrayList<>(pastNotificationString);
            Gson gson = new Gson();
            for (int i = 0; i < pastNotificationList.size(); i++) {
                Notification notification = gson.fromJson(pastNotificationList.get(i), Notification.class);
                notifications.add(notification);
            }
            // With an empty cache the fetch starts, but the sort and refresh below still run at
            // once on the empty list.
            if (notifications.size() == 0)
                loadNotifications();

            Collections.sort(notifications, new Notification.NotificationComparator());
            notificationsAdapter.refresh();
        } else {
            // A new notification skips the cache entirely.
            loadNotifications();
        }

        ((ImageButton) findViewById(R.id.ib_back)).setOnClickListener(v -> finish());
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
