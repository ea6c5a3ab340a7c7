/*
 * Handles the SMS Retriever broadcast. When its status is SUCCESS, it launches the user-consent
 * intent it carries from the activity held by dispatcher, and it ignores any other status code.
 */
package in.norlatix.transit.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import in.norlatix.transit.activities.WalletPWAActivity;

import app.schedule.ServiceDispatcher;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * It must be set before a broadcast arrives, and dispatcher.service must be a
     * WalletPWAActivity, or the cast below throws.
     */
    public ServiceDispatcher dispatcher;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS :
                    // The activity gets the consent result back under request code 239.
                    Intent consentIntent = (Intent) extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    ((WalletPWAActivity) dispatcher.service).startActivityForResult(consentIntent, 239);
                    break;
            }
        }
    }
}
