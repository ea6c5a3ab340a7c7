/*
 * Immutable record of a service order as exchanged in JSON through Gson. It holds an order id,
 * status, ETA, OTP, tracking URL, a captain block with name, mobile and current vehicle, a
 * metadata block with a reference id, a location, a timestamp and an amount. Every field is final
 * and set once in a constructor, and no method changes an instance afterwards. The nested classes
 * mirror the nested JSON objects, with @SerializedName fixing each key. Every nested type is
 * Serializable too, as are the String and boxed number fields, so the whole graph can go through
 * Java serialization.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceDetails implements Serializable {
    @Expose
    @SerializedName("orderId")
    private final String orderId;

    @Expose
    @SerializedName("status")
    private final String status;

    /**
     * Primitive int, so it is never null; a zero here cannot be told apart from a value that was
     * never supplied.
     */
    @Expose
    @SerializedName("eta")
    private final int eta;

    @Expose
    @SerializedName("otp")
    private final String otp;

    @Expose
    @SerializedName("trackURL")
    private final String trackURL;

    @Expose
    @SerializedName("captainDetails")
    private final CaptainDetails captainDetails;

    @Expose
    @SerializedName("metadata")
    private final MetaData metadata;

    @Expose
    @SerializedName("location")
    private final Location location;

    /**
     * Boxed Long, unlike eta and amount, so it can be null, and unboxing getTimestamp() into a
     * long throws NullPointerException in that case.
     */
    @Expose
    @SerializedName("timestamp")
    private final Long timestamp;

    /**
     * Stored as a float, which keeps about seven significant digits; for example 123456.78f is
     * held as 123456.78125, since floats near that size step by 0.0078125.
     */
    @Expose
    @SerializedName("amount")
    private final float amount;


    /**
     * All ten values are stored exactly as passed; no argument is checked, so nested objects and
     * the timestamp may be null.
     */
    public ServiceDetails(
            String orderId,
            String status,
            int eta,
            String otp,
            String trackURL,
            CaptainDetails captainDetails,
            MetaData metadata,
            Location location,
            Long timestamp,
            float amount
    ) {
        this.orderId = orderId;
        this.status = status;
        this.eta = eta;
        this.otp = otp;
        this.trackURL = trackURL;
        this.captainDetails = captainDetails;
        this.metadata = metadata;
        this.location = location;
        this.timestamp = timestamp;
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }

    public CaptainDetails getCaptainDetails() {
        return captainDetails;
    }

    public int getEta() {
        return eta;
    }

    public Location getLocation() {
        return location;
    }

    public MetaData getMetadata() {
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

    public Long getTimestamp() {
        return timestamp;
    }

    public String getTrackURL() {
        return trackURL;
    }

    @Override
    public String toString() {
        return "ServiceDetails{" +
                "orderId='" + orderId + '\'' +
                ", status='" + status + '\'' +
                ", eta=" + eta +
                ", otp='" + otp + '\'' +
                ", trackURL='" + trackURL + '\'' +
                ", captainDetails=" + captainDetails +
                ", metadata=" + metadata +
                ", location=" + location +
                ", timestamp=" + timestamp +
                ", amount=" + amount +
                '}';
    }

    /**
     * Mirrors the captainDetails JSON object: a name, a mobile and a nested currentVehicle object
     * that holds only a vehicle number.
     */
    public static class CaptainDetails implements Serializable {
        @Expose
        @SerializedName("name")
        private final String name;

        @Expose
        @SerializedName("mobile")
        private final String mobile;

        @Expose
        @SerializedName("currentVehicle")
        private final CurrentVehicle currentVehicle;

        public CaptainDetails(String name, String mobile, CurrentVehicle currentVehicle) {
            this.name = name;
            this.mobile = mobile;
            this.currentVehicle = currentVehicle;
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

        @Override
        public String toString() {
            return "CaptainDetails{" +
                    "name='" + name + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", currentVehicle='" + currentVehicle + '\'' +
                    '}';
        }

        public static class CurrentVehicle implements Serializable {
            @Expose
            @SerializedName("number")
            private final String number;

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
        }
    }

    /**
     * Both coordinates are boxed Doubles, so either may be null, and callers that unbox them must
     * check for null first.
     */
    public static class Location implements Serializable {
        @Expose
        @SerializedName("latitude")
        private final Double latitude;

        @Expose
        @SerializedName("longitude")
        private final Double longitude;

        public Location(Double latitude, Double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        @Override
        public String toString() {
            return "Location{" +
                    "latitude=" + latitude +
                    ", longitude=" + longitude +
                    '}';
        }
    }

    /**
     * Maps only referenceId from the metadata object; Gson skips any other key in that JSON object
     * because no field matches it.
     */
    public static class MetaData implements Serializable {
        @Expose
        @SerializedName("referenceId")
        private final String referenceId;

        @Override
        public String toString() {
            return "MetaData{" +
                    "referenceId='" + referenceId + '\'' +
                    '}';
        }

        public MetaData(String referenceId) {
            this.referenceId = referenceId;
        }

        public String getReferenceId() {
            return referenceId;
        }
    }
}
