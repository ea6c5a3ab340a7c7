/*
 * Gson-mapped JSON reply holding a status string, a description and a nested data object with an
 * ask_feedback flag and an id. The outer fields have setters, but a Data object cannot change once
 * it is built.
 */
package in.norlatix.transit.models.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so the type of its data field must be serializable too, which is why Data also
 * implements Serializable.
 */
public class FeedbackResponse implements Serializable {
    @SerializedName("status")
    private String status;

    @SerializedName("description")
    private String description;

    @SerializedName("data")
    private Data data;


    public Data getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "FeedbackResponse{" +
                "status='" + status + '\'' +
                ", description='" + description + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data implements Serializable {
        /**
         * Boxed Boolean rather than boolean, so when the JSON key is missing or null the getter
         * returns null instead of false, and a caller that unboxes it must check for null first.
         */
        @SerializedName("ask_feedback")
        private final Boolean ask_feedback;
        @SerializedName("id")
        private final int id;

        public Data(Boolean ask_feedback, int id) {
            this.ask_feedback = ask_feedback;
            this.id = id;
        }

        public Boolean getAsk_feedback() {
            return ask_feedback;
        }

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "ask_feedback=" + ask_feedback +
                    ", id=" + id +
                    '}';
        }
    }
}
