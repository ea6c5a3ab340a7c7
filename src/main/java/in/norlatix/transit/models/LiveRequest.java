/*
 * Request body of device_id, lat and lon. The coordinates are primitive doubles, so Gson writes
 * them even when they are 0.0.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class LiveRequest implements Serializable {
    @SerializedName("device_id")
    @Expose
    private String device_id;

    @SerializedName("lat")
    @Expose
    private double lat;

    @SerializedName("lon")
    @Expose
    private double lon;

    public LiveRequest(String device_id, double lat, double lon) {
        this.device_id = device_id;
        this.lat = lat;
        this.lon = lon;
    }
}
