/*
 * Immutable Gson-mapped holder that pairs a pk number and a model flag with a nested
 * CustomPaymentFieldItem; all three are set once in the constructor and only read afterwards.
 */
package in.norlatix.transit.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomPaymentDataItem {
    /**
     * model is a boxed Boolean, so it may be null, and callers that unbox it must allow for that.
     */
    @Expose
    @SerializedName("model")
    private final   Boolean model;
    @Expose
    @SerializedName("pk")
    private final   int pk;
    @Expose
    @SerializedName("fields")
    private final   CustomPaymentFieldItem fields;

    public CustomPaymentDataItem(Boolean model, int pk, CustomPaymentFieldItem fields) {
        this.model = model;
        this.pk = pk;
        this.fields = fields;
    }

    public CustomPaymentFieldItem getFields() {
        return fields;
    }

    public Boolean getModel() {
        return model;
    }

    public int getPk() {
        return pk;
    }

    /**
     * The nested fields object is printed through its own toString, or as null.
     */
    @Override
    public String toString() {
        return "CustomPaymentDataItem{" +
                "model=" + model +
                ", pk=" + pk +
                ", fields=" + fields +
                '}';
    }
}
