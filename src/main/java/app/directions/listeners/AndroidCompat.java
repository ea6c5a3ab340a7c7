package app.directions.listeners;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.media.AudioDeviceInfo;
import android.media.AudioTrack;
import android.media.MediaDescription;
import android.net.Uri;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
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
 * Static wrappers, each around a single framework method added in API level 23. Callers must only
 * reach them on that level or later.
 */
public abstract class AndroidCompat {
    public static int hasMediaLocationPermission(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }

    public static Notification.Action.Builder createNotificationAction(Icon icon, CharSequence title, PendingIntent intent) {
        return new Notification.Action.Builder(icon, title, intent);
    }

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
        // The result comes back to onRequestPermissionsResult with request code 12345. The code
        // used by the activity-specific requests below is 123. Handlers must test for the matching
        // value.
        activity.requestPermissions(permissions, 12345);
    }

    public static void setPreferredOutputDevice(AudioTrack track, AudioDeviceInfo outputDevice) {
        track.setPreferredDevice(outputDevice);
    }

    public static void setMediaUri(MediaDescription.Builder builder, Uri mediaUri) {
        builder.setMediaUri(mediaUri);
    }

    public static void applyTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDirection) {
        builder.setTextDirection(textDirection);
    }

    public static void hideScrollIndicators(HorizontalScrollView scrollView) {
        // 0 turns off every scroll indicator.
        scrollView.setScrollIndicators(0);
    }

    public static void centerRatingBar(RatingBar ratingBar) {
        // 17 is Gravity.CENTER, i.e. both CENTER_HORIZONTAL and CENTER_VERTICAL.
        ratingBar.setForegroundGravity(17);
    }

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
