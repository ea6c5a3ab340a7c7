/*
 * Models an autocomplete reply that Gson fills from JSON: a message, a description, a query string
 * and a list of place results read from the results key. Each result is an Items holding a display
 * name, a latitude and longitude pair and a complete address. Data is a separate holder of a name,
 * a street and a formatted string.
 */
package in.norlatix.transit.autocomplete.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AutoCompleteResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("query")
    @Expose
    private String query;
    @SerializedName("results")
    @Expose
    private ArrayList<Items> items;

    public AutoCompleteResponse() {
    }

    @Override
    public String toString() {
        return "AutoCompleteResponse{" +
                "message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", query='" + query + '\'' +
                ", items=" + items +
                '}';
    }

    public AutoCompleteResponse(String message, String description, String query, ArrayList<Items> items) {
        this.message = message;
        this.description = description;
        this.query = query;
        this.items = items;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * response too.
     */
    public ArrayList<Items> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public String getQuery() {
        return query;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Fields are final and have no setters, so a Data built in code keeps the values given to its
     * constructor.
     */
    public static class Data {
        @SerializedName("name")
        @Expose
        private final String name;
        @SerializedName("street")
        @Expose
        private final String street;

        @SerializedName("formatted")
        @Expose
        private final String formatted;

        public Data(String name, String street, String formatted) {
            this.name = name;
            this.street = street;
            this.formatted = formatted;
        }

        public String getFormatted() {
            return formatted;
        }

        public String getName() {
            return name;
        }

        public String getStreet() {
            return street;
        }
    }

    /**
     * One autocomplete result, with its fields fixed at construction and exposed only through
     * getters.
     */
    public static class Items {

        @SerializedName("display_name")
        @Expose
        private final String display_name;
        /**
         * Boxed Float, so a result without lat or lon gives null from getLat or getLon rather than
         * 0, and callers must check before unboxing.
         */
        @SerializedName("lat")
        @Expose
        private final Float lat;
        @SerializedName("lon")
        @Expose
        private final Float lon;

        @SerializedName("complete_address")
        @Expose
        private final String complete_address;

        public Items(String display_name, Float lat, Float lon, String complete_address) {
            this.display_name = display_name;
            this.lat = lat;
            this.lon = lon;
            this.complete_address = complete_address;
        }

        public String getComplete_address() {
            return complete_address;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public Float getLat() {
            return lat;
        }

        public Float getLon() {
            return lon;
        }
    }
}
