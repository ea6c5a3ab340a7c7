/*
 * Gson model of a single stop with name, id, float coordinates, zone id and distance. It carries
 * no routes and differs from NearByResponse.Stops in its coordinate type and its zone_id. It is
 * Serializable, and each field is marked @Expose.
 */
package in.norlatix.transit.activities.staticdata.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Stops implements Serializable {
    @Expose
    @SerializedName("stop_name")
    private String stop_name;
    @Expose
    @SerializedName("stop_id")
    private int stop_id;
    /**
     * The coordinates are floats, which hold about seven significant decimal digits. A longitude
     * such as 77.594566 therefore keeps only about five reliable decimals.
     */
    @Expose
    @SerializedName("stop_lat")
    private float stop_lat;
    @Expose
    @SerializedName("stop_lon")
    private float stop_lon;
    @Expose
    @SerializedName("zone_id")
    private int zone_id;
    @Expose
    @SerializedName("distance")
    private float distance;

    /**
     * Leaves distance at 0.0f, which reads the same as a stop at zero distance.
     */
    public Stops(String stop_name, int stop_id, float stop_lat, float stop_lon, int zone_id) {
        this.stop_name = stop_name;
        this.stop_id = stop_id;
        this.stop_lat = stop_lat;
        this.stop_lon = stop_lon;
        this.zone_id = zone_id;
    }

    /**
     * Same as the five-argument form, with distance also set.
     */
    public Stops(String stop_name, int stop_id, float stop_lat, float stop_lon, int zone_id, float distance) {
        this.stop_name = stop_name;
        this.stop_id = stop_id;
        this.stop_lat = stop_lat;
        this.stop_lon = stop_lon;
        this.zone_id = zone_id;
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }

    public int getStop_id() {
        return stop_id;
    }

    public float getStop_lat() {
        return stop_lat;
    }

    public float getStop_lon() {
        return stop_lon;
    }

    public String getStop_name() {
        return stop_name;
    }

    public int getZone_id() {
        return zone_id;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setStop_id(int stop_id) {
        this.stop_id = stop_id;
    }

    public void setStop_lat(float stop_lat) {
        this.stop_lat = stop_lat;
    }

    public void setStop_lon(float stop_lon) {
        this.stop_lon = stop_lon;
    }

    public void setStop_name(String stop_name) {
        this.stop_name = stop_name;
    }

    public void setZone_id(int zone_id) {
        this.zone_id = zone_id;
    }

    /**
     * Lists every field, distance included.
     */
    @Override
    public String toString() {
        return "Stops{" +
                "stop_name='" + stop_name + '\'' +
                ", stop_id=" + stop_id +
                ", stop_lat=" + stop_lat +
                ", stop_lon=" + stop_lon +
                ", zone_id=" + zone_id +
                ", distance=" + distance +
                '}';
    }
}
