/*
 * Request body of device_id, lat, lon, stop_id and source, all five set by the constructor. The
 * three numbers are primitives, so Gson writes them even at 0, while null strings are left out
 * under Gson's default settings.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class PISRequest implements Serializable {
    @SerializedName("device_id")
    @Expose
    private String device_id;

    @SerializedName("lat")
    @Expose
    private double lat;

    @SerializedName("lon")
    @Expose
    private double lon;

    @SerializedName("stop_id")
    @Expose
    private int stop_id;

    @SerializedName("source")
    @Expose
    private String source;

    public PISRequest(String device_id, double lat, double lon, int stop_id, String source) {
        this.device_id = device_id;
        this.lat = lat;
        this.lon = lon;
        this.stop_id = stop_id;
        this.source = source;
    }
}
