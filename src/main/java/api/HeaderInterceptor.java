/*
 * Adds per-service headers to outgoing OkHttp requests. The constructor's type picks the branch,
 * and intercept rebuilds the request with that branch's headers and passes it down the chain. Most
 * branches send some mix of an x-api-key taken from a client class, a user id (device uid, mobile
 * number or identifier token), the app version and the Android release string. Several branches
 * also read a static Retrofit field, which makes that class initialise before the request
 * proceeds. Any type outside 0 to 15 falls to the default branch.
 */
package api;

import android.os.Build;

import in.norlatix.transit.managers.CrypticFile;
import in.norlatix.transit.networking.ApiClient;
import in.norlatix.transit.networking.GameServiceRepository;
import in.norlatix.transit.receivers.MyApplication;
import prefs.PrefsHolder;

import java.io.IOException;

import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public final class HeaderInterceptor implements Interceptor {
   /**
    * Fixed at construction, so every request through one instance gets the same header set.
    */
   public final int type;

   public HeaderInterceptor(int type) {
      this.type = type;
   }

   @Override
   public final Response intercept(Interceptor.Chain chain) throws IOException {
      // Each branch copies the incoming request with newBuilder, so URL, method and body are kept
      // and only headers change; addHeader appends, so a header already on the request is sent
      // twice rather than replaced.
      switch (this.type) {
         case 0:
            // Type 0 is the one RetrofitClient installs: device uid, app version and the OS
            // release string, for example 13.
            return chain.proceed(chain.request().newBuilder().addHeader("x-uid", MyApplication.getDeviceUid()).addHeader("x-app-version", MyApplication.getAppVersion()).addHeader("x-os-version", Build.VERSION.RELEASE).build());
         case 1: {
            // Reading the client forces its class to initialise.
            Retrofit retrofit = RetrofitClient.retrofit;
            // Reading it runs RetrofitClient's static block, which loads the native library,
            // before these headers go out.
            return chain.proceed(chain.request().newBuilder().addHeader("x-uid", MyApplication.getDeviceUid()).addHeader("x-app-version", MyApplication.getAppVersion()).addHeader("x-os-version", Build.VERSION.RELEASE).build());
         }
         case 2: {
            // Same three headers as case 0; reading the field only makes that client's class
            // initialise first.
            Retrofit retrofit = ApiClient.directionsRetrofit;
            return chain.proceed(chain.request().newBuilder().addHeader("x-uid", MyApplication.getDeviceUid()).addHeader("x-app-version", MyApplication.getAppVersion()).addHeader("x-os-version", Build.VERSION.RELEASE).build());
         }
         case 3: {
            // Newlines are stripped because OkHttp rejects header values containing line breaks
            // with an IllegalArgumentException, so a key stored with a trailing newline would
            // otherwise fail the request.
            String apiKey = ApiClient.getApiKeyTicket().replace("\n", "");
            return chain.proceed(chain.request().newBuilder().addHeader("x-api-key", apiKey).addHeader("x-uid", MyApplication.getDeviceUid()).addHeader("x-app-version", MyApplication.getAppVersion()).addHeader("x-os-version", Build.VERSION.RELEASE).build());
         }
         case 4: {
            String apiKey = ApiClient.getApiKeyLive().replace("\n", "");
            // Cases 4 to 7 send only the API key, with no user, version or OS headers.
            return chain.proceed(chain.request().newBuilder().addHeader("x-api-key", apiKey).build());
         }
         case 5: {
            String apiKey = ApiClient.getApiKeyPIS().replace("\n", "");
            return chain.proceed(chain.request().newBuilder().addHeader("x-api-key", apiKey).build());
         }
         case 6: {
            String apiKey = ApiClient.getApiKeyTrack().replace("\n", "");
            return chain.proceed(chain.request().newBuilder().addHeader("x-api-key", apiKey).build());
         }
         case 7: {
            String apiKey = ApiClient.getApiKeyAssets().replace("\n", "");
            return chain.proceed(chain.request().newBuilder().addHeader("x-api-key", apiKey).build());
         }
         case 8: {
            // Stays empty when no signature is stored or it cannot be decoded.
            String signature = "";
            String apiKey = ApiClient.getApiKeyWallet().replace("\n", "");
            Request.Builder builder = chain.request().newBuilder().addHeader("x-api-key", apiKey);
            // The encrypted signature and its key are read from preferences on every request, so a
            // newly stored signature applies to the next call.
            String storedSignature = MyApplication.preferences.getString("SIGNATURE", "");
            String signatureKey = MyApplication.preferences.getString("SIGNATURE_KEY", "");
            // Decryption runs only when a signature is stored; a failing decode or decrypt is
            // printed and the request still goes out with an empty x-signature.
            if (storedSignature != null && !storedSignature.isEmpty()) {
               try {
                  byte[] keyBytes = CrypticFile.decodeKey(signatureKey);
                  signature = CrypticFile.decrypt(new SecretKeySpec(keyBytes, "AES"), storedSignature);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            // Here x-uid carries the mobile number, not the device uid used by cases 0 to 3.
            return chain.proceed(builder.addHeader("x-signature", signature).addHeader("x-uid", MyApplication.getMobileNumber()).build());
         }
         case 9: {
            Retrofit retrofit = ApiClient.pisAltRetrofit;
            // Sends the mobile number and app version, with no API key and no OS version.
            return chain.proceed(chain.request().newBuilder().addHeader("x-uid", MyApplication.getMobileNumber()).addHeader("x-app-version", MyApplication.getAppVersion()).build());
         }
         case 10: {
            String gamifyKey = ApiClient.getGamifyKey();
            Request.Builder builder = chain.request().newBuilder();
            Request.Builder withHeaders;
            // The bearer Authorization header is added only for a non-empty auth token; with no
            // token, only the API key is sent.
            if (PrefsHolder.getAuthToken() != null && !PrefsHolder.getAuthToken().isEmpty()) {
               withHeaders = builder.addHeader("x-api-key", gamifyKey).addHeader("Authorization", "Bearer " + PrefsHolder.getAuthToken());
            } else {
               withHeaders = builder.addHeader("x-api-key", gamifyKey);
            }

            return chain.proceed(withHeaders.build());
         }
         case 11: {
            Retrofit retrofit = ApiClient.userRatingRetrofit;
            // Sends the feedback key and app version but no user id.
            return chain.proceed(chain.request().newBuilder().addHeader("x-api-key", ApiClient.getFeedbackKey()).addHeader("x-app-version", MyApplication.getAppVersion()).build());
         }
         case 12: {
            // Same logic as case 10, except that the key comes from GameServiceRepository.
            String gamifyKey = GameServiceRepository.getGamifyKey();
            Request.Builder builder = chain.request().newBuilder();
            Request.Builder withHeaders;
            if (PrefsHolder.getAuthToken() != null && !PrefsHolder.getAuthToken().isEmpty()) {
               withHeaders = builder.addHeader("x-api-key", gamifyKey).addHeader("Authorization", "Bearer " + PrefsHolder.getAuthToken());
            } else {
               withHeaders = builder.addHeader("x-api-key", gamifyKey);
            }

            return chain.proceed(withHeaders.build());
         }
         case 13: {
            // The key comes from the ApiClient in the onepay networking package, not the one case
            // 3 uses, and only the device uid goes with it.
            String apiKey = in.norlatix.transit.onepay.networking.ApiClient.getApiKeyTicket().replace("\n", "");
            return chain.proceed(chain.request().newBuilder().addHeader("x-api-key", apiKey).addHeader("x-uid", MyApplication.getDeviceUid()).build());
         }
         case 14: {
            Retrofit retrofit = in.norlatix.transit.ptx.networking.ApiClient.ptxRetrofit;
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("x-api-key", in.norlatix.transit.ptx.networking.ApiClient.getPTxKey());
            // An empty identifier token skips Authorization, yet the x-uid below is still sent,
            // then with an empty value.
            if (!MyApplication.getIdentifierToken().equalsIgnoreCase("")) {
               builder.addHeader("Authorization", "Bearer " + MyApplication.getIdentifierToken());
            }

            builder.addHeader("x-uid", MyApplication.getIdentifierToken());
            builder.addHeader("x-app-version", MyApplication.getAppVersion());
            builder.addHeader("x-os-version", Build.VERSION.RELEASE);
            return chain.proceed(builder.build());
         }
         case 15: {
            // Case 15 and the default send the same uid, version and OS headers with no key; they
            // differ only in which Retrofit field is read.
            Retrofit retrofit = in.norlatix.transit.ptx.networking.ApiClient.osrmRetrofit;
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("x-uid", MyApplication.getIdentifierToken());
            builder.addHeader("x-app-version", MyApplication.getAppVersion());
            builder.addHeader("x-os-version", Build.VERSION.RELEASE);
            return chain.proceed(builder.build());
         }
         default: {
            Retrofit retrofit = in.norlatix.transit.ptx.networking.ApiClient.osrmDriveRetrofit;
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("x-uid", MyApplication.getIdentifierToken());
            builder.addHeader("x-app-version", MyApplication.getAppVersion());
            builder.addHeader("x-os-version", Build.VERSION.RELEASE);
            return chain.proceed(builder.build());
         }
      }
   }
}
