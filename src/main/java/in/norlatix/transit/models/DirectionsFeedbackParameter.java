/*
 * Holds a reply with message and description strings and a list of Parameters, each pairing a
 * parameter_name with a parameter_display_name, as Gson maps them from JSON.
 */
package in.norlatix.transit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DirectionsFeedbackParameter implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("parameters")
    @Expose
    private ArrayList<Parameters> parameters;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Parameters> getParameters() {
        return parameters;
    }

    /**
     * The only getter for description is named getdescription in lower case; no getDescription
     * exists, so callers must use this spelling.
     */
    public String getdescription() {
        return description;
    }

    /**
     * Declared static, so instances can be made without an enclosing DirectionsFeedbackParameter;
     * each entry exposes its name and display name through getters only.
     */
    public static class Parameters implements Serializable {
        @SerializedName("parameter_name")
        @Expose
        private String parameter_name;

        @SerializedName("parameter_display_name")
        @Expose
        private String parameter_display_name;

        public String getParameter_name() {
            return parameter_name;
        }

        public String getParameter_display_name() {
            return parameter_display_name;
        }
    }
}
