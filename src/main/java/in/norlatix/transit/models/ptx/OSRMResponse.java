/*
 * Holds a routing reply: a code string and a list of Routes, each with a geometry string and
 * Double distance and duration. All fields are final and have no setters, so values are fixed once
 * Gson or the constructor fills them.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OSRMResponse implements Serializable {
    @Expose
    @SerializedName("code")
    private final String code;

    @Expose
    @SerializedName("routes")
    private final ArrayList<Routes> routes;

    @Override
    public String toString() {
        return "OSRMResponse{" +
                "code='" + code + '\'' +
                ", routes=" + routes +
                '}';
    }

    public OSRMResponse(String code, ArrayList<Routes> routes) {
        this.code = code;
        this.routes = routes;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself; it is null when the reply has no routes key.
     */
    public ArrayList<Routes> getRoutes() {
        return routes;
    }

    /**
     * Distance and duration are boxed, so a route missing either key gives null; their units and
     * the geometry format are passed through as the server sends them, with no conversion here.
     */
    public static class Routes implements Serializable {
        @Expose
        @SerializedName("geometry")
        private final String geometry;

        @Expose
        @SerializedName("distance")
        private final Double distance;

        @Expose
        @SerializedName("duration")
        private final Double duration;

        public Routes(String geometry, Double distance, Double duration) {
            this.geometry = geometry;
            this.distance = distance;
            this.duration = duration;
        }

        public Double getDistance() {
            return distance;
        }

        public Double getDuration() {
            return duration;
        }

        public String getGeometry() {
            return geometry;
        }

        @Override
        public String toString() {
            return "Routes{" +
                    "geometry='" + geometry + '\'' +
                    ", distance=" + distance +
                    ", duration=" + duration +
                    '}';
        }
    }
}
