/*
 * Wraps a BookingRequest under the key booking; the field stays null until setBooking runs.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingDataRequest {
    @Expose
    @SerializedName("booking")
    private BookingRequest booking;

    public void setBooking(BookingRequest booking) { this.booking = booking; }
}
