/*
 * Shows a wallet FAQ page in a WebView, using the intent's "url" extra when it is an http or https
 * address and a fixed help page otherwise. A blocking progress dialog is passed to
 * ProgressWebViewClient while the page loads.
 */
package in.norlatix.transit.activities;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import in.norlatix.transit.R;

import app.callbacks.ProgressWebViewClient;

public class WalletFaqsActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wallet_faqs);
        View ivBack = (ImageView) findViewById(R.id.iv_back);
        WebView wvWalletFaqs = (WebView) findViewById(R.id.wv_wallet_faqs);

        Bundle extras = getIntent().getExtras();
        String url = "";

        if (extras != null) {
            url = extras.getString("url", "");
        }

        if (url.equalsIgnoreCase("") || !isWebUrl(url)) {
            url = "https://help.wallet-faqs.example/wallet-faqs";
        }

        ProgressDialog progressDialog = ProgressDialog.show(this, "", "Loading FAQs", true);

        try {
            wvWalletFaqs.setWebViewClient(new WebViewClient());
            // The second call replaces the first client, so ProgressWebViewClient handles the page
            // events.
            wvWalletFaqs.setWebViewClient(new ProgressWebViewClient(progressDialog));
            WebSettings settings = wvWalletFaqs.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            wvWalletFaqs.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            wvWalletFaqs.loadUrl(url);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.fetch_problem), Toast.LENGTH_SHORT).show();
            System.out.println(e.toString());
        }

        ivBack.setOnClickListener(v -> onBackPressed());
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    public static final int defaultFlag = 0;
}
