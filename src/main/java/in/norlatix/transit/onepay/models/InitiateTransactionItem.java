/*
 * Holds the request body that wraps one Data record under a single JSON key, data. The Data record
 * holds a booking id and four integer codes. Gson maps each field to the snake_case key in its
 * @SerializedName, so the Java field names can change without changing the JSON, but the
 * annotation strings must stay as written. A caller fills a Data, through the five-argument
 * constructor or the setters, and wraps it with the one-argument constructor.
 */
package in.norlatix.transit.onepay.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitiateTransactionItem {
    /**
     * Stays null when the no-arg constructor is used, and under Gson's default settings the data
     * key is then left out of the JSON.
     */
    @SerializedName("data")
    private Data data;

    public InitiateTransactionItem() {
    }

    public InitiateTransactionItem(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        return "ValidateItem{" +
                "data=" + data +
                '}';
    }

    public static class Data {
        @Expose
        @SerializedName("vendor_booking_id")
        private String vendor_booking_id;

        /**
         * pg and the three fields below are primitive ints, so an unset value or a key missing
         * from incoming JSON reads as 0 rather than null, and cannot be told apart from an
         * explicit 0.
         */
        @Expose
        @SerializedName("pg")
        private int pg;

        @Expose
        @SerializedName("payment_mode")
        private int payment_mode;

        @Expose
        @SerializedName("payment_flow")
        private int payment_flow;

        @Expose
        @SerializedName("transaction_type")
        private int transaction_type;

        public Data() {
        }

        @NonNull
        @Override
        public String toString() {
            return "Data{" +
                    "vendor_booking_id='" + vendor_booking_id + '\'' +
                    ", pg=" + pg +
                    ", payment_mode=" + payment_mode +
                    ", payment_flow=" + payment_flow +
                    ", transaction_type=" + transaction_type +
                    '}';
        }

        public Data(String vendor_booking_id, int pg, int payment_mode, int payment_flow, int transaction_type) {
            this.vendor_booking_id = vendor_booking_id;
            this.pg = pg;
            this.payment_mode = payment_mode;
            this.payment_flow = payment_flow;
            this.transaction_type = transaction_type;
        }

        public int getPayment_flow() {
            return payment_flow;
        }

        public int getPayment_mode() {
            return payment_mode;
        }

        public int getPg() {
            return pg;
        }

        public int getTransaction_type() {
            return transaction_type;
        }

        public String getVendor_booking_id() {
            return vendor_booking_id;
        }

        public void setPayment_flow(int payment_flow) {
            this.payment_flow = payment_flow;
        }

        public void setPayment_mode(int payment_mode) {
            this.payment_mode = payment_mode;
        }

        public void setPg(int pg) {
            this.pg = pg;
        }

        public void setTransaction_type(int transaction_type) {
            this.transaction_type = transaction_type;
        }

        public void setVendor_booking_id(String vendor_booking_id) {
            this.vendor_booking_id = vendor_booking_id;
        }
    }
}
