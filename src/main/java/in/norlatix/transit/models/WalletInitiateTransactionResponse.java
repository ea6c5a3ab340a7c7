/*
 * Models a wallet transaction-initiation reply as Gson-annotated classes, mapping JSON keys to
 * fields through @SerializedName. The outer object holds a message, a description and a Data
 * payload. Data holds gateway order details and a nested "data" object (InsideData), which in turn
 * holds a ResultInfo. A caller reads a nested result as
 * getData().getInsideData().getResultInfo().getResultCode(); any of these links is null when its
 * JSON key was absent.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletInitiateTransactionResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("description")
    private String description;

    @SerializedName("data")
    private Data data;

    /**
     * Leaves every field null until a JSON deserializer or the setters fill them.
     */
    public WalletInitiateTransactionResponse() {
    }

    public WalletInitiateTransactionResponse(String message, String description, Data data) {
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

    /**
     * Only message and description have setters; data stays as given to the constructor or set by
     * deserialization.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Data does not override toString, so the data part prints in Object's default
        // class-name-and-hash form rather than its field values.
        return "WalletInitiateTransactionResponse{" +
                "message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * All fields are final and set only through the constructor or by deserialization; there are
     * getters and no setters, so a Data instance is not changed after it is built.
     */
    public static class Data implements Serializable {

        @SerializedName("gateway_order_id")
        private final String gateway_order_id;

        /**
         * A JSON number such as 250 or 250.75 is read into this double as 250.0 or 250.75.
         */
        @SerializedName("amount")
        private final double amount;

        @SerializedName("mid")
        private final String mid;

        @SerializedName("host")
        private final String host;

        @SerializedName("transaction_token")
        private final String transaction_token;

        @SerializedName("callback_url")
        private final String callback_url;

        @SerializedName("description")
        private final String description;

        @SerializedName("gateway_name")
        private final String gateway_name;

        /**
         * The JSON key "data" is reused one level down, so {"data":{"data":{"txnToken":"t"}}}
         * reaches this field, and getData().getInsideData().getTxnToken() returns "t".
         */
        @SerializedName("data")
        private final InsideData insideData;


        public Data(String gateway_order_id, double amount, String mid, String host, String transaction_token, String callback_url, String description, String gateway_name, InsideData insideData) {
            this.gateway_order_id = gateway_order_id;
            this.amount = amount;
            this.mid = mid;
            this.host = host;
            this.transaction_token = transaction_token;
            this.callback_url = callback_url;
            this.description = description;
            this.gateway_name = gateway_name;
            this.insideData = insideData;
        }

        public double getAmount() {
            return amount;
        }

        public String getCallback_url() {
            return callback_url;
        }

        public String getDescription() {
            return description;
        }

        public String getGateway_name() {
            return gateway_name;
        }

        public String getGateway_order_id() {
            return gateway_order_id;
        }

        public String getHost() {
            return host;
        }

        public InsideData getInsideData() {
            return insideData;
        }

        public String getMid() {
            return mid;
        }

        public String getTransaction_token() {
            return transaction_token;
        }

        /**
         * Separate from the outer class's Data: this type binds the inner "data" object, and its
         * txnToken is a different field from Data's transaction_token.
         */
        public static class InsideData implements Serializable {

            @Expose
            @SerializedName("resultInfo")
            private final ResultInfo resultInfo;

            @Expose
            @SerializedName("txnToken")
            private final String txnToken;

            /**
             * A missing JSON key leaves this boolean false rather than null, so absence and an
             * explicit false look the same to callers.
             */
            @Expose
            @SerializedName("isPromoCodeValid")
            private final boolean isPromoCodeValid;

            @Expose
            @SerializedName("authenticated")
            private final boolean authenticated;


            /**
             * Fields are final, so values come only from these arguments or from deserialization.
             */
            public InsideData(ResultInfo resultInfo, String txnToken, boolean isPromoCodeValid, boolean authenticated) {
                this.resultInfo = resultInfo;
                this.txnToken = txnToken;
                this.isPromoCodeValid = isPromoCodeValid;
                this.authenticated = authenticated;
            }

            public ResultInfo getResultInfo() {
                return resultInfo;
            }

            public String getTxnToken() {
                return txnToken;
            }

            public boolean isAuthenticated() {
                return authenticated;
            }

            public boolean isPromoCodeValid() {
                return isPromoCodeValid;
            }
        }

        /**
         * Nested in Data but referenced from InsideData's resultInfo field; its three strings stay
         * null when the matching keys are absent.
         */
        public static class ResultInfo implements Serializable {

            @Expose
            @SerializedName("resultStatus")
            private final String resultStatus;

            @Expose
            @SerializedName("resultCode")
            private final String resultCode;

            @Expose
            @SerializedName("resultMsg")
            private final String resultMsg;

            public ResultInfo(String resultStatus, String resultCode, String resultMsg) {
                this.resultStatus = resultStatus;
                this.resultCode = resultCode;
                this.resultMsg = resultMsg;
            }

            public String getResultCode() {
                return resultCode;
            }

            public String getResultMsg() {
                return resultMsg;
            }

            public String getResultStatus() {
                return resultStatus;
            }
        }
    }
}
