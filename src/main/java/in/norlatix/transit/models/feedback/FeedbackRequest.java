/*
 * Wraps one device_id string, set once in the constructor, so Gson writes it as the "device_id"
 * key of a JSON object.
 */
package in.norlatix.transit.models.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FeedbackRequest implements Serializable {
    @SerializedName("device_id")
    @Expose
    private String device_id;

    public FeedbackRequest(String device_id) {
        this.device_id = device_id;
    }
}
