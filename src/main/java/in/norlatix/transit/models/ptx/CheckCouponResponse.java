/*
 * Models the reply to a coupon check: message and description, plus a fare object read from the
 * data key into InitiateResponse.Fare. Only message and description have setters, so the fare is
 * set either through the constructor or by Gson.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckCouponResponse implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * The JSON key is data but the field is named fare, so the annotation string alone decides
     * which key is read.
     */
    @SerializedName("data")
    @Expose
    private InitiateResponse.Fare fare;

    public CheckCouponResponse() {
    }

    public CheckCouponResponse(String message, String description, InitiateResponse.Fare fare) {
        this.message = message;
        this.description = description;
        this.fare = fare;
    }

    public String getDescription() {
        return description;
    }

    public InitiateResponse.Fare getFare() {
        return fare;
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
        return "CheckCouponResponse{" +
                "message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", fare=" + fare +
                '}';
    }
}
