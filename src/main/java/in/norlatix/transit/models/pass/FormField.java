/*
 * Describes one form input from JSON: a field_name, a display_name, a type, a description, min and
 * max values and a mandatory flag. All are read-only through getters.
 */
package in.norlatix.transit.models.pass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormField {
    @Expose
    @SerializedName("field_name")
    private String field_name;

    @Expose
    @SerializedName("display_name")
    private String display_name;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Bounds are kept as strings; any numeric reading or comparison is left to the caller.
     */
    @Expose
    @SerializedName("min_value")
    private String min_value;

    @Expose
    @SerializedName("max_value")
    private String max_value;

    /**
     * Primitive boolean, so a field whose JSON lacks "mandatory" counts as not mandatory.
     */
    @Expose
    @SerializedName("mandatory")
    private boolean mandatory;

    public String getField_name() { return field_name; }
    public String getDisplay_name() { return display_name; }
    public String getType() { return type; }
    public String getDescription() { return description; }
    public String getMin_value() { return min_value; }
    public String getMax_value() { return max_value; }
    public boolean isMandatory() { return mandatory; }
}
