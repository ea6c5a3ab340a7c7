/*
 * Holds a mutable snapshot of one journey: journey and vehicle ids, driver name and number, a
 * geometry string, ETA, distance, state, a current leg index and a LocationUpdates.Data value.
 * Callers either pass most fields to the full constructor or start from the empty constructor and
 * use setters, then read values back through getters. Nothing here validates, converts or derives
 * a value, so each getter returns exactly what was last stored.
 */
package in.norlatix.transit.models.ptx;

import java.io.Serializable;

public class PTxMetaInformation implements Serializable {
    private String journey_id;
    private String driver_name;
    private String vehicle_id;
    private String geometry;
    /**
     * Plain int, so an unset ETA reads as 0 rather than null; the unit is not fixed by this class.
     */
    private int eta;
    /**
     * Not a constructor parameter, so it stays 0 after either constructor until setCurrent_leg_idx
     * is called.
     */
    private int current_leg_idx;
    private double distance;
    private String state;
    /**
     * Stored by reference in the constructor and the setter, and the getter returns that same
     * object, so a caller who changes it changes what this snapshot holds.
     */
    private LocationUpdates.Data locationUpdates;
    private String driver_number;

    /**
     * Leaves every reference field null and every numeric field at zero, for callers that fill the
     * object through setters.
     */
    public PTxMetaInformation() {
    }

    @Override
    public String toString() {
        return "PTxMetaInformation{" +
                "journey_id='" + journey_id + '\'' +
                ", driver_name='" + driver_name + '\'' +
                ", vehicle_id='" + vehicle_id + '\'' +
                ", geometry='" + geometry + '\'' +
                ", eta=" + eta +
                ", distance=" + distance +
                ", state='" + state + '\'' +
                '}';
    }

    /**
     * Sets every field except current_leg_idx, which keeps its default of 0; arguments are stored
     * as given, with no null or range checks.
     */
    public PTxMetaInformation(
            String journey_id,
            String driver_name,
            String vehicle_id,
            String geometry,
            int eta,
            double distance,
            String state,
            LocationUpdates.Data locationUpdates,
            String driver_number
    ) {
        this.journey_id = journey_id;
        this.driver_name = driver_name;
        this.vehicle_id = vehicle_id;
        this.geometry = geometry;
        this.eta = eta;
        this.distance = distance;
        this.state = state;
        this.locationUpdates = locationUpdates;
        this.driver_number = driver_number;
    }

    public int getCurrent_leg_idx() {
        return current_leg_idx;
    }

    public double getDistance() {
        return distance;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getDriver_number() {
        return driver_number;
    }

    public int getEta() {
        return eta;
    }

    public String getGeometry() {
        return geometry;
    }

    public String getJourney_id() {
        return journey_id;
    }

    public LocationUpdates.Data getLocationUpdates() {
        return locationUpdates;
    }

    public String getState() {
        return state;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setCurrent_leg_idx(int current_leg_idx) {
        this.current_leg_idx = current_leg_idx;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public void setDriver_number(String driver_number) {
        this.driver_number = driver_number;
    }

    public void setEta(int eta) {
        this.eta = eta;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public void setJourney_id(String journey_id) {
        this.journey_id = journey_id;
    }

    public void setLocationUpdates(LocationUpdates.Data locationUpdates) {
        this.locationUpdates = locationUpdates;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }
}
