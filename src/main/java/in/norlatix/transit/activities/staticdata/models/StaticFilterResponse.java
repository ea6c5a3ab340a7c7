/*
 * Plain holder of stop and route lists with no Gson annotations, so a Gson instance that requires
 * @Expose would skip all its fields. Inside this file, Stops and Routes resolve to the nested
 * classes, because member types shadow the package's top-level classes of the same name. The
 * nested classes reference each other the way NearByResponse's do, but routes carry hotspots as a
 * plain string list and have no frequency, buses or fares. Everything is Serializable.
 */
package in.norlatix.transit.activities.staticdata.models;

import java.io.Serializable;
import java.util.ArrayList;

public class StaticFilterResponse implements Serializable {
    /**
     * Both lists hold the nested types declared below, not the package-level Stops and Routes.
     */
    private ArrayList<Stops> stops;
    private ArrayList<Routes> routes;

    public StaticFilterResponse() {
    }

    @Override
    public String toString() {
        return "StaticFilterResponse{" +
                "stops=" + stops +
                ", routes=" + routes +
                '}';
    }

    public StaticFilterResponse(ArrayList<Stops> stops, ArrayList<Routes> routes) {
        this.stops = stops;
        this.routes = routes;
    }

    public ArrayList<Routes> getRoutes() {
        return routes;
    }

    public ArrayList<Stops> getStops() {
        return stops;
    }

    public void setRoutes(ArrayList<Routes> routes) {
        this.routes = routes;
    }

    public void setStops(ArrayList<Stops> stops) {
        this.stops = stops;
    }

    /**
     * A stop with distance, code, id, coordinates, name and the routes serving it. Unlike
     * NearByResponse.Stops it has no next_stop.
     */
    public static class Stops implements Serializable {
        private float distance;
        private String stop_code;
        private int stop_id;
        private double stop_lat;
        private double stop_lon;
        private String stop_name;
        private ArrayList<Routes> routes;


        public Stops() {
        }

        /**
         * Prints the routes, each of which prints its stops, so nested data is expanded
         * recursively.
         */
        @Override
        public String toString() {
            return "Stops{" +
                    "distance=" + distance +
                    ", stop_code='" + stop_code + '\'' +
                    ", stop_id=" + stop_id +
                    ", stop_lat=" + stop_lat +
                    ", stop_lon=" + stop_lon +
                    ", stop_name='" + stop_name + '\'' +
                    ", routes=" + routes +
                    '}';
        }

        /**
         * The routes list is stored by reference.
         */
        public Stops(float distance, String stop_code, int stop_id, double stop_lat, double stop_lon, String stop_name, ArrayList<Routes> routes) {
            this.distance = distance;
            this.stop_code = stop_code;
            this.stop_id = stop_id;
            this.stop_lat = stop_lat;
            this.stop_lon = stop_lon;
            this.stop_name = stop_name;
            this.routes = routes;
        }

        public float getDistance() {
            return distance;
        }

        public ArrayList<Routes> getRoutes() {
            return routes;
        }

        public String getStop_code() {
            return stop_code;
        }

        public int getStop_id() {
            return stop_id;
        }

        public double getStop_lat() {
            return stop_lat;
        }

        public double getStop_lon() {
            return stop_lon;
        }

        public String getStop_name() {
            return stop_name;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public void setRoutes(ArrayList<Routes> routes) {
            this.routes = routes;
        }

        public void setStop_code(String stop_code) {
            this.stop_code = stop_code;
        }

        public void setStop_id(int stop_id) {
            this.stop_id = stop_id;
        }

        public void setStop_lat(double stop_lat) {
            this.stop_lat = stop_lat;
        }

        public void setStop_lon(double stop_lon) {
            this.stop_lon = stop_lon;
        }

        public void setStop_name(String stop_name) {
            this.stop_name = stop_name;
        }
    }

    /**
     * Route with agency, both names, its stops and hotspots. Here hotspots is a list of strings
     * rather than the Integer-keyed map of NearByResponse.Routes. There is no no-argument
     * constructor.
     */
    public static class Routes implements Serializable {
        private String agency;
        private String route_long_name;
        private String route_name;
        private ArrayList<Stops> stops;
        private ArrayList<String > hotspots;

        @Override
        public String toString() {
            return "Routes{" +
                    "agency='" + agency + '\'' +
                    ", route_long_name='" + route_long_name + '\'' +
                    ", route_name='" + route_name + '\'' +
                    ", stops=" + stops +
                    ", hotspots=" + hotspots +
                    '}';
        }

        /**
         * The stops and hotspots lists are kept by reference.
         */
        public Routes(String agency, String route_long_name, String route_name, ArrayList<Stops> stops, ArrayList<String> hotspots) {
            this.agency = agency;
            this.route_long_name = route_long_name;
            this.route_name = route_name;
            this.stops = stops;
            this.hotspots = hotspots;
        }

        public String getAgency() {
            return agency;
        }

        public ArrayList<String> getHotspots() {
            return hotspots;
        }

        public String getRoute_long_name() {
            return route_long_name;
        }

        public String getRoute_name() {
            return route_name;
        }

        public ArrayList<Stops> getStops() {
            return stops;
        }

        public void setAgency(String agency) {
            this.agency = agency;
        }

        public void setHotspots(ArrayList<String > hotspots) {
            this.hotspots = hotspots;
        }

        public void setRoute_long_name(String route_long_name) {
            this.route_long_name = route_long_name;
        }

        public void setRoute_name(String route_name) {
            this.route_name = route_name;
        }

        public void setStops(ArrayList<Stops> stops) {
            this.stops = stops;
        }
    }
}
