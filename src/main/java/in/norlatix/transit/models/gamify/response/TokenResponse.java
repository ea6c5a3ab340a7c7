/*
 * Holds an access token, a refresh token and a detail message read from JSON. The keys
 * access_token, refresh_token and detail reach the fields access, refresh and msg only through the
 * annotations, and an absent key leaves its field null.
 */
package in.norlatix.transit.models.gamify.response;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("access_token")
    private String access;
    @SerializedName("refresh_token")
    private String refresh;
    @SerializedName("detail")
    private String msg;

    public String getAccess() {
        return access;
    }

    public String getMsg() {
        return msg;
    }

    public String getRefresh() {
        return refresh;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }
}
