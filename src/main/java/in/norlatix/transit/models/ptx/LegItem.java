/*
 * Describes one leg of a journey: its mode, start and end points, status and payment status, fare,
 * distance, start and end times and its index. Unlike the annotated models beside it, these fields
 * carry no @Expose or @SerializedName, so Gson matches JSON keys to the snake_case field names
 * exactly. A Gson instance that excludes fields lacking @Expose would skip every one of them.
 * Every field has a getter and a setter.
 */
package in.norlatix.transit.models.ptx;

import java.io.Serializable;

public class LegItem implements Serializable {
    private String leg_mode;
    private String leg_payment_status;
    private String leg_starting_point;
    private String leg_ending_point;
    private String leg_status;
    /**
     * fare and distance_travelled are boxed Doubles, so they stay null when a key is missing, and
     * unboxing a null one into double throws NullPointerException.
     */
    private Double fare;
    private Double distance_travelled;
    /**
     * Times are plain strings, stored and returned without parsing or validation.
     */
    private String starting_time;
    private String ending_time;
    /**
     * Primitive int, so a missing key leaves 0, the same value as an explicit 0.
     */
    private int journey_leg_idx;

    public LegItem() {
    }

    @Override
    public String toString() {
        return "LegItem{" +
                "leg_mode='" + leg_mode + '\'' +
                ", leg_payment_status='" + leg_payment_status + '\'' +
                ", leg_starting_point='" + leg_starting_point + '\'' +
                ", leg_ending_point='" + leg_ending_point + '\'' +
                ", leg_status='" + leg_status + '\'' +
                ", fare=" + fare +
                ", distance_travelled=" + distance_travelled +
                ", starting_time='" + starting_time + '\'' +
                ", ending_time='" + ending_time + '\'' +
                ", journey_leg_idx=" + journey_leg_idx +
                '}';
    }

    /**
     * Seven of the ten parameters are Strings, so a misplaced argument, such as swapped starting
     * and ending points, compiles unnoticed.
     */
    public LegItem(String leg_mode, String leg_payment_status, String leg_starting_point, String leg_ending_point, String leg_status, Double fare, Double distance_travelled, String starting_time, String ending_time, int journey_leg_idx) {
        this.leg_mode = leg_mode;
        this.leg_payment_status = leg_payment_status;
        this.leg_starting_point = leg_starting_point;
        this.leg_ending_point = leg_ending_point;
        this.leg_status = leg_status;
        this.fare = fare;
        this.distance_travelled = distance_travelled;
        this.starting_time = starting_time;
        this.ending_time = ending_time;
        this.journey_leg_idx = journey_leg_idx;
    }

    public Double getDistance_travelled() {
        return distance_travelled;
    }

    public String getEnding_time() {
        return ending_time;
    }

    public Double getFare() {
        return fare;
    }

    public int getJourney_leg_idx() {
        return journey_leg_idx;
    }

    public String getLeg_ending_point() {
        return leg_ending_point;
    }

    public String getLeg_mode() {
        return leg_mode;
    }

    public String getLeg_payment_status() {
        return leg_payment_status;
    }

    public String getLeg_starting_point() {
        return leg_starting_point;
    }

    public String getLeg_status() {
        return leg_status;
    }

    public String getStarting_time() {
        return starting_time;
    }

    public void setDistance_travelled(Double distance_travelled) {
        this.distance_travelled = distance_travelled;
    }

    public void setEnding_time(String ending_time) {
        this.ending_time = ending_time;
    }

    public void setFare(Double fare) {
        this.fare = fare;
    }

    public void setJourney_leg_idx(int journey_leg_idx) {
        this.journey_leg_idx = journey_leg_idx;
    }

    public void setLeg_ending_point(String leg_ending_point) {
        this.leg_ending_point = leg_ending_point;
    }

    public void setLeg_mode(String leg_mode) {
        this.leg_mode = leg_mode;
    }

    public void setLeg_payment_status(String leg_payment_status) {
        this.leg_payment_status = leg_payment_status;
    }

    public void setLeg_starting_point(String leg_starting_point) {
        this.leg_starting_point = leg_starting_point;
    }

    public void setLeg_status(String leg_status) {
        this.leg_status = leg_status;
    }

    public void setStarting_time(String starting_time) {
        this.starting_time = starting_time;
    }
}
