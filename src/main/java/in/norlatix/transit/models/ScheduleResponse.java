/*
 * A schedule reply read by Gson, with getters only. It holds message, first_bus, last_bus and
 * peak_time as text, plus int trip_time, stops_count and four frequency figures split into current
 * versus peak and ac versus nac.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ScheduleResponse implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("first_bus")
    @Expose
    private String first_bus;

    @SerializedName("last_bus")
    @Expose
    private String last_bus;

    @SerializedName("peak_time")
    @Expose
    private String peak_time;

    /**
     * Primitive ints read 0 when a key is absent, so a 0 trip time or frequency can mean either a
     * real zero or missing data.
     */
    @SerializedName("trip_time")
    @Expose
    private int trip_time;

    @SerializedName("stops_count")
    @Expose
    private int stops_count;

    /**
     * The four frequency fields pair by suffix: current_frequency_ac goes with peak_frequency_ac,
     * and current_frequency_nac goes with peak_frequency_nac.
     */
    @SerializedName("current_frequency_ac")
    @Expose
    private int current_frequency_ac;

    @SerializedName("current_frequency_nac")
    @Expose
    private int current_frequency_nac;

    @SerializedName("peak_frequency_ac")
    @Expose
    private int peak_frequency_ac;

    @SerializedName("peak_frequency_nac")
    @Expose
    private int peak_frequency_nac;

    public String getMessage() {
        return message;
    }

    public String getFirst_bus() {
        return first_bus;
    }

    public String getLast_bus() {
        return last_bus;
    }

    public String getPeak_time() {
        return peak_time;
    }

    public int getTrip_time() {
        return trip_time;
    }

    public int getStops_count() {
        return stops_count;
    }

    public int getCurrent_frequency_ac() {
        return current_frequency_ac;
    }

    public int getCurrent_frequency_nac() {
        return current_frequency_nac;
    }

    public int getPeak_frequency_ac() {
        return peak_frequency_ac;
    }

    public int getPeak_frequency_nac() {
        return peak_frequency_nac;
    }
}
