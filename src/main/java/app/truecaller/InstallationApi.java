/*
 * Retrofit interface for two POST calls on paths relative to the service's base URL. Each call
 * sends an app key and a fingerprint as headers plus a model as the body, and returns the reply as
 * a string-keyed map.
 */
package app.truecaller;

import com.truecaller.android.sdk.models.CreateInstallationModel;
import com.truecaller.android.sdk.models.VerifyInstallationModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface InstallationApi {

    @POST("create")
    Call<Map<String, Object>> createInstallation(@Header("appKey") String appKey, @Header("fingerPrint") String fp, @Body CreateInstallationModel model);

    @POST("verify")
    Call<Map<String, Object>> verifyInstallation(@Header("appKey") String appKey, @Header("fingerPrint") String fp, @Body VerifyInstallationModel model);

}
