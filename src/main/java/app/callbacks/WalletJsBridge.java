package app.callbacks;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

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
        activity.preferencesEditor.putString("JWT_Wallet", "");
        // commit() writes synchronously and returns false on failure. apply() then retries
        // asynchronously without reporting a result.
        boolean committed = activity.preferencesEditor.commit();
        if (!committed) {
            activity.preferencesEditor.apply();
        }
        activity.syncJwtCookie();
        WalletPWAActivity.resumed = false;
        activity.finish();
    }

    @android.webkit.JavascriptInterface
    public void sendUserBackToApp(String msg) {
        WalletPWAActivity.resumed = false;
        activity.finish();
    }

    @android.webkit.JavascriptInterface
    public void pageLoadedNotification(String url, String data) {
        // Branch order matters: a URL containing both "login" and "otp" takes the login branch.
        if (url.contains("login")) {
            // The autofill starts at most once per activity. The flag is set even when deviceId is
            // empty, so a later load never retries.
            if (!activity.deviceId.isEmpty() && !activity.pageLoadFlag) {
                Handler h = new Handler();
                h.postDelayed(new WalletStepTask(this, 0), 200L);
            }
            activity.pageLoadFlag = true;
        } else if (url.contains("otp")) {
            activity.runOnUiThread(new WalletStepTask(this, 1));
        } else if (url.equals("/")) {
            activity.otpDialog.dismiss();
            activity.overlayLayout.setVisibility(android.view.View.GONE);
        }
    }

    @android.webkit.JavascriptInterface
    public void addMoney(String txnId, String amount) {
        WalletJsBridge bridge = activity.sdkBridge;
        // The amount is stored on activity.sdkBridge, which need not be this instance.
        bridge.pendingToken = amount;
        activity.runOnUiThread(new androidx.emoji2.text.o_2(this, txnId, "others", 11));
    }

    @android.webkit.JavascriptInterface
    public void sendWalletJwtToApp(String jwt, Object extra) {
        activity.preferencesEditor.putString("JWT_Wallet", jwt);
        boolean committed = activity.preferencesEditor.commit();
        if (!committed) {
            activity.preferencesEditor.apply();
        }
        activity.syncJwtCookie();
    }

    @android.webkit.JavascriptInterface
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
