/*
 * Pairs an OTPBooking with a checkout_url string, both parsed from JSON; BookingData holds an
 * instance under otp_data.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OTPData implements Serializable {
    @Expose
    @SerializedName("booking")
    private OTPBooking booking;

    @Expose
    @SerializedName("checkout_url")
    private String checkout_url;

    public OTPBooking getBooking() { return booking; }
    public String getCheckout_url() { return checkout_url; }
}
