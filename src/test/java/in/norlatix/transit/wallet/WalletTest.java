/*
 * Robolectric tests for the wallet screen, a web page in WalletPWAActivity's WebView that talks to
 * the app through a JavaScript bridge. Each test gets the activity either through the main
 * screen's bottom navigation or by building it directly. It then acts as the page by calling the
 * bridge object registered as OneDelhiSDK. It checks the app's side through the WebView shadow
 * (last loaded URL, last evaluated script), the cookie store, toasts, started activities and the
 * preferences file opened in setUp. Several checks first advance the clock or wait, so delayed or
 * posted work has run before it is asserted.
 */
package in.norlatix.transit.wallet;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.CookieManager;

import app.callbacks.WalletJsBridge;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.PaymentActivity;
import in.norlatix.transit.activities.WalletPWAActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the Wallet item opens the wallet page, whose JS bridge and SMS consent flow are the app's. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private static final String PAGE = "https://wallet.transit-app.example";
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        server();
        grantAll();
        setLocation(LAT, LON);
        // Tests seed returning-user flags, the wallet JWT and the device id in this file, and read
        // the JWT back after bridge calls.
        prefs = app().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Follows the real entry path: the launched activity must be the main screen, and the wallet
     * item must be visible before it is selected, so a missing feature flag fails at the
     * visibility check.
     */
    private static WalletPWAActivity openFromMain() {
        assertTrue(launch() instanceof NewMainActivity);
        // The condition is always false, so the call is used only for its one-second limit.
        waitUntil(() -> false, 1000); // the feature flags arrive from GrowthBook on a worker thread
        assertTrue(NewMainActivity.bottomNavigation.getMenu().findItem(R.id.action_wallet).isVisible());
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_wallet);
        return (WalletPWAActivity) followNext();
    }

    private static WalletPWAActivity open() {
        // Skips the main screen and its flags; setup() takes the activity through create, start
        // and resume, so the bridge can be called at once.
        return Robolectric.buildActivity(WalletPWAActivity.class).setup().get();
    }

    /** The bridge as the page sees it: the object registered under the page's SDK name. */
    private static WalletJsBridge bridge(WalletPWAActivity wallet) {
        // An interface that was never registered gives null here, which the first test asserts
        // against.
        return (WalletJsBridge) shadowOf(wallet.webView).getJavascriptInterface("OneDelhiSDK");
    }

    private static String lastScript(WalletPWAActivity wallet) {
        // Only the newest script is kept, so each check must come right after the call meant to
        // produce it.
        return shadowOf(wallet.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void walletItemLoadsThePageWithTheStoredJwtCookieUntilItFinishes() {
        // a returning user: the first-launch wipe has run and the wallet's JWT is stored
        prefs.edit().putBoolean("cleared", true).putBoolean("first_run", false).putString("JWT_Wallet", "jwt-stored").commit();
        WalletPWAActivity wallet = openFromMain();
        assertEquals(PAGE, shadowOf(wallet.webView).getLastLoadedUrl());
        // The stored JWT is expected as a cookie named JWT_TOKEN_COOKIE_KEY on the page's URL.
        assertEquals("JWT_TOKEN_COOKIE_KEY=jwt-stored", CookieManager.getInstance().getCookie(PAGE));
        assertNotNull(bridge(wallet));
        assertTrue(WalletPWAActivity.loadingDialog.isShowing());

        // Robolectric's WebView loads nothing, so the client's finish callback is called by hand.
        shadowOf(wallet.webView).getWebViewClient().onPageFinished(wallet.webView, PAGE);
        assertFalse(WalletPWAActivity.loadingDialog.isShowing());
        // 16000 ms passes the fifteen-second limit seen in the next test; a page that has finished
        // must keep the screen open past it.
        advance(16000);
        assertFalse(wallet.isFinishing());
    }

    @Test
    public void aPageThatNeverLoadsClosesTheScreenAfterFifteenSeconds() {
        WalletPWAActivity wallet = open();
        // With no onPageFinished call, 16000 ms is one second past the limit, so the screen closes
        // with the error toast.
        advance(16000);
        assertTrue(wallet.isFinishing());
        assertEquals("Unable to fetch details due to some error. Please try again in some time.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePageHandsOverItsJwtAndLogoutClearsIt() {
        WalletPWAActivity wallet = open();
        // setUp stores no JWT, so the page has no cookie yet.
        assertNull(CookieManager.getInstance().getCookie(PAGE));
        bridge(wallet).sendWalletJwtToApp("jwt-new", null);
        assertEquals("jwt-new", prefs.getString("JWT_Wallet", null));
        assertEquals("JWT_TOKEN_COOKIE_KEY=jwt-new", CookieManager.getInstance().getCookie(PAGE));

        bridge(wallet).showToast("Welcome back");
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
        bridge(wallet).logoutUser("bye");
        // Logout writes an empty string rather than removing the key; a removed key would read as
        // the null default and fail here.
        assertEquals("", prefs.getString("JWT_Wallet", null));
        assertTrue(wallet.isFinishing());
        assertFalse(WalletPWAActivity.isActive);

        // A fresh screen is needed because the first one is already finishing.
        WalletPWAActivity again = open();
        bridge(again).sendUserBackToApp("done");
        assertTrue(again.isFinishing());
    }

    @Test
    public void addMoneyOpensPaymentAndRunsThePageCallbackOnReturn() {
        WalletPWAActivity wallet = open();
        bridge(wallet).addMoney("150", "onTopUpDone");
        waitUntil(() -> false, 50);
        IntentForResult pay = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("wallet", pay.intent.getStringExtra("call_from"));
        assertEquals("150", pay.intent.getStringExtra("amount_payable"));
        // A successful result with no data intent is enough to run the page's callback.
        shadowOf(wallet).receiveResult(pay.intent, Activity.RESULT_OK, null);
        waitUntil(() -> false, 50);
        // The callback name given to addMoney is run as a JavaScript function with no arguments.
        assertEquals("javascript:onTopUpDone()", lastScript(wallet));
    }

    @Test
    public void loginPageFillsTheNumberAndAConsentSmsFillsItsCode() {
        String deviceId = "3f9a0c1d5e";
        prefs.edit().putString("device_id", deviceId).commit();
        WalletPWAActivity wallet = open();
        bridge(wallet).pageLoadedNotification("/login", "");
        advance(250);
        // The device id stored above is the argument of the login-page script.
        assertEquals("javascript:fillPhoneNumberAndSubmit('" + deviceId + "');", lastScript(wallet));
        assertTrue(wallet.otpDialog.isShowing());

        sms(wallet, "Your wallet code is 4821. Do not share it.");
        // The digit run in the SMS body, 4821, becomes the argument of fillAndSubmitOtp.
        assertEquals("javascript:fillAndSubmitOtp('4821');", lastScript(wallet));
        sms(wallet, "Your wallet is ready. No code needed.");
        // An SMS with no digits leaves the last evaluated script at the earlier fill.
        assertEquals("javascript:fillAndSubmitOtp('4821');", lastScript(wallet));

        bridge(wallet).pageLoadedNotification("/otp", "");
        advance(150);
        bridge(wallet).pageLoadedNotification("/", "");
        assertFalse(wallet.otpDialog.isShowing());
        assertEquals(View.GONE, wallet.overlayLayout.getVisibility());
    }

    /** Play services' consent flow: SMS_RETRIEVED with the consent intent, then the user allows the shown SMS. */
    private static void sms(WalletPWAActivity wallet, String text) {
        Intent consent = new Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT");
        // The second argument limits delivery to receivers that hold this permission.
        wallet.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent), "com.google.android.gms.auth.api.phone.permission.SEND");
        waitUntil(() -> false, 50);
        IntentForResult asked = shadowOf(wallet).getNextStartedActivityForResult();
        // The test pins the request code the activity starts the consent screen with, and
        // receiveResult returns the answer under it.
        assertEquals(239, asked.requestCode);
        // Answers as if the user allowed the SMS: RESULT_OK, with the text under
        // EXTRA_SMS_MESSAGE.
        shadowOf(wallet).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text));
        waitUntil(() -> false, 50);
    }
}
