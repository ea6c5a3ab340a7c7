/*
 * Static pass-through helpers that call newer Android APIs for the app's activities, services and
 * views. They cover a permission check, NotificationManager lookups for five location service and
 * worker classes, runtime permission requests with fixed request codes, and two view settings. No
 * state is kept, and each method makes one platform call on its argument.
 */
package app.directions.listeners;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.RatingBar;

import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;
import in.norlatix.transit.activities.directions.activities.DirectionsActivity;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.services.ForegroundLocationService;
import in.norlatix.transit.util.LocationService;
import in.norlatix.transit.util.LocationWorker;
import in.norlatix.transit.util.TicketLocationService;
import in.norlatix.transit.util.UpdatedLocationService;

/**
 * Abstract and holding only static members, so it is used without an instance.
 */
public abstract class AndroidCompat {
    /**
     * Returns the raw checkSelfPermission result, PackageManager.PERMISSION_GRANTED (0) or
     * PERMISSION_DENIED (-1), so callers compare against those constants rather than a boolean.
     */
    public static int hasMediaLocationPermission(Context context) {
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }

    /**
     * Typed as Object, so callers must cast to NotificationManager. getSystemService(Class) may
     * return null when the service is unavailable, and the four lookups below behave the same way
     * for their own classes.
     */
    public static Object getTicketServiceNotificationManager(TicketLocationService obj) {
        return obj.getSystemService(NotificationManager.class);
    }

    public static Object getUpdatedServiceNotificationManager(UpdatedLocationService obj) {
        return obj.getSystemService(NotificationManager.class);
    }

    public static Object getForegroundServiceNotificationManager(ForegroundLocationService obj) {
        return obj.getSystemService(NotificationManager.class);
    }

    public static Object getLocationServiceNotificationManager(LocationService obj) {
        return obj.getSystemService(NotificationManager.class);
    }

    public static Object getLocationWorkerNotificationManager(LocationWorker obj) {
        return obj.getSystemService(NotificationManager.class);
    }

    public static void requestActivityPermissions(Activity activity, String[] permissions) {
        // Request code 12345 comes back in the activity's onRequestPermissionsResult, and it is
        // what tells this request apart from the code-123 requests below.
        activity.requestPermissions(permissions, 12345);
    }

    public static void hideScrollIndicators(HorizontalScrollView scrollView) {
        // 0 sets no indicator flags, so every scroll indicator is removed.
        scrollView.setScrollIndicators(0);
    }

    public static void centerRatingBar(RatingBar ratingBar) {
        // 17 is Gravity.CENTER, the bitwise OR of CENTER_HORIZONTAL (1) and CENTER_VERTICAL (16).
        ratingBar.setForegroundGravity(17);
    }

    /**
     * This and the next four helpers all use request code 123, so the result handler of the
     * calling activity cannot tell them apart by code alone.
     */
    public static void requestNewDirectionsPermissions(NewDirectionsActivity activity, String[] permissions) {
        activity.requestPermissions(permissions, 123);
    }

    public static void requestDirectionsPermissions(DirectionsActivity activity, String[] permissions) {
        activity.requestPermissions(permissions, 123);
    }

    public static void requestDirectionRouteViewerPermissions(DirectionRouteViewer activity, String[] permissions) {
        activity.requestPermissions(permissions, 123);
    }

    public static void requestRouteListPermissions(RouteListActivity2 activity, String[] permissions) {
        activity.requestPermissions(permissions, 123);
    }

    public static void requestRouteListLegacyPermissions(RouteListActivity activity, String[] permissions) {
        activity.requestPermissions(permissions, 123);
    }
}
