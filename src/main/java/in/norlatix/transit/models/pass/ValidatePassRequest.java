/*
 * Collects, through setters, a user's login id, name, age, gender, email, mobile number, pass type
 * and bus number. It also takes a lat/lon float list, a validate_mode and an otp_api_version. Gson
 * writes them all as one JSON object.
 */
package in.norlatix.transit.models.pass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ValidatePassRequest implements Serializable {
    @Expose
    @SerializedName("user_login_id")
    private String user_login_id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Unset primitives such as age, mobile_number and otp_api_version are still written, as 0.
     * Unset strings and the list stay null, and Gson by default omits them.
     */
    @Expose
    @SerializedName("age")
    private int age;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Held as a long, which fits values above the int maximum of 2147483647, such as ten-digit
     * numbers. Storing it as a number drops any leading zeros or plus sign.
     */
    @Expose
    @SerializedName("mobile_number")
    private long mobile_number;

    @Expose
    @SerializedName("pass_type")
    private String pass_type;

    @Expose
    @SerializedName("bus_number")
    private String bus_number;

    @Expose
    @SerializedName("user_lat_lon")
    private ArrayList<Float> user_lat_lon;

    @Expose
    @SerializedName("validate_mode")
    private String validate_mode;

    @Expose
    @SerializedName("otp_api_version")
    private int otp_api_version;

    public String getName() { return name; }
    public int getAge() { return age; }
    public void setUser_login_id(String user_login_id) { this.user_login_id = user_login_id; }
    public void setName(String name) { this.name = name; }
    public void setAge(int age) { this.age = age; }
    public void setGender(String gender) { this.gender = gender; }
    public void setEmail(String email) { this.email = email; }
    public void setMobile_number(long mobile_number) { this.mobile_number = mobile_number; }
    public void setPass_type(String pass_type) { this.pass_type = pass_type; }
    public void setBus_number(String bus_number) { this.bus_number = bus_number; }
    public void setUser_lat_lon(ArrayList<Float> user_lat_lon) { this.user_lat_lon = user_lat_lon; }
    public void setValidate_mode(String validate_mode) { this.validate_mode = validate_mode; }
    public void setOtp_api_version(int otp_api_version) { this.otp_api_version = otp_api_version; }
}
