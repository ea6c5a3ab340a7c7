/*
 * Reads only the "id" key of a JSON response, as a string. Gson ignores any other keys.
 */
package in.norlatix.transit.models.gamify.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class GpsGameResponse implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
