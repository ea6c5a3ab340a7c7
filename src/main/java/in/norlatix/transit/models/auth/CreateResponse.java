/*
 * Reads the "message" and "description" keys of a JSON response into two strings. Gson fills them
 * by reflection, and the setters let code replace either value after parsing.
 */
package in.norlatix.transit.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CreateResponse implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("description")
    @Expose
    private String description;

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
}
