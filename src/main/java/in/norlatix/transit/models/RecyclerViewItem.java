/*
 * Holds nine display strings for one list item: source, destination, route, heading, comfort
 * score, fare, trip time, vehicle id and color, all set once by the constructor.
 */
package in.norlatix.transit.models;

import java.io.Serializable;

public class RecyclerViewItem implements Serializable {
    private String src;

    private String dest;

    private String route;

    private String tripHeading;

    private String comfortScore;

    private String fare;

    private String tripTime;

    private String vehicle_id;

    private String color;

    /**
     * All nine parameters are strings in a fixed order, so swapping two of them, such as src and
     * dest, compiles without error because the types match.
     */
    public RecyclerViewItem(String src, String dest, String route, String tripHeading, String comfortScore, String fare, String tripTime, String vehicle_id, String color) {
        this.src = src;
        this.dest = dest;
        this.route = route;
        this.tripHeading = tripHeading;
        this.comfortScore = comfortScore;
        this.fare = fare;
        this.tripTime = tripTime;
        this.vehicle_id = vehicle_id;
        this.color = color;
    }

    public String getSrc() {
        return src;
    }

    public String getDest() {
        return dest;
    }

    public String getRoute() {
        return route;
    }

    public String getTripHeading() {
        return tripHeading;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public String getColor() {
        return color;
    }
}
