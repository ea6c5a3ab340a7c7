// Stand-in for the me.dm7 barcode scanner view of the same name (a camera device stand-in): it shows
// no camera; while its camera is started, a text that a run hands in with scan() reaches the
// registered handler as a QR code result, once, as a real scan would.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.nio.charset.StandardCharsets;

public class ZXingScannerView extends FrameLayout {
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private static ZXingScannerView active;
    private static String pendingText;
    private ResultHandler resultHandler;
    private boolean flash;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stand-in hook: the text of the code held in front of the camera. */
    public static synchronized void scan(String text) {
        pendingText = text;
        if (active != null) active.deliver();
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    public void startCamera() {
        synchronized (ZXingScannerView.class) {
            active = this;
            if (pendingText != null) deliver();
        }
    }

    public void stopCamera() {
        synchronized (ZXingScannerView.class) {
            if (active == this) active = null;
        }
        flash = false;
    }

    private void deliver() {
        String text = pendingText;
        ResultHandler handler = resultHandler;
        if (handler == null) return;
        pendingText = null;
        // One result per scan: the real view stops decoding until resumeCameraPreview.
        active = null;
        Result result = new Result(text, text.getBytes(StandardCharsets.UTF_8), null, BarcodeFormat.QR_CODE);
        new Handler(Looper.getMainLooper()).post(() -> handler.handleResult(result));
    }

    public void setFlash(boolean on) {
        flash = on;
    }

    public boolean getFlash() {
        return flash;
    }

    public void setAspectTolerance(float aspectTolerance) {
    }
}
