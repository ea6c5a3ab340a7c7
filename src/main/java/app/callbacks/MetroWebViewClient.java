/*
 * Routes a WebView's GET resource requests through the app's own networking instead of the
 * WebView's loader. GET requests for images and fonts go through a file cache in the context's
 * cache directory: each is downloaded once and then read from disk. Other GET requests are fetched
 * with OkHttp by fetchRemoteResponse, which converts the response with
 * PaymentWebViewClient.toResource. Links with a non-network scheme are handed to other apps as
 * intents, and a main-frame load error replaces the page with a short offline message.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class MetroWebViewClient extends WebViewClient {
    /**
     * Returns null on any failure, such as a malformed URL or a network error, which makes the
     * WebView load the resource itself; the error is only logged to Crashlytics. Every request
     * carries the same fixed x-api-key header.
     */
    public static WebResourceResponse fetchRemoteResponse(String str) {
        try {
            Response response = FirebasePerfOkHttpClient.execute(new OkHttpClient().newCall(new Request.Builder().url(str.trim()).addHeader("x-api-key", "test").build()));
            return PaymentWebViewClient.toResource(response);
        } catch (Exception e) {
            FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
            StringBuilder sb = new StringBuilder("adding key in exception ");
            sb.append(e);
            crashReporter.log(sb.toString());
            return null;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        FirebaseCrashlytics.getInstance().log("in onPageFinished");
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        FirebaseCrashlytics.getInstance().log("in onReceivedError " + webResourceError.toString());
        // Failed subresources such as images are only logged; only a main-frame failure replaces
        // the page.
        if (!webResourceRequest.isForMainFrame()) return;
        webView.loadData("<div>Please check your internet connection.</div>", "text/html", "UTF-8");
        // WebResourceError.getErrorCode exists from API 23 on, so older devices get a generic
        // message instead of the code.
        if (Build.VERSION.SDK_INT >= 23) {
            Toast.makeText(webView.getContext(), "Unable to load page, due to : " + webResourceError.getErrorCode(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(webView.getContext(), "Looks like your internet is not working. Kindly check your internet connection and try again.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Returning false lets the WebView load http and https links itself. Any other scheme is
        // parsed as an intent and launched. True is returned even when parsing or launching fails,
        // so the WebView does not try to open such a link.
        if (URLUtil.isNetworkUrl(str)) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("unable to open external link " + e);
        }
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        // This string-only callback carries no request method, so each URL is fetched as an OkHttp
        // request.
        return fetchRemoteResponse(str);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        String string = webResourceRequest.getUrl().toString();
        // Any other method goes to the WebView itself, which keeps its method and body.
        if (!"GET".equalsIgnoreCase(webResourceRequest.getMethod())) {
            return null;
        }
        // Images and fonts are served from a file cache, downloaded on first request
        if (string.startsWith("http") && (string.endsWith(".jpg") || string.endsWith(".png") || string.endsWith(".gif") || string.endsWith(".jpeg") || string.endsWith(".woff") || string.endsWith(".woff2"))) {
            // The cache file name is the whole URL with each slash turned into an underscore, so
            // a/b/c.png becomes a_b_c.png and each distinct URL maps to one file.
            File file = new File(webView.getContext().getCacheDir(), webResourceRequest.getUrl().toString().replace("/", "_"));
            if (file.exists()) {
                try {
                    String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(webResourceRequest.getUrl().toString());
                    String mimeTypeFromExtension = fileExtensionFromUrl != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl) : null;
                    if (mimeTypeFromExtension == null) {
                        mimeTypeFromExtension = "application/octet-stream";
                    }
                    return new WebResourceResponse(mimeTypeFromExtension, null, new FileInputStream(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the file vanished between exists() and opening it, the resource is
                    // fetched over the network instead.
                    return fetchRemoteResponse(string);
                }
            }
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            OutputStream fileOutputStream = null;
            try {
                URL url = new URL(string);
                httpURLConnection = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setUseCaches(true);
                httpURLConnection.connect();
                inputStream = httpURLConnection.getInputStream();
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                while (true) {
                    int bytesRead = inputStream.read(buffer);
                    // read returns -1 at the end of the stream, which ends the copy; the file is
                    // complete only after both streams are closed.
                    if (bytesRead <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                fileOutputStream.close();
                String downloadedExtension = MimeTypeMap.getFileExtensionFromUrl(string);
                String downloadedMimeType = downloadedExtension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(downloadedExtension) : null;
                if (downloadedMimeType == null) {
                    downloadedMimeType = "application/octet-stream";
                }
                // The response reads back the newly written file, because the network stream has
                // already been consumed by the copy.
                return new WebResourceResponse(downloadedMimeType, "UTF-8", new FileInputStream(file));
            } catch (IOException unused) {
                PaymentWebViewClient.closeQuietly(inputStream);
                PaymentWebViewClient.closeQuietly(fileOutputStream);
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                // A partly written file is deleted so that a later request does not serve it from
                // the cache, and null lets the WebView load the resource itself.
                file.delete();
                return null;
            }
        }
        return fetchRemoteResponse(string);
    }
}
