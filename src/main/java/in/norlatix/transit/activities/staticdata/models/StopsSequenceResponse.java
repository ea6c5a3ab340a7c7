/*
 * Gson model of a stops response: "status" fills the message field, read through getStatus,
 * alongside a description and two stop lists ("data" as Stops objects, "stops" as plain strings).
 */
package in.norlatix.transit.activities.staticdata.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StopsSequenceResponse {
    /**
     * The JSON key "status" is stored in a field named message; getStatus and setStatus read and
     * write it.
     */
    @SerializedName("status")
    @Expose
    private String message;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("data")
    @Expose
    private ArrayList<Stops> stopsList;

    @SerializedName("stops")
    @Expose
    private ArrayList<String> stringStopsList;


    public StopsSequenceResponse() {
    }

    @Override
    public String toString() {
        return "StopsSequenceResponse{" +
                "message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", stringStopsList=" + stringStopsList +
                ", stopsList=" + stopsList +
                '}';
    }

    /**
     * Leaves stringStopsList null; only Gson or setStringStopsList fill it.
     */
    public StopsSequenceResponse(String message, String description, ArrayList<Stops> stops) {
        this.message = message;
        this.description = description;
        this.stopsList = stops;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return message;
    }

    /**
     * stopsList has no setter, so outside Gson only the three-argument constructor sets it.
     */
    public ArrayList<Stops> getStopsList() {
        return stopsList;
    }

    public ArrayList<String> getStringStopsList() {
        return stringStopsList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String message) {
        this.message = message;
    }

    public void setStringStopsList(ArrayList<String> stringStopsList) {
        this.stringStopsList = stringStopsList;
    }
}
