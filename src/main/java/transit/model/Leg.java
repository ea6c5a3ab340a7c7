/*
 * Serializable model of one leg of a planned trip. It holds the leg's index, route name and end
 * stops, fare, timing, mode and color, stops, vehicle and tracking state, polyline and distance
 * figures. Most fields have a plain getter and setter. description and termination_description can
 * only be set to a fixed value, otherRoutes can be set but not read, and mode_type, fare_unit and
 * four distance fields appear only in toString. Primitive fields default to 0 or false, and object
 * fields to null.
 */
package transit.model;

import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.TripRoute;
import in.norlatix.transit.models.ptx.ServiceDetails;

import java.io.Serializable;
import java.util.ArrayList;

public class Leg implements Serializable {

    /**
     * Primitive int, so an unset index reads as 0 and cannot be told apart from an explicit 0.
     */
    private int idx;
    private String name;
    private String termination_point;
    private String from_stop;
    /**
     * Written only as the empty string by clearTerminationDescription, and null until then.
     */
    private String termination_description;
    /**
     * Boxed, so getFare returns null when no fare was set. Unboxing that null into a double throws
     * NullPointerException.
     */
    private Double fare;
    private String trip_time;
    private String mode;
    private String mode_type;
    private String color;
    /**
     * Written only by markOnTime and read only by toString.
     */
    private String description;
    private ArrayList<Stop> stops;
    /**
     * Set through setOtherRoutes but never returned; only toString reads it.
     */
    private RouteOptions otherRoutes;
    /**
     * Both setStartTime and setDepartureTime write this, so whichever runs last wins. end_time
     * works the same way with setEndTime and setEndingTime.
     */
    private String start_time;
    private String end_time;
    private String vehicle_id;
    private String mode_info;
    private String current_status;
    private ArrayList<TripRoute.AvailableOptions> availableOptions;
    private String fare_unit;
    /**
     * These four distances have no accessors here and are only printed by toString.
     */
    private Double total_distance_to_source;
    private Double total_distance_to_destination;
    private Double distance_to_source;
    private Double distance_to_destination;
    private Double distance;
    private String polyline;
    /**
     * Primitive int, so an unset frequency reads as 0.
     */
    private int frequency;
    private MetaInfo metaInfo;
    /**
     * Primitive here, unlike the boxed flag in DetailResult, so there is no unset state: it starts
     * as false.
     */
    private boolean with_last_mile;
    /**
     * Reached through isTracked and setTracked, and left out of toString.
     */
    private boolean is_tracked;
    private ServiceDetails serviceDetails;


    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTerminationPoint() {
        return termination_point;
    }

    public void setTerminationPoint(String termination_point) {
        this.termination_point = termination_point;
    }

    public String getFromStop() {
        return from_stop;
    }

    public void setFromStop(String from_stop) {
        this.from_stop = from_stop;
    }

    /**
     * Sets the empty string rather than null, so toString then prints termination_description=''.
     */
    public void clearTerminationDescription() {
        this.termination_description = "";
    }

    public Double getFare() {
        return fare;
    }

    public void setFare(Double fare) {
        this.fare = fare;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getTripTime() {
        return trip_time;
    }

    public void setTripTime(String trip_time) {
        this.trip_time = trip_time;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }


    /**
     * Returns the stored list itself, so edits by the caller change this leg.
     */
    public ArrayList<Stop> getStops() {
        return stops;
    }

    public void setStops(ArrayList<Stop> stops) {
        this.stops = stops;
    }


    public String getStartTime() {
        return start_time;
    }

    public void setStartTime(String start_time) {
        this.start_time = start_time;
    }

    public String getEndTime() {
        return end_time;
    }

    public void setEndTime(String end_time) {
        this.end_time = end_time;
    }

    // The departure and ending times of a planned leg are its start and end times.
    public void setDepartureTime(String departure_time) {
        this.start_time = departure_time;
    }

    public void setEndingTime(String ending_time) {
        this.end_time = ending_time;
    }

    public String getVehicleId() {
        return vehicle_id;
    }

    public void setVehicleId(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getModeInfo() {
        return mode_info;
    }

    public void setModeInfo(String mode_info) {
        this.mode_info = mode_info;
    }

    public String getCurrentStatus() {
        return current_status;
    }

    public void setCurrentStatus(String current_status) {
        this.current_status = current_status;
    }

    public ArrayList<TripRoute.AvailableOptions> getAvailableOptions() {
        return availableOptions;
    }

    public void setAvailableOptions(ArrayList<TripRoute.AvailableOptions> availableOptions) {
        this.availableOptions = availableOptions;
    }

    public String getPolyline() {
        return polyline;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public MetaInfo getMetaInfo() {
        return metaInfo;
    }

    public void setMetaInfo(MetaInfo metaInfo) {
        this.metaInfo = metaInfo;
    }

    public boolean isTracked() {
        return is_tracked;
    }

    public void setTracked(boolean tracked) {
        is_tracked = tracked;
    }

    public boolean isWithLastMile() {
        return with_last_mile;
    }

    public void setWithLastMile(boolean with_last_mile) {
        this.with_last_mile = with_last_mile;
    }

    /**
     * Overwrites any earlier description with the fixed text On time.
     */
    public void markOnTime() {
        this.description = "On time";
    }

    public ServiceDetails getServiceDetails() {
        return serviceDetails;
    }

    public void setServiceDetails(ServiceDetails serviceDetails) {
        this.serviceDetails = serviceDetails;
    }

    public void setOtherRoutes(RouteOptions otherRoutes) {
        this.otherRoutes = otherRoutes;
    }

    @Override
    public String toString() {
        // Lists every field except is_tracked, and nests stops, otherRoutes, availableOptions,
        // metaInfo and serviceDetails through their own toString.
        return "Leg{" +
                "idx=" + idx +
                ", name='" + name + '\'' +
                ", termination_point='" + termination_point + '\'' +
                ", from_stop='" + from_stop + '\'' +
                ", termination_description='" + termination_description + '\'' +
                ", fare=" + fare +
                ", trip_time='" + trip_time + '\'' +
                ", mode='" + mode + '\'' +
                ", mode_type='" + mode_type + '\'' +
                ", color='" + color + '\'' +
                ", description='" + description + '\'' +
                ", stops=" + stops +
                ", otherRoutes=" + otherRoutes +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", vehicle_id='" + vehicle_id + '\'' +
                ", mode_info='" + mode_info + '\'' +
                ", current_status='" + current_status + '\'' +
                ", availableOptions=" + availableOptions +
                ", fare_unit='" + fare_unit + '\'' +
                ", total_distance_to_source=" + total_distance_to_source +
                ", total_distance_to_destination=" + total_distance_to_destination +
                ", distance_to_source=" + distance_to_source +
                ", distance_to_destination=" + distance_to_destination +
                ", distance=" + distance +
                ", polyline='" + polyline + '\'' +
                ", frequency=" + frequency +
                ", metaInfo=" + metaInfo +
                ", with_last_mile=" + with_last_mile +
                ", serviceDetails=" + serviceDetails +
                '}';
    }

}
