/*
 * Parses a fare-options response that holds a message, a start stop index and a list of maps from
 * string keys to FareOptionsEntry. The two-argument constructor and the setters let code build the
 * same shape, but start_stop_idx then stays 0 because nothing sets it.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class FareOptions {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("start_stop_idx")
    private int start_stop_idx;

    /**
     * Each list element is a JSON object in which every key maps to a FareOptionsEntry object.
     */
    @Expose
    @SerializedName("fare_options")
    private ArrayList<HashMap<String, FareOptionsEntry>> fare_options;

    public FareOptions() {
    }

    public FareOptions(String message, ArrayList<HashMap<String, FareOptionsEntry>> fare_options) {
        this.message = message;
        this.fare_options = fare_options;
    }

    public String getMessage() { return message; }
    public int getStart_stop_idx() { return start_stop_idx; }
    public ArrayList<HashMap<String, FareOptionsEntry>> getFare_options() { return fare_options; }
    public void setMessage(String message) { this.message = message; }
    public void setFare_options(ArrayList<HashMap<String, FareOptionsEntry>> fare_options) { this.fare_options = fare_options; }
}
