/*
 * Parses a response whose data array yields NewFareOptionsEntry items in array order, beside a
 * message that code may overwrite.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewFareOptions {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private ArrayList<NewFareOptionsEntry> data;

    public String getMessage() { return message; }
    public ArrayList<NewFareOptionsEntry> getData() { return data; }
    public void setMessage(String message) { this.message = message; }
}
