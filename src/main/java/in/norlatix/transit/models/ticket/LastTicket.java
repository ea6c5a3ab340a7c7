/*
 * Parses a response with a message and one nested Ticket under the camelCase key lastTicket, which
 * is null when the key is absent.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastTicket {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("lastTicket")
    private Ticket lastTicket;

    public String getMessage() { return message; }
    public Ticket getLastTicket() { return lastTicket; }
    public void setMessage(String message) { this.message = message; }
}
