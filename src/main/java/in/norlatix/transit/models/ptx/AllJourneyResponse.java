/*
 * Models a paged list of journeys read from JSON with Gson. The envelope holds message,
 * description and a data block. Data holds a count, next and previous links, and a list of Result
 * entries, each with its own list of Tickets. Gson matches each JSON key to the string in
 * @SerializedName, not to the field name, so changing a field name is harmless but changing an
 * annotation string changes what is parsed. Tickets reuses the transit option shape from
 * InitiateRequest and the fare shape from InitiateResponse, so editing either of those types
 * changes how tickets here are read. All nested types are static and Serializable, so serializing
 * one does not pull in an outer instance.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The outer envelope can be built empty with the no-argument constructor and filled through
 * setters, while Gson writes its fields directly by reflection.
 */
public class AllJourneyResponse implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Stays null when the reply has no data key, so a chain such as getData().getResults() throws
     * in that case.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public AllJourneyResponse() {
    }

    public AllJourneyResponse(String message, String description, Data data) {
        this.message = message;
        this.description = description;
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Each nested toString is called in turn, so printing the envelope prints every result and
        // ticket, and a missing data block prints as data=null.
        return "AllJourneyResponse{" +
                "message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * All fields are final and there is no no-argument constructor, so Gson creates this without
     * running a constructor and sets the finals by reflection. Code building one by hand must pass
     * all four values.
     */
    public static class Data implements Serializable {
        /**
         * This is a primitive, so a reply without count reads as 0 rather than null.
         */
        @SerializedName("count")
        @Expose
        private final int count;

        /**
         * Held as plain strings and null when absent, which toString prints as next='null'.
         */
        @SerializedName("next")
        @Expose
        private final String next;

        @SerializedName("previous")
        @Expose
        private final String previous;

        @SerializedName("results")
        @Expose
        private final ArrayList<Result> results;

        @Override
        public String toString() {
            return "Data{" +
                    "count=" + count +
                    ", next='" + next + '\'' +
                    ", previous='" + previous + '\'' +
                    ", results=" + results +
                    '}';
        }

        public Data(int count, String next, String previous, ArrayList<Result> results) {
            this.count = count;
            this.next = next;
            this.previous = previous;
            this.results = results;
        }

        public int getCount() {
            return count;
        }

        public String getNext() {
            return next;
        }

        public String getPrevious() {
            return previous;
        }

        /**
         * Returns the list held by this object, not a copy, so changes made by the caller show up
         * here.
         */
        public ArrayList<Result> getResults() {
            return results;
        }
    }

    /**
     * with_last_mile is the only non-final field and the constructor does not set it. It stays
     * null on a hand-built instance until setWith_last_mile is called, while Gson sets it from the
     * with_last_mile key.
     */
    public static class Result implements Serializable {
        @SerializedName("with_last_mile")
        @Expose
        private Boolean with_last_mile;

        @SerializedName("uuid")
        @Expose
        private final String uuid;

        /**
         * This data key is a plain string, unlike the envelope's data object, so any structure
         * inside it stays unparsed text.
         */
        @SerializedName("data")
        @Expose
        private final String data;

        @SerializedName("status")
        @Expose
        private final String status;

        @SerializedName("tickets")
        @Expose
        private final ArrayList<Tickets> tickets;

        @Override
        public String toString() {
            return "Result{" +
                    "uuid='" + uuid + '\'' +
                    ", data='" + data + '\'' +
                    ", status='" + status + '\'' +
                    ", with_last_mile=" + with_last_mile +
                    ", tickets=" + tickets +
                    '}';
        }

        public Result(String uuid, String data, String status, ArrayList<Tickets> tickets) {
            this.uuid = uuid;
            this.data = data;
            this.status = status;
            this.tickets = tickets;
        }

        public String getData() {
            return data;
        }

        public String getStatus() {
            return status;
        }

        public ArrayList<Tickets> getTickets() {
            return tickets;
        }

        public String getUuid() {
            return uuid;
        }

        public Boolean getWith_last_mile() {
            return with_last_mile;
        }

        public void setWith_last_mile(Boolean with_last_mile) {
            this.with_last_mile = with_last_mile;
        }
    }

    /**
     * Immutable once built. The transit_option key maps to the camel-case field transitOption,
     * while the other fields keep snake-case names that match their keys.
     */
    public static class Tickets implements Serializable {
        @SerializedName("transit_option")
        @Expose
        private final InitiateRequest.TransitOption transitOption;

        @SerializedName("pnr")
        @Expose
        private final String pnr;

        @SerializedName("created_at")
        @Expose
        private final String created_at;

        /**
         * This is a primitive int, so a missing journey_leg_index reads as 0 and cannot be told
         * apart from an explicit 0.
         */
        @SerializedName("journey_leg_index")
        @Expose
        private final int journey_leg_index;

        @SerializedName("status")
        @Expose
        private final String status;

        @SerializedName("payment_status")
        @Expose
        private final String payment_status;

        /**
         * This is a boxed Float, so a missing amount is null, and unboxing it into a float throws
         * NullPointerException.
         */
        @SerializedName("amount")
        @Expose
        private final Float amount;

        @SerializedName("fare")
        @Expose
        private final InitiateResponse.Fare fare;

        public Tickets(InitiateRequest.TransitOption transitOption, String pnr, String created_at, int journey_leg_index, String status, String payment_status, Float amount, InitiateResponse.Fare fare) {
            this.transitOption = transitOption;
            this.pnr = pnr;
            this.created_at = created_at;
            this.journey_leg_index = journey_leg_index;
            this.status = status;
            this.payment_status = payment_status;
            this.amount = amount;
            this.fare = fare;
        }

        public Float getAmount() {
            return amount;
        }

        public String getCreated_at() {
            return created_at;
        }

        public InitiateResponse.Fare getFare() {
            return fare;
        }

        public int getJourney_leg_index() {
            return journey_leg_index;
        }

        public String getPayment_status() {
            return payment_status;
        }

        public String getPnr() {
            return pnr;
        }

        public String getStatus() {
            return status;
        }

        public InitiateRequest.TransitOption getTransitOption() {
            return transitOption;
        }

        @Override
        public String toString() {
            return "Tickets{" +
                    "transitOption=" + transitOption +
                    ", pnr='" + pnr + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", journey_leg_index=" + journey_leg_index +
                    ", status='" + status + '\'' +
                    ", payment_status='" + payment_status + '\'' +
                    ", amount=" + amount +
                    ", fare=" + fare +
                    '}';
        }
    }
}
