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
        waitUntil(() -> false, 200);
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
        System.out.println("dialog " + w.otpDialog);
    }
}
