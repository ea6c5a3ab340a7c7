/*
 * Holds one stop's data as parsed from JSON by Gson, which fills the private fields by reflection
 * from the keys named in each @SerializedName. The class has getters only, so its values come only
 * from the parsed JSON.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class StopData implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("next_stop")
    @Expose
    private String next_stop;

    /**
     * Primitive int, so a response without "refresh_time" leaves 0 here, not null. The same holds
     * for the other int fields below.
     */
    @SerializedName("refresh_time")
    @Expose
    private int refresh_time;

    @SerializedName("updated_at")
    @Expose
    private String updated_at;

    @SerializedName("max_bus_count")
    @Expose
    private int max_bus_count;

    @SerializedName("coming_show_start")
    @Expose
    private int coming_show_start;

    @SerializedName("coming_show_end")
    @Expose
    private int coming_show_end;

    public String getName() {
        return name;
    }

    public String getNext_stop() {
        return next_stop;
    }

    public int getRefresh_time() {
        return refresh_time;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getMax_bus_count() {
        return max_bus_count;
    }

    public int getComing_show_start() {
        return coming_show_start;
    }

    public int getComing_show_end() {
        return coming_show_end;
    }
}
