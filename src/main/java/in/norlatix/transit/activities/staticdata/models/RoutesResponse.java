/*
 * Gson model whose "data" array is read into a list of this package's top-level Routes, alongside
 * message and description. Unlike the other models in the package it is not Serializable.
 */
package in.norlatix.transit.activities.staticdata.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RoutesResponse {
    @Expose
    @SerializedName("message")
    private String message;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("data")
    @Expose
    private ArrayList<Routes> routesList;

    public RoutesResponse() {
    }

    @Override
    public String toString() {
        return "StopsResponse{" +
                "message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", routesList=" + routesList +
                '}';
    }

    public RoutesResponse(String message, String description, ArrayList<Routes> routesList) {
        this.message = message;
        this.description = description;
        this.routesList = routesList;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Routes> getRoutesList() {
        return routesList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * This is the setter for routesList. No setRoutesList exists.
     */
    public void setStopsList(ArrayList<Routes> routesList) {
        this.routesList = routesList;
    }


}
