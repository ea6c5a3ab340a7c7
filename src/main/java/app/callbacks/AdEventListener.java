package app.callbacks;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Ignores load failures. Every kind passes loaded events straight to AdListener, so kind does
 * not change behaviour.
 */
public final class AdEventListener extends AdListener {
    public final int kind;
    public final Object target;

    public AdEventListener(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // Load failures are ignored.
    }

    @Override
    public final void onAdLoaded() {
        switch (kind) {
            case 0:
                super.onAdLoaded();
                return;
            default:
                super.onAdLoaded();
                return;
        }
    }
}
