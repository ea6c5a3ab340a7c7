/*
 * Carries a request body for Gson to write: a route, start and end stop indexes, bus number,
 * booking id and ticket count. The six-argument constructor sets every field, and there are no
 * setters, so an instance keeps the values it was built with.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FareDiscoveryRouteRequest {

    @Expose
    @SerializedName("booking_id")
    private String booking_id;

    @Expose
    @SerializedName("bus_number")
    private String bus_number;

    @Expose
    @SerializedName("end_stop_index")
    private int end_stop_index;

    @Expose
    @SerializedName("route_long_name")
    private String route_long_name;

    @Expose
    @SerializedName("start_stop_index")
    private int start_stop_index;

    /**
     * The field tickets_count is written under the JSON key "ticket_count".
     */
    @Expose
    @SerializedName("ticket_count")
    private int tickets_count;

    public FareDiscoveryRouteRequest() {
    }

    /**
     * start_stop_index and end_stop_index are neighbouring int parameters, so passing them in
     * swapped order compiles and puts each value under the other's JSON key.
     */
    public FareDiscoveryRouteRequest(String route_long_name, int start_stop_index, int end_stop_index, String bus_number, String booking_id, int tickets_count) {
        this.route_long_name = route_long_name;
        this.end_stop_index = end_stop_index;
        this.start_stop_index = start_stop_index;
        this.bus_number = bus_number;
        this.booking_id = booking_id;
        this.tickets_count = tickets_count;
    }

    public String getBooking_id() {
        return booking_id;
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

    public int getTickets_count() {
        return tickets_count;
    }

}
