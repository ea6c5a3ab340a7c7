/*
 * Plain bean for one bus stop: an id, a name, coordinates, a next_stop string and a cluster_id.
 * Every field has a getter and a setter, and there are no Gson annotations.
 */
package in.norlatix.transit.models.db;

import java.io.Serializable;

public class BusStops implements Serializable {
    private int stop_id;

    private String stop_name;

    /**
     * Primitive doubles start at 0.0, which is itself a valid coordinate. An unset position
     * therefore cannot be told from a real one by its value.
     */
    private double lat;

    private double lon;

    private String next_stop;

    private int cluster_id;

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

    public String getNext_stop() {
        return next_stop;
    }

    public void setNext_stop(String next_stop) {
        this.next_stop = next_stop;
    }

    public int getCluster_id() {
        return cluster_id;
    }

    public void setCluster_id(int cluster_id) {
        this.cluster_id = cluster_id;
    }
}
