/*
 * Set-only holder for one route option: agency, color, departure time, long and short names,
 * occupancy, route, type, vehicle id, stop list and fare. Unlike the other models here it does not
 * implement Serializable, and its values are read back only through toString.
 */
package transit.model;

import in.norlatix.transit.models.Stop;

import java.util.ArrayList;

public class RoutesItem {

    private String agency;
    private String color;
    private String departure_time;
    private String long_name;
    private String occupancy;
    private String route;
    private String short_name;
    private String type;
    private String vehicle_id;
    private ArrayList<Stop> stops;
    /**
     * Primitive float, so an unset fare prints as 0.0, the same as an explicit zero.
     */
    private float fare;


    public void setAgency(String agency) {
        this.agency = agency;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDepartureTime(String departure_time) {
        this.departure_time = departure_time;
    }


    public void setFare(float fare) {
        this.fare = fare;
    }

    public void setLongName(String long_name) {
        this.long_name = long_name;
    }

    public void setOccupancy(String occupancy) {
        this.occupancy = occupancy;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setShortName(String short_name) {
        this.short_name = short_name;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in toString.
     */
    public void setStops(ArrayList<Stop> stops) {
        this.stops = stops;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setVehicleId(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    @Override
    public String toString() {
        // Unset string fields print as 'null' inside the quotes, which looks the same as the
        // literal text null.
        return "RoutesItem{" +
                "agency='" + agency + '\'' +
                ", color='" + color + '\'' +
                ", departure_time='" + departure_time + '\'' +
                ", long_name='" + long_name + '\'' +
                ", occupancy='" + occupancy + '\'' +
                ", route='" + route + '\'' +
                ", short_name='" + short_name + '\'' +
                ", type='" + type + '\'' +
                ", vehicle_id='" + vehicle_id + '\'' +
                ", stops=" + stops +
                ", fare=" + fare +
                '}';
    }
}
