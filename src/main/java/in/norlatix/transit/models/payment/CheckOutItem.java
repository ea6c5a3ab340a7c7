/*
 * Holds one checkout's booking and fare details as a plain data object that Gson maps to and from
 * JSON through the snake_case keys in the annotations, and that can also be rendered as a URL
 * query string. Values come in through the full constructor, or through the no-argument
 * constructor followed by setters. They go out through the getters, get_urlified_string or
 * toString. No method checks or derives any value, so callers must keep any relation between
 * per-ticket fares, toll, ticket count and totals.
 */
package in.norlatix.transit.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckOutItem {

    @Expose
    @SerializedName("api_version")
    private int api_version;
    @Expose
    @SerializedName("db_version")
    private int db_version;
    @Expose
    @SerializedName("start_stop_index")
    private int start_stop_index;
    /**
     * Nothing here relates the end index to the start index; no ordering or range is enforced.
     */
    @Expose
    @SerializedName("end_stop_index")
    private int end_stop_index;
    @Expose
    @SerializedName("ticket_count")
    private int ticket_count;
    @Expose
    @SerializedName("booking_id")
    private String booking_id;
    @Expose
    @SerializedName("route_long_name")
    private String route_long_name;
    @Expose
    @SerializedName("bus_registration_number")
    private String bus_registration_number;
    @Expose
    @SerializedName("category")
    private String category;
    /**
     * Fares are floats, so a value like 0.1 is held approximately, and whole amounts print with a
     * trailing .0, e.g. 45.0.
     */
    @Expose
    @SerializedName("fare_per_ticket")
    private float fare_per_ticket;
    @Expose
    @SerializedName("total_fare")
    private float total_fare;
    @Expose
    @SerializedName("amount_payable_by_user")
    private float amount_payable_by_user;

    @Expose
    @SerializedName("basic_fare_per_ticket")
    private float basic_fare_per_ticket;
    @Expose
    @SerializedName("toll_per_ticket")
    private float toll_per_ticket;

    /**
     * Leaves ints and floats at 0 and strings at null until the setters run, which also lets Gson
     * build an instance before filling fields.
     */
    public CheckOutItem() {

    }

    /**
     * Arguments are assigned by position, and many share a type, so swapping two ints, floats or
     * strings at a call site still compiles but stores wrong values.
     */
    public CheckOutItem(int api_version, int db_version, int start_stop_index, int end_stop_index, int ticket_count, String booking_id, String route_long_name, String bus_registration_number, String category, float fare_per_ticket, float total_fare, float amount_payable_by_user, float basic_fare_per_ticket, float toll_per_ticket) {
        this.api_version = api_version;
        this.db_version = db_version;
        this.start_stop_index = start_stop_index;
        this.end_stop_index = end_stop_index;
        this.ticket_count = ticket_count;
        this.booking_id = booking_id;
        this.route_long_name = route_long_name;
        this.bus_registration_number = bus_registration_number;
        this.category = category;
        this.fare_per_ticket = fare_per_ticket;
        this.total_fare = total_fare;
        this.amount_payable_by_user = amount_payable_by_user;
        this.basic_fare_per_ticket = basic_fare_per_ticket;
        this.toll_per_ticket = toll_per_ticket;
    }

    public float getAmount_payable_by_user() {
        return amount_payable_by_user;
    }

    public int getApi_version() {
        return api_version;
    }

    public float getBasic_fare_per_ticket() {
        return basic_fare_per_ticket;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getBus_registration_number() {
        return bus_registration_number;
    }

    public String getCategory() {
        return category;
    }

    public int getDb_version() {
        return db_version;
    }

    public int getEnd_stop_index() {
        return end_stop_index;
    }

    public float getFare_per_ticket() {
        return fare_per_ticket;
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

    public float getToll_per_ticket() {
        return toll_per_ticket;
    }

    public float getTotal_fare() {
        return total_fare;
    }


    /**
     * Builds a string that starts with '?' and joins key=value pairs with '&' in a fixed order
     * that differs from the field order. A null string field appears as the text null, and floats
     * use Float.toString. For example, api_version 2, db_version 5 and booking_id B1 begin it as
     * ?api_version=2&db_version=5&booking_id=B1, and a total_fare of 120f shows as
     * total_fare=120.0.
     */
    public String get_urlified_string() {
        return "?api_version="+ api_version +
                "&db_version=" + db_version +
                "&booking_id=" + booking_id +
                "&route_long_name=" + route_long_name +
                "&bus_registration_number=" + bus_registration_number +
                "&start_stop_index=" + start_stop_index +
                "&end_stop_index=" + end_stop_index +
                "&category=" + category +
                "&ticket_count=" + ticket_count +
                "&fare_per_ticket=" + fare_per_ticket +
                "&total_fare=" + total_fare +
                "&amount_payable_by_user=" + amount_payable_by_user +
                "&basic_fare_per_ticket=" + basic_fare_per_ticket +
                "&toll_per_ticket=" + toll_per_ticket;

    }

    public void setAmount_payable_by_user(float amount_payable_by_user) {
        this.amount_payable_by_user = amount_payable_by_user;
    }

    public void setApi_version(int api_version) {
        this.api_version = api_version;
    }

    public void setBasic_fare_per_ticket(float basic_fare_per_ticket) {
        this.basic_fare_per_ticket = basic_fare_per_ticket;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public void setBus_registration_number(String bus_registration_number) {
        this.bus_registration_number = bus_registration_number;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDb_version(int db_version) {
        this.db_version = db_version;
    }

    public void setEnd_stop_index(int end_stop_index) {
        this.end_stop_index = end_stop_index;
    }

    public void setFare_per_ticket(float fare_per_ticket) {
        this.fare_per_ticket = fare_per_ticket;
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

    public void setToll_per_ticket(float toll_per_ticket) {
        this.toll_per_ticket = toll_per_ticket;
    }

    public void setTotal_fare(float total_fare) {
        this.total_fare = total_fare;
    }

    /**
     * String fields are wrapped in single quotes, so a null one prints as 'null'; numeric fields
     * print bare.
     */
    @Override
    public String toString() {
        return "CheckOutItem{" +
                "api_version=" + api_version +
                ", db_version=" + db_version +
                ", start_stop_index=" + start_stop_index +
                ", end_stop_index=" + end_stop_index +
                ", ticket_count=" + ticket_count +
                ", booking_id='" + booking_id + '\'' +
                ", route_long_name='" + route_long_name + '\'' +
                ", bus_registration_number='" + bus_registration_number + '\'' +
                ", category='" + category + '\'' +
                ", fare_per_ticket=" + fare_per_ticket +
                ", total_fare=" + total_fare +
                ", amount_payable_by_user=" + amount_payable_by_user +
                ", basic_fare_per_ticket=" + basic_fare_per_ticket +
                ", toll_per_ticket=" + toll_per_ticket +
                '}';
    }
}
