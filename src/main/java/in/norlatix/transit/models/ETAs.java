/*
 * One arrival estimate from JSON: an int eta, which reads 0 when the key is missing, and a color
 * string.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ETAs implements Serializable {
    @SerializedName("eta")
    @Expose
    private int eta;

    @SerializedName("color")
    @Expose
    private String color;

    public int getEta() {
        return eta;
    }

    public String getColor() {
        return color;
    }
}
