/*
 * Holds one bus entry as Gson reads it: the route's long name, its terminal stop, and a list of
 * ETAs.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class BusesData implements Serializable {
    @SerializedName("route_long_name")
    @Expose
    private String route_long_name;

    @SerializedName("terminal_stop")
    @Expose
    private String terminal_stop;

    /**
     * The SerializedName value keeps the capitals of ETAs because JSON keys match
     * case-sensitively, and a missing key leaves the list null.
     */
    @SerializedName("ETAs")
    @Expose
    private List<ETAs> ETAs;

    public String getRoute_long_name() {
        return route_long_name;
    }

    public String getTerminal_stop() {
        return terminal_stop;
    }

    public List<ETAs> getETAs() {
        return ETAs;
    }
}
