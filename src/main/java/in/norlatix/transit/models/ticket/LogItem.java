/*
 * One key and value string pair, fixed by the constructor and written out by Gson; there are no
 * getters.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogItem {
    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("value")
    private String value;

    public LogItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
