/*
 * Runs one of three deferred actions on a RouteFragment, chosen by the mode fixed at construction:
 * mode 0 sets up and loads the top banner ad, mode 1 fires the click handler of the route search
 * field, and any other mode raises the soft keyboard. MapClickListener creates an instance with
 * mode 2 and posts it to a Handler after 250 ms.
 */
package app.transit.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import in.norlatix.transit.networking.ApiClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;

import app.callbacks.AdEventListener;

/**
 * Implements Runnable for {@link RouteFragment}.
 */
public final class DelayedAction implements Runnable {

    public final RouteFragment owner;
    public final int mode;
    public DelayedAction(RouteFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        RouteFragment o = owner;
        switch (mode) {

            case 0: { // loads the banner ad
                MobileAds.initialize(o.context, null);
                o.topAdView.setAdSize(AdSize.BANNER);
                o.topAdView.setAdUnitId(ApiClient.getBannerAdUnitId());
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                // The listener is registered and the view attached to its container before loadAd,
                // so both are in place when the load runs.
                o.topAdView.setAdListener(new AdEventListener(owner, 1));
                o.bottomAdView.addView(o.topAdView);
                o.topAdView.loadAd(adRequest);
                break;
            }

            case 1:
                o.edit_route.callOnClick();
                break;

            default: { // toggles the soft keyboard
                Activity activity = o.requireActivity();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = activity.getCurrentFocus();
                // When nothing has focus, a fresh View stands in so that a window token can still
                // be requested.
                if (view == null) {
                    view = new View(activity);
                }
                // The toggle runs only when no editor is taking text, so a keyboard that is
                // already up is not toggled closed.
                if (imm != null && !imm.isAcceptingText()) {
                    imm.toggleSoftInputFromWindow(
                            view.getApplicationWindowToken(),
                            InputMethodManager.SHOW_FORCED, 0);
                }
                break;
            }
        }
    }
}
