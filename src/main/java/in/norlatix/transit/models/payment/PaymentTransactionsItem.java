/*
 * One transaction row filled from JSON: order id, amount, status and creation time, all read-only
 * once Gson sets them.
 */
package in.norlatix.transit.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentTransactionsItem {
    @Expose
    @SerializedName("order_id")
    private String order_id;

    /**
     * Held as a 32-bit float, so about seven significant digits; a missing key leaves 0.
     */
    @Expose
    @SerializedName("value")
    private float value;

    /**
     * The key keeps its mixed case txn_Status, and a key spelled any other way will not match.
     */
    @Expose
    @SerializedName("txn_Status")
    private String txn_Status;

    @Expose
    @SerializedName("created_at")
    private String created_at;

    public String getOrder_id() { return order_id; }
    public float getValue() { return value; }
    public String getTxn_Status() { return txn_Status; }
    public String getCreated_at() { return created_at; }
}
