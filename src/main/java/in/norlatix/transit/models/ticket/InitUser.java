package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitUser {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("description")
    private String description;

    public void setMessage(String message) { this.message = message; }
    public void setDescription(String description) { this.description = description; }

    public static class Parameters {
        @Expose
        @SerializedName("key")
        private String key;

        @Expose
        @SerializedName("value")
        private String value;

        public String getKey() { return key; }
        public String getValue() { return value; }
    }
}
