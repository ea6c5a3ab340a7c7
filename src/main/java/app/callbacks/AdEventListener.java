package app.callbacks;

import ads.AdLoadFailure;
import ads.AdStateListener;

/**
 * Ignores load failures. Every kind passes loaded events straight to AdStateListener, so kind does
 * not change behaviour.
 */
public final class AdEventListener extends AdStateListener {
    public final int kind;
    public final Object target;

    public AdEventListener(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdFailedToLoad(AdLoadFailure error) {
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
