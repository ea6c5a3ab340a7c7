/*
 * Request body of a time string, device_id, and boxed lat and lon. Null values are left out under
 * Gson's default settings, and the time is sent in whatever format the caller passes.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ScheduleRequest implements Serializable {
    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("device_id")
    @Expose
    private String device_id;

    @SerializedName("lat")
    @Expose
    private Double lat;

    @SerializedName("lon")
    @Expose
    private Double lon;

    public ScheduleRequest(String time, String device_id, Double lat, Double lon) {
        this.time = time;
        this.device_id = device_id;
        this.lat = lat;
        this.lon = lon;
    }
}
