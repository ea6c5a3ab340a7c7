/*
 * Request body with the single route_long_name key, set from the constructor's string; a null
 * value is left out under Gson's default settings.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class BusesOnRouteRequest implements Serializable {
    @SerializedName("route_long_name")
    @Expose
    private String route_long_name;

    public BusesOnRouteRequest(String route_long_name) {
        this.route_long_name = route_long_name;
    }
}
