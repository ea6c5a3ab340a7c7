/*
 * Carries a ticket payment record between Java code and JSON through Gson, with each field bound
 * to a fixed snake_case key by @SerializedName. Renaming a Java field leaves the JSON unchanged,
 * but editing an annotation value changes the keys that are written and read. Callers either fill
 * every value through the seven-argument constructor or start from the empty one and use setters;
 * nothing is validated or derived.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketRequestUpdated {

    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("fare")
    @Expose
    private float fare;

    @SerializedName("transaction_id")
    @Expose
    private String transaction_id;

    @SerializedName("booking_id")
    @Expose
    private String booking_id;

    @SerializedName("mode")
    @Expose
    private String mode;

    @SerializedName("bus_number")
    @Expose
    private String bus_number;

    @SerializedName("transaction_type")
    @Expose
    private int transaction_type;


    public TicketRequestUpdated(){

    }

    /**
     * Arguments are positional and five are Strings, with bus_number first even though it is
     * declared last, so swapping two String arguments still compiles and puts values under the
     * wrong JSON keys.
     */
    public TicketRequestUpdated(String bus_number,String  currency, float fare, String transaction_id, String booking_id, String mode,int transaction_type) {
        this.bus_number = bus_number;
        this.currency = currency;
        this.fare = fare;
        this.transaction_id = transaction_id;
        this.booking_id = booking_id;
        this.mode = mode;
        this.transaction_type = transaction_type;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getBus_number() {
        return bus_number;
    }

    public String getCurrency() {
        return currency;
    }

    public float getFare() {
        return fare;
    }

    public String getMode() {
        return mode;
    }

    /**
     * This and getTransaction_id below read the same field, so both spellings return the identical
     * value.
     */
    public String getTransaction_Id() {
        return transaction_id;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public int getTransaction_type() {
        return transaction_type;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public void setBus_number(String bus_number) {
        this.bus_number = bus_number;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFare(float fare) {
        this.fare = fare;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setTransaction_type(int transaction_type) {
        this.transaction_type = transaction_type;
    }
}
