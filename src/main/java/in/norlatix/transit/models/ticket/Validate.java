/*
 * Booking-validation data bound to JSON: booking id, route name and terminating stop, start stop
 * name and index, and fare options. Each fare option is a map from a string key to a
 * FareOptionsEntry, and the options are kept in a list. booking_id can only be read and the names
 * can only be set, while the start index and fare options have both a getter and a setter. Java
 * serialization of a filled instance also needs FareOptionsEntry to be serializable.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Validate implements Serializable {
    @Expose
    @SerializedName("booking_id")
    private String booking_id;

    @Expose
    @SerializedName("route_long_name")
    private String route_long_name;

    @Expose
    @SerializedName("route_termination_stop")
    private String route_termination_stop;

    @Expose
    @SerializedName("start_stop_name")
    private String start_stop_name;

    @Expose
    @SerializedName("start_stop_index")
    private int start_stop_index;

    @Expose
    @SerializedName("fare_options")
    private ArrayList<HashMap<String, FareOptionsEntry>> fare_options;

    public String getBooking_id() { return booking_id; }
    public int getStart_stop_index() { return start_stop_index; }
    public ArrayList<HashMap<String, FareOptionsEntry>> getFare_options() { return fare_options; }
    public void setRoute_long_name(String route_long_name) { this.route_long_name = route_long_name; }
    public void setRoute_termination_stop(String route_termination_stop) { this.route_termination_stop = route_termination_stop; }
    public void setStart_stop_name(String start_stop_name) { this.start_stop_name = start_stop_name; }
    public void setStart_stop_index(int start_stop_index) { this.start_stop_index = start_stop_index; }
    public void setFare_options(ArrayList<HashMap<String, FareOptionsEntry>> fare_options) { this.fare_options = fare_options; }
}
