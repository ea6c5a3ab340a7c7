/*
 * Declares the Retrofit endpoints for the wallet service: posting user info, reading it back,
 * creating and listing transactions, and fetching parameters. Three of the five methods carry
 * @Authorized, while updateUser and getParameters do not.
 */
package app.api;

import annotations.Authorized;

import in.norlatix.transit.models.wallet.AllWalletTransactionResponse;
import in.norlatix.transit.models.wallet.UserInfoRequest;
import in.norlatix.transit.models.wallet.UserInfoResponse;
import in.norlatix.transit.models.wallet.WalletParameters;
import in.norlatix.transit.models.wallet.WalletTransactionRequest;
import in.norlatix.transit.models.wallet.WalletTransactionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WalletApi {

    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
     */
    @POST("user/")
    Call<UserInfoResponse> updateUser(@Body UserInfoRequest request);

    @POST("transactions/")
    @Authorized
    Call<WalletTransactionResponse> createTransaction(@Body WalletTransactionRequest request);

    @GET("user/")
    @Authorized
    Call<UserInfoResponse> getUserInfo();

    @GET("parameters/")
    Call<WalletParameters> getParameters();

    /**
     * page and page_size become query parameters, for example transactions/?page=2&page_size=20.
     */
    @GET("transactions/")
    @Authorized
    Call<AllWalletTransactionResponse> getTransactions(@Query("page") int page, @Query("page_size") int page_size);


}
