/*
 * Models a JSON reply with a status, a description and a nested data object holding a phone
 * number, a balance and an active flag. Gson fills each field from the key in its @SerializedName,
 * and keys absent from the reply leave strings and the nested object null, so getData must be
 * checked for null before reading the balance.
 */
package in.norlatix.transit.models.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("data")
    private data dataObj;

    /**
     * Gson calls this no-argument constructor, so every field stays null until Gson assigns it.
     */
    public UserInfoResponse() {
    }

    public UserInfoResponse(String status, String description, data dataObj) {
        this.status = status;
        this.description = description;
        this.dataObj = dataObj;
    }

    public data getData() { return dataObj; }
    public String getDescription() { return description; }
    public String getStatus() { return status; }

    public void setDescription(String description) { this.description = description; }
    public void setStatus(String status) { this.status = status; }

    @Override
    public String toString() {
        return "UserInfoResponse{" +
                "status='" + status + '\'' +
                ", description='" + description + '\'' +
                ", dataObj=" + dataObj +
                '}';
    }


    /**
     * Must be Serializable itself, or Java serialization of the outer object fails with
     * NotSerializableException. It has no no-argument constructor, so Gson builds it without
     * running a constructor and sets the final fields reflectively; a missing balance reads 0.0
     * and a missing is_active reads false.
     */
    public static class data implements Serializable {

        @Expose
        @SerializedName("phone_number")
        private final String phone_number;
        @Expose
        @SerializedName("balance")
        private final float balance;
        @Expose
        @SerializedName("is_active")
        private final boolean is_active;


        public data(String phone_number, float balance, boolean is_active) {
            this.phone_number = phone_number;
            this.balance = balance;
            this.is_active = is_active;
        }

        public float getBalance() { return balance; }
        public String getPhone_number() { return phone_number; }
        public boolean isIs_active() { return is_active; }


        @Override
        public String toString() {
            return "data{" +
                    "phone_number='" + phone_number + '\'' +
                    ", balance=" + balance +
                    ", is_active=" + is_active +
                    '}';
        }
    }

}
