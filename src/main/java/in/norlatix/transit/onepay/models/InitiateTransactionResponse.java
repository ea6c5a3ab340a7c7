/*
 * Models the reply to a payment start request as Gson reads it. Top-level strings such as message,
 * transaction_token, mid, host, callback_url and gateway_order_id sit beside a nested data object.
 * That object can carry two groups of fields at once: a head/body pair, whose body splits into
 * result, deep-link and risk parts, and a flat set of encodedPayload, checksum and endpoint.
 * Nothing here checks which fields arrived. Any key missing from the JSON leaves its field null,
 * so each chain of getters can stop at a null link.
 */
package in.norlatix.transit.onepay.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitiateTransactionResponse {
    @SerializedName("message")
    private String message;

    @SerializedName("description")
    private String description;

    @SerializedName("transaction_token")
    private String transaction_token;

    @SerializedName("mid")
    private String mid;

    @SerializedName("host")
    private String host;

    @SerializedName("callback_url")
    private String callback_url;

    @SerializedName("gateway_order_id")
    private String gateway_order_id;

    @SerializedName("gateway_name")
    private String gateway_name;

    /**
     * Left null when the reply has no data key, so a chain such as getData().getBody() throws
     * NullPointerException unless data is checked first.
     */
    @SerializedName("data")
    private Data data;

    public InitiateTransactionResponse() {
    }

    /**
     * Lists every top-level field and appends data through its own toString. Data declares no
     * toString, so that part prints as Object's default class name and hash.
     */
    @NonNull
    @Override
    public String toString() {
        return "{" +
                "message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", transaction_token='" + transaction_token + '\'' +
                ", mid='" + mid + '\'' +
                ", host='" + host + '\'' +
                ", callback_url='" + callback_url + '\'' +
                ", gateway_order_id='" + gateway_order_id + '\'' +
                ", gateway_name='" + gateway_name + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Full constructor for building a response in code; when reading JSON, Gson uses the no-arg
     * constructor above and assigns the fields directly.
     */
    public InitiateTransactionResponse(String message, String description, String transaction_token, String mid, String host, String callback_url, String gateway_order_id, String gateway_name, Data data) {
        this.message = message;
        this.description = description;
        this.transaction_token = transaction_token;
        this.mid = mid;
        this.host = host;
        this.callback_url = callback_url;
        this.gateway_order_id = gateway_order_id;
        this.gateway_name = gateway_name;
        this.data = data;
    }

    public String getCallback_url() {
        return callback_url;
    }

    public Data getData() {
        return data;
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

    public String getMessage() {
        return message;
    }

    public String getMid() {
        return mid;
    }

    public String getTransaction_token() {
        return transaction_token;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGateway_name(String gateway_name) {
        this.gateway_name = gateway_name;
    }

    public void setGateway_order_id(String gateway_order_id) {
        this.gateway_order_id = gateway_order_id;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setTransaction_token(String transaction_token) {
        this.transaction_token = transaction_token;
    }

    /**
     * Has setters only for head and body, so encodedPayload, checksum and endpoint can be filled
     * only by Gson or by reflection.
     */
    public static class Data {
        @SerializedName("head")
        private Head head;

        @SerializedName("body")
        private Body body;

        /**
         * Nothing ties these three fields to head and body, because each field is set on its own
         * from its own key. Any mix of the two groups may therefore be null.
         */
        @Expose
        @SerializedName("encodedPayload")
        private String encodedPayload;

        @Expose
        @SerializedName("checksum")
        private String checksum;

        @Expose
        @SerializedName("endpoint")
        private String endpoint;

        public Data() {
        }

        /**
         * Sets only head and body and leaves the three flat string fields null.
         */
        public Data(Head head, Body body) {
            this.head = head;
            this.body = body;
        }

        public Body getBody() {
            return body;
        }

        public Head getHead() {
            return head;
        }

        public String getEncodedPayload() {
            return encodedPayload;
        }

        public String getChecksum() {
            return checksum;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setBody(Body body) {
            this.body = body;
        }

        public void setHead(Head head) {
            this.head = head;
        }

        //head
        public static class Head {
            /**
             * The fields are final, and the only constructor takes both of them, so a Head cannot
             * change after it is built. Gson finds no no-arg constructor here, so it creates the
             * instance without running this constructor and writes the final fields by reflection.
             */
            @Expose
            @SerializedName("responseTimestamp")
            private final String responseTimestamp;

            @Expose
            @SerializedName("version")
            private final String version;

            public Head(String responseTimestamp, String version) {

                this.responseTimestamp = responseTimestamp;
                this.version = version;
            }

            public String getResponseTimestamp() {
                return responseTimestamp;
            }

            public String getVersion() {
                return version;
            }
        }

        //body
        public static class Body {
            /**
             * Each part is its own object, so a reply with resultInfo but no deepLinkInfo gives a
             * Body whose getDeepLinkInfo() returns null.
             */
            @Expose
            @SerializedName("resultInfo")
            private final ResultInfo resultInfo;

            @Expose
            @SerializedName("deepLinkInfo")
            private final DeepLinkInfo deepLinkInfo;

            @Expose
            @SerializedName("riskContent")
            private final RiskContent riskContent;

            public Body(ResultInfo resultInfo, DeepLinkInfo deepLinkInfo, RiskContent riskContent) {

                this.resultInfo = resultInfo;
                this.deepLinkInfo = deepLinkInfo;
                this.riskContent = riskContent;
            }

            public DeepLinkInfo getDeepLinkInfo() {
                return deepLinkInfo;
            }

            public ResultInfo getResultInfo() {
                return resultInfo;
            }

            public RiskContent getRiskContent() {
                return riskContent;
            }

            //result
            public static class ResultInfo {
                /**
                 * All three result fields are strings, resultCode included, so any check against a
                 * code must compare strings.
                 */
                @Expose
                @SerializedName("resultStatus")
                private final String resultStatus;

                @Expose
                @SerializedName("resultCode")
                private final String resultCode;

                @Expose
                @SerializedName("resultMsg")
                private final String resultMsg;


                /**
                 * Arguments come in status, code, message order; all three are strings, so the
                 * compiler cannot catch a swap.
                 */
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

            //deep link info
            public static class DeepLinkInfo {

                /**
                 * orderId is a separate field from the top-level gateway_order_id, and nothing in
                 * this class checks that the two match.
                 */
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


                /**
                 * Parameter order is deepLink, orderId, cashierRequestId, transId; all four are
                 * strings, so swapped arguments compile without error.
                 */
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

            //risk content
            public static class RiskContent {
                /**
                 * RiskContent wraps a single string, but it still needs its own class because the
                 * JSON nests eventLinkId under riskContent.
                 */
                @Expose
                @SerializedName("eventLinkId")
                private final String eventLinkId;

                public RiskContent(String eventLinkId) {
                    this.eventLinkId = eventLinkId;
                }

                public String getEventLinkId() {
                    return eventLinkId;
                }
            }
        }
    }
}
