/*
 * Extends TicketingRoutes with a display name, a direction, a trips_count and a type, each with a
 * getter and a setter. Everything else comes from the parent class.
 */
package in.norlatix.transit.models.db;

public class Routes extends TicketingRoutes {
    private String display_name;

    private int direction;

    /**
     * Primitive int, so it reads 0 until setTrips_count is called.
     */
    private int trips_count;

    private String type;

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getTrips_count() {
        return trips_count;
    }

    public void setTrips_count(int trips_count) {
        this.trips_count = trips_count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
