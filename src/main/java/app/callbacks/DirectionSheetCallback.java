package app.callbacks;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.DirectionRouteViewer;

/**
 * Restyles the direction screen whenever c reports a new integer state. Only states 3 and 4 get
 * their own handling. Every other value restores the compact look.
 */
public final class DirectionSheetCallback extends w7.b_2 {
    public final DirectionRouteViewer routeViewer;
    public final RelativeLayout sheetLayout;
    public final FloatingActionButton fab;

    public DirectionSheetCallback(DirectionRouteViewer routeViewer, RelativeLayout sheetLayout, FloatingActionButton fab) {
        this.routeViewer = routeViewer;
        this.sheetLayout = sheetLayout;
        this.fab = fab;
    }

    @Override
    public final void b(View view) {
    }

    @Override
    public final void c(int newState, View view) {
        RelativeLayout sheetLayout = this.sheetLayout;
        DirectionRouteViewer routeViewer = this.routeViewer;
        FloatingActionButton fab = this.fab;

        // State 3 shows the destination title and the expanded view, and removes the sheet
        // background.
        if (newState == 3) {
            routeViewer.topBarLayout.setBackground(
                    g0.j_2.a(routeViewer.getResources(), R.drawable.white_top_bar, null));
            routeViewer.titleView.setText("To " + routeViewer.destinationName);
            sheetLayout.setBackgroundResource(0);
            routeViewer.expandedView.setVisibility(View.VISIBLE);
        } else if (newState == 4) {
            routeViewer.scrollView.scrollTo(0, 0);
            fab.setVisibility(View.VISIBLE);
            // Returning here skips the hide below, so state 4 is the only state that leaves the
            // floating button visible.
            return;
        } else {
            routeViewer.topBarLayout.setBackgroundColor(g0.q_2.b(routeViewer.getResources(), R.color.zxing_transparent));
            routeViewer.titleView.setText("");
            sheetLayout.setBackground(g0.j_2.a(routeViewer.getResources(), R.drawable.round_input, null));
            sheetLayout.setPadding(routeViewer.paddingPx, routeViewer.paddingPx,
                    routeViewer.paddingPx, routeViewer.paddingPx);
            routeViewer.expandedView.setVisibility(View.GONE);
        }
        // Reached for every state except 4.
        fab.setVisibility(View.GONE);
    }
}
