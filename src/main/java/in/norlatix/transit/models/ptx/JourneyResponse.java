/*
 * Holds the reply for a journey: a message and description envelope around a Data record with a
 * uuid, a status, a free-form data string and a list of tickets. Gson fills each field from the
 * JSON key named in its @SerializedName.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class JourneyResponse implements Serializable {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("data")
    private Data data;

    public JourneyResponse() {
    }

    public JourneyResponse(String message, String description, Data data) {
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
        // Unlike InitiateResponse, this wraps data in single quotes, so the nested Data text
        // appears inside quotes.
        return "JourneyResponse{" +
                "message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    /**
     * Only status can change after construction, through setStatus; uuid, data and tickets are
     * final. With no no-arg constructor, Gson allocates it and sets even the final fields by
     * reflection.
     */
    public static class Data implements Serializable {
        @Expose
        @SerializedName("uuid")
        private final String uuid;

        @Expose
        @SerializedName("status")
        private String status;

        @Expose
        @SerializedName("data")
        private final String data;

        @Expose
        @SerializedName("tickets")
        private final ArrayList<AllJourneyResponse.Tickets> tickets;

        @Override
        public String toString() {
            return "Data{" +
                    "uuid='" + uuid + '\'' +
                    ", status='" + status + '\'' +
                    ", data='" + data + '\'' +
                    ", tickets=" + tickets +
                    '}';
        }

        public Data(String uuid, String status, String data, ArrayList<AllJourneyResponse.Tickets> tickets) {
            this.uuid = uuid;
            this.status = status;
            this.data = data;
            this.tickets = tickets;
        }

        public String getData() {
            return data;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller that adds or removes tickets
         * changes this record.
         */
        public ArrayList<AllJourneyResponse.Tickets> getTickets() {
            return tickets;
        }

        public String getUuid() {
            return uuid;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
