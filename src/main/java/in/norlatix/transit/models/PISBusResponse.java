/*
 * A reply with message and description strings and a data list, where each Data entry gives an
 * upcomingStopName and an int eta as Gson reads them.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class PISBusResponse implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Declared static, so it needs no outer instance. eta is primitive and reads 0 when the key is
     * missing, which looks the same as a zero estimate.
     */
    public static class Data implements Serializable {
        @SerializedName("upcomingStopName")
        @Expose
        private String upcomingStopName;

        @SerializedName("eta")
        @Expose
        private int eta;

        public String getUpcomingStopName() {
            return upcomingStopName;
        }

        public int getEta() {
            return eta;
        }
    }
}
