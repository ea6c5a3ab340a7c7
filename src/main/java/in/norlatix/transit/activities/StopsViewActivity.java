/*
 * Shows the buses arriving at one stop as a web page in a WebView. The page address is built from
 * the stop_id extra and the default_language preference, which default to 0 and "en". JavaScript
 * and zoom are turned on, and a negative "first" extra clears the WebView cache before loading.
 * Any setup error shows a fetch-problem toast.
 */
package in.norlatix.transit.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import app.events.ClickHandler;

import in.norlatix.transit.R;

public class StopsViewActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_stops_view);

        Bundle extras = getIntent().getExtras();
        // Without extras both stay 0, so stop 0 is requested and the cache is kept.
        int stopId = 0;
        int first = 0;
        SharedPreferences settings = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        String language = settings.getString("default_language", "en");

        if (extras != null) {
            stopId = extras.getInt("stop_id");
            first = extras.getInt("first");
        }

        String url = "https://pis.transit.example/get_buses_arriving_at_stop?stopid=" + stopId + "&lan=" + language;
        ImageView back = findViewById(R.id.iv_back);
        WebView webView = findViewById(R.id.webViewPIS);

        try {
            // A plain WebViewClient keeps link navigation inside this WebView rather than handing
            // it to an external browser.
            webView.setWebViewClient(new WebViewClient());
            if (first < 0) {
                webView.clearCache(true);
            }
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webView.loadUrl(url);

        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.fetch_problem), Toast.LENGTH_SHORT).show();
            System.out.println(e.toString());
        }

        back.setOnClickListener(new ClickHandler(this, 14));
    }
}
