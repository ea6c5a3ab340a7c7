/*
 * Pairs a message with one DailyPass read from the JSON key "dailyPass". That object is null when
 * the key is missing.
 */
package in.norlatix.transit.models.pass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastPass {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("dailyPass")
    private DailyPass dailyPass;

    public String getMessage() { return message; }
    public DailyPass getDailyPass() { return dailyPass; }
    public void setMessage(String message) { this.message = message; }
}
