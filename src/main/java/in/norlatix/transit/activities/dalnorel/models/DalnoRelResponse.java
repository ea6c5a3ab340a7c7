/*
 * Gson model of a server reply holding status, description and expiry_time strings. Gson fills the
 * fields from the JSON keys named in SerializedName, and the getters only read them.
 */
package in.norlatix.transit.activities.dalnorel.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class DalnoRelResponse implements Serializable {
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("expiry_time")
    @Expose
    private String expiry_time;

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiry_time() {
        return expiry_time;
    }
}
