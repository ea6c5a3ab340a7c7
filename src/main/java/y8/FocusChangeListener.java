package y8;

import android.view.View;

import app.transit.ui.RouteFragment;

/**
 * The clear button of the route search box of {@link RouteFragment} shows only while the box has
 * focus and text.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final RouteFragment owner;
    public final int kind;

    public FocusChangeListener(RouteFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        owner.clear_search.setVisibility(hasFocus && owner.edit_route.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
