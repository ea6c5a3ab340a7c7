/*
 * Models a confirmation reply read with Gson: an envelope of message, description and a Data block
 * holding a payment status and a PNR string. The envelope can be filled through setters after the
 * no-argument constructor. Data is immutable and is created either by Gson or by its two-argument
 * constructor.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfirmResponse implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Null when the reply has no data key, so check it before calling getPnr().
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public ConfirmResponse() {
    }

    public ConfirmResponse(String message, String description, Data data) {
        this.message = message;
        this.description = description;
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ConfirmResponse{" +
                "message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Both fields are final and there is no no-argument constructor, so Gson sets them by
     * reflection without running a constructor.
     */
    public static class Data implements Serializable {
        /**
         * Kept as the raw string received. Nothing here checks it or maps it to constants, so any
         * comparison a caller makes depends on the exact text.
         */
        @SerializedName("payment_status")
        @Expose
        private final String payment_status;

        @SerializedName("pnr")
        @Expose
        private final String pnr;

        @Override
        public String toString() {
            return "Data{" +
                    "payment_status='" + payment_status + '\'' +
                    ", pnr='" + pnr + '\'' +
                    '}';
        }

        public Data(String payment_status, String pnr) {
            this.payment_status = payment_status;
            this.pnr = pnr;
        }

        public String getPayment_status() {
            return payment_status;
        }

        public String getPnr() {
            return pnr;
        }
    }
}
