/*
 * One fare choice: a final fare as a float and a validity stop index as an int, both 0 when their
 * keys are missing.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FareOptionsEntry implements Serializable {
    @Expose
    @SerializedName("final_fare")
    private float final_fare;

    @Expose
    @SerializedName("validity_stop_idx")
    private int validity_stop_idx;

    public float getFinal_fare() { return final_fare; }
    public int getValidity_stop_idx() { return validity_stop_idx; }
}
