/*
 * Builds the low-importance channels of the journey services. Each gets its id and name and is
 * then silenced through ChannelFactory's shared setup.
 */
package app.channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Silent notification channels of the journey services (API 26+), with the ids their builders use.
 */
public abstract class NotificationChannels {

    public static NotificationChannel createLocationWorkerChannel() {
        return create("channel_loc_norlatix", "Track my journey");
    }

    public static NotificationChannel createTicketServiceChannel() {
        return create("channel_ticket_norlatix", "Ticket journey");
    }

    public static NotificationChannel createUpdatedServiceChannel() {
        return create("location_notification_channel", "Location");
    }

    /**
     * Only builds the channel; registering it with the NotificationManager is left to the caller.
     */
    static NotificationChannel create(String id, String name) {
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
        ChannelFactory.configureChannel(channel);
        return channel;
    }
}
