/*
 * Models an order status update: an order id and status, optional metadata with a reference id, an
 * eta, captain details with a nested vehicle number, an otp, a tracking URL and an optional
 * amount. Callers fill it through one of the two positional constructors or through setters. The
 * nested classes add with* methods that set a field and return the same instance, so calls can be
 * chained. Gson writes each field under its @SerializedName key, which here is camelCase, such as
 * orderId and trackURL.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderUpdateRequest implements Serializable {
    @Expose
    @SerializedName("orderId")
    private String orderId;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("metadata")
    private Metadata metadata;

    /**
     * Primitive int, so an eta that is never set is serialized as 0 rather than left out.
     */
    @Expose
    @SerializedName("eta")
    private int eta;

    @Expose
    @SerializedName("captainDetails")
    private CaptainDetails captainDetails;

    @Expose
    @SerializedName("otp")
    private String otp;

    @Expose
    @SerializedName("trackURL")
    private String trackURL;

    /**
     * Boxed and filled only by the eight-argument constructor or setAmount; while it is null,
     * Gson's default settings leave the key out of the JSON. It has no getter, so Java code can
     * set it but not read it back.
     */
    @Expose
    @SerializedName("amount")
    private Double amount;

    public OrderUpdateRequest() {
    }

    /**
     * Leaves amount null; use the overload below or setAmount to include it in the output.
     */
    public OrderUpdateRequest(String orderId, String status, Metadata metadata, int eta, CaptainDetails captainDetails, String otp, String trackURL) {
        this.orderId = orderId;
        this.status = status;
        this.metadata = metadata;
        this.eta = eta;
        this.captainDetails = captainDetails;
        this.otp = otp;
        this.trackURL = trackURL;
    }

    public OrderUpdateRequest(String orderId, String status, Metadata metadata, int eta, CaptainDetails captainDetails, String otp, String trackURL, Double amount) {
        this.orderId = orderId;
        this.status = status;
        this.metadata = metadata;
        this.eta = eta;
        this.captainDetails = captainDetails;
        this.otp = otp;
        this.trackURL = trackURL;
        this.amount = amount;
    }

    public CaptainDetails getCaptainDetails() {
        return captainDetails;
    }

    public int getEta() {
        return eta;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOtp() {
        return otp;
    }

    public String getStatus() {
        return status;
    }

    public String getTrackURL() {
        return trackURL;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setCaptainDetails(CaptainDetails captainDetails) {
        this.captainDetails = captainDetails;
    }

    public void setEta(int eta) {
        this.eta = eta;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTrackURL(String trackURL) {
        this.trackURL = trackURL;
    }

    /**
     * Wraps a single referenceId and is written as a nested object under the metadata key; when
     * metadata is null, default Gson output leaves that key out.
     */
    public static class Metadata implements Serializable {
        @Expose
        @SerializedName("referenceId")
        private String referenceId;

        public Metadata() {
        }

        @Override
        public String toString() {
            return "Metadata{" +
                    "referenceId='" + referenceId + '\'' +
                    '}';
        }

        public Metadata(String referenceId) {
            this.referenceId = referenceId;
        }

        public String getReferenceId() {
            return referenceId;
        }

        public void setReferenceId(String referenceId) {
            this.referenceId = referenceId;
        }

        /**
         * Changes this instance and returns it, not a copy, so new Metadata().withReferenceId(id)
         * yields one object with referenceId set.
         */
        public Metadata withReferenceId(String referenceId) {
            this.referenceId = referenceId;
            return this;
        }
    }

    /**
     * Captain record whose with* methods allow a chain such as new
     * CaptainDetails().withName(n).withMobile(m).withCurrentVehicle(new
     * CurrentVehicle().withNumber(v)), with each step returning the same object.
     */
    public static class CaptainDetails implements Serializable {
        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("currentVehicle")
        private CurrentVehicle currentVehicle;

        @Expose
        @SerializedName("mobile")
        private String mobile;

        public CaptainDetails() {
        }

        public CaptainDetails(String name, CurrentVehicle currentVehicle, String mobile) {
            this.name = name;
            this.currentVehicle = currentVehicle;
            this.mobile = mobile;
        }

        public CurrentVehicle getCurrentVehicle() {
            return currentVehicle;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public void setCurrentVehicle(CurrentVehicle currentVehicle) {
            this.currentVehicle = currentVehicle;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public CaptainDetails withCurrentVehicle(CurrentVehicle currentVehicle) {
            this.currentVehicle = currentVehicle;
            return this;
        }

        public CaptainDetails withMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public CaptainDetails withName(String name) {
            this.name = name;
            return this;
        }
    }

    /**
     * Holds only the vehicle number; withNumber uses the same set-then-return-this pattern as the
     * other with* methods here.
     */
    public static class CurrentVehicle implements Serializable {
        @Expose
        @SerializedName("number")
        private String number;

        public CurrentVehicle() {
        }

        @Override
        public String toString() {
            return "CurrentVehicle{" +
                    "number='" + number + '\'' +
                    '}';
        }

        public CurrentVehicle(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public CurrentVehicle withNumber(String number) {
            this.number = number;
            return this;
        }
    }
}
