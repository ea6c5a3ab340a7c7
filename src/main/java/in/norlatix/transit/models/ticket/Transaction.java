/*
 * Models one payment transaction record as Gson reads it, with keys bound by @SerializedName, and
 * is Serializable so it can also pass through Java serialization. Unlike the fare classes, numeric
 * fields use boxed Integer and Float, so a key missing from the JSON leaves null rather than 0.
 * Callers must check for null before unboxing.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Transaction implements Serializable{
    /**
     * gateway_mode is typed Object, so Gson fills it with whatever JSON shape arrives: a String, a
     * Double for any number, or a map for a nested object. Callers must test its type before
     * casting.
     */
    public Object getGateway_mode() {
        return this.gateway_mode;
    }

    public void setGateway_mode(Object value) {
        this.gateway_mode = value;
    }

    @SerializedName("booking")
    private String booking;

    @SerializedName("gateway_name")
    private Integer gateway_name;

    @SerializedName("transactionId")
    private String transactionId;

    @SerializedName("gateway_flow")
    private Integer gateway_flow;

    @SerializedName("txnStatus")
    private String txnStatus;

    /**
     * createdAt is kept as raw text; no date parsing happens here.
     */
    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("value")
    private Float value;

    @SerializedName("gateway_order_id")
    private String gateway_order_id;

    @SerializedName("gateway_mode")
    private Object gateway_mode;

    public String getBooking() {
        return this.booking;
    }

    public void setBooking(String value) {
        this.booking = value;
    }

    public Integer getGateway_name() {
        return this.gateway_name;
    }

    public void setGateway_name(Integer value) {
        this.gateway_name = value;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTransactionId(String value) {
        this.transactionId = value;
    }

    public Integer getGateway_flow() {
        return this.gateway_flow;
    }

    public void setGateway_flow(Integer value) {
        this.gateway_flow = value;
    }

    public String getTxnStatus() {
        return this.txnStatus;
    }

    public void setTxnStatus(String value) {
        this.txnStatus = value;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(String value) {
        this.createdAt = value;
    }

    public Float getValue() {
        return this.value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public String getGateway_order_id() {
        return this.gateway_order_id;
    }

    public void setGateway_order_id(String value) {
        this.gateway_order_id = value;
    }
}
