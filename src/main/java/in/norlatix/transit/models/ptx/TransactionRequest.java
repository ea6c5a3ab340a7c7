/*
 * Request body holding a single payment_mode string, which Gson writes under that same key. There
 * is no no-arg constructor, so the value comes from the constructor and may later be replaced
 * through setPayment_mode without any check.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionRequest implements Serializable {
    @Expose
    @SerializedName("payment_mode")
    private String payment_mode;

    @Override
    public String toString() {
        return "TransactionRequest{" +
                "payment_mode='" + payment_mode + '\'' +
                '}';
    }

    public TransactionRequest(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }
}
