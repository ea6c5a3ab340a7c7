/*
 * Parses a bookings response whose data array becomes a list of Ticket objects; message and
 * description can be set but not read back.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AllBookings {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Null when data is missing from the JSON.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<Ticket> data;

    public ArrayList<Ticket> getData() { return data; }
    public void setMessage(String message) { this.message = message; }
    public void setDescription(String description) { this.description = description; }
}
