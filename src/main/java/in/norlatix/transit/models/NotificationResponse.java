/*
 * Holds a message string and the notifications list as Gson reads them; the list is null when the
 * key is absent and is not sorted here.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class NotificationResponse implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("notifications")
    @Expose
    private List<Notification> notifications;

    public String getMessage() {
        return message;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }
}
