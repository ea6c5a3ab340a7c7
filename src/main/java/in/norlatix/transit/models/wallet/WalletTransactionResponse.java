/*
 * One wallet-transaction reply: status and description strings plus a WalletTransactionItem under
 * the key data. The two strings have getters and setters, but data has only a getter, so it is
 * filled when Gson parses the reply.
 */
package in.norlatix.transit.models.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletTransactionResponse {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("data")
    private WalletTransactionItem data;

    public String getStatus() { return status; }
    public String getDescription() { return description; }
    public WalletTransactionItem getData() { return data; }
    public void setStatus(String status) { this.status = status; }
    public void setDescription(String description) { this.description = description; }
}
