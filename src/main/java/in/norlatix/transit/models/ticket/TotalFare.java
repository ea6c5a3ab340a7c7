/*
 * Holds a fare breakdown read from JSON through Gson, with each key named by @SerializedName, and
 * implements Serializable so the whole object can also pass through Java serialization. Nothing
 * here computes one amount from another: total, discount and payable amount are stored as
 * received, and each setter changes only its own field.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TotalFare implements Serializable {

    @SerializedName("basic_fare")
    private float basic_fare;

    @SerializedName("toll")
    private float toll;

    @SerializedName("total_fare")
    private float total_fare;

    @SerializedName("discount_percentage")
    private float discount_percentage;

    @SerializedName("amount_payable_by_user")
    private float amount_payable_by_user;

    /**
     * Primitive int and float fields read as 0 when their key is absent from the JSON, so a 0 here
     * cannot be told apart from a missing value.
     */
    @SerializedName("start_stop_index")
    private int start_stop_index;

    @SerializedName("end_stop_index")
    private int end_stop_index;

    public float getAmount_payable_by_user() {
        return amount_payable_by_user;
    }

    public float getBasic_fare() {
        return basic_fare;
    }

    public float getDiscount_percentage() {
        return discount_percentage;
    }

    public int getEnd_stop_index() {
        return end_stop_index;
    }

    public int getStart_stop_index() {
        return start_stop_index;
    }

    public float getToll() {
        return toll;
    }

    public float getTotal_fare() {
        return total_fare;
    }

    public void setAmount_payable_by_user(float amount_payable_by_user) {
        this.amount_payable_by_user = amount_payable_by_user;
    }

    public void setBasic_fare(float basic_fare) {
        this.basic_fare = basic_fare;
    }

    public void setDiscount_percentage(float discount_percentage) {
        this.discount_percentage = discount_percentage;
    }

    public void setEnd_stop_index(int end_stop_index) {
        this.end_stop_index = end_stop_index;
    }

    public void setStart_stop_index(int start_stop_index) {
        this.start_stop_index = start_stop_index;
    }

    public void setToll(float toll) {
        this.toll = toll;
    }

    public void setTotal_fare(float total_fare) {
        this.total_fare = total_fare;
    }
}
