/*
 * Builds a body that starts a transaction from seven constructor values: device id, mobile number,
 * amount, mode, start stop index, booking id and end stop index. There are no accessors.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitiationTransactionRequest {
    @Expose
    @SerializedName("device_id")
    private String device_id;

    @Expose
    @SerializedName("mobile_number")
    private String mobile_number;

    /**
     * The amount is a float, good to about seven significant digits.
     */
    @Expose
    @SerializedName("amount")
    private float amount;

    @Expose
    @SerializedName("mode")
    private String mode;

    @Expose
    @SerializedName("start_stop_index")
    private int start_stop_index;

    @Expose
    @SerializedName("booking_id")
    private String booking_id;

    @Expose
    @SerializedName("end_stop_index")
    private int end_stop_index;

    /**
     * booking_id sits between the two stop indexes in the parameter list, unlike
     * FareDiscoveryRequest, where it comes first.
     */
    public InitiationTransactionRequest(String device_id, String mobile_number, float amount, String mode, int start_stop_index, String booking_id, int end_stop_index) {
        this.device_id = device_id;
        this.mobile_number = mobile_number;
        this.amount = amount;
        this.mode = mode;
        this.start_stop_index = start_stop_index;
        this.booking_id = booking_id;
        this.end_stop_index = end_stop_index;
    }
}
