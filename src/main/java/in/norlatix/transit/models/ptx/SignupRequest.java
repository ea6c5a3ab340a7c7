/*
 * Request body for signup, carrying a login method and an identifier that Gson writes under keys
 * matching the field names. It can be built empty and filled through setters, or built in one step
 * with the two-argument constructor, and neither path checks the values.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignupRequest implements Serializable {
    @Expose
    @SerializedName("login_method")
    private String login_method;

    @Expose
    @SerializedName("identifier")
    private String identifier;

    public SignupRequest() {
    }

    @Override
    public String toString() {
        return "signup_request{" +
                "login_method='" + login_method + '\'' +
                ", identifier='" + identifier + '\'' +
                '}';
    }

    public SignupRequest(String login_method, String identifier) {
        this.login_method = login_method;
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLogin_method() {
        return login_method;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLogin_method(String login_method) {
        this.login_method = login_method;
    }
}
