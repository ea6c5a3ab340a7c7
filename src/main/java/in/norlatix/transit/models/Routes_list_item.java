/*
 * Holds one list entry for a journey option, made of plain strings and string lists. The strings
 * are trip time, comfort score, status, time range, start stop and departure time, and the lists
 * hold fares, vehicle ids, modes, routes and colors. The constructor sets every field except
 * feedback_sent, which starts null and is the only field with a setter.
 */
package in.norlatix.transit.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Routes_list_item implements Serializable {
    private String tripTime;

    private String comfortScore;

    private String status;

    private String timeRange;

    private String start_stop;

    private String departure_time;

    /**
     * The constructor stores each of the five lists as given, without copying, so later changes by
     * the caller show through the getters.
     */
    private ArrayList<String> fareList;

    private ArrayList<String> vehicleIdList;

    private ArrayList<String> modeList;

    private ArrayList<String> routeList;

    private ArrayList<String> colorList;

    /**
     * feedback_sent is not a constructor argument, so it stays null until setFeedback_sent is
     * called; readers should treat null as not yet set.
     */
    private String feedback_sent;

    /**
     * Of the eleven arguments, six are strings and five are string lists in a fixed order, so the
     * compiler cannot catch two same-typed arguments passed in swapped positions.
     */
    public Routes_list_item(String tripTime, String comfortScore, String status, String timeRange, String start_stop, String departure_time, ArrayList<String> fareList, ArrayList<String> vehicleIdList, ArrayList<String> modeList, ArrayList<String> routeList, ArrayList<String> colorList) {
        this.tripTime = tripTime;
        this.comfortScore = comfortScore;
        this.status = status;
        this.timeRange = timeRange;
        this.start_stop = start_stop;
        this.departure_time = departure_time;
        this.fareList = fareList;
        this.vehicleIdList = vehicleIdList;
        this.modeList = modeList;
        this.routeList = routeList;
        this.colorList = colorList;
    }

    public String getTripTime() {
        return tripTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public String getStart_stop() {
        return start_stop;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public ArrayList<String> getFareList() {
        return fareList;
    }

    public ArrayList<String> getModeList() {
        return modeList;
    }

    public ArrayList<String> getRouteList() {
        return routeList;
    }

    public ArrayList<String> getColorList() {
        return colorList;
    }

    public String getFeedback_sent() {
        return feedback_sent;
    }

    public void setFeedback_sent(String feedback_sent) {
        this.feedback_sent = feedback_sent;
    }
}
