/*
 * Holds a message and a list of DailyPass entries from a JSON response. passes stays null, not
 * empty, when the key is missing, and the getter returns the stored list itself.
 */
package in.norlatix.transit.models.pass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllPasses {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("passes")
    private List<DailyPass> passes;

    public String getMessage() { return message; }
    public List<DailyPass> getPasses() { return passes; }
    public void setMessage(String message) { this.message = message; }
}
