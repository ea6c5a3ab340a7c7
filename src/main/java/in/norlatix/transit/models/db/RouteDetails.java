/*
 * Plain bean for one route's details: its own id, a route_id, short, long, route and display
 * names, a geometry string, a direction, and a list of integers under stops. Every field has a
 * getter and a setter, and there are no JSON annotations.
 */
package in.norlatix.transit.models.db;

import java.io.Serializable;
import java.util.ArrayList;

public class RouteDetails implements Serializable {
    private int id;

    private int route_id;

    private String short_name;

    private String long_name;

    private String route;

    private String display_name;

    /**
     * Kept as an opaque string; nothing here parses or checks it.
     */
    private String geometry;

    private int direction;

    /**
     * A list like this can be stored as one JSON text column with DBConvertor.fromIntegerList and
     * read back with fromInteger. For example, [12,15] becomes the text "[12,15]".
     */
    private ArrayList<Integer> stops;

    public int getId() {
        return id;
    }

    public int getRoute_id() {
        return route_id;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getLong_name() {
        return long_name;
    }

    public String getRoute() {
        return route;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public int getDirection() {
        return direction;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRoute_id(int route_id) {
        this.route_id = route_id;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public ArrayList<Integer> getStops() {
        return stops;
    }

    public void setStops(ArrayList<Integer> stops) {
        this.stops = stops;
    }
}
