/*
 * Parses a response with a message and a display_message; only message can be overwritten in code,
 * so display_message comes solely from JSON.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Issue {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("display_message")
    private String display_message;

    public String getMessage() { return message; }
    public String getDisplay_message() { return display_message; }
    public void setMessage(String message) { this.message = message; }
}
