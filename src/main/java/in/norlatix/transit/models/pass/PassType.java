/*
 * Holds the "ac" and "nac" values as boxed Floats, so each is null rather than 0 when its key is
 * missing.
 */
package in.norlatix.transit.models.pass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PassType {
    @Expose
    @SerializedName("ac")
    private Float ac;

    @Expose
    @SerializedName("nac")
    private Float nac;

    public Float getAc() { return ac; }
    public Float getNac() { return nac; }
}
