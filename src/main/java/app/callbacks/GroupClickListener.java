/*
 * Group-click handler for expandable lists that returns false in every mode, so the list keeps its
 * default expand and collapse handling for the tapped group.
 */
package app.callbacks;

import android.view.View;
import android.widget.ExpandableListView;

public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final int mode;

    public GroupClickListener(int mode) {
        this.mode = mode;
    }

    @Override

    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        switch(mode) {
            case 2:
                return false;
            default:
                return false;
        }
    }
}
