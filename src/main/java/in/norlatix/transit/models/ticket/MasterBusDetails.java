/*
 * Holds a bus, its route and a list of suggested route names, parsed from nested JSON objects into
 * the static classes Bus and Route. NewValidate carries it as its data, NewValidateList carries a
 * list of it, and OTPBooking reuses Bus for its own bus field.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MasterBusDetails implements Serializable {
    @Expose
    @SerializedName("bus")
    private Bus bus;

    @Expose
    @SerializedName("route")
    private Route route;

    @Expose
    @SerializedName("suggested_routes")
    private List<String> suggested_routes;

    public Bus getBus() { return bus; }
    public Route getRoute() { return route; }
    public List<String> getSuggested_routes() { return suggested_routes; }

    public static class Bus implements Serializable {
        @Expose
        @SerializedName("busRegNum")
        private String busRegNum;

        @Expose
        @SerializedName("agency")
        private String agency;

        /**
         * isAc is parsed as a String, not a boolean, so callers compare text rather than test a
         * flag.
         */
        @Expose
        @SerializedName("isAc")
        private String isAc;

        public String getBusRegNum() { return busRegNum; }
        public String getAgency() { return agency; }
        public String getIsAc() { return isAc; }
    }

    public static class Route implements Serializable {
        @Expose
        @SerializedName("route_long_name")
        private String route_long_name;

        /**
         * A missing index reads as 0.
         */
        @Expose
        @SerializedName("start_stop_index")
        private int start_stop_index;

        public String getRoute_long_name() { return route_long_name; }
        public int getStart_stop_index() { return start_stop_index; }
    }
}
