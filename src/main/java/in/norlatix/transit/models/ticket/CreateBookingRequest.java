/*
 * Outer wrapper of the booking body: setData places a BookingDataRequest under the key data.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateBookingRequest {
    @Expose
    @SerializedName("data")
    private BookingDataRequest data;

    public void setData(BookingDataRequest data) { this.data = data; }
}
