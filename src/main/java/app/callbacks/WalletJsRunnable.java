/*
 * Runs a stored JavaScript string in WalletPWAActivity's WebView and discards any result; every
 * mode does the same evaluation. WebView calls must run on the WebView's UI thread, so run() must
 * execute there, for example by being posted to that thread.
 */
package app.callbacks;

import in.norlatix.transit.activities.WalletPWAActivity;

public final class WalletJsRunnable implements Runnable {
    public final int mode;
    public final WalletPWAActivity activity;
    public final String script;

    public WalletJsRunnable(WalletPWAActivity walletPWAActivity, String str, int mode) {
        this.mode = mode;
        this.activity = walletPWAActivity;
        this.script = str;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String str = this.script;
        WalletPWAActivity walletPWAActivity = this.activity;
        switch (mode) {
            case 0:
                walletPWAActivity.webView.evaluateJavascript(str, null);
                break;
            case 1:
                walletPWAActivity.webView.evaluateJavascript(str, null);
                break;
            default:
                walletPWAActivity.webView.evaluateJavascript(str, null);
                break;
        }
    }
}
