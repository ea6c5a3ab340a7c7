/*
 * Extends FareDiscoveryRoute with a bus number, a basic fare per ticket and a toll per ticket. Its
 * setters let code fill an instance as well as Gson, but only bus_number has a getter.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FareDiscovery extends FareDiscoveryRoute implements Serializable {
    @Expose
    @SerializedName("bus_number")
    private String bus_number;

    /**
     * The basic fare and the toll are kept apart, and no sum of them is stored.
     */
    @Expose
    @SerializedName("basic_fare_per_ticket")
    private float basic_fare_per_ticket;

    @Expose
    @SerializedName("toll_per_ticket")
    private float toll_per_ticket;

    public String getBus_number() { return bus_number; }
    public void setBus_number(String bus_number) { this.bus_number = bus_number; }
    public void setBasic_fare_per_ticket(float basic_fare_per_ticket) { this.basic_fare_per_ticket = basic_fare_per_ticket; }
    public void setToll_per_ticket(float toll_per_ticket) { this.toll_per_ticket = toll_per_ticket; }
}
