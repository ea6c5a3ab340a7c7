/*
 * Wraps a single otp string, set once in the constructor with no getter, so Gson writes it as the
 * "otp" key of a JSON object.
 */
package in.norlatix.transit.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class VerifyRequest implements Serializable {
    @SerializedName("otp")
    @Expose
    private String otp;

    public VerifyRequest(String otp) {
        this.otp = otp;
    }
}
