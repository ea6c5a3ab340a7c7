/*
 * Wraps a single MasterBusDetails under data, beside a message and a description. Unlike
 * NewValidateList, every field here has a setter, so code can build a complete instance.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewValidate implements Serializable {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Null when the data key is absent or is JSON null.
     */
    @Expose
    @SerializedName("data")
    private MasterBusDetails data;

    public String getMessage() { return message; }
    public String getDescription() { return description; }
    public MasterBusDetails getData() { return data; }
    public void setMessage(String message) { this.message = message; }
    public void setDescription(String description) { this.description = description; }
    public void setData(MasterBusDetails data) { this.data = data; }
}
