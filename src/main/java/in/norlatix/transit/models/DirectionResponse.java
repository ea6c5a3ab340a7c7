/*
 * The top-level directions reply: Gson fills the status, msg and response_type strings and a
 * directions list of Direction options. Every field has both a getter and a setter, so code can
 * also build or change a response by hand.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class DirectionResponse implements Serializable {
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Each Direction also has its own response_type field; the two are separate, and nothing here
     * keeps them equal.
     */
    @SerializedName("response_type")
    @Expose
    private String response_type;

    @SerializedName("directions")
    @Expose
    private List<Direction> directions;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResponse_type() {
        return response_type;
    }

    public void setResponse_type(String response_type) {
        this.response_type = response_type;
    }

    public List<Direction> getDirections() {
        return directions;
    }

    /**
     * Stores the given list as is, without copying.
     */
    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }
}
