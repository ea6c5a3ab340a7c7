/*
 * Gson model of a response with a status, a description and a data block that maps string keys to
 * ordered lists of strings. Every field is marked @Expose, so it is still read when Gson is built
 * to skip unexposed fields. Both classes are Serializable, so instances can travel in a Bundle or
 * an Intent.
 */
package in.norlatix.transit.activities.staticdata.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CombinedResponse implements Serializable {
    @Expose
    @SerializedName("status")
    private String status;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("data")
    @Expose
    private Data data;

    public CombinedResponse() {
    }

    /**
     * The first argument is stored as status, the field read from the JSON key "status".
     */
    public CombinedResponse(String message, String description, Data data) {
        this.status = message;
        this.description = description;
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Gson fills a LinkedHashMap in JSON order, so iterating the hotspots keeps the order in which
     * keys arrived. There is no no-argument constructor, so the hotspots map is null unless it is
     * given or parsed.
     */
    public static class Data implements Serializable {
        @Expose
        @SerializedName("hotspots")
        private LinkedHashMap<String, ArrayList<String>> hotspots;

        public Data(LinkedHashMap<String, ArrayList<String>> hotspots) {
            this.hotspots = hotspots;
        }

        public LinkedHashMap<String, ArrayList<String>> getHotspots() {
            return hotspots;
        }

        public void setHotspots(LinkedHashMap<String, ArrayList<String>> hotspots) {
            this.hotspots = hotspots;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "hotspots=" + hotspots +
                    '}';
        }
    }

    /**
     * Prints status under the label message.
     */
    @Override
    public String toString() {
        return "NearByResponse{" +
                "message='" + status + '\'' +
                ", description='" + description + '\'' +
                ", data=" + data +
                '}';
    }
}
