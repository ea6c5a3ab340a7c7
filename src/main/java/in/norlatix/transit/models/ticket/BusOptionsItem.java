/*
 * One bus option parsed from JSON: vehicle id, route long name, agency and an isac flag, all read
 * through getters only.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusOptionsItem {
    @Expose
    @SerializedName("vehicle_id")
    private String vehicle_id;

    @Expose
    @SerializedName("route_long_name")
    private String route_long_name;

    @Expose
    @SerializedName("agency")
    private String agency;

    /**
     * Parsed as a JSON boolean, unlike the String isAc in MasterBusDetails.Bus; a missing key
     * gives false.
     */
    @Expose
    @SerializedName("isac")
    private boolean isac;

    public String getVehicle_id() { return vehicle_id; }
    public String getRoute_long_name() { return route_long_name; }
    public String getAgency() { return agency; }
    public boolean getIsac() { return isac; }
}
