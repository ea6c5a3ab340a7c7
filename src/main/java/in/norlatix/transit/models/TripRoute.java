/*
 * Carries one trip or route result parsed from JSON by Gson: a stop list, timing strings, a fare
 * and nested AvailableOptions entries. Gson writes the fields directly, so the few setters only
 * let code overwrite agency, direction, route and longName after parsing. Java serialization of a
 * TripRoute also needs every Stop, MetaInfo and AvailableOptions object it holds to be
 * serializable.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import transit.model.MetaInfo;

public class TripRoute implements Serializable {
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

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Both lists stay null, not empty, when their keys are missing from the JSON. Iterating them
     * without a null check then throws NullPointerException.
     */
    @SerializedName("routes")
    @Expose
    private ArrayList<String> routes;

    @SerializedName("stops")
    @Expose
    private ArrayList<Stop> stops;

    @SerializedName("vehicle_id")
    @Expose
    private String vehicle_id;

    @SerializedName("color")
    @Expose
    private String color;

    /**
     * Primitive float, so an absent "fare" reads as 0 and cannot be told apart from a real zero.
     */
    @SerializedName("fare")
    @Expose
    private float fare;

    /**
     * The three time fields are kept as raw strings; nothing here parses or checks their format.
     */
    @SerializedName("trip_time")
    @Expose
    private String trip_time;

    @SerializedName("departure_time")
    @Expose
    private String departure_time;

    @SerializedName("ending_time")
    @Expose
    private String ending_time;

    @SerializedName("frequency")
    @Expose
    private int frequency;

    @SerializedName("polyline")
    @Expose
    private String polyline;

    /**
     * Boxed Double, so a missing "distance" stays null and getDistance can return null. Unboxing
     * it into a double without a check throws NullPointerException.
     */
    @SerializedName("distance")
    @Expose
    private Double distance;

    @SerializedName("comfortScore")
    @Expose
    private String comfortScore;

    @SerializedName("metaInfo")
    @Expose
    private MetaInfo metaInfo;

    @SerializedName("availableOptions")
    @Expose
    private ArrayList<AvailableOptions> availableOptions;

    public int getId() {
        return id;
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

    public String getType() {
        return type;
    }

    public ArrayList<String> getRoutes() {
        return routes;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through it
     * changes this object.
     */
    public ArrayList<Stop> getStops() {
        return stops;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public String getColor() {
        return color;
    }

    public float getFare() {
        return fare;
    }

    public String getTrip_time() {
        return trip_time;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public String getEnding_time() {
        return ending_time;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getPolyline() {
        return polyline;
    }

    public Double getDistance() {
        return distance;
    }

    public String getComfortScore() {
        return comfortScore;
    }

    public MetaInfo getMetaInfo() {
        return metaInfo;
    }

    public ArrayList<AvailableOptions> getAvailableOptions() {
        return availableOptions;
    }

    /**
     * Describes one entry under "availableOptions". Its fare is a boxed Double that stays null
     * when absent, unlike the outer float fare. Its time is an int that defaults to 0.
     */
    public static class AvailableOptions implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("fare")
        @Expose
        private Double fare;

        @SerializedName("time")
        @Expose
        private int time;

        public String getName() {
            return name;
        }

        public Double getFare() {
            return fare;
        }

        public int getTime() {
            return time;
        }
    }
}
