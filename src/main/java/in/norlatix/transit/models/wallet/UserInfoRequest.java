/*
 * Carries a phone number and an active flag as a JSON request body; Gson writes each field under
 * the key in its @SerializedName, and @Expose only matters when the Gson instance is set to
 * require it.
 */
package in.norlatix.transit.models.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoRequest implements Serializable {

    @Expose
    @SerializedName("phone_number")
    String phone_number;
    @Expose
    @SerializedName("is_active")
    boolean is_active;

    public UserInfoRequest(String phone_number, boolean is_active) {
        this.phone_number = phone_number;
        this.is_active = is_active;
    }

    public boolean isIs_active() { return is_active; }
    public String getPhone_number() { return phone_number; }


    @Override
    public String toString() {
        return "UserInfoRequest{" +
                "phone_number='" + phone_number + '\'' +
                ", is_active=" + is_active +
                '}';
    }
}
