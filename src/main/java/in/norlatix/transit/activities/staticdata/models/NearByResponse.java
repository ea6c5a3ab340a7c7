/*
 * Gson model of a nearby-stops response: status, description, ref_id and a Data block with a list
 * of stops and one selected stop. Stops and routes nest into each other, because each stop carries
 * the routes serving it and each route carries its own list of stops. All the classes are
 * Serializable, which is how StopDetailedViewActivity receives a Stops and a list of Routes from
 * intent extras and casts them back.
 */
package in.norlatix.transit.activities.staticdata.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class NearByResponse implements Serializable {
    @Expose
    @SerializedName("status")
    private String status;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Primitive int, so it reads 0 when the JSON lacks the key or when the three-argument
     * constructor is used.
     */
    @Expose
    @SerializedName("ref_id")
    private int ref_id;

    public NearByResponse() {
    }

    /**
     * The message argument is stored in status, which maps to the JSON key "status".
     */
    public NearByResponse(String message, String description, Data data) {
        this.status = message;
        this.description = description;
        this.data = data;
    }

    public NearByResponse(String message, String description, Data data, int ref_id) {
        this.status = message;
        this.description = description;
        this.data = data;
        this.ref_id = ref_id;
    }

    public Data getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    /**
     * getMessage and setMessage read and write the status field. There is no getStatus here.
     */
    public String getMessage() {
        return status;
    }

    public int getRef_id() {
        return ref_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.status = message;
    }

    /**
     * One stop with its position, distance, neighbouring stop name and serving routes. routes is
     * null after the no-argument constructor or when the JSON has no "routes" key;
     * StopDetailedViewActivity checks for that before iterating.
     */
    public static class Stops implements Serializable {
        @Expose
        @SerializedName("distance")
        private float distance;
        @Expose
        @SerializedName("stop_code")
        private String stop_code;
        @Expose
        @SerializedName("stop_id")
        private int stop_id;
        /**
         * The coordinates are doubles here, while the top-level Stops model uses floats.
         */
        @Expose
        @SerializedName("stop_lat")
        private double stop_lat;
        @Expose
        @SerializedName("stop_lon")
        private double stop_lon;
        @Expose
        @SerializedName("stop_name")
        private String stop_name;
        @Expose
        @SerializedName("next_stop")
        private String next_stop;
        @Expose
        @SerializedName("routes")
        private ArrayList<Routes> routes;

        public Stops() {
        }

        public Stops(float distance, String stop_code, int stop_id, double stop_lat, double stop_lon, String stop_name, String next_stop, ArrayList<Routes> routes) {
            this.distance = distance;
            this.stop_code = stop_code;
            this.stop_id = stop_id;
            this.stop_lat = stop_lat;
            this.stop_lon = stop_lon;
            this.stop_name = stop_name;
            this.next_stop = next_stop;
            this.routes = routes;
        }

        public float getDistance() {
            return distance;
        }

        public String getNext_stop() {
            return next_stop;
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

        public void setNext_stop(String next_stop) {
            this.next_stop = next_stop;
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

        /**
         * next_stop is left out. The output includes the routes, whose toString prints their stops
         * in turn, so the text grows with the nesting.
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
    }

    /**
     * A route serving a stop, with agency, names, frequency, bus list, fares, stops and hotspots.
     * current_stop is not among the constructor arguments. StopDetailedViewActivity sets it
     * through setCurrent_stop on its copies.
     */
    public static class Routes implements Serializable {
        @Expose
        @SerializedName("current_stop")
        private String current_stop;
        @Expose
        @SerializedName("agency")
        private String agency;
        @Expose
        @SerializedName("route_long_name")
        private String route_long_name;
        @Expose
        @SerializedName("frequency")
        private int frequency;
        @Expose
        @SerializedName("route_name")
        private String route_name;
        @Expose
        @SerializedName("buses")
        private ArrayList<String> buses;
        @Expose
        @SerializedName("fares")
        private HashMap<String, String> fares;
        @Expose
        @SerializedName("stops")
        private ArrayList<Stops> stops;
        /**
         * Gson parses each JSON object key of hotspots into an Integer, so a non-numeric key makes
         * parsing fail. Entries keep the JSON order.
         */
        @Expose
        @SerializedName("hotspots")
        private LinkedHashMap<Integer, String> hotspots;

        public Routes() {
        }

        /**
         * Stores every collection by reference, so an instance built from another route's getters
         * shares those lists and maps with it.
         */
        public Routes(String agency, String route_long_name, int frequency, String route_name, ArrayList<String> buses, HashMap<String, String> fares, ArrayList<Stops> stops, LinkedHashMap<Integer, String> hotspots) {
            this.agency = agency;
            this.route_long_name = route_long_name;
            this.frequency = frequency;
            this.route_name = route_name;
            this.buses = buses;
            this.fares = fares;
            this.stops = stops;
            this.hotspots = hotspots;
        }


        public String getAgency() {
            return agency;
        }

        public ArrayList<String> getBuses() {
            return buses;
        }

        public String getCurrent_stop() {
            return current_stop;
        }

        public HashMap<String, String> getFares() {
            return fares;
        }

        public int getFrequency() {
            return frequency;
        }

        public LinkedHashMap<Integer, String> getHotspots() {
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

        public void setBuses(ArrayList<String> buses) {
            this.buses = buses;
        }

        public void setCurrent_stop(String current_stop) {
            this.current_stop = current_stop;
        }

        public void setFares(HashMap<String, String> fares) {
            this.fares = fares;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public void setHotspots(LinkedHashMap<Integer, String> hotspots) {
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

        /**
         * current_stop, frequency, buses and fares are left out of the text.
         */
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
    }

    /**
     * Holds the nearby stops list and the selected stop. Both are null after the no-argument
     * constructor until they are set or parsed.
     */
    public static class Data implements Serializable {
        @Expose
        @SerializedName("stops")
        private ArrayList<Stops> stops;

        @Expose
        @SerializedName("selected_stop")
        private Stops selected_stop;

        public Data() {
        }

        /**
         * selected_stop is not printed.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "stops=" + stops +
                    '}';
        }

        public Data(ArrayList<Stops> stops, Stops selected_stop) {
            this.stops = stops;
            this.selected_stop = selected_stop;
        }

        public Stops getSelected_stop() {
            return selected_stop;
        }

        public ArrayList<Stops> getStops() {
            return stops;
        }

        public void setSelected_stop(Stops selected_stop) {
            this.selected_stop = selected_stop;
        }

        public void setStops(ArrayList<Stops> stops) {
            this.stops = stops;
        }
    }

    /**
     * Prints the status field under the label message and leaves out ref_id.
     */
    @Override
    public String toString() {
        return "NearByResponse{" +
                "message='" + status + '\'' +
                ", description='" + description + '\'' +
                ", data=" + data +
                '}';
    }
}
