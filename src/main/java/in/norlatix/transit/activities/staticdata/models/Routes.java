/*
 * Gson model of a route given by agency and long name, with a list of departure strings. It is
 * Serializable and has no no-argument constructor. Its simple name matches the nested Routes
 * classes of NearByResponse and StaticFilterResponse, so each user's imports decide which one is
 * meant.
 */
package in.norlatix.transit.activities.staticdata.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Routes implements Serializable {
    @Expose
    @SerializedName("agency")
    private String agency;
    @Expose
    @SerializedName("route_long_name")
    private String route_long_name;
    @Expose
    @SerializedName("departures")
    private ArrayList<String > departures;

    @Override
    public String toString() {
        return "Routes{" +
                "agency='" + agency + '\'' +
                ", route_long_name='" + route_long_name + '\'' +
                ", departures=" + departures +
                '}';
    }

    /**
     * Stores the departures list by reference, with no copy.
     */
    public Routes(String agency, String route_long_name, ArrayList<String> departures) {
        this.agency = agency;
        this.route_long_name = route_long_name;
        this.departures = departures;
    }

    public String getAgency() {
        return agency;
    }

    public ArrayList<String> getDepartures() {
        return departures;
    }

    public String getRoute_long_name() {
        return route_long_name;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public void setDepartures(ArrayList<String> departures) {
        this.departures = departures;
    }

    public void setRoute_long_name(String route_long_name) {
        this.route_long_name = route_long_name;
    }
}
