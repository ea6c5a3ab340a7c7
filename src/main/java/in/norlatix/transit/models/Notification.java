/*
 * Holds one notification's text, url and time string, and provides a comparator that orders
 * notifications by time text, greatest first.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Comparator;

public class Notification implements Serializable {
    @SerializedName("notification")
    @Expose
    private String notification;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("time")
    @Expose
    private String time;

    public Notification() {
    }

    public Notification(String notification, String url, String time) {
        this.notification = notification;
        this.url = url;
        this.time = time;
    }

    public String getNotification() {
        return notification;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public static class NotificationComparator implements Comparator<Notification> {
        @Override
        public int compare(Notification a, Notification b) {
            // Compares the time strings in reverse order, character by character, so "10" sorts
            // before "09". A null time becomes the text "null", which is greater than a time
            // starting with a digit, so it sorts first.
            return String.valueOf(b.getTime()).compareTo(String.valueOf(a.getTime()));
        }
    }
}
