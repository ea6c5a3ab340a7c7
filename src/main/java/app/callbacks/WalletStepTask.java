/*
 * Runs one step of the wallet OTP login, chosen by the step number. Step 0 fills the device id
 * into the page through JavaScript, starts SMS user consent, and posts an activity action. Step 1
 * tints the first progress marker green and schedules step 2 for 100 ms later; step 2 tints the
 * second marker red. WalletJsBridge schedules steps 0 and 1 from its page-load reports.
 */
package app.callbacks;

import android.os.Handler;
import android.widget.ImageView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.WalletPWAActivity;

import app.util.LiveDataUtils;

public final class WalletStepTask implements Runnable {

    public final int step;
    public final WalletJsBridge bridge;

    public WalletStepTask(WalletJsBridge bridge, int step) {
        this.step = step;
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0: {
                WalletPWAActivity p = bridge.activity;
                String js = LiveDataUtils.o("javascript:fillPhoneNumberAndSubmit('", p.deviceId, "');");
                p.runOnUiThread(new WalletJsRunnable(p, js, 2));
                SmsRetrieverClient client = SmsRetriever.getClient(p);
                // A null sender asks for consent to read a one-time-code SMS from any sender.
                Task<Void> task = client.startSmsUserConsent(null);
                // The consent outcome needs no action here; a failure is only printed.
                task.addOnSuccessListener(result -> { })
                        .addOnFailureListener(Throwable::printStackTrace);
                p.runOnUiThread(new ActionRunnable2(p, 8));
                break;
            }
            case 1: {
                WalletPWAActivity p = bridge.activity;
                p.tintStep(
                        (ImageView) p.otpDialog.findViewById(R.id.iv_d1),
                        p.otpDialog.findViewById(R.id.view_1),
                        R.color.light_green_ticket_bg
                );
                Handler h = new Handler();
                // new Handler() binds to the current thread's looper; this step is posted from
                // runOnUiThread, so step 2 also runs on the UI thread.
                h.postDelayed(new WalletStepTask(bridge, 2), 100L);
                break;
            }
            // Any step other than 0 or 1 runs this branch.
            default: {
                WalletPWAActivity p = bridge.activity;
                p.tintStep(
                        (ImageView) p.otpDialog.findViewById(R.id.iv_d2),
                        p.otpDialog.findViewById(R.id.view_2),
                        R.color.light_red_ticket_bg
                );
                break;
            }
        }
    }
}
