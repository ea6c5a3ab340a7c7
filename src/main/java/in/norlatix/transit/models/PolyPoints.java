/*
 * Holds a color string and a list of LatLng map points, and optionally data strings, a type, an
 * active flag and a polyline string. The three constructors set larger and larger subsets of
 * these, and fields a constructor skips stay null, or false for active.
 */
package in.norlatix.transit.models;

import com.google.android.gms.maps.model.LatLng;
import java.io.Serializable;
import java.util.ArrayList;

public class PolyPoints implements Serializable {
    private String color;

    /**
     * The list of LatLng points is kept as given, not copied.
     */
    private ArrayList<LatLng> points;

    private ArrayList<String> data;

    private String type;

    private boolean active;

    private String polyline;

    public PolyPoints(String color, ArrayList<LatLng> points) {
        this.color = color;
        this.points = points;
    }

    public PolyPoints(String color, ArrayList<LatLng> points, ArrayList<String> data, String type) {
        this.color = color;
        this.points = points;
        this.data = data;
        this.type = type;
    }

    /**
     * Only this constructor sets active and polyline.
     */
    public PolyPoints(String color, ArrayList<LatLng> points, ArrayList<String> data, String type, boolean active, String polyline) {
        this.color = color;
        this.points = points;
        this.data = data;
        this.type = type;
        this.active = active;
        this.polyline = polyline;
    }

    public String getColor() {
        return color;
    }

    public ArrayList<LatLng> getPoints() {
        return points;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public String getPolyline() {
        return polyline;
    }
}
