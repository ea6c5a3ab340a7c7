/*
 * Builds a body of five strings (device id, booking id, description, contact number and type), set
 * once by the constructor and read only when Gson serializes it.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IssueRequest {
    @Expose
    @SerializedName("device_id")
    private String device_id;

    @Expose
    @SerializedName("booking_id")
    private String booking_id;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("contact_number")
    private String contact_number;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * All five parameters are Strings, so their order is the only thing that keeps values in the
     * right fields.
     */
    public IssueRequest(String device_id, String booking_id, String description, String contact_number, String type) {
        this.device_id = device_id;
        this.booking_id = booking_id;
        this.description = description;
        this.contact_number = contact_number;
        this.type = type;
    }
}
