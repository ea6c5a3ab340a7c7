/*
 * Restyles the route viewer when its bottom sheet changes state, adjusting the given layout, the
 * floating button and the viewer's view1. Expanded clears the layout background and shows view1.
 * Collapsed selects group 0 in list_view and shows the button. Every other state gives the layout
 * a rounded background with even padding and hides view1. The button is hidden in every state
 * except collapsed.
 */
package app.directions.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

// ============================================================
// BOTTOM SHEET LISTENER  (activity: DirectionRouteViewer)
// ============================================================
public final class BottomSheetStateListener extends BottomSheetBehavior.BottomSheetCallback {
    private final DirectionRouteViewer viewer;
    private final RelativeLayout layout;
    private final FloatingActionButton button;
    public BottomSheetStateListener(DirectionRouteViewer viewer, RelativeLayout layout, FloatingActionButton button) {
        this.viewer = viewer; this.layout = layout; this.button = button;
    }
    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {}
    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        FloatingActionButton fab = button;
        RelativeLayout rl = layout;
        DirectionRouteViewer v = viewer;
        // 3 is BottomSheetBehavior.STATE_EXPANDED.
        if (newState == 3) {
            // Resource id 0 removes the layout's background.
            rl.setBackgroundResource(0);
            v.view1.setVisibility(View.VISIBLE);
        } else {
            // 4 is STATE_COLLAPSED; the early return keeps the button visible by skipping the hide
            // at the end of the method.
            if (newState == 4) {
                v.list_view.setSelectedGroup(0);
                fab.setVisibility(View.VISIBLE);
                return;
            }
            // Dragging, settling, hidden and half-expanded states all land here.
            rl.setBackground(ResourcesCompat.getDrawable(v.getResources(), R.drawable.round_input, null));
            // eightDpPixel is applied to all four sides, so the padding stays equal on every edge.
            int pad = v.eightDpPixel;
            rl.setPadding(pad, pad, pad, pad);
            v.view1.setVisibility(View.GONE);
        }
        fab.setVisibility(View.GONE);
    }
}
