/*
 * Bundles an amount, a transaction_id, a booking_id, a currency and a mode. All are set once in
 * the constructor so Gson can write them as a JSON object.
 */
package in.norlatix.transit.models.pass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PassRequest {
    /**
     * A float amount keeps about seven significant digits, so values with many digits are rounded
     * to the nearest float before being written.
     */
    @Expose
    @SerializedName("amount")
    private float amount;

    @Expose
    @SerializedName("transaction_id")
    private String transaction_id;

    @Expose
    @SerializedName("booking_id")
    private String booking_id;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("mode")
    private String mode;

    public PassRequest(float amount, String transaction_id, String booking_id, String currency, String mode) {
        this.amount = amount;
        this.transaction_id = transaction_id;
        this.booking_id = booking_id;
        this.currency = currency;
        this.mode = mode;
    }
}
