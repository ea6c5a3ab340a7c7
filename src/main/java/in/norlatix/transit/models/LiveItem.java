/*
 * Describes one vehicle position as Gson reads it: id, lat, lon, orientation, route, agency, ac
 * and a timestamp, all exposed through getters only.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class LiveItem implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * lat and lon arrive as strings, so callers must parse them, for example with
     * Double.parseDouble, before using them as numbers.
     */
    @SerializedName("lat")
    @Expose
    private String lat;

    @SerializedName("lon")
    @Expose
    private String lon;

    /**
     * orientation is a primitive float that reads 0.0 when missing, while timestamp is a boxed
     * Long that stays null instead.
     */
    @SerializedName("orientation")
    @Expose
    private float orientation;

    @SerializedName("route")
    @Expose
    private String route;

    @SerializedName("agency")
    @Expose
    private String agency;

    @SerializedName("ac")
    @Expose
    private String ac;

    @SerializedName("timestamp")
    @Expose
    private Long timestamp;

    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public float getOrientation() {
        return orientation;
    }

    public String getRoute() {
        return route;
    }

    public String getAgency() {
        return agency;
    }

    public String getAc() {
        return ac;
    }

    public Long getTimestamp() {
        return timestamp;
    }
}
