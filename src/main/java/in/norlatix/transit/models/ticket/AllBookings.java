package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllBookings {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("description")
    private String description;

    public void setMessage(String message) { this.message = message; }
    public void setDescription(String description) { this.description = description; }
}
