package app.callbacks;

import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.norlatix.transit.activities.WalletPWAActivity;

/**
 * Custom {@link WebViewClient} for {@link WalletPWAActivity}.
 * Handles page load completion and errors for the wallet PWA WebView.
 */
public final class WalletWebViewClient extends WebViewClient {

    private final WalletPWAActivity activity;

    public WalletWebViewClient(WalletPWAActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when the page becomes visible after a commit.
     *
     * @param view the WebView instance
     * @param url  the URL being committed
     */
    @Override
    public void onPageCommitVisible(WebView view, java.lang.String url) {
        super.onPageCommitVisible(view, url);
    }

    /**
     * Dismisses the loading dialog and cancels the timeout timer on page load.
     *
     * @param view the WebView instance
     * @param url  the URL that finished loading
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // loadingDialog and timeoutTimer are static on WalletPWAActivity, so this acts on whatever
        // instance last set them. Either may be null.
        if (WalletPWAActivity.loadingDialog != null && WalletPWAActivity.loadingDialog.isShowing()) {
            WalletPWAActivity.loadingDialog.dismiss();
        }
        if (WalletPWAActivity.timeoutTimer != null) {
            WalletPWAActivity.timeoutTimer.cancel();
        }
        if (WalletPWAActivity.loadingDialog != null && WalletPWAActivity.loadingDialog.isShowing()) {
            WalletPWAActivity.loadingDialog.dismiss();
        }
    }

    /**
     * Logs the error and displays a network error on load failure.
     *
     * @param view    the WebView that encountered the error
     * @param request the original request
     * @param error   the error details
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        FirebaseCrashlytics.getInstance().log("in onReceivedError " + error.toString());
        if (!request.isForMainFrame()) return;
        // Replaces the failed page with inline HTML so the WebView shows a plain message.
        activity.webView.loadData("<div>Please check your internet connection.</div>", "text/html", "UTF-8");
        String errorString;
        // getErrorCode needs API 23 (M), so older versions get a generic connectivity message.
        int i = Build.VERSION.SDK_INT;
        if (i >= Build.VERSION_CODES.M) {
            errorString = "Unable to load page, due to : " + error.getErrorCode();
        } else {
            errorString = "Looks like your internet is not working. Kindly check your internet connection and try again.";
        }
        // The toast uses the WebView's own context rather than the activity field.
        Toast.makeText(view.getContext(), errorString, Toast.LENGTH_SHORT).show();
    }
}
