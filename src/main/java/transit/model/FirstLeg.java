/*
 * Serializable holder for the first leg of a trip: the leg name, both end points, fare and trip
 * time as text, mode, color, description and a list of available route options. Each getter
 * returns the stored value as it is, and each setter replaces it without checks.
 */
package transit.model;

import in.norlatix.transit.models.TripRoute;

import java.io.Serializable;
import java.util.ArrayList;

public class FirstLeg implements Serializable {

    private String name;
    private String termination_point;
    private String starting_point;
    private String fare;
    private String trip_time;
    private String mode;
    private String color;
    private String description;
    /**
     * The field is declared with TripRoute.AvailableOptions elements, but the getter and setter
     * use a raw ArrayList. Element types are therefore not checked where the list is set or read
     * here.
     */
    private ArrayList<TripRoute.AvailableOptions> availableOptions;

    public ArrayList getAvailableOptions() {
        return availableOptions;
    }

    public String getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Fare is kept as text here, unlike the Double fare in Leg.
     */
    public String getFare() {
        return fare;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getStartingPoint() {
        return starting_point;
    }

    public String getTerminationPoint() {
        return termination_point;
    }

    public String getTripTime() {
        return trip_time;
    }

    public void setAvailableOptions(ArrayList availableOptions) {
        this.availableOptions = availableOptions;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartingPoint(String starting_point) {
        this.starting_point = starting_point;
    }

    public void setTerminationPoint(String termination_point) {
        this.termination_point = termination_point;
    }

    public void setTripTime(String trip_time) {
        this.trip_time = trip_time;
    }

    @Override
    public String toString() {
        // Prints the options list through its elements' toString. Unset fields appear as null.
        return "FirstLeg{" +
                "name='" + name + '\'' +
                ", termination_point='" + termination_point + '\'' +
                ", starting_point='" + starting_point + '\'' +
                ", fare='" + fare + '\'' +
                ", trip_time='" + trip_time + '\'' +
                ", mode='" + mode + '\'' +
                ", color='" + color + '\'' +
                ", description='" + description + '\'' +
                ", availableOptions=" + availableOptions +
                '}';
    }
}
