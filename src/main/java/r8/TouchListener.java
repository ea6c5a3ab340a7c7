package r8;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.transit.ui.RouteFragment;

/**
 * Touching the route search box of {@link RouteFragment} hides the bottom sheet; the touch is not
 * consumed, so the box still takes focus and the click.
 */
public final class TouchListener implements View.OnTouchListener {
    public final RouteFragment owner;
    public final int kind;

    public TouchListener(RouteFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        owner.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        return false;
    }
}
