/*
 * Carries a fare quote that Gson reads from JSON: stop indexes, ticket count, bus and route
 * labels, a TotalFare object and a free-form breakup map, with the "is_ac_bool" key landing in the
 * ac field. Every field has a plain getter and setter. The no-argument constructor lets Gson
 * create the object before it fills the fields.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class FareData implements Serializable {
    @SerializedName("breakup")
    private Map<String, Object> breakup;

    @SerializedName("bus_number")
    private String bus_number;

    /**
     * Primitive int fields read 0 when the key is missing from the JSON, which looks the same as a
     * real index of 0.
     */
    @SerializedName("end_stop_index")
    private int end_stop_index;

    @SerializedName("route_long_name")
    private String route_long_name;

    @SerializedName("start_stop_index")
    private int start_stop_index;

    @SerializedName("ticket_count")
    private int ticket_count;

    @SerializedName("total")
    private TotalFare total;

    @SerializedName("is_ac_bool")
    private boolean ac;

    public FareData() {
    }

    public Map<String, Object> getBreakup() {
        return breakup;
    }

    public String getBus_number() {
        return bus_number;
    }

    public int getEnd_stop_index() {
        return end_stop_index;
    }

    public String getRoute_long_name() {
        return route_long_name;
    }

    public int getStart_stop_index() {
        return start_stop_index;
    }

    public int getTicket_count() {
        return ticket_count;
    }

    public TotalFare getTotal() {
        return total;
    }

    public boolean isAc() {
        return ac;
    }

    public void setAc(boolean ac) {
        this.ac = ac;
    }

    public void setBreakup(Map<String, Object> breakup) {
        this.breakup = breakup;
    }

    public void setBus_number(String bus_number) {
        this.bus_number = bus_number;
    }

    public void setEnd_stop_index(int end_stop_index) {
        this.end_stop_index = end_stop_index;
    }

    public void setRoute_long_name(String route_long_name) {
        this.route_long_name = route_long_name;
    }

    public void setStart_stop_index(int start_stop_index) {
        this.start_stop_index = start_stop_index;
    }

    public void setTicket_count(int ticket_count) {
        this.ticket_count = ticket_count;
    }

    public void setTotal(TotalFare total) {
        this.total = total;
    }
}
