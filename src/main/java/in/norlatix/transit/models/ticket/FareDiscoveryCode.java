/*
 * Holds a fare-discovery reply parsed by Gson: stop names and indexes, bus details, fare amounts,
 * a validity stop index and the coupons applied. Fields are set either by Gson through the
 * no-argument constructor or all at once through the twelve-argument constructor. After that, only
 * the message has a setter. Unlike FareDiscoveryRoute, this type does not implement Serializable,
 * so it cannot go where Java serialization is required.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FareDiscoveryCode {
    @Expose
    @SerializedName("amount_payable_by_user")
    private Float amount_payable_by_user;

    @Expose
    @SerializedName("bus_agency")
    private String bus_agency;

    @Expose
    @SerializedName("bus_found")
    private Boolean bus_found;

    @Expose
    @SerializedName("bus_number")
    private String bus_number;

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


    public FareDiscoveryCode() {
    }

    /**
     * Parameter order differs from field order, and bus_number and bus_agency are neighbouring
     * String parameters, so passing them in swapped order still compiles.
     */
    public FareDiscoveryCode(String message, String start_stop_name, int start_stop_index, String end_stop_name, int end_stop_index, String bus_number, String bus_agency, Boolean bus_found, Float amount_payable_by_user, int validity_stop_index, float total_fare, ArrayList<Coupon> coupons_applied) {
        this.message = message;
        this.start_stop_name = start_stop_name;
        this.start_stop_index = start_stop_index;
        this.end_stop_name = end_stop_name;
        this.end_stop_index = end_stop_index;
        this.bus_number = bus_number;
        this.bus_agency = bus_agency;
        this.bus_found = bus_found;
        this.amount_payable_by_user = amount_payable_by_user;
        this.validity_stop_index = validity_stop_index;
        this.total_fare = total_fare;
        this.coupons_applied = coupons_applied;

    }

    public Float getAmount_payable_by_user() {
        return amount_payable_by_user;
    }

    public String getBus_agency() {
        return bus_agency;
    }

    public Boolean getBus_found() {
        return bus_found;
    }

    public String getBus_number() {
        return bus_number;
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

}
