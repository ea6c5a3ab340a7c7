/*
 * Maps a transaction-list response: message, description and a data array of
 * PaymentTransactionsItem entries parsed by Gson, with setters that let code overwrite the message
 * and description.
 */
package in.norlatix.transit.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentTransaction {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @Expose
    @SerializedName("data")
    private List<PaymentTransactionsItem> data;

    public String getMessage() { return message; }
    public List<PaymentTransactionsItem> getData() { return data; }
    public void setMessage(String message) { this.message = message; }
    public void setDescription(String description) { this.description = description; }
}
