/*
 * Turns each incoming push data message into either a stored journey-state change or one posted
 * notification. onMessageReceived reads the notification id and the "type" key, chooses what a tap
 * will open, and makes sure the notification channel exists. It then either saves journey state to
 * SharedPreferences and stops, or builds a notification, inline or through one of the two builder
 * methods, and posts it. Those builder methods read the pendingIntent field, so they rely on
 * onMessageReceived having set it first. Every notification this class posts goes to the same
 * channel id.
 */
package in.norlatix.transit.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.SplashScreenActivity;
import in.norlatix.transit.models.ptx.PTxMetaInformation;

import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Reassigned on every message before any builder runs. buildTransitStatusNotification and
     * buildDefaultNotification attach whatever value was last stored here.
     */
    public PendingIntent pendingIntent;

    /**
     * Static, so it is shared by every instance of the service and overwritten on each message.
     */
    public static NotificationManager notificationManager;


    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // The same id is used as the PendingIntent request code and as the notification id. It
        // stays 3000 when the key is absent or does not parse; for example, "abc" throws
        // NumberFormatException, which the catch below swallows.
        int notification_id = 3000;
        try {
            if (remoteMessage.getData().containsKey("notification_id")) {
                String notification_id_str = (String) remoteMessage.getData().getOrDefault("notification_id", null);
                notification_id = Integer.parseInt(notification_id_str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays false when getRunningAppProcesses returns null or no entry matches. In that case a
        // tap opens the splash screen.
        boolean isAppRunning = false;
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processesRunning = manager.getRunningAppProcesses();
        if (processesRunning != null) {
            for (ActivityManager.RunningAppProcessInfo process : processesRunning) {
                // Matches only the process named after the app's own package, and only while its
                // importance is foreground.
                if (process.processName.equals("in.norlatix.transit") && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isAppRunning = true;
                    break;
                }
            }
        }

        Intent intent;
        // If the package's process is not in the foreground (this service runs in it either way),
        // a tap opens the splash screen in a new task; otherwise it opens NewMainActivity. Either
        // way "call_from" marks the launch as coming from a push.
        if (!isAppRunning) {
            intent = new Intent(this, SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(getApplicationContext(), NewMainActivity.class);
        }
        intent.putExtra("call_from", "fcm");

        // Because the request code is the notification id, messages with different ids get
        // separate PendingIntents. FLAG_UPDATE_CURRENT replaces the extras of an existing one that
        // has the same id.
        pendingIntent = PendingIntent.getActivity(this, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String type = null;
        String unpaid_journey_uuid = "";
        // A missing key yields null, so unpaid_journey_uuid can end up null and not the empty
        // string it started as. Any exception here resets type to null, which sends the message
        // down the plain big-text path at the end.
        try {
            type = (String) remoteMessage.getData().getOrDefault("type", null);
            unpaid_journey_uuid = (String) remoteMessage.getData().getOrDefault("unpaid_journey_uuid", null);
        } catch (Exception ignored) {
            type = null;
        }
        NotificationCompat.Builder builder;
        // Calling this on every message is harmless, because recreating an existing channel id
        // keeps the importance and any user settings already applied to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_norlatix", "Notifications", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(getResources().getColor(R.color.paytm_dark_blue));
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        if (type != null) {
            // This type writes state and returns before the notify step, so nothing is shown and
            // existing notifications are not cancelled. apply() writes to disk asynchronously.
            if (type.equalsIgnoreCase("mark_current_journey_as_completed")) {
                SharedPreferences pref = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();

                // Stores a newly constructed PTxMetaInformation as JSON, which replaces any saved
                // trip metadata.
                PTxMetaInformation ptxMetaInformation = new PTxMetaInformation();

                editor.putString("ptxMetaInformation", new Gson().toJson(ptxMetaInformation));
                editor.putString("journey_uuid", "");
                // If the message had no unpaid_journey_uuid, null is passed here, and
                // SharedPreferences treats a null value the same as removing the key.
                editor.putString("unpaid_journey_uuid", unpaid_journey_uuid);

                editor.apply();
                return;
            }
            // Only a "pending" transit_state, matched case-insensitively, gets the progress-style
            // notification. Any other value, or a missing transit_state or title that throws a
            // NullPointerException, falls back to the default builder.
            if (type.equalsIgnoreCase("ptx_ticket_status")) {
                try {
                    if (((String) remoteMessage.getData().getOrDefault("transit_state", null)).equalsIgnoreCase("pending")) {
                        builder = buildTransitStatusNotification(remoteMessage);
                    } else {
                        builder = buildDefaultNotification(remoteMessage);
                    }
                } catch (Exception e) {
                    builder = buildDefaultNotification(remoteMessage);
                }
            } else {
                // Starts from the grey bus icon. An unrecognised bus_color keeps grey. A missing
                // bus_color throws a NullPointerException, which is recorded to Crashlytics, and
                // grey is kept.
                Drawable icon = getResources().getDrawable(R.drawable.ic_bus_grey);
                try {
                    if (((String) remoteMessage.getData().getOrDefault("bus_color", null)).equalsIgnoreCase("red")) {
                        icon = getResources().getDrawable(R.drawable.bus_red_circle);
                    } else if (((String) remoteMessage.getData().getOrDefault("bus_color", null)).equalsIgnoreCase("green")) {
                        icon = getResources().getDrawable(R.drawable.bus_green_circle);
                    } else if (((String) remoteMessage.getData().getOrDefault("bus_color", null)).equalsIgnoreCase("blue")) {
                        icon = getResources().getDrawable(R.drawable.bus_blue_circle);
                    } else if (((String) remoteMessage.getData().getOrDefault("bus_color", null)).equalsIgnoreCase("light_blue")) {
                        icon = getResources().getDrawable(R.drawable.bus_light_blue_circle);
                    } else if (((String) remoteMessage.getData().getOrDefault("bus_color", null)).equalsIgnoreCase("orange")) {
                        icon = getResources().getDrawable(R.drawable.bus_orange_circle);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // setLargeIcon takes a Bitmap, so the chosen drawable is rasterised at its
                // intrinsic size and its bounds are set to fill the whole canvas.
                Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth()
                        , icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);

                // Unlike the other paths, this one sets no BigTextStyle and no priority, so the
                // message shows as a single collapsed line.
                builder = new NotificationCompat.Builder(this, "channel_norlatix");
                builder.setSmallIcon(R.drawable.ic_norlatix);
                builder.setLargeIcon(bitmap);
                builder.setContentTitle((CharSequence) remoteMessage.getData().getOrDefault("title", null));
                builder.setContentText((CharSequence) remoteMessage.getData().getOrDefault("message", null));
                builder.setAutoCancel(true);
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                builder.setContentIntent(pendingIntent);
                builder.setColor(getResources().getColor(R.color.paytm_dark_blue));
            }
        } else {
            // Reached when there is no type key. This builds an expandable big-text notification
            // with a plain title.
            builder = new NotificationCompat.Builder(this, "channel_norlatix");
            builder.setSmallIcon(R.drawable.ic_norlatix); //A resource for your custom small icon
            builder.setContentTitle((CharSequence) remoteMessage.getData().getOrDefault("title", null));
            builder.setContentText((CharSequence) remoteMessage.getData().getOrDefault("message", null));
            builder.setContentIntent(pendingIntent);
            // 0 is the default priority, which matters only below Android O; from O onward the
            // channel's importance decides instead.
            builder.setPriority(0);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText((CharSequence) remoteMessage.getData().getOrDefault("message", null));
            builder.setStyle(bigTextStyle);
            builder.setAutoCancel(true);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setColor(getResources().getColor(R.color.paytm_dark_blue));
        }

        // Clearing every notification from the app first means at most one of its notifications is
        // visible after each message.
        notificationManager.cancelAll();
        notificationManager.notify(notification_id, builder.build());

    }

    /**
     * Needs a non-null "title", which is bolded over its full length. Unlike the default builder,
     * it also sets the ongoing-event flag and an indeterminate progress bar.
     */
    public final NotificationCompat.Builder buildTransitStatusNotification(RemoteMessage remoteMessage) {
        String titleText = (String) remoteMessage.getData().getOrDefault("title", null);
        SpannableString spannableString = new SpannableString(titleText);
        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
        // The bold span covers the whole title; for "Ticket pending" that is characters 0 to 14.
        spannableString.setSpan(boldStyle, 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_norlatix");
        builder.setSmallIcon(R.drawable.ic_norlatix); //A resource for your custom small icon
        builder.setContentTitle(spannableString);
        builder.setContentText((CharSequence) remoteMessage.getData().getOrDefault("message", null));
        builder.setContentIntent(pendingIntent);
        builder.setPriority(0);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText((CharSequence) remoteMessage.getData().getOrDefault("message", null));
        builder.setStyle(bigTextStyle);
        // Because auto-cancel is also set, the notification cannot be swiped away but is still
        // cleared when tapped.
        builder.setOngoing(true);
        builder.setAutoCancel(true);
        builder.setProgress(0, 0, true);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setColor(getResources().getColor(R.color.paytm_dark_blue));
        return builder;
    }

    /**
     * A missing "title" is shown as an empty title, so this can also be called safely from the catch in
     * onMessageReceived.
     */
    public final NotificationCompat.Builder buildDefaultNotification(RemoteMessage remoteMessage) {
        String titleText = (String) remoteMessage.getData().getOrDefault("title", "");
        SpannableString spannableString = new SpannableString(titleText);
        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldStyle, 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_norlatix");
        builder.setSmallIcon(R.drawable.ic_norlatix); //A resource for your custom small icon
        builder.setContentTitle(spannableString);
        builder.setContentText((CharSequence) remoteMessage.getData().getOrDefault("message", null));
        builder.setContentIntent(pendingIntent);
        builder.setPriority(0);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText((CharSequence) remoteMessage.getData().getOrDefault("message", null));
        builder.setStyle(bigTextStyle);
        builder.setAutoCancel(true);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setColor(getResources().getColor(R.color.paytm_dark_blue));
        return builder;
    }
}
