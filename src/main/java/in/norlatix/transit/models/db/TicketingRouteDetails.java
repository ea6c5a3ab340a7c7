/*
 * Holds an agency string, an integer id, a route string and a list of stop strings as a mutable,
 * serializable bean; setters store values as given and getters return them unchanged, with no
 * checks.
 */
package in.norlatix.transit.models.db;

import java.io.Serializable;
import java.util.ArrayList;

public class TicketingRouteDetails implements Serializable {
    private String agency;

    private int id;

    private String route;

    /**
     * The same list reference passed to setStops is stored and handed out by getStops, so a
     * caller's later changes to that list show up here; it stays null until set.
     */
    private ArrayList<String> stops;

    @Override
    public String toString() {
        return "TicketingRouteDetails{" +
                "id=" + id +
                ", route='" + route + '\'' +
                ", agency='" + agency + '\'' +
                ", stops=" + stops +
                '}';
    }

    public String getAgency() {
        return agency;
    }

    public int getId() {
        return id;
    }

    public String getRoute() {
        return route;
    }

    public ArrayList<String> getStops() {
        return stops;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setStops(ArrayList<String> stops) {
        this.stops = stops;
    }
}
