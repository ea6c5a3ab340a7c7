/*
 * Models the JSON reply to a transaction request: a top-level message and description plus a Data
 * block. Data holds mid, host, transaction token, callback URL, description, gateway order id and
 * a nested object read from the key data into MetaData. MetaData in turn carries a txn token,
 * promo and authentication flags, a ResultInfo with status, code and message, and a DeepLinkInfo
 * with a deep link and order, cashier request and transaction ids. The top level has an empty
 * constructor and setters for message and description, while each nested class has only final
 * fields set in its constructor.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionResponse implements Serializable {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Has a getter but no setter, so after the empty constructor it stays null unless it comes
     * from the three-argument constructor or from deserialization of the data key.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    /**
     * Leaves message, description and data null, for callers that fill the object later.
     */
    public TransactionResponse() {

    }

    public TransactionResponse(String message, String description, Data data) {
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "TransactionResponse{" +
                "message='" + message + '\'' +
                ", description=" + description +
                ", data=" + data +
                '}';
    }

    /**
     * The JSON key data appears at two depths: at the top level it maps to this class, and inside
     * this class it maps to MetaData, so the same key name yields different types depending on
     * nesting.
     */
    public static class Data implements Serializable {
        @Expose
        @SerializedName("mid")
        private final String mid;

        @Expose
        @SerializedName("host")
        private final String host;

        @Expose
        @SerializedName("transaction_token")
        private final String transaction_token;

        @Expose
        @SerializedName("callback_url")
        private final String callback_url;

        @Expose
        @SerializedName("description")
        private final String description;

        @Expose
        @SerializedName("gateway_order_id")
        private final String gateway_order_id;

        @Expose
        @SerializedName("data")
        private final MetaData metaData;

        /**
         * Stores all seven values exactly as passed; no argument is checked.
         */
        public Data(
                String mid,
                String host,
                String transaction_token,
                String callback_url,
                String description,
                String gateway_order_id,
                MetaData metaData
        ) {
            this.mid = mid;
            this.host = host;
            this.transaction_token = transaction_token;
            this.callback_url = callback_url;
            this.description = description;
            this.gateway_order_id = gateway_order_id;
            this.metaData = metaData;
        }

        public String getCallback_url() {
            return callback_url;
        }

        public String getDescription() {
            return description;
        }

        public String getGateway_order_id() {
            return gateway_order_id;
        }

        public String getHost() {
            return host;
        }

        public MetaData getMetaData() {
            return metaData;
        }

        public String getMid() {
            return mid;
        }

        public String getTransaction_token() {
            return transaction_token;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "mid='" + mid + '\'' +
                    ", host='" + host + '\'' +
                    ", transaction_token='" + transaction_token + '\'' +
                    ", callback_url='" + callback_url + '\'' +
                    ", description='" + description + '\'' +
                    ", gateway_order_id='" + gateway_order_id + '\'' +
                    ", metaData=" + metaData +
                    '}';
        }
    }

    /**
     * Deep link details with order, cashier request and transaction ids, all strings; they are
     * reached from the response tree only through MetaData.getDeepLinkInfo.
     */
    public static class DeepLinkInfo implements Serializable {
        @Expose
        @SerializedName("deepLink")
        private final String deepLink;

        @Expose
        @SerializedName("orderId")
        private final String orderId;

        @Expose
        @SerializedName("cashierRequestId")
        private final String cashierRequestId;

        @Expose
        @SerializedName("transId")
        private final String transId;

        @Override
        public String toString() {
            return "DeepLinkInfo{" +
                    "deepLink='" + deepLink + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", cashierRequestId='" + cashierRequestId + '\'' +
                    ", transId='" + transId + '\'' +
                    '}';
        }

        public DeepLinkInfo(String deepLink, String orderId, String cashierRequestId, String transId) {
            this.deepLink = deepLink;
            this.orderId = orderId;
            this.cashierRequestId = cashierRequestId;
            this.transId = transId;
        }

        public String getCashierRequestId() {
            return cashierRequestId;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getTransId() {
            return transId;
        }
    }

    /**
     * Status, code and message of a result, kept as raw strings; nothing here interprets them, so
     * deciding whether a result means success is left to callers.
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

        @Override
        public String toString() {
            return "ResultInfo{" +
                    "resultStatus='" + resultStatus + '\'' +
                    ", resultCode='" + resultCode + '\'' +
                    ", resultMsg='" + resultMsg + '\'' +
                    '}';
        }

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

    /**
     * Inner object under Data's data key. Its two flags are boxed Booleans, so each may be null as
     * well as true or false, and using a null flag directly in an if throws NullPointerException
     * on unboxing.
     */
    public static class MetaData implements Serializable {
        @Expose
        @SerializedName("txnToken")
        private final String txnToken;
        /**
         * The JSON key and field keep the is prefix, but the getter is named getPromoCodeValid.
         */
        @Expose
        @SerializedName("isPromoCodeValid")
        private final Boolean isPromoCodeValid;
        @Expose
        @SerializedName("authenticated")
        private final Boolean authenticated;
        @Expose
        @SerializedName("resultInfo")
        private final ResultInfo resultInfo;

        @Expose
        @SerializedName("deepLinkInfo")
        private final DeepLinkInfo deepLinkInfo;

        public MetaData(
                String txnToken,
                Boolean isPromoCodeValid,
                Boolean authenticated,
                ResultInfo resultInfo,
                DeepLinkInfo deepLinkInfo
        ) {
            this.txnToken = txnToken;
            this.isPromoCodeValid = isPromoCodeValid;
            this.authenticated = authenticated;
            this.resultInfo = resultInfo;
            this.deepLinkInfo = deepLinkInfo;
        }

        public Boolean getAuthenticated() {
            return authenticated;
        }

        public DeepLinkInfo getDeepLinkInfo() {
            return deepLinkInfo;
        }

        public Boolean getPromoCodeValid() {
            return isPromoCodeValid;
        }

        public ResultInfo getResultInfo() {
            return resultInfo;
        }

        public String getTxnToken() {
            return txnToken;
        }

        @Override
        public String toString() {
            return "MetaData{" +
                    "txnToken='" + txnToken + '\'' +
                    ", isPromoCodeValid=" + isPromoCodeValid +
                    ", authenticated=" + authenticated +
                    ", resultInfo=" + resultInfo +
                    '}';
        }
    }
}
