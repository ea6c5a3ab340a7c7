/*
 * One location sample, serialized as lat, lon, created_at, accuracy and bus_number. Only latitude
 * and longitude can be read or changed after construction; the other three reach the JSON solely
 * through the constructor.
 */
package in.norlatix.transit.models.gamify;

import com.google.gson.annotations.SerializedName;

public class Coordinates {
    @SerializedName("lat")
    private double lat;
    @SerializedName("lon")
    private double lon;
    @SerializedName("created_at")
    private String created_at;
    @SerializedName("accuracy")
    private int accuracy;
    @SerializedName("bus_number")
    private String bus_number;


    /**
     * Latitude comes before longitude.
     */
    public Coordinates(double lat, double lon, String created_at, int accuracy, String bus_number) {
        this.lat = lat;
        this.lon = lon;
        this.created_at = created_at;
        this.accuracy = accuracy;
        this.bus_number = bus_number;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
