/*
 * Hosts the wallet web app in a WebView with a JavaScript bridge, after placing a stored JWT as a
 * cookie for the wallet origin. onCreate loads the page, shows a loading dialog and starts a
 * timeout timer, both kept in static fields. An SMS receiver registered in onStart and
 * unregistered in onDestroy works with onActivityResult. For request code 239 a four-digit code
 * from the retrieved SMS is submitted through JavaScript and step icons in otpDialog turn green;
 * other request codes call back into the page using the bridge's pendingToken. Back presses are
 * ignored.
 */
package in.norlatix.transit.activities;

import app.util.LiveDataUtils;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ticket.ProgressDialogHelper;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.norlatix.transit.R;
import in.norlatix.transit.receivers.MyApplication;
import in.norlatix.transit.util.SmsBroadcastReceiver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.schedule.ServiceDispatcher;

import app.callbacks.WalletJsRunnable;
import app.callbacks.WalletTimeoutTimer;
import app.callbacks.WalletWebViewClient;
import app.callbacks.WalletJsBridge;

public class WalletPWAActivity extends BaseActivity {

    public static boolean isActive = true;
    public static boolean resumed;
    public static ProgressDialogHelper loadingDialog;
    public static WalletTimeoutTimer timeoutTimer;
    public static String jwtToken;
    public SharedPreferences.Editor editor;
    public WebView webView;
    public WalletJsBridge jsBridge;
    public String sdkParam, sdkAction, sdkPayload, sdkCallback, sdkResult;
    public SharedPreferences preferences;
    public RelativeLayout overlayLayout;
    public TextView statusText;
    public String deviceId;
    public Dialog otpDialog;
    public final SmsBroadcastReceiver smsReceiver = new SmsBroadcastReceiver();
    public boolean pageLoaded = false;

    /**
     * Resolves colour resource i once and applies it to the icon tint and, when one is given, the
     * connector background.
     */
    public final void tintStep(ImageView icon, View connector, int i) {
        int color = ContextCompat.getColor(this, i);
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(color));
        if (connector != null) {
            connector.setBackgroundColor(color);
        }
    }

    public final void setWalletCookie() {
        // An empty stored token means no cookie is set.
        jwtToken = this.preferences.getString("JWT_Wallet", "");
        CookieManager instance = CookieManager.getInstance();
        if (!jwtToken.isEmpty()) {
            // Runs from onCreate before loadUrl, so the first page request can carry the cookie;
            // flush persists it.
            instance.setCookie("https://wallet.transit-app.example", "JWT_TOKEN_COOKIE_KEY=" + jwtToken);
            instance.flush();
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Any other request code runs a script built by LiveDataUtils.concat from "javascript:",
        // the bridge's pendingToken and "()".
        if (i != 239) {
            String script = LiveDataUtils.concat("javascript:", this.jsBridge.pendingToken, "()");
            runOnUiThread(new WalletJsRunnable(this, script, 1));
        } else if (i2 == -1 && intent != null && intent.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE") != null) {
            // The lookarounds accept exactly four digits not touching other digits; "Code 4821
            // valid" yields "4821", and in "12345" nothing matches. Only the first match is used.
            Matcher m = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)").matcher(intent.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"));
            if (m.find()) {
                String code = m.group(0);
                if (code != null && code.length() == 4) {
                    String script = LiveDataUtils.concat("javascript:fillAndSubmitOtp('", code, "');");
                    runOnUiThread(new WalletJsRunnable(this, script, 0));
                    // After the submit script is queued, step 2's icon and connector and step 3's
                    // icon turn green; otpDialog must already exist here.
                    tintStep((ImageView) this.otpDialog.findViewById(R.id.iv_d2), this.otpDialog.findViewById(R.id.view_2), R.color.light_green_ticket_bg);
                    tintStep((ImageView) this.otpDialog.findViewById(R.id.iv_d3), null, R.color.light_green_ticket_bg);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_wallet_pwa);
        preferences = getSharedPreferences("NorlatixPreferences", 0);
        editor = preferences.edit();
        overlayLayout = findViewById(R.id.ll_overlay);
        TextView tv_text_1 = findViewById(R.id.tv_text_1);
        TextView tv_text_2 = findViewById(R.id.tv_text_2);
        deviceId = MyApplication.getDeviceUid();
        setWalletCookie();
        webView = findViewById(R.id.webView);

        try {
            jsBridge = new WalletJsBridge(this, this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.setScrollBarStyle(0);
            // Page scripts reach jsBridge under the name given here.
            webView.addJavascriptInterface(jsBridge, "OneDelhiSDK");
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.loadUrl("https://wallet.transit-app.example");
        } catch (Exception e) {
            Toast.makeText(this, "exception: " + e, Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Being outside the try, the client is installed even when the settings block throws.
        webView.setWebViewClient(new WalletWebViewClient(this));
        try {
            loadingDialog = new ProgressDialogHelper(this, getResources().getString(R.string.loading_wallet_please_wait));
            loadingDialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Started right after the dialog is shown.
        timeoutTimer = new WalletTimeoutTimer(this, 1);
        timeoutTimer.start();
    }

    // Back navigation is disabled on this screen
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onStart, then releases the WebView.
        unregisterReceiver(this.smsReceiver);
        webView.destroy();
    }

    @Override
    public final void onResume() {
        // isActive is static, so the flag is visible beyond this instance and is reset on every
        // resume.
        isActive = true;
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A new dispatcher is attached to the receiver on each start, before registration.
        ServiceDispatcher dispatcher = new ServiceDispatcher((Object) this, 8);
        SmsBroadcastReceiver smsBroadcastReceiver = this.smsReceiver;
        smsBroadcastReceiver.dispatcher = dispatcher;
        IntentFilter intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        // From API 34 a runtime receiver needs an explicit export flag. It is exported because the
        // broadcast comes from Google Play services, and the SEND permission limits which senders
        // can deliver it.
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(smsBroadcastReceiver, intentFilter, "com.google.android.gms.auth.api.phone.permission.SEND", null, RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsBroadcastReceiver, intentFilter, "com.google.android.gms.auth.api.phone.permission.SEND", null);
        }
    }
}
