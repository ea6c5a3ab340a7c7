/*
 * Publishes the outcome of a wallet call on a shared MutableLiveData, choosing the model by an
 * integer kind. Kinds 0 and 1 share UserInfoResponse, kind 2 uses WalletTransactionResponse, kind
 * 3 uses AllWalletTransactionResponse, and every other value uses WalletParameters. A 2xx body is
 * cast and published. A 400–499 body is parsed as JSON into a fresh model holding its "status" and
 * "description". Other statuses, parse failures and transport failures publish null.
 */
package app.api;

import androidx.lifecycle.MutableLiveData;

import in.norlatix.transit.models.wallet.AllWalletTransactionResponse;
import in.norlatix.transit.models.wallet.UserInfoResponse;
import in.norlatix.transit.models.wallet.WalletParameters;
import in.norlatix.transit.models.wallet.WalletTransactionResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Publishes the wallet response body, an error model built from a 4xx body, or null into the result holder.
public final class WalletResponseCallback implements Callback {
    /**
     * Observers read the result from here and must cast it to the model that matches kind.
     * setValue requires the main thread.
     */
    public final MutableLiveData result;
    // Selects which wallet endpoint's response model this callback handles.
    public final int kind;

    /**
     * Nothing checks kind against the Call's response type, so a mismatched kind makes the success
     * cast throw ClassCastException.
     */
    public WalletResponseCallback(MutableLiveData result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Branches differ only in model type. Each reads the same two keys from a 4xx body, so a
        // body such as {"status":"s","description":"d"} fills both fields.
        switch(this.kind) {
            case 0:
                if (response.isSuccessful()) {
                    this.result.setValue((Object)((UserInfoResponse)response.body()));
                    return;
                }

                // Only 400–499 is parsed. A 399 or a 500 goes straight to the else branch and
                // publishes null.
                if (response.code() < 500 && response.code() >= 400) {
                    try {
                        // A missing error body, a non-JSON payload, or an absent "status" or
                        // "description" key throws and is handled by the catch.
                        JSONObject errorBodyObject = new JSONObject(response.errorBody().string());
                        UserInfoResponse userResponse = new UserInfoResponse();
                        userResponse.setStatus(errorBodyObject.getString("status"));
                        userResponse.setDescription(errorBodyObject.getString("description"));

                        this.result.setValue((Object)userResponse);
                        return;
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        this.result.setValue(null);
                    }
                } else {
                    this.result.setValue(null);
                }
                this.result.setValue(null);
                return;
            // Kind 1 handles the same UserInfoResponse model as kind 0, with identical parsing.
            case 1:
                if (response.isSuccessful()) {
                    this.result.setValue((Object)((UserInfoResponse)response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    try {
                        JSONObject errorBodyObject = new JSONObject(response.errorBody().string());
                        UserInfoResponse userResponse = new UserInfoResponse();
                        userResponse.setStatus(errorBodyObject.getString("status"));
                        userResponse.setDescription(errorBodyObject.getString("description"));

                        this.result.setValue((Object)userResponse);
                        return;
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        this.result.setValue(null);
                    }
                } else {
                    this.result.setValue(null);
                }
                this.result.setValue(null);
                return;
            // Kind 2 handles WalletTransactionResponse, filled from status and description on a
            // 4xx.
            case 2:
                if (response.isSuccessful()) {
                    this.result.setValue((Object)((WalletTransactionResponse)response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    try {
                        JSONObject errorBodyObject = new JSONObject(response.errorBody().string());
                        WalletTransactionResponse transactionResponse = new WalletTransactionResponse();
                        transactionResponse.setStatus(errorBodyObject.getString("status"));
                        transactionResponse.setDescription(errorBodyObject.getString("description"));

                        // Returning here keeps the trailing setValue(null) from overwriting the
                        // parsed error model.
                        this.result.setValue((Object)transactionResponse);
                        return;
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        this.result.setValue(null);
                    }
                } else {
                    this.result.setValue(null);
                }
                this.result.setValue(null);
                return;
            // Kind 3 handles AllWalletTransactionResponse, the paged transaction list.
            case 3:
                if (response.isSuccessful()) {
                    this.result.setValue((Object)((AllWalletTransactionResponse)response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    try {
                        JSONObject errorBodyObject = new JSONObject(response.errorBody().string());
                        AllWalletTransactionResponse transactionResponse = new AllWalletTransactionResponse();
                        transactionResponse.setStatus(errorBodyObject.getString("status"));
                        transactionResponse.setDescription(errorBodyObject.getString("description"));

                        this.result.setValue((Object)transactionResponse);
                        return;
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        this.result.setValue(null);
                    }
                } else {
                    this.result.setValue(null);
                }
                this.result.setValue(null);
                return;
            // Any kind other than 0–3, including negative values, is treated as WalletParameters.
            default:
                if (response.isSuccessful()) {
                    this.result.setValue((Object)((WalletParameters)response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    try {
                        JSONObject errorBodyObject = new JSONObject(response.errorBody().string());
                        WalletParameters walletParameters = new WalletParameters();
                        walletParameters.setStatus(errorBodyObject.getString("status"));
                        walletParameters.setDescription(errorBodyObject.getString("description"));

                        this.result.setValue((Object)walletParameters);
                        return;
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        this.result.setValue(null);
                    }
                } else {
                    this.result.setValue(null);
                }
                this.result.setValue(null);
        }
    }

    /**
     * Every wallet kind prints the throwable to standard output and publishes null. A null value
     * therefore stands for transport failures as well as non-4xx statuses and unreadable 4xx
     * bodies.
     */
    @Override
    public void onFailure(Call call, Throwable e) {
        switch (this.kind) {
            case 0:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 1:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 2:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 3:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            default:
                e.printStackTrace(System.out);
                this.result.setValue(null);
        }

    }
}
