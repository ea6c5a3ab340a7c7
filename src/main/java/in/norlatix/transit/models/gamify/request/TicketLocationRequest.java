/*
 * Bundles a lat/lon position, an accuracy, a created_at string and a bus string. All are set once
 * in the constructor, with no getters or setters.
 */
package in.norlatix.transit.models.gamify.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TicketLocationRequest implements Serializable {
    @SerializedName("lat")
    @Expose
    private double lat;

    @SerializedName("lon")
    @Expose
    private double lon;

    @SerializedName("accuracy")
    @Expose
    private int accuracy;

    /**
     * Stored exactly as the caller formats it; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String created_at;

    @SerializedName("bus")
    @Expose
    private String bus;

    public TicketLocationRequest(double lat, double lon, int accuracy, String created_at, String bus) {
        this.lat = lat;
        this.lon = lon;
        this.accuracy = accuracy;
        this.created_at = created_at;
        this.bus = bus;
    }
}
