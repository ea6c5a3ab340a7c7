package in.norlatix.transit.wallet;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.CookieManager;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.SplashScreenActivity;
import in.norlatix.transit.activities.WalletPWAActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Before
    public void setUp() {
        server();
        grantAll();
        setLocation(LAT, LON);
    }

    private static WalletPWAActivity openWallet() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        NewMainActivity main = (NewMainActivity) followNext();
        waitUntil(() -> !in.norlatix.transit.receivers.MyApplication.getDeviceUid().isEmpty(), 5000);
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_wallet);
        return (WalletPWAActivity) followNext();
    }

    @Test
    public void explore() {
        WalletPWAActivity w = openWallet();
        System.out.println("URL " + shadowOf(w.webView).getLastLoadedUrl());
        System.out.println("dev " + w.deviceId);
        Object b = shadowOf(w.webView).getJavascriptInterface("OneDelhiSDK");
        System.out.println("bridge " + b);
        w.jsBridge.sendWalletJwtToApp("tok123", null);
        System.out.println("pref " + w.preferences.getString("JWT_Wallet", "?"));
        System.out.println("cookie " + CookieManager.getInstance().getCookie("https://wallet.transit-app.example"));
        System.out.println("cookie2 " + CookieManager.getInstance().getCookie("JWT_TOKEN_COOKIE_KEY"));
        w.jsBridge.pageLoadedNotification("/login", "");
        advance(300);
        System.out.println("js " + shadowOf(w.webView).getLastEvaluatedJavascript());
        System.out.println("dialog " + w.otpDialog + " " + (w.otpDialog != null && w.otpDialog.isShowing()));
        android.content.Intent consent = new android.content.Intent("consent");
        android.content.Intent b2 = new android.content.Intent(com.google.android.gms.auth.api.phone.SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_STATUS, new com.google.android.gms.common.api.Status(0))
            .putExtra(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_CONSENT_INTENT, consent);
        w.sendBroadcast(b2);
        waitUntil(() -> false, 100);
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(w).getNextStartedActivityForResult();
        System.out.println("forResult " + (r == null ? null : r.requestCode + " " + r.intent));
        shadowOf(w).receiveResult(r.intent, -1, new android.content.Intent().putExtra(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_SMS_MESSAGE, "Your wallet code is 4821. Do not share"));
        waitUntil(() -> false, 100);
        System.out.println("js2 " + shadowOf(w.webView).getLastEvaluatedJavascript());
        w.jsBridge.logoutUser("");
        System.out.println("after logout " + w.preferences.getString("JWT_Wallet", "?") + " " + w.isFinishing());
    }
}
