package observers;

import android.view.View;

import androidx.lifecycle.Observer;

import app.transit.ui.WalletFragment;

/**
 * Reply to one page of the wallet's transactions: the next page may be asked for again, and a first
 * page without a reply shows the empty-list notice.
 */
public final class IndexedObserver implements Observer {
    public final int page;
    public final int kind;
    public final WalletFragment fragment;

    public IndexedObserver(int page, int kind, WalletFragment fragment) {
        this.page = page;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        fragment.loading = false;
        if (value == null && page == 1) fragment.noTransactionLayout.setVisibility(View.VISIBLE);
    }
}
