/*
 * Wraps a Gson-parsed response in which message and description sit beside a data array, and each
 * array element becomes one CustomPaymentDataItem in array order.
 */
package in.norlatix.transit.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomPaymentItem {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Stays null when the response has no data key, so a loop over getData() needs a null check
     * first.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<CustomPaymentDataItem> data;

    public String getMessage() { return message; }
    public String getDescription() { return description; }
    public ArrayList<CustomPaymentDataItem> getData() { return data; }
    public void setMessage(String message) { this.message = message; }
    public void setDescription(String description) { this.description = description; }
}
