/*
 * Wraps one reason string, set once in the constructor and written by Gson under the key reason;
 * no getter reads it back.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CancelRequest implements Serializable {
    @SerializedName("reason")
    @Expose
    private String reason;

    public CancelRequest(String reason) {
        this.reason = reason;
    }
}
