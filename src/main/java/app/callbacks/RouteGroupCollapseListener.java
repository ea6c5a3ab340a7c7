/*
 * Collapse listener that does nothing; kind is stored but never read, so every instance acts the
 * same.
 */
package app.callbacks;

import android.widget.ExpandableListView;

public final class RouteGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    public final int kind;

    public RouteGroupCollapseListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        // Collapsing a group needs no extra handling.
    }
}
