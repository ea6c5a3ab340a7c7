/*
 * Models the reply to starting a journey, read with Gson: a numeric status_code, message,
 * description and a Data block with a uuid and a status string. The three-argument constructor
 * leaves status_code at 0, so it is filled only by Gson or by setStatus_code.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InitiateJourneyResponse implements Serializable {
    /**
     * This is a primitive int, so an absent status_code reads as 0. toString does not print this
     * field.
     */
    @SerializedName("status_code")
    @Expose
    private int status_code;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("data")
    @Expose
    private Data data;

    public InitiateJourneyResponse() {
    }

    public InitiateJourneyResponse(String message, String description, Data data) {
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

    public int getStatus_code() {
        return status_code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    @Override
    public String toString() {
        return "InitiateJourneyResponse{" +
                "message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Unlike the other Data types here, its fields are not final, but there are no setters. After
     * construction, only Gson's reflection writes to them.
     */
    public static class Data implements Serializable {
        @SerializedName("uuid")
        @Expose
        private String uuid;

        @SerializedName("status")
        @Expose
        private String status;

        @Override
        public String toString() {
            return "Data{" +
                    "uuid='" + uuid + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }

        public Data(String uuid, String status) {
            this.uuid = uuid;
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
