/*
 * Reads the "id" string and "points" number of a JSON response. points is a primitive float, so a
 * missing key reads as 0.
 */
package in.norlatix.transit.models.gamify.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MyProfileResponse implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("points")
    @Expose
    private float points;

    public String getId() {
        return id;
    }

    public float getPoints() {
        return points;
    }
}
