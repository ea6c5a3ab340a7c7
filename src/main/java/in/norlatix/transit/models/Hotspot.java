/*
 * Pairs a title with a list of detail strings, built through the constructor or by Gson from the
 * title and details keys, with getters only.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class Hotspot implements Serializable {
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("details")
    @Expose
    private List<String> details;

    /**
     * Stores the given list itself, so later changes by the caller show through getDetails.
     */
    public Hotspot(String title, List<String> details) {
        this.title = title;
        this.details = details;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getDetails() {
        return details;
    }
}
