/*
 * Sends a device_id and a geocode list of floats. The constructor keeps the caller's list itself,
 * so later changes to that list show up when the request is serialized.
 */
package in.norlatix.transit.models.pass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LastPassRequest {
    @Expose
    @SerializedName("device_id")
    private String device_id;

    @Expose
    @SerializedName("geocode")
    private ArrayList<Float> geocode;

    public LastPassRequest(String device_id, ArrayList<Float> geocode) {
        this.device_id = device_id;
        this.geocode = geocode;
    }
}
