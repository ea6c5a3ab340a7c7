/*
 * Keeps the direction screen's top bar, title, sheet background, view1 and floating button in step
 * with the bottom sheet's state, using fields of the route viewer that owns the sheet. Slide
 * progress is ignored.
 */
package app.callbacks;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;

/**
 * Restyles the direction screen whenever the sheet reports a new state. Only states 3 (expanded) and 4 (collapsed) get
 * their own handling. Every other value restores the compact look.
 */
public final class DirectionSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final DirectionRouteViewer routeViewer;
    public final RelativeLayout sheetLayout;
    public final FloatingActionButton fab;

    public DirectionSheetCallback(DirectionRouteViewer routeViewer, RelativeLayout sheetLayout, FloatingActionButton fab) {
        this.routeViewer = routeViewer;
        this.sheetLayout = sheetLayout;
        this.fab = fab;
    }

    @Override
    public final void onSlide(View view, float slideOffset) {
    }

    @Override
    public final void onStateChanged(View view, int newState) {
        RelativeLayout sheetLayout = this.sheetLayout;
        DirectionRouteViewer routeViewer = this.routeViewer;
        FloatingActionButton fab = this.fab;

        // Expanded (3) sets a white top bar, a "To <destination>" title and a visible view1.
        // Background resource 0 removes the sheet's rounded background.
        if (newState == 3) {
            routeViewer.topBarLayout.setBackground(
                    ResourcesCompat.getDrawable(routeViewer.getResources(), R.drawable.white_top_bar, null));
            routeViewer.titleView.setText("To " + routeViewer.destinationName);
            sheetLayout.setBackgroundResource(0);
            routeViewer.view1.setVisibility(View.VISIBLE);
        } else if (newState == 4) {
            routeViewer.list_view.scrollTo(0, 0);
            fab.setVisibility(View.VISIBLE);
            return;
        } else {
            routeViewer.topBarLayout.setBackgroundColor(ResourcesCompat.getColor(routeViewer.getResources(), R.color.zxing_transparent, null));
            routeViewer.titleView.setText("");
            sheetLayout.setBackground(ResourcesCompat.getDrawable(routeViewer.getResources(), R.drawable.round_input, null));
            sheetLayout.setPadding(routeViewer.eightDpPixel, routeViewer.eightDpPixel,
                    routeViewer.eightDpPixel, routeViewer.eightDpPixel);
            routeViewer.view1.setVisibility(View.GONE);
        }
        // Only states other than 4 reach this line, so the button is hidden whenever the sheet is
        // not collapsed.
        fab.setVisibility(View.GONE);
    }
}
