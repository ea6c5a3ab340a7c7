/*
 * Booking-view payload that carries just the OTP data, bound to the JSON key otpData and read
 * through its one getter.
 */
package in.norlatix.transit.onepay.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import in.norlatix.transit.models.ticket.OTPData;

import java.io.Serializable;

public class ViewBookingData implements Serializable {
    @Expose
    @SerializedName("otpData")
    private OTPData otpData;

    public OTPData getOtpData() { return otpData; }
}
