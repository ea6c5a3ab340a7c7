/*
 * One stop from JSON: boxed lat and lon, a name, and an int id read from the key stop_Id. Gson can
 * use the empty constructor, and code can also build a stop with all four values.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Stop implements Serializable {
    @SerializedName("lat")
    @Expose
    private Double lat;

    @SerializedName("lon")
    @Expose
    private Double lon;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * The key must stay exactly stop_Id, with a capital I, because Gson matches names
     * case-sensitively; it differs from the id key used in AllStops.
     */
    @SerializedName("stop_Id")
    @Expose
    private int stop_Id;

    public Stop() {
    }

    public Stop(Double lat, Double lon, String name, int stop_Id) {
        this.lat = lat;
        this.lon = lon;
        this.name = name;
        this.stop_Id = stop_Id;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public int getStop_Id() {
        return stop_Id;
    }
}
