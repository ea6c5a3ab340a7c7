// Stand-in for the Truecaller SDK class of the same name. The SDK works only when the Truecaller app
// is installed and signed in; no such app is on this device, so the SDK is unusable unless a run
// puts a signed-in profile there with setDeviceProfile.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class TruecallerSDK {
    private static volatile TrueProfile deviceProfile;
    private static TruecallerSDK instance;
    private final TruecallerSdkScope scope;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    /** Stand-in hook: the profile of the Truecaller app on this device (null: no such app). */
    public static void setDeviceProfile(TrueProfile profile) {
        deviceProfile = profile;
    }

    public static synchronized void init(TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    public static synchronized TruecallerSDK getInstance() {
        if (instance == null) throw new RuntimeException("Please call init() on TruecallerSDK first");
        return instance;
    }

    public static synchronized void clear() {
        instance = null;
    }

    public boolean isUsable() {
        return deviceProfile != null;
    }

    /** Hands the callback the device's profile, or a failure when there is none. */
    public void getUserProfile(Activity activity) {
        TrueProfile profile = deviceProfile;
        if (profile != null) scope.callback.onSuccessProfileShared(profile);
        else scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_TRUECALLER_CLOSED_UNEXPECTEDLY));
    }

    /** getUserProfile answers at once here, so no activity result belongs to the SDK. */
    public boolean onActivityResultObtained(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
