/*
 * Gathers username, first and last name and phone through setters so Gson can write them out,
 * while pin has only a getter and is filled only when an instance is built from JSON or by Java
 * deserialization. Fields never set stay null.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class UserProfile implements Serializable {
    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("first_name")
    @Expose
    private String first_name;

    @SerializedName("last_name")
    @Expose
    private String last_name;

    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * No setter exists, so getPin() returns null unless the parsed JSON carried a pin key.
     */
    @SerializedName("pin")
    @Expose
    private String pin;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPin() {
        return pin;
    }
}
