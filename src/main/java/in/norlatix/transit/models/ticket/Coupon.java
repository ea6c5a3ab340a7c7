/*
 * Holds one percentage parsed from JSON as a float, which stays 0 when the key is missing.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coupon implements Serializable {
    @Expose
    @SerializedName("percentage")
    private float percentage;

    public float getPercentage() { return percentage; }
}
