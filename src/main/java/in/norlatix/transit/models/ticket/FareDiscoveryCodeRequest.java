/*
 * Carries a request body for Gson to write: route, bus number, booking id, ticket count and the
 * fare per ticket. The second constructor fixes every value, and there are no setters.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FareDiscoveryCodeRequest {

    @Expose
    @SerializedName("booking_id")
    private String booking_id;

    @Expose
    @SerializedName("bus_number")
    private String bus_number;

    @Expose
    @SerializedName("fare_per_ticket")
    private float fare_per_ticket;

    @Expose
    @SerializedName("route_long_name")
    private String route_long_name;

    /**
     * The Java field is tickets_count but the JSON key is "ticket_count", so renaming the field
     * leaves the key on the wire unchanged.
     */
    @Expose
    @SerializedName("ticket_count")
    private int tickets_count;

    public FareDiscoveryCodeRequest() {
    }

    /**
     * Parameters run route, bus, booking id, count, fare, so the three leading String arguments
     * can be swapped without a compile error.
     */
    public FareDiscoveryCodeRequest(String route_long_name, String bus_number, String booking_id, int tickets_count, float fare_per_ticket) {
        this.route_long_name = route_long_name;
        this.bus_number = bus_number;

        this.booking_id = booking_id;
        this.tickets_count = tickets_count;
        this.fare_per_ticket = fare_per_ticket;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getBus_number() {
        return bus_number;
    }

    public float getFare_per_ticket() {
        return fare_per_ticket;
    }

    public String getRoute_long_name() {
        return route_long_name;
    }

    public int getTickets_count() {
        return tickets_count;
    }

}
