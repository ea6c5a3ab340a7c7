/*
 * Describes one route as Gson reads it from JSON. It holds an int id, direction and trips_count,
 * text for agency, route, long and short names, start and end, and a stops list of Stop objects in
 * JSON array order. Every field has a getter, and all except stops have a setter, so code can
 * adjust a parsed route but cannot swap its stop list.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class AllRoutes implements Serializable {
    /**
     * Primitive int fields such as id read as 0 when the JSON omits the key, so 0 cannot be told
     * apart from a missing value.
     */
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("agency")
    @Expose
    private String agency;

    @SerializedName("direction")
    @Expose
    private int direction;

    @SerializedName("route")
    @Expose
    private String route;

    @SerializedName("longName")
    @Expose
    private String longName;

    @SerializedName("shortName")
    @Expose
    private String shortName;

    @SerializedName("start")
    @Expose
    private String start;

    @SerializedName("end")
    @Expose
    private String end;

    @SerializedName("trips_count")
    @Expose
    private int trips_count;

    /**
     * A missing stops key leaves this null, not empty, so code looping over getStops() has to
     * check for null first.
     */
    @SerializedName("stops")
    @Expose
    private ArrayList<Stop> stops;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public int getTrips_count() {
        return trips_count;
    }

    public void setTrips_count(int trips_count) {
        this.trips_count = trips_count;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this route.
     */
    public ArrayList<Stop> getStops() {
        return stops;
    }
}
