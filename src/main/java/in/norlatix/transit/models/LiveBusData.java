/*
 * Holds a msg string and one LiveItem, which stays null when the JSON has no liveItem key.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class LiveBusData implements Serializable {
    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("liveItem")
    @Expose
    private LiveItem liveItem;

    public String getMsg() {
        return msg;
    }

    public LiveItem getLiveItem() {
        return liveItem;
    }
}
