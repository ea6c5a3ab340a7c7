/*
 * Pairs a Booking with its OTPData, both nested JSON objects that Gson parses into those types;
 * either is null if its key is absent.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingData implements Serializable {
    @Expose
    @SerializedName("booking")
    private Booking booking;

    @Expose
    @SerializedName("otp_data")
    private OTPData otp_data;

    public Booking getBooking() { return booking; }
    public OTPData getOtp_data() { return otp_data; }
}
