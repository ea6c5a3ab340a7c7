/*
 * Click handler for PaymentActivity's buttons, with mode choosing the action. The actions are: pay
 * through the "others" mode, go back, start a fixed ticket payment once, open login or the main
 * screen, or set sLastPaymentDone and open the main screen. The "others" path reads the gateway
 * value that PaymentCallback stored under "others" in requestHeaders, so it acts only after the
 * payment-options response has marked that mode active.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.OTPActivity;
import in.norlatix.transit.activities.PaymentActivity;

public final class PaymentClickListener implements View.OnClickListener {
    private final int mode;
    private final PaymentActivity activity;

    public PaymentClickListener(PaymentActivity paymentActivity, int mode) {
        this.mode = mode;
        this.activity = paymentActivity;
    }

    @Override
    public final void onClick(View view) {
        int fallbackCode = 0;
        int currentMode = mode;
        PaymentActivity paymentActivity = activity;
        switch (currentMode) {
            case 0:
                boolean paymentDone = PaymentActivity.sLastPaymentDone;
                paymentActivity.getClass();
                // othersModeActive is set by PaymentCallback from the options list; while it is
                // false only the toast is shown.
                if (paymentActivity.othersModeActive) {
                    try {
                        // A missing or non-numeric gateway value falls back to 0.
                        paymentActivity.startStopIdx = Integer.parseInt(String.valueOf(paymentActivity.requestHeaders.get("others")));
                    } catch (Exception unused) {
                        paymentActivity.startStopIdx = 0;
                    }
                    // Gateway 0 gives endStopIdx 0 (fallbackCode), and any other value gives 300.
                    paymentActivity.endStopIdx = paymentActivity.startStopIdx != 0 ? 300 : fallbackCode;
                    if (paymentActivity.callFrom.equalsIgnoreCase("ticket")) {
                        paymentActivity.startTxnTokenPayment(null);
                        return;
                    } else {
                        paymentActivity.initiateWalletPayment(null);
                        return;
                    }
                }
                Toast.makeText(paymentActivity, "Please try some other mode of payment.", 0).show();
                return;
            case 1:
                boolean paymentDone2 = PaymentActivity.sLastPaymentDone;
                paymentActivity.onBackPressed();
                return;
            case 2:
                // ticketRequested blocks repeat clicks: only the first click starts the payment,
                // with the fixed values 150, 4 and 401.
                if (!paymentActivity.ticketRequested) {
                    paymentActivity.ticketRequested = true;
                    paymentActivity.selectedBusIndex = 150;
                    paymentActivity.startStopIdx = 4;
                    paymentActivity.endStopIdx = 401;
                    paymentActivity.startTxnTokenPayment(null);
                    return;
                }
                return;
            case 3:
                // An empty phoneNumber sends the user to OTPActivity with "skipped" false;
                // otherwise the user goes straight to NewMainActivity. Both mark call_from as
                // "payment".
                if (paymentActivity.phoneNumber.equalsIgnoreCase("")) {
                    Intent intent = new Intent(paymentActivity, OTPActivity.class);
                    intent.putExtra("skipped", false);
                    intent.putExtra("call_from", "payment");
                    paymentActivity.startActivity(intent);
                    return;
                }
                Intent intent2 = new Intent(paymentActivity, NewMainActivity.class);
                intent2.putExtra("call_from", "payment");
                paymentActivity.startActivity(intent2);
                return;
            default:
                boolean paymentDone3 = PaymentActivity.sLastPaymentDone;
                paymentActivity.getClass();
                // The static flag is set before leaving. PaymentCallback's wallet handler later
                // sees it and clicks the wallet layout in code.
                PaymentActivity.sLastPaymentDone = true;
                Intent intent3 = new Intent(paymentActivity, NewMainActivity.class);
                intent3.putExtra("call_from", "payment");
                paymentActivity.startActivity(intent3);
                return;
        }
    }
}
