/*
 * Serializable holder for one trip detail: fare per person, total trip time, arrival, source and
 * destination stop names, two timestamps, the list of Leg objects and a last-mile flag. Every
 * field is a String, a list or a boxed Boolean, so each can be null until it is set.
 */
package transit.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailResult implements Serializable {
    private String fare_per_person;
    private String total_trip_time;
    private String reach_by;
    private String source_stop_name;
    private String destination_stop_name;
    private String created_at;
    private String request_time;
    /**
     * getLegs returns this same list, not a copy. Changes a caller makes to it show up here and in
     * toString.
     */
    private ArrayList<Leg> legs;
    /**
     * Boxed, so null (never set) is distinct from false.
     */
    private Boolean with_last_mile;


    public String getCreatedAt() {
        return created_at;
    }

    public String getDestinationStopName() {
        return destination_stop_name;
    }

    public String getFarePerPerson() {
        return fare_per_person;
    }

    public ArrayList<Leg> getLegs() {
        return legs;
    }


    public String getReachBy() {
        return reach_by;
    }


    public String getSourceStopName() {
        return source_stop_name;
    }

    public String getTotalTripTime() {
        return total_trip_time;
    }


    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }


    public void setDestinationStopName(String destination_stop_name) {
        this.destination_stop_name = destination_stop_name;
    }


    public void setFarePerPerson(String fare_per_person) {
        this.fare_per_person = fare_per_person;
    }


    public void setLegs(ArrayList<Leg> legs) {
        this.legs = legs;
    }


    public void setReachBy(String reach_by) {
        this.reach_by = reach_by;
    }

    /**
     * request_time has only this setter, so its value can be read back only through toString.
     */
    public void setRequestTime(String request_time) {
        this.request_time = request_time;
    }

    public void setSourceStopName(String source_stop_name) {
        this.source_stop_name = source_stop_name;
    }

    public void setTotalTripTime(String total_trip_time) {
        this.total_trip_time = total_trip_time;
    }

    public Boolean getWithLastMile() {
        return with_last_mile;
    }

    public void setWithLastMile(Boolean with_last_mile) {
        this.with_last_mile = with_last_mile;
    }

    @Override
    public String toString() {
        // Labels the output DetailResultItem and embeds each Leg's own toString.
        return "DetailResultItem{" +
                "fare_per_person='" + fare_per_person + '\'' +
                ", total_trip_time='" + total_trip_time + '\'' +
                ", reach_by='" + reach_by + '\'' +
                ", source_stop_name='" + source_stop_name + '\'' +
                ", destination_stop_name='" + destination_stop_name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", request_time='" + request_time + '\'' +
                ", legs=" + legs +
                ", with_last_mile=" + with_last_mile +
                '}';
    }
}
