/*
 * Parses a response carrying a message, a description and a parameters array of key and value
 * strings, exposed as a list of the nested Parameters class.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InitUser {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("parameters")
    private ArrayList<Parameters> parameters;

    public ArrayList<Parameters> getParameters() { return parameters; }
    public void setMessage(String message) { this.message = message; }
    public void setDescription(String description) { this.description = description; }

    /**
     * Being static lets Gson create it without an outer InitUser. Duplicate keys stay as separate
     * list entries, in array order.
     */
    public static class Parameters {
        @Expose
        @SerializedName("key")
        private String key;

        @Expose
        @SerializedName("value")
        private String value;

        public String getKey() { return key; }
        public String getValue() { return value; }
    }
}
