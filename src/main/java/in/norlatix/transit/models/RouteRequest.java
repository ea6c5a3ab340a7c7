/*
 * Request body carrying route_long_name, lan, device_id, lat, lon and an optional agency. The
 * five-argument constructor leaves agency null, which Gson's default settings omit from the JSON,
 * and the six-argument constructor sets it.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class RouteRequest implements Serializable {
    @SerializedName("route_long_name")
    @Expose
    private String route_long_name;

    @SerializedName("lan")
    @Expose
    private String lan;

    @SerializedName("device_id")
    @Expose
    private String device_id;

    /**
     * lat and lon are boxed Doubles, so null coordinates are allowed and are also left out of the
     * JSON.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;

    @SerializedName("lon")
    @Expose
    private Double lon;

    @SerializedName("agency")
    @Expose
    private String agency;

    public RouteRequest(String route_long_name, String lan, String device_id, Double lat, Double lon) {
        this.route_long_name = route_long_name;
        this.lan = lan;
        this.device_id = device_id;
        this.lat = lat;
        this.lon = lon;
    }

    public RouteRequest(String route_long_name, String lan, String device_id, Double lat, Double lon, String agency) {
        this.route_long_name = route_long_name;
        this.lan = lan;
        this.device_id = device_id;
        this.lat = lat;
        this.lon = lon;
        this.agency = agency;
    }
}
