/*
 * Wraps one coupon code as the JSON body {"code": ...} for Gson. The code is fixed at
 * construction, and by default Gson leaves a null code out of the output.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckCouponRequest implements Serializable {
    @SerializedName("code")
    @Expose
    private final String code;

    @Override
    public String toString() {
        return "CheckCouponRequest{" +
                "code='" + code + '\'' +
                '}';
    }

    public CheckCouponRequest(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
