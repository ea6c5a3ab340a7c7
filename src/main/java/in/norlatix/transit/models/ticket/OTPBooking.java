/*
 * Holds a booking record parsed from JSON: ids, route, a nested bus of type MasterBusDetails.Bus,
 * category, creation time, start and end stops, an optional validity stop index, ticket count,
 * several fare figures, the transaction type, a transaction list and a nested ticket carrying a
 * validTill string. Every member is exposed through a getter only, so an instance is never changed
 * after parsing. The shown nested types, MasterBusDetails.Bus and TicketInfo, are Serializable
 * like this class.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OTPBooking implements Serializable {
    @Expose
    @SerializedName("ticket_id")
    private String ticket_id;

    @Expose
    @SerializedName("vendor_booking_id")
    private String vendor_booking_id;

    @Expose
    @SerializedName("route")
    private String route;

    @Expose
    @SerializedName("bus")
    private MasterBusDetails.Bus bus;

    @Expose
    @SerializedName("category")
    private String category;

    /**
     * createdAt is camelCase and kept as a raw string, so any date parsing happens wherever it is
     * read.
     */
    @Expose
    @SerializedName("createdAt")
    private String createdAt;

    @Expose
    @SerializedName("ticket_start_stop_name")
    private String ticket_start_stop_name;

    @Expose
    @SerializedName("ticket_start_stop_index")
    private int ticket_start_stop_index;

    @Expose
    @SerializedName("ticket_end_stop_name")
    private String ticket_end_stop_name;

    @Expose
    @SerializedName("ticket_end_stop_index")
    private int ticket_end_stop_index;

    /**
     * This is an Integer rather than an int, so a missing or null key gives null and callers must
     * check before unboxing; the other indexes fall back to 0 instead.
     */
    @Expose
    @SerializedName("validity_stop_index")
    private Integer validity_stop_index;

    @Expose
    @SerializedName("ticket_count")
    private int ticket_count;

    /**
     * The four fare figures below are parsed separately as floats, and none is computed from the
     * others here.
     */
    @Expose
    @SerializedName("basic_fare_per_ticket")
    private float basic_fare_per_ticket;

    @Expose
    @SerializedName("toll_per_ticket")
    private float toll_per_ticket;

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
    @SerializedName("transaction_type")
    private String transaction_type;

    /**
     * The key is singular, transaction, although it holds a JSON array; the list is null when the
     * key is absent.
     */
    @Expose
    @SerializedName("transaction")
    private List<Transaction> transaction;

    @Expose
    @SerializedName("ticket")
    private TicketInfo ticket;

    public String getTicket_id() { return ticket_id; }
    public String getVendor_booking_id() { return vendor_booking_id; }
    public String getRoute() { return route; }
    public MasterBusDetails.Bus getBus() { return bus; }
    public String getCategory() { return category; }
    public String getCreatedAt() { return createdAt; }
    public String getTicket_start_stop_name() { return ticket_start_stop_name; }
    public int getTicket_start_stop_index() { return ticket_start_stop_index; }
    public String getTicket_end_stop_name() { return ticket_end_stop_name; }
    public int getTicket_end_stop_index() { return ticket_end_stop_index; }
    public Integer getValidity_stop_index() { return validity_stop_index; }
    public int getTicket_count() { return ticket_count; }
    public float getBasic_fare_per_ticket() { return basic_fare_per_ticket; }
    public float getToll_per_ticket() { return toll_per_ticket; }
    public float getFare_per_ticket() { return fare_per_ticket; }
    public float getTotal_fare() { return total_fare; }
    public float getAmount_payable_by_user() { return amount_payable_by_user; }
    public String getTransaction_type() { return transaction_type; }
    public List<Transaction> getTransaction() { return transaction; }
    public TicketInfo getTicket() { return ticket; }

    /**
     * A static nested holder for the inner ticket object; validTill stays an unparsed string.
     */
    public static class TicketInfo implements Serializable {
        @Expose
        @SerializedName("validTill")
        private String validTill;

        public String getValidTill() { return validTill; }
    }
}
