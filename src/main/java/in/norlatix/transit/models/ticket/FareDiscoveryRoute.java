/*
 * Holds a fare reply for a trip between a start stop and an end stop, parsed by Gson from JSON and
 * also open to Java serialization. Gson builds it through the no-argument constructor, and code
 * can build one through the eleven-argument constructor instead. After creation, the message and
 * the three fare amounts (amount payable, per-ticket fare and total) can be rewritten through
 * setters. Stop, agency, validity and coupon fields have no setters. toString prints every field,
 * coupons included.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FareDiscoveryRoute implements Serializable {
    @Expose
    @SerializedName("amount_payable_by_user")
    private float amount_payable_by_user;

    @Expose
    @SerializedName("bus_agency")
    private String bus_agency;

    @Expose
    @SerializedName("coupons_applied")
    private ArrayList<Coupon> coupons_applied;

    @Expose
    @SerializedName("end_stop_index")
    private int end_stop_index;

    @Expose
    @SerializedName("end_stop_name")
    private String end_stop_name;

    @Expose
    @SerializedName("fare_per_ticket")
    private float fare_per_ticket;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("start_stop_index")
    private int start_stop_index;

    @Expose
    @SerializedName("start_stop_name")
    private String start_stop_name;

    @Expose
    @SerializedName("total_fare")
    private float total_fare;

    @Expose
    @SerializedName("validity_stop_index")
    private int validity_stop_index;


    public FareDiscoveryRoute() {
    }

    /**
     * amount_payable_by_user and fare_per_ticket are neighbouring float parameters, followed by an
     * int and then total_fare, so mixing up the fare arguments compiles without error.
     */
    public FareDiscoveryRoute(String message, String start_stop_name, int start_stop_index, String end_stop_name, int end_stop_index, String bus_agency, float amount_payable_by_user, float fare_per_ticket, int validity_stop_index, float total_fare, ArrayList<Coupon> coupons_applied) {
        this.message = message;
        this.start_stop_name = start_stop_name;
        this.start_stop_index = start_stop_index;
        this.end_stop_name = end_stop_name;
        this.end_stop_index = end_stop_index;
        this.bus_agency = bus_agency;

        this.amount_payable_by_user = amount_payable_by_user;
        this.fare_per_ticket = fare_per_ticket;

        this.validity_stop_index = validity_stop_index;
        this.total_fare = total_fare;
        this.coupons_applied = coupons_applied;
    }

    public float getAmount_payable_by_user() {
        return amount_payable_by_user;
    }

    public String getBus_agency() {
        return bus_agency;
    }

    public ArrayList<Coupon> getCoupons_applied() {
        return coupons_applied;
    }

    public int getEnd_stop_index() {
        return end_stop_index;
    }

    public String getEnd_stop_name() {
        return end_stop_name;
    }

    public float getFare_per_ticket() {
        return fare_per_ticket;
    }

    public String getMessage() {
        return message;
    }

    public int getStart_stop_index() {
        return start_stop_index;
    }

    public String getStart_stop_name() {
        return start_stop_name;
    }

    public float getTotal_fare() {
        return total_fare;
    }

    public int getValidity_stop_index() {
        return validity_stop_index;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Setting one fare amount leaves the others as they are, so the caller must keep amount
     * payable, per-ticket fare and total consistent.
     */
    public void setAmount_payable_by_user(float amount_payable_by_user) {
        this.amount_payable_by_user = amount_payable_by_user;
    }

    public void setFare_per_ticket(float fare_per_ticket) {
        this.fare_per_ticket = fare_per_ticket;
    }

    public void setTotal_fare(float total_fare) {
        this.total_fare = total_fare;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, and a null field or list
        // prints as "null".
        return "FareDiscoveryRoute{" +
                "message='" + message + '\'' +
                ", start_stop_name='" + start_stop_name + '\'' +
                ", start_stop_index=" + start_stop_index +
                ", end_stop_name='" + end_stop_name + '\'' +
                ", end_stop_index=" + end_stop_index +
                ", bus_agency='" + bus_agency + '\'' +
                ", amount_payable_by_user=" + amount_payable_by_user +
                ", fare_per_ticket=" + fare_per_ticket +
                ", validity_stop_index=" + validity_stop_index +
                ", total_fare=" + total_fare +
                ", coupons_applied=" + coupons_applied +
                '}';
    }
}
