/*
 * Models a JSON reply whose data object carries three top-up amounts, a minimum and a maximum
 * wallet balance, and a FAQs link string. Status and description sit on the outer object and can
 * be overwritten through setters, while the nested values are final and only readable. Gson fills
 * both levels from the keys in @SerializedName.
 */
package in.norlatix.transit.models.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletParameters implements Serializable {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("data")
    private Data data;

    public WalletParameters() {
    }

    public WalletParameters(String status, String description, Data data) {
        this.status = status;
        this.description = description;
        this.data = data;
    }

    public Data getData() { return data; }
    public String getDescription() { return description; }
    public String getStatus() { return status; }

    public void setDescription(String description) { this.description = description; }
    public void setStatus(String status) { this.status = status; }

    @Override
    public String toString() {
        return "WalletParameters{" +
                "status='" + status + '\'' +
                ", description='" + description + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Every numeric value is a boxed Integer, so a key missing from the JSON makes its getter
     * return null rather than 0, and unboxing that value, as in an int comparison, throws
     * NullPointerException. There is no no-argument constructor, so Gson sets these final fields
     * reflectively without calling the constructor.
     */
    public static class Data implements Serializable {

        @Expose
        @SerializedName("top_up_val_1")
        private final Integer top_up_val_1;
        @Expose
        @SerializedName("top_up_val_2")
        private final Integer top_up_val_2;
        @Expose
        @SerializedName("top_up_val_3")
        private final Integer top_up_val_3;
        /**
         * The Java field name differs from the JSON key: min_balance reads from
         * min_wallet_balance, and max_balance below reads from max_wallet_balance. Renaming the
         * field leaves the wire format unchanged, but changing the annotation changes it.
         */
        @Expose
        @SerializedName("min_wallet_balance")
        private final Integer min_balance;
        @Expose
        @SerializedName("max_wallet_balance")
        private final Integer max_balance;
        @Expose
        @SerializedName("faqs_url")
        private final String faqs_url;

        @Override
        public String toString() {
            return "Data{" +
                    "top_up_val_1=" + top_up_val_1 +
                    ", top_up_val_2=" + top_up_val_2 +
                    ", top_up_val_3=" + top_up_val_3 +
                    ", min_balance=" + min_balance +
                    ", max_balance=" + max_balance +
                    ", faqs_url='" + faqs_url + '\'' +
                    '}';
        }

        public Data(Integer top_up_val_1, Integer top_up_val_2, Integer top_up_val_3, Integer min_balance,
                    Integer max_balance, String faqs_url) {
            this.top_up_val_1 = top_up_val_1;
            this.top_up_val_2 = top_up_val_2;
            this.top_up_val_3 = top_up_val_3;
            this.min_balance = min_balance;
            this.max_balance = max_balance;
            this.faqs_url = faqs_url;
        }

        public String getFaqs_url() { return faqs_url; }
        public Integer getMax_balance() { return max_balance; }
        public Integer getMin_balance() { return min_balance; }
        public Integer getTop_up_val_1() { return top_up_val_1; }
        public Integer getTop_up_val_2() { return top_up_val_2; }
        public Integer getTop_up_val_3() { return top_up_val_3; }
    }
}
