package in.norlatix.transit.models.pass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reads a message, a booking_id and an amount_payable_by_user from JSON. message has a setter but
 * no getter, while the other two are read-only. The amount is a float that reads 0 when absent.
 */
public class ValidatePass implements Serializable {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("booking_id")
    private String booking_id;

    @Expose
    @SerializedName("amount_payable_by_user")
    private float amount_payable_by_user;

    public String getBooking_id() { return booking_id; }
    public float getAmount_payable_by_user() { return amount_payable_by_user; }
    public void setMessage(String message) { this.message = message; }
}
