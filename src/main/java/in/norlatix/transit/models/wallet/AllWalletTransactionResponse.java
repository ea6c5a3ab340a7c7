/*
 * Holds the status and description of a wallet-transactions reply under their JSON keys; the class
 * has setters for both but no getters.
 */
package in.norlatix.transit.models.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllWalletTransactionResponse {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("description")
    private String description;

    public void setStatus(String status) { this.status = status; }
    public void setDescription(String description) { this.description = description; }
}
