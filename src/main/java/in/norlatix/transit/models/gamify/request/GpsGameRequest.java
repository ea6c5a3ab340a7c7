/*
 * Request body that batches many Coordinates as a JSON array under the coordinates key, alongside
 * one bus_number and one bus_route for the whole batch.
 */
package in.norlatix.transit.models.gamify.request;

import com.google.gson.annotations.SerializedName;

import in.norlatix.transit.models.gamify.Coordinates;

import java.util.ArrayList;

public class GpsGameRequest {
    @SerializedName("coordinates")
    private ArrayList<Coordinates> coordinatesList;
    @SerializedName("bus_number")
    private String bus_number;
    @SerializedName("bus_route")
    private String bus_route;

    public GpsGameRequest(ArrayList<Coordinates> coordinatesList, String bus_number, String bus_route) {
        this.coordinatesList = coordinatesList;
        this.bus_number = bus_number;
        this.bus_route = bus_route;
    }

    public String getBus_number() {
        return bus_number;
    }

    public String getBus_route() {
        return bus_route;
    }

    public ArrayList<Coordinates> getCoordinatesList() {
        return coordinatesList;
    }

    public void setBus_number(String bus_number) {
        this.bus_number = bus_number;
    }

    public void setBus_route(String bus_route) {
        this.bus_route = bus_route;
    }

    public void setCoordinatesList(ArrayList<Coordinates> coordinatesList) {
        this.coordinatesList = coordinatesList;
    }
}
