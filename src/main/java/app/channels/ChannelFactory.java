package app.channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Notification channels of the location services (API 26+); each id is the one the service's
 * notification builder posts on.
 */
public abstract class ChannelFactory {

    public static NotificationChannel createServiceChannel() {
        return new NotificationChannel("Service Updates", "Service Updates", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createLocationChannel() {
        NotificationChannel channel = new NotificationChannel("channel_norlatix", "Location", NotificationManager.IMPORTANCE_LOW);
        configureChannel(channel);
        return channel;
    }

    /** A silent channel: no sound and no vibration. */
    public static void configureChannel(NotificationChannel channel) {
        channel.setSound(null, null);
        channel.enableVibration(false);
    }
}
