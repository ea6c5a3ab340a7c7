/*
 * Request body sent as JSON under the keys device_id, field_id, response and description. It can
 * be built empty and filled through setters, or filled in one call through the four-argument
 * constructor.
 */
package in.norlatix.transit.models.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedbackResponseRequest implements Serializable {
    @SerializedName("device_id")
    private String device_id;

    /**
     * Primitive int, so a request built with the no-argument constructor and never given a field
     * id sends field_id as 0 rather than leaving the key out.
     */
    @SerializedName("field_id")
    private int field_id;

    @SerializedName("response")
    private String response;

    @SerializedName("description")
    private String description;


    public FeedbackResponseRequest() {
    }

    @Override
    public String toString() {
        return "FeedbackResponseRequest{" +
                "device_id='" + device_id + '\'' +
                ", field_id='" + field_id + '\'' +
                ", response='" + response + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    /**
     * Arguments follow the JSON key order. The three strings are stored as given, so under Gson's
     * default settings a null one is left out of the serialized body.
     */
    public FeedbackResponseRequest(String device_id, int field_id, String response, String description) {
        this.device_id = device_id;
        this.field_id = field_id;
        this.response = response;
        this.description = description;

    }


    public String getDescription() {
        return description;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getField_id() {
        return field_id;
    }

    public String getResponse() {
        return response;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setField_id(int field_id) {
        this.field_id = field_id;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
