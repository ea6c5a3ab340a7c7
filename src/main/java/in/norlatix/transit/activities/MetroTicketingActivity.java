/*
 * Shows a web-based ticketing page in a full-screen WebView. The page address comes from
 * "metro_ticketing_url" in shared preferences, with a built-in default.
 */
package in.norlatix.transit.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.MetroWebViewClient;

import in.norlatix.transit.R;

public class MetroTicketingActivity extends AppCompatActivity {
    /**
     * Other code can reach the latest screen and its WebView through these static fields.
     */
    public static WebView webView;
    /**
     * Both fields are static and are overwritten in every onCreate, so they refer to the most
     * recently created screen until that screen is destroyed.
     */
    public static MetroTicketingActivity instance;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        setContentView(R.layout.activity_metro_ticketing);
        SharedPreferences sharedPreferences = this.getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        String url = sharedPreferences.getString("metro_ticketing_url", "https://tickets.example?utm_src=transit");
        instance = this;
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new MetroWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Clears the static references only if no newer screen has replaced them, so destroying an
        // older screen leaves a newer one's fields intact.
        if (instance == this) {
            instance = null;
            webView = null;
        }
        super.onDestroy();
    }
}
