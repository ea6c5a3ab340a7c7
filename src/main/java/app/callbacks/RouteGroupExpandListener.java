/*
 * Expand listener that does nothing; kind is stored but never read, so every instance acts the
 * same.
 */
package app.callbacks;

import android.widget.ExpandableListView;

public final class RouteGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    public final int kind;

    public RouteGroupExpandListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        // Expanding a group needs no extra handling.
    }
}
