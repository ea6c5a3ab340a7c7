/*
 * Wraps a stops reply: message and description text plus the all_stops array, which Gson maps into
 * AllStops objects.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class AllStopsResponse implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("all_stops")
    @Expose
    private ArrayList<AllStops> all_stops;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<AllStops> getAll_stops() {
        return all_stops;
    }

    /**
     * Stores the given list without copying it, so later changes show through getAll_stops, and
     * passing null makes that getter return null.
     */
    public void setAll_stops(ArrayList<AllStops> all_stops) {
        this.all_stops = all_stops;
    }
}
