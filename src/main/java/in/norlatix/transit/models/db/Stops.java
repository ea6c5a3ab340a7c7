/*
 * Plain bean for one stop: its own id, a stop_id, a name, coordinates, a type, a description and a
 * cluster_id. Every field has a getter and a setter.
 */
package in.norlatix.transit.models.db;

import java.io.Serializable;

public class Stops implements Serializable {
    /**
     * id and stop_id are separate fields. The seven-argument constructor sets stop_id but leaves
     * id at 0 until setId is called.
     */
    private int id;

    private int stop_id;

    private String stop_name;

    /**
     * Primitive doubles start at 0.0 when the empty constructor is used, so an unset position
     * reads as a real coordinate.
     */
    private double lat;

    private double lon;

    private String stop_type;

    private String stop_desc;

    private int cluster_id;

    public Stops() {
    }

    /**
     * Copies each argument into its matching field. Strings are stored as given, including null.
     */
    public Stops(int stop_id, String stop_name, double lat, double lon, String stop_type, String stop_desc, int cluster_id) {
        this.stop_id = stop_id;
        this.stop_name = stop_name;
        this.lat = lat;
        this.lon = lon;
        this.stop_type = stop_type;
        this.stop_desc = stop_desc;
        this.cluster_id = cluster_id;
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

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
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

    public int getCluster_id() {
        return cluster_id;
    }

    public void setCluster_id(int cluster_id) {
        this.cluster_id = cluster_id;
    }
}
