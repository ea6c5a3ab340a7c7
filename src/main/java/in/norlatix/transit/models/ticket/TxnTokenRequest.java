/*
 * Request body that names a booking and the start stop, chosen bus and end stop by index. Gson
 * writes each field under its snake_case key, and @Expose keeps it when Gson is set to skip
 * unannotated fields.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TxnTokenRequest {
    @Expose
    @SerializedName("booking_id")
    private String booking_id;

    @Expose
    @SerializedName("start_stop_index")
    private int start_stop_index;

    @Expose
    @SerializedName("selected_bus_index")
    private int selected_bus_index;

    @Expose
    @SerializedName("end_stop_index")
    private int end_stop_index;

    /**
     * Stores the indexes as given, with no range check.
     */
    public TxnTokenRequest(String booking_id, int start_stop_index, int selected_bus_index, int end_stop_index) {
        this.booking_id = booking_id;
        this.start_stop_index = start_stop_index;
        this.selected_bus_index = selected_bus_index;
        this.end_stop_index = end_stop_index;
    }
}
