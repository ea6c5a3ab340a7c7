/*
 * Serializable, set-only summary of a trip search result: arrival time, total fare, total time and
 * a list of RoutesItem. Its toString is labelled ResultItem.
 */
package transit.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TripResult implements Serializable {
    /**
     * No method in this class assigns it, so toString prints 'null' for it.
     */
    private String response_type;
    private String reach_by;
    private float total_fare;
    private int total_time;
    private ArrayList<RoutesItem> routesItems;

    public void setReachBy(String reach_by) {
        this.reach_by = reach_by;
    }

    public void setRoutesItems(ArrayList<RoutesItem> routesItems) {
        this.routesItems = routesItems;
    }

    public void setTotalFare(float total_fare) {
        this.total_fare = total_fare;
    }

    public void setTotalTime(int total_time) {
        this.total_time = total_time;
    }

    @Override
    public String toString() {
        return "ResultItem{" +
                "response_type='" + response_type + '\'' +
                ", reach_by='" + reach_by + '\'' +
                ", total_fare=" + total_fare +
                ", total_time=" + total_time +
                ", routesItems=" + routesItems +
                '}';
    }
}
