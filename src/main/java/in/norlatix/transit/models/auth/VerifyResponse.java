/*
 * Holds the "message", "description" and "long_signature" keys of a JSON response as strings.
 */
package in.norlatix.transit.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class VerifyResponse implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Has a getter but no setter, so its value comes only from the parsed JSON. It stays null when
     * the key is missing.
     */
    @SerializedName("long_signature")
    @Expose
    private String long_signature;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLong_signature() {
        return long_signature;
    }
}
