/*
 * Holds one stop, either mapped from JSON by Gson or built with the seven-argument constructor:
 * coordinates, name, next_stop, stop_type and a lines list. The empty constructor gives Gson an
 * instance to fill, and every field has a getter and setter.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class AllStops implements Serializable {
    @SerializedName("id")
    @Expose
    private int id;

    /**
     * lat and lng are boxed Double, so a missing key leaves them null, and unboxing them into a
     * double then throws NullPointerException.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;

    @SerializedName("lng")
    @Expose
    private Double lng;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("next_stop")
    @Expose
    private String next_stop;

    @SerializedName("stop_type")
    @Expose
    private String stop_type;

    /**
     * The constructor and setLines store the given list itself rather than a copy.
     */
    @SerializedName("lines")
    @Expose
    private ArrayList<String> lines;

    public AllStops() {
    }

    /**
     * Coordinates are taken as Double so null can be passed, while id is a primitive and cannot be
     * null.
     */
    public AllStops(int id, Double lat, Double lng, String name, String next_stop, String stop_type, ArrayList<String> lines) {
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.next_stop = next_stop;
        this.stop_type = stop_type;
        this.lines = lines;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNext_stop() {
        return next_stop;
    }

    public void setNext_stop(String next_stop) {
        this.next_stop = next_stop;
    }

    public String getStop_type() {
        return stop_type;
    }

    public void setStop_type(String stop_type) {
        this.stop_type = stop_type;
    }

    public ArrayList<String> getLines() {
        return lines;
    }

    public void setLines(ArrayList<String> lines) {
        this.lines = lines;
    }
}
