// Stand-in for Google Sign-In (play-services-auth) class of the same name. There is no Google
// account on this device unless a run puts one there with setDeviceAccount; without one every
// sign-in result is a failure, as on a phone with no account to pick.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static volatile GoogleSignInAccount deviceAccount;

    private GoogleSignIn() {
    }

    /** Stand-in hook: the account the picker returns on this device (null: none). */
    public static void setDeviceAccount(GoogleSignInAccount account) {
        deviceAccount = account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    /** The result of the picker: the device's account when the picker returned data, else a failure. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = deviceAccount;
        if (data == null || account == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_FAILED)));
        }
        return Tasks.forResult(account);
    }
}
