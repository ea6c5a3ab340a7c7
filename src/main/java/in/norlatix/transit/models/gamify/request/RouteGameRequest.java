/*
 * Request body for one trip. It holds a single Coordinates object under the coordinates key, not
 * an array, plus start and end datetime strings and the bus number and route. Every field has a
 * getter and a setter.
 */
package in.norlatix.transit.models.gamify.request;

import com.google.gson.annotations.SerializedName;

import in.norlatix.transit.models.gamify.Coordinates;

public class RouteGameRequest {
    @SerializedName("coordinates")
    private Coordinates coordinates;
    /**
     * Start and end times are plain strings sent unchanged, so their format is whatever the caller
     * supplies; nothing here parses or orders them.
     */
    @SerializedName("start_datetime")
    private String start_datetime;
    @SerializedName("end_datetime")
    private String end_datetime;
    @SerializedName("bus_number")
    private String bus_number;
    @SerializedName("bus_route")
    private String bus_route;




    /**
     * Arguments come in the order coordinates, start, end, bus number, bus route. Swapping the two
     * datetime strings or the two bus strings still compiles, because each pair shares a type.
     */
    public RouteGameRequest(Coordinates coordinates, String start_datetime, String end_datetime, String bus_number, String bus_route) {
        this.coordinates = coordinates;
        this.start_datetime = start_datetime;
        this.end_datetime = end_datetime;
        this.bus_number = bus_number;
        this.bus_route = bus_route;
    }

    public String getBus_number() {
        return bus_number;
    }

    public String getBus_route() {
        return bus_route;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public String getEnd_datetime() {
        return end_datetime;
    }

    public String getStart_datetime() {
        return start_datetime;
    }

    public void setBus_number(String bus_number) {
        this.bus_number = bus_number;
    }

    public void setBus_route(String bus_route) {
        this.bus_route = bus_route;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public void setEnd_datetime(String end_datetime) {
        this.end_datetime = end_datetime;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }



}
