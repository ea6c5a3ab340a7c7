/*
 * Attaches one global layout listener in up to two places, at most once. It goes on the activity
 * window's decor view tree observer when an activity, window and decor view are all present, and
 * on the given root view through zzccn.zza. The attached flag makes later attach calls return at
 * once.
 */
package app.support;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.google.android.gms.internal.ads.zzccn;

import core.Services;

public final class GlobalLayoutAttacher {
    public Activity activity;
    public boolean attached = false;
    public boolean resumed;
    public boolean started;
    public final ViewTreeObserver.OnGlobalLayoutListener listener;
    public final View rootView;

    public GlobalLayoutAttacher(Activity activity, View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        this.activity = activity;
        this.rootView = view;
        this.listener = onGlobalLayoutListener;
    }

    public final void attach() {
        ViewTreeObserver viewTreeObserver;
        // Repeat calls stop here, so the listener is never added twice.
        if (this.attached) {
            return;
        }
        Activity activity = this.activity;
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = this.listener;
        if (activity != null) {
            Window window = activity.getWindow();
            View decorView;
            if (window != null && (decorView = window.getDecorView()) != null) {
                viewTreeObserver = decorView.getViewTreeObserver();
            } else {
                viewTreeObserver = null;
            }
            // A missing activity, window or decor view skips only this registration; the root view
            // registration below still runs.
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
        zzccn layoutHelper = Services.instance.layoutHelper;
        zzccn.zza(this.rootView, onGlobalLayoutListener);
        // Set even when the activity registration was skipped, so that registration is not retried
        // later.
        this.attached = true;
    }
}
