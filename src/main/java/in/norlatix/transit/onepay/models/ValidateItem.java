/*
 * Carries a booking's route, ticket and fare details under a single data key, in the same wrapper
 * pattern as the other request models. Data mixes stop indexes, a ticket count, fare figures held
 * as floats and several strings, including pass_type. Two constructors cover two uses: one fills
 * the route and the fare breakdown, the other fills only the booking id, bus number, pass type and
 * two totals. Fields a constructor leaves out stay 0, 0.0 or null. Gson's default settings drop
 * the null ones from the written JSON but still write the zeros.
 */
package in.norlatix.transit.onepay.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateItem {
    @SerializedName("data")
    private Data data;

    public ValidateItem() {
    }

    public ValidateItem(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        return "ValidateItem{" +
                "data=" + data +
                '}';
    }

    public static class Data {
        /**
         * api_version and db_version are ints set by the caller, so a key missing from incoming
         * JSON reads back as 0.
         */
        @Expose
        @SerializedName("api_version")
        private int api_version;

        @Expose
        @SerializedName("db_version")
        private int db_version;

        /**
         * The stop indexes are plain ints, and nothing checks that end_stop_index differs from
         * start_stop_index or comes after it.
         */
        @Expose
        @SerializedName("start_stop_index")
        private int start_stop_index;

        @Expose
        @SerializedName("end_stop_index")
        private int end_stop_index;

        /**
         * ticket_count has no bounds, so 0 or a negative count is stored as given.
         */
        @Expose
        @SerializedName("ticket_count")
        private int ticket_count;

        @Expose
        @SerializedName("vendor_booking_id")
        private String vendor_booking_id;

        @Expose
        @SerializedName("route_long_name")
        private String route_long_name;

        @Expose
        @SerializedName("bus_registration_number")
        private String bus_registration_number;

        @Expose
        @SerializedName("category")
        private String category;

        /**
         * No method here derives total_fare from fare_per_ticket and ticket_count. For example, 2
         * tickets at 25.0 each are stored as ticket_count 2 and fare_per_ticket 25.0, while
         * total_fare holds whatever the caller passed in.
         */
        @Expose
        @SerializedName("fare_per_ticket")
        private float fare_per_ticket;

        /**
         * Stored as a float, which keeps about seven significant digits, so amounts are held
         * approximately; 0.1f, for example, is not exactly one tenth.
         */
        @Expose
        @SerializedName("total_fare")
        private float total_fare;

        /**
         * amount_payable_by_user is a separate figure from total_fare, and nothing here relates
         * the two.
         */
        @Expose
        @SerializedName("amount_payable_by_user")
        private float amount_payable_by_user;

        @Expose
        @SerializedName("basic_fare_per_ticket")
        private float basic_fare_per_ticket;

        @Expose
        @SerializedName("toll_per_ticket")
        private float toll_per_ticket;

        /**
         * pass_type is set only by the five-argument constructor or its setter, and toString below
         * leaves it out.
         */
        @Expose
        @SerializedName("pass_type")
        private String pass_type;

        /**
         * Gson uses this no-arg constructor when reading JSON, then sets each field whose key is
         * present.
         */
        public Data() {
        }

        @NonNull
        @Override
        public String toString() {
            // Prints vendor_booking_id under the label booking_id.
            return "CheckOutItem{" +
                    "api_version=" + api_version +
                    ", db_version=" + db_version +
                    ", start_stop_index=" + start_stop_index +
                    ", end_stop_index=" + end_stop_index +
                    ", ticket_count=" + ticket_count +
                    ", booking_id='" + vendor_booking_id + '\'' +
                    ", route_long_name='" + route_long_name + '\'' +
                    ", bus_registration_number='" + bus_registration_number + '\'' +
                    ", category='" + category + '\'' +
                    ", fare_per_ticket=" + fare_per_ticket +
                    ", total_fare=" + total_fare +
                    ", amount_payable_by_user=" + amount_payable_by_user +
                    ", basic_fare_per_ticket=" + basic_fare_per_ticket +
                    ", toll_per_ticket=" + toll_per_ticket +
                    '}';
        }

        /**
         * Takes fourteen arguments in a fixed order, with runs of same-typed ints and floats, so a
         * swapped pair such as total_fare and amount_payable_by_user compiles without error.
         * pass_type is not among them and stays null.
         */
        public Data(int api_version, int db_version, int start_stop_index, int end_stop_index, int ticket_count, String vendor_booking_id, String route_long_name, String bus_registration_number, String category, float fare_per_ticket, float total_fare, float amount_payable_by_user, float basic_fare_per_ticket, float toll_per_ticket) {
            this.api_version = api_version;
            this.db_version = db_version;
            this.start_stop_index = start_stop_index;
            this.end_stop_index = end_stop_index;
            this.ticket_count = ticket_count;
            this.vendor_booking_id = vendor_booking_id;
            this.route_long_name = route_long_name;
            this.bus_registration_number = bus_registration_number;
            this.category = category;
            this.fare_per_ticket = fare_per_ticket;
            this.total_fare = total_fare;
            this.amount_payable_by_user = amount_payable_by_user;
            this.basic_fare_per_ticket = basic_fare_per_ticket;
            this.toll_per_ticket = toll_per_ticket;
        }

        /**
         * Fills only five fields. api_version, db_version, both stop indexes and ticket_count stay
         * 0, the three per-ticket floats stay 0.0, and route_long_name and category stay null.
         */
        public Data(String vendor_booking_id, String bus_registration_number, String pass_type, float total_fare, float amount_payable_by_user) {
            this.vendor_booking_id = vendor_booking_id;
            this.bus_registration_number = bus_registration_number;
            this.pass_type = pass_type;
            this.total_fare = total_fare;
            this.amount_payable_by_user = amount_payable_by_user;
        }

        public float getAmount_payable_by_user() {
            return amount_payable_by_user;
        }

        public int getApi_version() {
            return api_version;
        }

        public float getBasic_fare_per_ticket() {
            return basic_fare_per_ticket;
        }

        /**
         * Returns the same field as getVendor_booking_id, since both read vendor_booking_id.
         */
        public String getBooking_id() {
            return vendor_booking_id;
        }

        public String getBus_registration_number() {
            return bus_registration_number;
        }

        public String getCategory() {
            return category;
        }

        public int getDb_version() {
            return db_version;
        }

        public int getEnd_stop_index() {
            return end_stop_index;
        }

        public float getFare_per_ticket() {
            return fare_per_ticket;
        }

        public String getPass_type() {
            return pass_type;
        }

        public String getRoute_long_name() {
            return route_long_name;
        }

        public int getStart_stop_index() {
            return start_stop_index;
        }

        public int getTicket_count() {
            return ticket_count;
        }

        public float getToll_per_ticket() {
            return toll_per_ticket;
        }

        public float getTotal_fare() {
            return total_fare;
        }

        public String getVendor_booking_id() {
            return vendor_booking_id;
        }

        public void setAmount_payable_by_user(float amount_payable_by_user) {
            this.amount_payable_by_user = amount_payable_by_user;
        }

        public void setApi_version(int api_version) {
            this.api_version = api_version;
        }

        public void setBasic_fare_per_ticket(float basic_fare_per_ticket) {
            this.basic_fare_per_ticket = basic_fare_per_ticket;
        }

        /**
         * Writes the same field as setVendor_booking_id, so whichever of the two runs last wins.
         */
        public void setBooking_id(String vendor_booking_id) {
            this.vendor_booking_id = vendor_booking_id;
        }

        public void setBus_registration_number(String bus_registration_number) {
            this.bus_registration_number = bus_registration_number;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setDb_version(int db_version) {
            this.db_version = db_version;
        }

        public void setEnd_stop_index(int end_stop_index) {
            this.end_stop_index = end_stop_index;
        }

        public void setFare_per_ticket(float fare_per_ticket) {
            this.fare_per_ticket = fare_per_ticket;
        }

        public void setPass_type(String pass_type) {
            this.pass_type = pass_type;
        }

        public void setRoute_long_name(String route_long_name) {
            this.route_long_name = route_long_name;
        }

        public void setStart_stop_index(int start_stop_index) {
            this.start_stop_index = start_stop_index;
        }

        public void setTicket_count(int ticket_count) {
            this.ticket_count = ticket_count;
        }

        public void setToll_per_ticket(float toll_per_ticket) {
            this.toll_per_ticket = toll_per_ticket;
        }

        public void setTotal_fare(float total_fare) {
            this.total_fare = total_fare;
        }

        public void setVendor_booking_id(String vendor_booking_id) {
            this.vendor_booking_id = vendor_booking_id;
        }
    }
}
