/*
 * Builds a fare request from eight values fixed in the constructor: booking id, route long name,
 * start and end stop indexes, fare per ticket, bus number, category and ticket count. There are no
 * getters, so the values are read only when Gson serializes the object.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FareDiscoveryRequest {
    @Expose
    @SerializedName("booking_id")
    private String booking_id;

    @Expose
    @SerializedName("route_long_name")
    private String route_long_name;

    @Expose
    @SerializedName("start_stop_index")
    private int start_stop_index;

    @Expose
    @SerializedName("end_stop_index")
    private int end_stop_index;

    @Expose
    @SerializedName("fare_per_ticket")
    private float fare_per_ticket;

    @Expose
    @SerializedName("bus_number")
    private String bus_number;

    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("ticket_count")
    private int ticket_count;

    /**
     * Parameter order differs from BookingRequest: here the booking id comes first, the indexes
     * follow the route name, and the fare comes before the bus number.
     */
    public FareDiscoveryRequest(String booking_id, String route_long_name, int start_stop_index, int end_stop_index, float fare_per_ticket, String bus_number, String category, int ticket_count) {
        this.booking_id = booking_id;
        this.route_long_name = route_long_name;
        this.start_stop_index = start_stop_index;
        this.end_stop_index = end_stop_index;
        this.fare_per_ticket = fare_per_ticket;
        this.bus_number = bus_number;
        this.category = category;
        this.ticket_count = ticket_count;
    }
}
