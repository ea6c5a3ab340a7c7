/*
 * Models one wallet transaction as Gson reads it from JSON: an order id, an amount, a direction
 * flag, a status string, a creation time string and an optional nested refund record. The
 * direction is held in is_addition beside the amount.
 */
package in.norlatix.transit.models.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletTransactionItem implements Serializable {

    @Expose
    @SerializedName("order_id")
    private final String order_id;
    @Expose
    @SerializedName("transact_value")
    private final float transact_value;
    /**
     * A missing is_addition key deserializes as false, which cannot be told apart from an explicit
     * false.
     */
    @Expose
    @SerializedName("is_addition")
    private final boolean is_addition;
    @Expose
    @SerializedName("transact_status")
    private final String transact_status;
    @Expose
    @SerializedName("created_at")
    private final String created_at;
    /**
     * Null when the JSON has no refund_data key or sets it to null, so check the result of
     * getRefund_data before use.
     */
    @Expose
    @SerializedName("refund_data")
    private final RefundData refund_data;

    /**
     * The refund record is left out of this string, so a logged item shows no refund details.
     */
    @Override
    public String toString() {
        return "WalletTransactionItem{" +
                "order_id='" + order_id + '\'' +
                ", transact_value=" + transact_value +
                ", is_addition=" + is_addition +
                ", transact_status=" + transact_status +
                ", created_at='" + created_at + '\'' +
                '}';
    }

    public WalletTransactionItem(String order_id, float transact_value, boolean is_addition, String transact_status, String created_at, RefundData refund_data) {
        this.order_id = order_id;
        this.transact_value = transact_value;
        this.is_addition = is_addition;
        this.transact_status = transact_status;
        this.created_at = created_at;
        this.refund_data = refund_data;
    }

    public String getCreated_at() { return created_at; }
    public String getOrder_id() { return order_id; }
    public RefundData getRefund_data() { return refund_data; }
    public String getTransact_status() { return transact_status; }
    public float getTransact_value() { return transact_value; }
    public boolean isIs_addition() { return is_addition; }


    /**
     * is_success is a boxed Boolean, so it can be true, false, or null when the key is absent.
     * Gson uses the no-argument constructor here, and the fields are not final so they can be
     * assigned afterwards.
     */
    public static class RefundData implements Serializable {

        @Expose
        @SerializedName("created_at")
        private String created_at;
        @Expose
        @SerializedName("is_success")
        private Boolean is_success;


        public RefundData() {
        }

        public RefundData(String created_at, Boolean is_success) {
            this.created_at = created_at;
            this.is_success = is_success;
        }

        public String getCreated_at() { return created_at; }
        public Boolean getIs_success() { return is_success; }


        @Override
        public String toString() {
            return "RefundData{" +
                    "created_at='" + created_at + '\'' +
                    ", is_success=" + is_success +
                    '}';
        }
    }
}
