/*
 * Holds a reply read by Gson: a data payload plus description and message strings. It implements
 * Serializable, so Java serialization writes all three fields, which needs the ViewBookingData
 * held in data to be serializable too when data is not null.
 */
package in.norlatix.transit.onepay.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ViewBooking implements Serializable {
    @SerializedName("data")
    private ViewBookingData data;

    @SerializedName("description")
    private String description;

    @SerializedName("message")
    private String message;

    public ViewBookingData getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public void setData(ViewBookingData data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
