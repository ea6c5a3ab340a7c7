/*
 * Holds a list of location updates: a message and description envelope wraps an array of Data
 * entries. Each entry pairs a created_at string with a Details record of order id, status,
 * timestamp and a ServiceDetails.Location. The nested records cannot change after parsing, since
 * their fields are final with no setters, while the envelope has setters. None of these classes
 * implement Serializable.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LocationUpdates {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Stays null, not empty, when the JSON has no data key, so callers must check for null before
     * iterating.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<Data> data;

    public LocationUpdates() {
    }

    @Override
    public String toString() {
        return "LocationUpdates{" +
                "message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", data=" + data +
                '}';
    }

    public LocationUpdates(String message, String description, ArrayList<Data> data) {
        this.message = message;
        this.description = description;
        this.data = data;
    }

    /**
     * Returns the live list, so changes made by a caller show up in this object.
     */
    public ArrayList<Data> getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Has no no-arg constructor, so Gson allocates it and writes the final fields by reflection,
     * leaving any absent key null.
     */
    public static class Details {
        @Expose
        @SerializedName("order_id")
        private final String order_id;
        @Expose
        @SerializedName("status")
        private final String status;
        @Expose
        @SerializedName("timestamp")
        private final String timestamp;
        @Expose
        @SerializedName("location")
        private final ServiceDetails.Location location;

        public Details(String order_id, String status, String timestamp, ServiceDetails.Location location) {
            this.order_id = order_id;
            this.status = status;
            this.timestamp = timestamp;
            this.location = location;
        }

        public ServiceDetails.Location getLocation() {
            return location;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getStatus() {
            return status;
        }

        public String getTimestamp() {
            return timestamp;
        }

        @Override
        public String toString() {
            return "Details{" +
                    "order_id='" + order_id + '\'' +
                    ", status='" + status + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", location=" + location +
                    '}';
        }
    }

    /**
     * created_at on the entry and timestamp inside Details are separate strings; nothing here
     * compares or orders them.
     */
    public static class Data {
        @Expose
        @SerializedName("created_at")
        private final String created_at;
        @Expose
        @SerializedName("details")
        private final Details details;

        public Data(String created_at, Details details) {
            this.created_at = created_at;
            this.details = details;
        }

        public String getCreated_at() {
            return created_at;
        }

        public Details getDetails() {
            return details;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "created_at='" + created_at + '\'' +
                    ", details=" + details +
                    '}';
        }
    }
}
