/*
 * Wraps the route JSON array of TripRoute objects, which Direction holds under its routes key.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class Routes implements Serializable {
    @SerializedName("route")
    @Expose
    private List<TripRoute> route;

    public List<TripRoute> getRoute() {
        return route;
    }
}
