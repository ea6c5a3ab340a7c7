/*
 * Carries a summary of one journey: start and end points, a time, a status and a payment status as
 * plain strings, plus the list of legs that make up the trip. An instance is filled either through
 * the six-argument constructor or through the empty constructor and setters. No field is parsed or
 * checked, so the time and statuses keep whatever format the producer used.
 */
package in.norlatix.transit.models.ptx;

import java.io.Serializable;
import java.util.List;

public class PastJourneyItem implements Serializable {
    private String journey_starting_point;
    private String journey_ending_point;
    /**
     * Time is kept as a String, not a date type, so sorting or comparing items by time needs
     * parsing outside this class.
     */
    private String journey_time;
    private String journey_status;
    private String journey_payment_status;
    /**
     * Stored by reference in both the constructor and setLegs, and getLegs returns that same list,
     * so a caller's edits to it change this item too; it stays null if never set.
     */
    private List<LegItem> legs;

    public PastJourneyItem() {
    }

    public PastJourneyItem(
            String journey_starting_point,
            String journey_ending_point,
            String journey_time,
            String journey_status,
            String journey_payment_status,
            List<LegItem> legs
    ) {
        this.journey_starting_point = journey_starting_point;
        this.journey_ending_point = journey_ending_point;
        this.journey_time = journey_time;
        this.journey_status = journey_status;
        this.journey_payment_status = journey_payment_status;
        this.legs = legs;
    }

    public String getJourney_ending_point() {
        return journey_ending_point;
    }

    public String getJourney_payment_status() {
        return journey_payment_status;
    }

    public String getJourney_starting_point() {
        return journey_starting_point;
    }

    public String getJourney_status() {
        return journey_status;
    }

    public String getJourney_time() {
        return journey_time;
    }

    public List<LegItem> getLegs() {
        return legs;
    }

    public void setJourney_ending_point(String journey_ending_point) {
        this.journey_ending_point = journey_ending_point;
    }

    public void setJourney_payment_status(String journey_payment_status) {
        this.journey_payment_status = journey_payment_status;
    }

    public void setJourney_starting_point(String journey_starting_point) {
        this.journey_starting_point = journey_starting_point;
    }

    public void setJourney_status(String journey_status) {
        this.journey_status = journey_status;
    }

    public void setJourney_time(String journey_time) {
        this.journey_time = journey_time;
    }

    public void setLegs(List<LegItem> legs) {
        this.legs = legs;
    }

    @Override
    public String toString() {
        return "PastJourneyItem{" +
                "journey_starting_point='" + journey_starting_point + '\'' +
                ", journey_ending_point='" + journey_ending_point + '\'' +
                ", journey_time='" + journey_time + '\'' +
                ", journey_status='" + journey_status + '\'' +
                ", journey_payment_status='" + journey_payment_status + '\'' +
                ", legs=" + legs +
                '}';
    }
}
