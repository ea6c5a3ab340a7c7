/*
 * Holds a JSON reply that Gson fills through the @SerializedName keys: a description, a status
 * string, an agency, an is_ac flag and a route long name. Instances come from Gson through the
 * no-argument constructor, or from code through one of the two field constructors.
 */
package in.norlatix.transit.activities.dalnorel.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DalnoRelMetaResponse implements Serializable {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("agency")
    @Expose
    private String agency;
    @SerializedName("is_ac")
    @Expose
    private Boolean is_ac;

    @SerializedName("route_long_name")
    @Expose
    private String route_long_name;

    /**
     * Gson can build through this constructor, and any key missing from the JSON then leaves its
     * field null.
     */
    public DalnoRelMetaResponse() {
    }

    @Override
    public String toString() {
        return "DalnoRelMetaResponse{" +
                "description='" + description + '\'' +
                ", status='" + status + '\'' +
                ", agency='" + agency + '\'' +
                ", is_ac=" + is_ac +
                ", route_long_name='" + route_long_name + '\'' +
                '}';
    }

    /**
     * Leaves route_long_name null, which toString then prints as null.
     */
    public DalnoRelMetaResponse(String description, String status, String agency, Boolean is_ac) {
        this.description = description;
        this.status = status;
        this.agency = agency;
        this.is_ac = is_ac;
    }

    public DalnoRelMetaResponse(String description, String status, String agency, Boolean is_ac, String route_long_name) {
        this.description = description;
        this.status = status;
        this.agency = agency;
        this.is_ac = is_ac;
        this.route_long_name = route_long_name;
    }

    public String getAgency() {
        return agency;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getIs_ac() {
        return is_ac;
    }

    public String getRoute_long_name() {
        return route_long_name;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Only description and status have setters, so the other fields change only through a
     * constructor or deserialization.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
