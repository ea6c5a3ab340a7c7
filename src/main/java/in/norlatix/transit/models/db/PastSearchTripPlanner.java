/*
 * Stores one past trip-planner stop search: the stop's id, name, type, description and
 * coordinates, a count, a label and a separate id. The seven-argument constructor fills everything
 * except id and label. Those stay at 0 and null until setId and setLabel are called.
 */
package in.norlatix.transit.models.db;

import java.io.Serializable;

public class PastSearchTripPlanner implements Serializable {
    private int id;

    private int stop_id;

    private String stop_name;

    private String stop_type;

    private String stop_desc;

    private int count;

    /**
     * Boxed Doubles, unlike the primitive coordinates in Stops, so a missing position stays null.
     * Unboxing one into a double without a check throws NullPointerException.
     */
    private Double stop_lat;

    private Double stop_lon;

    private String label;

    public PastSearchTripPlanner() {
    }

    /**
     * Takes lat and lon as Double, so a null argument is accepted and stored as null.
     */
    public PastSearchTripPlanner(int stop_id, String stop_name, String stop_type, String stop_desc, int count, Double stop_lat, Double stop_lon) {
        this.stop_id = stop_id;
        this.stop_name = stop_name;
        this.stop_type = stop_type;
        this.stop_desc = stop_desc;
        this.count = count;
        this.stop_lat = stop_lat;
        this.stop_lon = stop_lon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStop_id() {
        return stop_id;
    }

    public void setStop_id(int stop_id) {
        this.stop_id = stop_id;
    }

    public String getStop_name() {
        return stop_name;
    }

    public void setStop_name(String stop_name) {
        this.stop_name = stop_name;
    }

    public String getStop_type() {
        return stop_type;
    }

    public void setStop_type(String stop_type) {
        this.stop_type = stop_type;
    }

    public String getStop_desc() {
        return stop_desc;
    }

    public void setStop_desc(String stop_desc) {
        this.stop_desc = stop_desc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Double getStop_lat() {
        return stop_lat;
    }

    public void setStop_lat(Double stop_lat) {
        this.stop_lat = stop_lat;
    }

    public Double getStop_lon() {
        return stop_lon;
    }

    public void setStop_lon(Double stop_lon) {
        this.stop_lon = stop_lon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
