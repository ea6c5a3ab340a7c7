/*
 * Request body of device_id with lat and lng keys. The boxed Double coordinates can be null, which
 * Gson's default settings leave out of the JSON. It uses the key lng where other requests use lon.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class NearByStopsRequest implements Serializable {
    @SerializedName("device_id")
    @Expose
    private String device_id;

    @SerializedName("lat")
    @Expose
    private Double lat;

    @SerializedName("lng")
    @Expose
    private Double lng;

    public NearByStopsRequest(String device_id, Double lat, Double lng) {
        this.device_id = device_id;
        this.lat = lat;
        this.lng = lng;
    }
}
