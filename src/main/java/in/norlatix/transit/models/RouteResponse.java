/*
 * Holds a msg string and the transit_routes list of TripRoute objects as Gson reads them; the list
 * is null when the key is missing.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class RouteResponse implements Serializable {
    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("transit_routes")
    @Expose
    private ArrayList<TripRoute> transit_routes;

    public String getMsg() {
        return msg;
    }

    public ArrayList<TripRoute> getTransit_routes() {
        return transit_routes;
    }
}
