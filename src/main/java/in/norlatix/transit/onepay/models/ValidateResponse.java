/*
 * Models a reply that reports its outcome in the message, code and description strings and, under
 * data, points onward through next and checkout_url values. Gson fills each field from its
 * @SerializedName key and leaves absent ones null. The three-argument constructor sets only the
 * strings and leaves data null.
 */
package in.norlatix.transit.onepay.models;

import com.google.gson.annotations.SerializedName;

public class ValidateResponse {

    /**
     * Null when the reply has no data key, so getData().getCheckout_url() throws
     * NullPointerException unless data is checked first.
     */
    @SerializedName("data")
    private ValidateData data;

    @SerializedName("message")
    private String message;

    /**
     * code is a String, not a number, so Gson reads a JSON number here as its text; 200, for
     * example, becomes "200".
     */
    @SerializedName("code")
    private String code;

    @SerializedName("description")
    private String description;

    public ValidateResponse() {
    }

    public ValidateResponse(String message, String code, String description) {
        this.message = message;
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public ValidateData getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ValidateData data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Prints data through ValidateData.toString, which shows both link fields, or prints null
        // when data is absent.
        return "ValidateResponse{" +
                "message='" + message + '\'' +
                ", code='" + code + '\'' +
                ", description='" + description + '\'' +
                ", ValidateData=" + data +
                '}';
    }

    public static class ValidateData {
        @SerializedName("next")
        private String next;

        @SerializedName("checkout_url")
        private String checkout_url;

        public ValidateData() {
        }

        @Override
        public String toString() {
            return "Data{" +
                    "next='" + next + '\'' +
                    ", checkout_url='" + checkout_url + '\'' +
                    '}';
        }

        /**
         * Argument order is next, then checkout_url; both are strings, so a swap compiles without
         * error.
         */
        public ValidateData(String next, String checkout_url) {
            this.next = next;
            this.checkout_url = checkout_url;
        }

        public String getCheckout_url() {
            return checkout_url;
        }

        public String getNext() {
            return next;
        }

        public void setCheckout_url(String checkout_url) {
            this.checkout_url = checkout_url;
        }

        public void setNext(String next) {
            this.next = next;
        }
    }
}
