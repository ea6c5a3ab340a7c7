/*
 * Parses a JSON answer with two flags and a nested DailyPassForm, which holds a list of FormField
 * entries and a PassType.
 */
package in.norlatix.transit.models.pass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Pass {
    /**
     * Primitive booleans read false when their keys are absent. Only is_valid_bus has a setter.
     */
    @Expose
    @SerializedName("is_valid_bus")
    private boolean is_valid_bus;

    @Expose
    @SerializedName("is_ac")
    private boolean is_ac;

    @Expose
    @SerializedName("dailyPassForm")
    private DailyPassForm dailyPassForm;

    public boolean getIs_valid_bus() { return is_valid_bus; }
    public boolean getIs_ac() { return is_ac; }
    public DailyPassForm getDailyPassForm() { return dailyPassForm; }
    public void setIs_valid_bus(boolean is_valid_bus) { this.is_valid_bus = is_valid_bus; }

    /**
     * Static nested class, so Gson can build it without an enclosing Pass instance. Both fields
     * stay null when their keys are absent.
     */
    public static class DailyPassForm {
        @Expose
        @SerializedName("form_fields")
        private List<FormField> form_fields;

        @Expose
        @SerializedName("pass_type")
        private PassType pass_type;

        public List<FormField> getForm_fields() { return form_fields; }
        public PassType getPass_type() { return pass_type; }
    }
}
