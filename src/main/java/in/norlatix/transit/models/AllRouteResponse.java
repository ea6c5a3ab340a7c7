/*
 * Gson fills all_routes from the JSON key of that name, and the getter returns that list, or null
 * when the key is absent.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class AllRouteResponse implements Serializable {
    @SerializedName("all_routes")
    @Expose
    private ArrayList<AllRoutes> all_routes;

    public ArrayList<AllRoutes> getAll_routes() {
        return all_routes;
    }
}
