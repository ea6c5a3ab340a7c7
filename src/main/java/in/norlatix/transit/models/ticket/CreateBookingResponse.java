/*
 * Holds a JSON reply that Gson maps by key: "data" fills a BookingData object, while "description"
 * and "message" stay plain strings, each with a getter and setter.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateBookingResponse implements Serializable {

    @SerializedName("data")
    private BookingData data;

    @SerializedName("description")
    private String description;

    @SerializedName("message")
    private String message;

    public BookingData getData() {
        return this.data;
    }

    public String getDescription() {
        return this.description;
    }

    public String getMessage() {
        return this.message;
    }

    public void setData(BookingData bookingData) {
        this.data = bookingData;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setMessage(String str) {
        this.message = str;
    }
}
