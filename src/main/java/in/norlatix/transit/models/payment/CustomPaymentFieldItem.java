/*
 * Holds one payment option parsed from JSON by Gson: a mode, a display name, a pg value and an
 * active flag, each read from the key named in its annotation.
 */
package in.norlatix.transit.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomPaymentFieldItem {
    @Expose
    @SerializedName("mode")
    private String mode;

    @Expose
    @SerializedName("display_name")
    private String display_name;

    @Expose
    @SerializedName("pg")
    private String pg;

    /**
     * A missing or null active key leaves this false, the primitive default.
     */
    @Expose
    @SerializedName("active")
    private boolean active;

    public String getMode() { return mode; }
    public String getDisplay_name() { return display_name; }
    public String getPg() { return pg; }
    public boolean getActive() { return active; }
}
