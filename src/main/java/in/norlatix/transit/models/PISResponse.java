/*
 * A reply with message and description strings, one StopData object, and a busesData list of
 * BusesData entries, each carrying a route name, a terminal stop and ETAs.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class PISResponse implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("stopData")
    @Expose
    private StopData stopData;

    /**
     * Null when the key is missing; the getter returns the parsed list itself, not a copy.
     */
    @SerializedName("busesData")
    @Expose
    private ArrayList<BusesData> busesData;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public StopData getStopData() {
        return stopData;
    }

    public ArrayList<BusesData> getBusesData() {
        return busesData;
    }
}
