/*
 * Builds the JSON body that reports a ticket's payment, binding ticket_id, transaction_id and
 * amount_paid to those keys through Gson annotations. It has only the three-argument constructor,
 * so every instance starts with all values set, and setters can change them afterwards.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateStatusRequest {

    @SerializedName("ticket_id")
    @Expose
    private String ticket_id;

    @SerializedName("transaction_id")
    @Expose
    private String transaction_id;

    /**
     * amount_paid is a float, so an amount like 10.10 is stored as the nearest float value rather
     * than exactly.
     */
    @SerializedName("amount_paid")
    @Expose
    private float amount_paid;

    public UpdateStatusRequest(String ticket_id, String transaction_id, float amount_paid) {
        this.ticket_id = ticket_id;
        this.transaction_id = transaction_id;
        this.amount_paid = amount_paid;
    }

    public float getAmount_paid() {
        return amount_paid;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setAmount_paid(float amount_paid) {
        this.amount_paid = amount_paid;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
