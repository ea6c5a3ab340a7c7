/*
 * Holds a booking as read from JSON: route, bus, agency, start and end stops given both by index
 * and by name, ticket count, the fare per ticket and the amount the user pays. Every field is
 * read-only once Gson fills it. Implementing Serializable lets a whole instance go through Java
 * serialization.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Booking implements Serializable {
    @Expose
    @SerializedName("route")
    private String route;

    /**
     * This key is camelCase busRegistrationNumber, unlike the snake_case keys around it and unlike
     * bus_registration_number in BookingRequest.
     */
    @Expose
    @SerializedName("busRegistrationNumber")
    private String busRegistrationNumber;

    @Expose
    @SerializedName("agency")
    private String agency;

    /**
     * Stop indexes are ints, so a missing key reads as 0, which cannot be told apart from a real
     * index 0.
     */
    @Expose
    @SerializedName("ticket_start_stop_index")
    private int ticket_start_stop_index;

    @Expose
    @SerializedName("ticket_start_stop_name")
    private String ticket_start_stop_name;

    @Expose
    @SerializedName("ticket_end_stop_index")
    private int ticket_end_stop_index;

    @Expose
    @SerializedName("ticket_end_stop_name")
    private String ticket_end_stop_name;

    @Expose
    @SerializedName("ticket_count")
    private int ticket_count;

    /**
     * The per-ticket fare and the payable amount are separate floats; the class derives neither
     * from the other.
     */
    @Expose
    @SerializedName("fare_per_ticket")
    private float fare_per_ticket;

    @Expose
    @SerializedName("amount_payable_by_user")
    private float amount_payable_by_user;

    public String getRoute() { return route; }
    public String getBusRegistrationNumber() { return busRegistrationNumber; }
    public String getAgency() { return agency; }
    public int getTicket_start_stop_index() { return ticket_start_stop_index; }
    public String getTicket_start_stop_name() { return ticket_start_stop_name; }
    public int getTicket_end_stop_index() { return ticket_end_stop_index; }
    public String getTicket_end_stop_name() { return ticket_end_stop_name; }
    public int getTicket_count() { return ticket_count; }
    public float getFare_per_ticket() { return fare_per_ticket; }
    public float getAmount_payable_by_user() { return amount_payable_by_user; }
}
