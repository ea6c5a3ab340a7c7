/*
 * Describes one booked pass as parsed from JSON. It holds the pass id and type, validity, booking
 * time and id, passenger name and age, fare, a background string, the bus agency, a transaction
 * status, a message and a description. Gson fills every field by reflection, but setters exist for
 * only some of them. description, booking_id, bus_agency and transaction_status can therefore
 * change only through parsing.
 */
package in.norlatix.transit.models.pass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyPass implements Serializable {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("pass_id")
    private String pass_id;

    @Expose
    @SerializedName("pass_type")
    private String pass_type;

    @Expose
    @SerializedName("validity")
    private String validity;

    /**
     * The time and validity values are raw strings; nothing here parses or compares them.
     */
    @Expose
    @SerializedName("booking_time")
    private String booking_time;

    @Expose
    @SerializedName("booking_id")
    private String booking_id;

    @Expose
    @SerializedName("passenger_name")
    private String passenger_name;

    /**
     * Primitive, so a missing "passenger_age" reads as 0; the same holds for fare below.
     */
    @Expose
    @SerializedName("passenger_age")
    private int passenger_age;

    /**
     * Held as a float, which keeps about seven significant digits. An amount like 12345.67 is
     * stored as the nearest float, and widening it to double gives 12345.669921875.
     */
    @Expose
    @SerializedName("fare")
    private float fare;

    @Expose
    @SerializedName("background")
    private String background;

    @Expose
    @SerializedName("bus_agency")
    private String bus_agency;

    @Expose
    @SerializedName("transaction_status")
    private String transaction_status;

    public String getMessage() { return message; }
    public String getDescription() { return description; }
    public String getPass_id() { return pass_id; }
    public String getPass_type() { return pass_type; }
    public String getValidity() { return validity; }
    public String getBooking_time() { return booking_time; }
    public String getBooking_id() { return booking_id; }
    public String getPassenger_name() { return passenger_name; }
    public int getPassenger_age() { return passenger_age; }
    public float getFare() { return fare; }
    public String getBackground() { return background; }
    public String getBus_agency() { return bus_agency; }
    public String getTransaction_status() { return transaction_status; }
    public void setMessage(String message) { this.message = message; }
    public void setPass_id(String pass_id) { this.pass_id = pass_id; }
    public void setPass_type(String pass_type) { this.pass_type = pass_type; }
    public void setValidity(String validity) { this.validity = validity; }
    public void setBooking_time(String booking_time) { this.booking_time = booking_time; }
    public void setPassenger_name(String passenger_name) { this.passenger_name = passenger_name; }
    public void setPassenger_age(int passenger_age) { this.passenger_age = passenger_age; }
    public void setFare(float fare) { this.fare = fare; }
    public void setBackground(String background) { this.background = background; }
}
