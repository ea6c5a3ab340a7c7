/*
 * Models the JSON reply that carries a pair of tokens, read with Gson. The envelope holds message,
 * description and a Data block with access_token and refresh_token. The envelope can be changed
 * through setters, while Data is fixed once created.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthResponse implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Null when the reply has no data key, so getData().getAccess_token() throws in that case.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public AuthResponse() {
    }

    public AuthResponse(String message, String description, Data data) {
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

    /**
     * There is no no-argument constructor, so Gson builds this without calling a constructor and
     * sets both final token fields by reflection. Hand-built instances must pass both tokens to
     * the constructor.
     */
    public static class Data implements Serializable {
        @SerializedName("access_token")
        @Expose
        private final String access_token;

        @SerializedName("refresh_token")
        @Expose
        private final String refresh_token;

        @Override
        public String toString() {
            return "Data{" +
                    "access_token='" + access_token + '\'' +
                    ", refresh_token='" + refresh_token + '\'' +
                    '}';
        }

        public Data(String access_token, String refresh_token) {
            this.access_token = access_token;
            this.refresh_token = refresh_token;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }
    }

}
