// Stand-in for the SMS User Consent API (play-services-auth-api-phone) class of the same name.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {
    SmsRetrieverClient(Context context) {
    }

    /** Starts listening (for up to five minutes on a phone); senderPhoneNumber null means any sender. */
    public Task<Void> startSmsUserConsent(String senderPhoneNumber) {
        return Tasks.forResult(null);
    }
}
