/*
 * Carries a request body that Gson writes as JSON: a device id, a route long name, a vehicle id,
 * the vehicle's latitude and longitude, start and end stop indices and names, and an entry string.
 * The caller fills it through the ten-argument constructor or the setters, and the getters read
 * the same fields back. Some JSON keys differ from the Java names, so the @SerializedName values,
 * not the field names, fix the wire format.
 */
package in.norlatix.transit.activities.dalnorel.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DalnoRelRequest implements Serializable {

    @SerializedName("device_id")
    @Expose
    private String device_id;
    @SerializedName("route_long_name")
    @Expose
    private String route_long_name;
    /**
     * Kept as bus_number in Java, read and written through getBus_number and setBus_number, but
     * sent under the vehicle_id key.
     */
    @SerializedName("vehicle_id")
    @Expose
    private String bus_number;
    @SerializedName("vehicle_lat")
    private double lat;
    @SerializedName("vehicle_lon")
    private double lon;

    /**
     * Both indices default to 0 when never set, which looks the same as a real index of 0 on the
     * receiving side.
     */
    @SerializedName("start_idx")
    private int start_idx;
    @SerializedName("end_idx")
    private int end_idx;

    @SerializedName("start_stop")
    private String start_stop;
    @SerializedName("end_stop")
    private String end_stop;

    /**
     * The setter accepts any string, and nothing here checks its value.
     */
    @SerializedName("entry")
    private String entry;

    public DalnoRelRequest() {
    }

    @Override
    public String toString() {
        return "DalnoRelRequest{" +
                "device_id='" + device_id + '\'' +
                ", route_long_name='" + route_long_name + '\'' +
                ", bus_number='" + bus_number + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", start_idx=" + start_idx +
                ", end_idx=" + end_idx +
                ", start_stop='" + start_stop + '\'' +
                ", end_stop='" + end_stop + '\'' +
                ", entry='" + entry + '\'' +
                '}';
    }

    public DalnoRelRequest(String device_id, String route_long_name, String bus_number, double lat, double lon, int start_idx, int end_idx, String start_stop, String end_stop, String entry) {
        this.device_id = device_id;
        this.route_long_name = route_long_name;
        this.bus_number = bus_number;
        this.lat = lat;
        this.lon = lon;
        this.start_idx = start_idx;
        this.end_idx = end_idx;
        this.start_stop = start_stop;
        this.end_stop = end_stop;
        this.entry = entry;
    }

    public String getBus_number() {
        return bus_number;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getEnd_idx() {
        return end_idx;
    }

    /**
     * Reads end_stop even though the method says end_name, and setEnd_name writes the same field.
     */
    public String getEnd_name() {
        return end_stop;
    }

    public String getEntry() {
        return entry;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getRoute_long_name() {
        return route_long_name;
    }

    public int getStart_idx() {
        return start_idx;
    }

    public String getStart_stop() {
        return start_stop;
    }

    public void setBus_number(String bus_number) {
        this.bus_number = bus_number;
    }

    public void setEnd_idx(int end_idx) {
        this.end_idx = end_idx;
    }

    public void setEnd_name(String end_stop) {
        this.end_stop = end_stop;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setStart_idx(int start_idx) {
        this.start_idx = start_idx;
    }

    public void setStart_stop(String start_stop) {
        this.start_stop = start_stop;
    }
}
