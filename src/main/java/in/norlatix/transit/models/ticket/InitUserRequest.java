/*
 * Collects device details, the app version, a device id, a user type, and the user's email, name,
 * mobile number, age and gender into one object for Gson to write. The constructor fixes every
 * field, and there are no getters or setters, so changing a value means building a new instance.
 */
package in.norlatix.transit.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitUserRequest {
    @Expose
    @SerializedName("os_version")
    private String os_version;

    @Expose
    @SerializedName("sdk_version")
    private String sdk_version;

    @Expose
    @SerializedName("manufacturer")
    private String manufacturer;

    @Expose
    @SerializedName("model")
    private String model;

    @Expose
    @SerializedName("product")
    private String product;

    @Expose
    @SerializedName("fcm_token")
    private String fcm_token;

    @Expose
    @SerializedName("app_version_name")
    private String app_version_name;

    /**
     * The app version code is a String, so a numeric code must be converted before construction
     * and is sent as a JSON string.
     */
    @Expose
    @SerializedName("app_version_code")
    private String app_version_code;

    @Expose
    @SerializedName("device_id")
    private String device_id;

    @Expose
    @SerializedName("user_type")
    private String user_type;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("mobile_number")
    private String mobile_number;

    /**
     * Age is the only int field; every other field is a String, which Gson leaves out when null
     * under its default settings.
     */
    @Expose
    @SerializedName("age")
    private int age;

    @Expose
    @SerializedName("gender")
    private String gender;

    /**
     * Fifteen positional parameters, the first thirteen all Strings, so a swapped argument
     * compiles unnoticed.
     */
    public InitUserRequest(String os_version, String sdk_version, String manufacturer, String model, String product, String fcm_token, String app_version_name, String app_version_code, String device_id, String user_type, String email, String name, String mobile_number, int age, String gender) {
        this.os_version = os_version;
        this.sdk_version = sdk_version;
        this.manufacturer = manufacturer;
        this.model = model;
        this.product = product;
        this.fcm_token = fcm_token;
        this.app_version_name = app_version_name;
        this.app_version_code = app_version_code;
        this.device_id = device_id;
        this.user_type = user_type;
        this.email = email;
        this.name = name;
        this.mobile_number = mobile_number;
        this.age = age;
        this.gender = gender;
    }
}
