/*
 * Builds the outgoing booking body: route, bus registration, three stop indexes, category, ticket
 * count, validate mode, a latitude and longitude, and a jwt_wallet string. All of these are fixed
 * in the constructor, and there are no getters or setters. BookingDataRequest holds an instance
 * under booking, and CreateBookingRequest holds that under data, so the serialized body nests as
 * data, then booking.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingRequest {
    @Expose
    @SerializedName("route")
    private String route;

    @Expose
    @SerializedName("bus_registration_number")
    private String bus_registration_number;

    /**
     * A third index, sent alongside the ticket start and end indexes and set independently of
     * them.
     */
    @Expose
    @SerializedName("user_start_stop_index")
    private int user_start_stop_index;

    @Expose
    @SerializedName("ticket_start_stop_index")
    private int ticket_start_stop_index;

    @Expose
    @SerializedName("ticket_end_stop_index")
    private int ticket_end_stop_index;

    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("ticket_count")
    private int ticket_count;

    @Expose
    @SerializedName("validate_mode")
    private String validate_mode;

    /**
     * Latitude and longitude are doubles, which Gson writes as plain JSON numbers.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Expose
    @SerializedName("jwt_wallet")
    private String jwt_wallet;

    /**
     * Argument order matters: the three int indexes come as user start, ticket start, ticket end,
     * and swapping any two still compiles.
     */
    public BookingRequest(String route, String bus_registration_number, int user_start_stop_index, int ticket_start_stop_index, int ticket_end_stop_index, String category, int ticket_count, String validate_mode, double latitude, double longitude, String jwt_wallet) {
        this.route = route;
        this.bus_registration_number = bus_registration_number;
        this.user_start_stop_index = user_start_stop_index;
        this.ticket_start_stop_index = ticket_start_stop_index;
        this.ticket_end_stop_index = ticket_end_stop_index;
        this.category = category;
        this.ticket_count = ticket_count;
        this.validate_mode = validate_mode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.jwt_wallet = jwt_wallet;
    }
}
