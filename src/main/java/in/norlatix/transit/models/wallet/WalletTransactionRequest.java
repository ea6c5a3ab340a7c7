/*
 * Builds the JSON body for a wallet transaction from an order id, an amount and a direction flag,
 * each written by Gson under its @SerializedName key. The order id and amount are fixed at
 * construction, while setIs_addition can flip is_addition afterwards, so one request can be
 * switched to the other direction before it is sent.
 */
package in.norlatix.transit.models.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletTransactionRequest implements Serializable {

    @Expose
    @SerializedName("order_id")
    private final String order_id;
    @Expose
    @SerializedName("transact_value")
    private final float transact_value;
    @Expose
    @SerializedName("is_addition")
    private boolean is_addition;

    public WalletTransactionRequest(String order_id, float transact_value, boolean is_addition) {
        this.order_id = order_id;
        this.transact_value = transact_value;
        this.is_addition = is_addition;
    }

    public String getOrder_id() { return order_id; }
    public float getTransact_value() { return transact_value; }
    public boolean isIs_addition() { return is_addition; }

    public void setIs_addition(boolean is_addition) {
        this.is_addition = is_addition;
    }


    @Override
    public String toString() {
        return "WalletTransactionRequest{" +
                "order_id='" + order_id + '\'' +
                ", transact_value=" + transact_value +
                ", is_addition=" + is_addition +
                '}';
    }
}
