/*
 * Holds one ticket's details: ids, bus and route, booking time and validity text, fares, count,
 * stop names and indexes, transaction type and status, category and an ac flag. Gson fills it from
 * JSON, as in the data list of AllBookings and the lastTicket of LastTicket. The no-argument and
 * full constructors, along with a partial set of setters, let code build or adjust an instance
 * directly. toString prints every field in declaration order.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ticket implements Serializable {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("bus_number")
    private String bus_number;

    @Expose
    @SerializedName("ticket_id")
    private String ticket_id;

    @Expose
    @SerializedName("booking_id")
    private String booking_id;

    /**
     * The basic fare has a getter but no setter, so after parsing it changes only by building a
     * new instance through the full constructor.
     */
    @Expose
    @SerializedName("basic_fare_per_ticket")
    private float basic_fare_per_ticket;

    @Expose
    @SerializedName("bus_route_long_name")
    private String bus_route_long_name;

    @Expose
    @SerializedName("bus_agency")
    private String bus_agency;

    @Expose
    @SerializedName("booking_time")
    private String booking_time;

    /**
     * A free-form string, separate from the integer validity_stop_idx below; nothing in the class
     * links the two.
     */
    @Expose
    @SerializedName("validity")
    private String validity;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * total_fare, fare_per_ticket and amount_payable_by_user are stored independently, and setting
     * one never updates the others.
     */
    @Expose
    @SerializedName("total_fare")
    private float total_fare;

    @Expose
    @SerializedName("ticket_count")
    private int ticket_count;

    @Expose
    @SerializedName("fare_per_ticket")
    private float fare_per_ticket;

    /**
     * These keys end in _idx, unlike the _index keys in Booking and OTPBooking, so JSON that uses
     * the longer form leaves these fields at 0.
     */
    @Expose
    @SerializedName("validity_stop_idx")
    private int validity_stop_idx;

    @Expose
    @SerializedName("transaction_type")
    private String transaction_type;

    @Expose
    @SerializedName("transaction_status")
    private String transaction_status;

    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("ticket_start_stop_name")
    private String ticket_start_stop_name;

    @Expose
    @SerializedName("ticket_start_stop_idx")
    private int ticket_start_stop_idx;

    @Expose
    @SerializedName("ticket_end_stop_name")
    private String ticket_end_stop_name;

    @Expose
    @SerializedName("ticket_end_stop_idx")
    private int ticket_end_stop_idx;

    @Expose
    @SerializedName("amount_payable_by_user")
    private float amount_payable_by_user;

    /**
     * The key is is_ac, and a missing key leaves false; the getter is is_ac() rather than a
     * get-prefixed name.
     */
    @Expose
    @SerializedName("is_ac")
    private boolean is_ac;

    /**
     * Leaves strings null, numbers 0 and the flag false; Gson can use this constructor when
     * parsing.
     */
    public Ticket() {
    }

    /**
     * Twenty-three positional arguments in field order; many neighbours share the String or float
     * type, so a swap compiles silently. Each value is assigned as given, with no checks.
     */
    public Ticket(String message, String bus_number, String ticket_id, String booking_id, float basic_fare_per_ticket, String bus_route_long_name, String bus_agency, String booking_time, String validity, String description, float total_fare, int ticket_count, float fare_per_ticket, int validity_stop_idx, String transaction_type, String transaction_status, String category, String ticket_start_stop_name, int ticket_start_stop_idx, String ticket_end_stop_name, int ticket_end_stop_idx, float amount_payable_by_user, boolean is_ac) {
        this.message = message;
        this.bus_number = bus_number;
        this.ticket_id = ticket_id;
        this.booking_id = booking_id;
        this.basic_fare_per_ticket = basic_fare_per_ticket;
        this.bus_route_long_name = bus_route_long_name;
        this.bus_agency = bus_agency;
        this.booking_time = booking_time;
        this.validity = validity;
        this.description = description;
        this.total_fare = total_fare;
        this.ticket_count = ticket_count;
        this.fare_per_ticket = fare_per_ticket;
        this.validity_stop_idx = validity_stop_idx;
        this.transaction_type = transaction_type;
        this.transaction_status = transaction_status;
        this.category = category;
        this.ticket_start_stop_name = ticket_start_stop_name;
        this.ticket_start_stop_idx = ticket_start_stop_idx;
        this.ticket_end_stop_name = ticket_end_stop_name;
        this.ticket_end_stop_idx = ticket_end_stop_idx;
        this.amount_payable_by_user = amount_payable_by_user;
        this.is_ac = is_ac;
    }

    public String getMessage() { return message; }
    public String getDescription() { return description; }
    public String getBus_number() { return bus_number; }
    public String getTicket_id() { return ticket_id; }
    public String getBooking_id() { return booking_id; }
    public float getBasic_fare_per_ticket() { return basic_fare_per_ticket; }
    public String getBus_route_long_name() { return bus_route_long_name; }
    public String getBus_agency() { return bus_agency; }
    public String getBooking_time() { return booking_time; }
    public String getValidity() { return validity; }
    public float getTotal_fare() { return total_fare; }
    public int getTicket_count() { return ticket_count; }
    public float getFare_per_ticket() { return fare_per_ticket; }
    public int getValidity_stop_idx() { return validity_stop_idx; }
    public String getTransaction_type() { return transaction_type; }
    public String getTransaction_status() { return transaction_status; }
    public String getCategory() { return category; }
    public String getTicket_start_stop_name() { return ticket_start_stop_name; }
    public int getTicket_start_stop_idx() { return ticket_start_stop_idx; }
    public String getTicket_end_stop_name() { return ticket_end_stop_name; }
    public int getTicket_end_stop_idx() { return ticket_end_stop_idx; }
    public float getAmount_payable_by_user() { return amount_payable_by_user; }
    public boolean is_ac() { return is_ac; }
    /**
     * Setters reach thirteen fields; bus number, ticket id, basic fare, route name, agency,
     * booking time, validity, validity stop index and the two transaction fields have none.
     */
    public void setMessage(String message) { this.message = message; }
    public void setDescription(String description) { this.description = description; }
    public void setBooking_id(String booking_id) { this.booking_id = booking_id; }
    public void setCategory(String category) { this.category = category; }
    public void setIs_ac(boolean is_ac) { this.is_ac = is_ac; }
    /**
     * Changing the count does not rescale any fare; going from 1 to 2 tickets leaves total_fare as
     * it was until setTotal_fare runs.
     */
    public void setTicket_count(int ticket_count) { this.ticket_count = ticket_count; }
    public void setTicket_start_stop_idx(int ticket_start_stop_idx) { this.ticket_start_stop_idx = ticket_start_stop_idx; }
    public void setTicket_start_stop_name(String ticket_start_stop_name) { this.ticket_start_stop_name = ticket_start_stop_name; }
    public void setTicket_end_stop_idx(int ticket_end_stop_idx) { this.ticket_end_stop_idx = ticket_end_stop_idx; }
    public void setTicket_end_stop_name(String ticket_end_stop_name) { this.ticket_end_stop_name = ticket_end_stop_name; }
    /**
     * Stores the value as given; keeping it equal to fare_per_ticket times ticket_count, for
     * example 2 tickets at 15.5 giving 31.0, is the caller's job.
     */
    public void setTotal_fare(float total_fare) { this.total_fare = total_fare; }
    public void setFare_per_ticket(float fare_per_ticket) { this.fare_per_ticket = fare_per_ticket; }
    public void setAmount_payable_by_user(float amount_payable_by_user) { this.amount_payable_by_user = amount_payable_by_user; }

    /**
     * Builds the text by string concatenation: string fields appear in single quotes, numbers and
     * the boolean appear bare, and a null string shows as 'null' inside the quotes, e.g.
     * ticket_id='null'.
     */
    @Override
    public String toString() {
        return "Ticket{" +
                "message='" + message + '\'' +
                ", bus_number='" + bus_number + '\'' +
                ", ticket_id='" + ticket_id + '\'' +
                ", booking_id='" + booking_id + '\'' +
                ", basic_fare_per_ticket=" + basic_fare_per_ticket +
                ", bus_route_long_name='" + bus_route_long_name + '\'' +
                ", bus_agency='" + bus_agency + '\'' +
                ", booking_time='" + booking_time + '\'' +
                ", validity='" + validity + '\'' +
                ", description='" + description + '\'' +
                ", total_fare=" + total_fare +
                ", ticket_count=" + ticket_count +
                ", fare_per_ticket=" + fare_per_ticket +
                ", validity_stop_idx=" + validity_stop_idx +
                ", transaction_type='" + transaction_type + '\'' +
                ", transaction_status='" + transaction_status + '\'' +
                ", category='" + category + '\'' +
                ", ticket_start_stop_name='" + ticket_start_stop_name + '\'' +
                ", ticket_start_stop_idx=" + ticket_start_stop_idx +
                ", ticket_end_stop_name='" + ticket_end_stop_name + '\'' +
                ", ticket_end_stop_idx=" + ticket_end_stop_idx +
                ", amount_payable_by_user=" + amount_payable_by_user +
                ", is_ac=" + is_ac +
                '}';
    }
}
