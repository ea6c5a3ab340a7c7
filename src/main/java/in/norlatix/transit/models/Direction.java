/*
 * Represents one directions option as Gson reads it. It holds response_type, a Routes wrapper with
 * a TripRoute list, fare figures, trip time, the texts reach_by, created_at, request_time and
 * route_description, and a with_last_mile flag. There are only getters, so values come from
 * parsing alone.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Direction implements Serializable {
    @SerializedName("response_type")
    @Expose
    private String response_type;

    @SerializedName("routes")
    @Expose
    private Routes routes;

    /**
     * fare and total_fare are primitive floats, so an absent key reads as 0.0 and looks the same
     * as a zero fare; total_fare_range is separate text.
     */
    @SerializedName("fare")
    @Expose
    private float fare;

    @SerializedName("total_fare")
    @Expose
    private float total_fare;

    @SerializedName("total_fare_range")
    @Expose
    private String total_fare_range;

    /**
     * A primitive int, so a missing trip_time reads as 0.
     */
    @SerializedName("trip_time")
    @Expose
    private int trip_time;

    @SerializedName("reach_by")
    @Expose
    private String reach_by;

    @SerializedName("created_at")
    @Expose
    private String created_at;

    @SerializedName("request_time")
    @Expose
    private String request_time;

    @SerializedName("route_description")
    @Expose
    private String route_description;

    /**
     * A boxed Boolean has three states: true, false, or null when the key is missing, and unboxing
     * null in a condition throws NullPointerException.
     */
    @SerializedName("with_last_mile")
    @Expose
    private Boolean with_last_mile;

    public String getResponse_type() {
        return response_type;
    }

    public Routes getRoutes() {
        return routes;
    }

    public float getFare() {
        return fare;
    }

    public float getTotal_fare() {
        return total_fare;
    }

    public String getTotal_fare_range() {
        return total_fare_range;
    }

    public int getTrip_time() {
        return trip_time;
    }

    public String getReach_by() {
        return reach_by;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getRequest_time() {
        return request_time;
    }

    public String getRoute_description() {
        return route_description;
    }

    public Boolean getWith_last_mile() {
        return with_last_mile;
    }
}
