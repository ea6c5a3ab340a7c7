/*
 * Exposes methods that JavaScript on WalletPWAActivity's wallet page can call. The page calls them
 * to store or clear the wallet JWT in the activity's preferences editor, leave the screen, start a
 * payment, show toasts, and report page loads. Those page-load reports drive the OTP login steps
 * in WalletStepTask. Methods marked JavascriptInterface run on a WebView background thread, which
 * is why UI work is passed through runOnUiThread.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import in.norlatix.transit.activities.PaymentActivity;
import in.norlatix.transit.activities.WalletPWAActivity;

public final class WalletJsBridge {

    public final WalletPWAActivity activity;
    public final Context context;
    public String pendingToken;

    public WalletJsBridge(WalletPWAActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @android.webkit.JavascriptInterface
    public void logoutUser(String msg) {
        activity.editor.putString("JWT_Wallet", "");
        // commit writes at once and returns false on failure; apply then queues the same write in
        // the background. The cookie is set after the write is attempted.
        boolean committed = activity.editor.commit();
        if (!committed) {
            activity.editor.apply();
        }
        activity.setWalletCookie();
        // The static flag is cleared before finishing so other code sees the wallet screen as
        // closed.
        WalletPWAActivity.isActive = false;
        activity.finish();
    }

    @android.webkit.JavascriptInterface
    public void sendUserBackToApp(String msg) {
        WalletPWAActivity.isActive = false;
        activity.finish();
    }

    @android.webkit.JavascriptInterface
    public void pageLoadedNotification(String url, String data) {
        // The "login" test comes first, so a URL containing both "login" and "otp" takes the login
        // branch.
        if (url.contains("login")) {
            // pageLoaded ensures the phone-number step is posted only on the first login load, and
            // only when a device id exists.
            if (!activity.deviceId.isEmpty() && !activity.pageLoaded) {
                Handler h = new Handler();
                h.postDelayed(new WalletStepTask(this, 0), 200L);
            }
            activity.pageLoaded = true;
        } else if (url.contains("otp")) {
            activity.runOnUiThread(new WalletStepTask(this, 1));
        } else if (url.equals("/")) {
            activity.runOnUiThread(() -> {
                activity.otpDialog.dismiss();
                activity.overlayLayout.setVisibility(android.view.View.GONE);
            });
        }
    }

    @android.webkit.JavascriptInterface
    public void addMoney(String amount, String callback) {
        WalletJsBridge bridge = activity.jsBridge;
        // The page's callback name is stored on activity.jsBridge, which need not be this
        // instance; onActivityResult runs it when the payment screen returns.
        bridge.pendingToken = callback;
        activity.runOnUiThread(() -> {
            Intent intent = new Intent(activity, PaymentActivity.class);
            intent.putExtra("call_from", "wallet");
            intent.putExtra("amount_payable", amount);
            intent.putExtra("payment_mode", "others");
            // The payment screen's result comes back with request code 0.
            activity.startActivityForResult(intent, 0);
        });
    }

    @android.webkit.JavascriptInterface
    public void sendWalletJwtToApp(String jwt, Object extra) {
        activity.editor.putString("JWT_Wallet", jwt);
        boolean committed = activity.editor.commit();
        if (!committed) {
            activity.editor.apply();
        }
        activity.setWalletCookie();
    }

    @android.webkit.JavascriptInterface
    public void showToast(String message) {
        // The toast uses the stored context rather than the activity.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
