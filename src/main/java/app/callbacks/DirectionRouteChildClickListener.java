/*
 * Child-click callback for an ExpandableListView that never consumes a click: the mode-0 branch
 * and the default branch both return false, so every child click is reported as unhandled.
 */
package app.callbacks;

import android.view.View;
import android.widget.ExpandableListView;

import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;

public final class DirectionRouteChildClickListener implements ExpandableListView.OnChildClickListener {
    /**
     * Set at construction. It only picks which switch branch runs, and both branches give the same
     * result.
     */
    public final int mode;
    public DirectionRouteChildClickListener(int mode){
        this.mode = mode;
    }

    @Override
    public boolean onChildClick( ExpandableListView parent, View v, int groupPosition, int childPosition, long id ) {
        //noinspection SwitchIntDef
        switch(mode){
            case 0:
                int defaultIndex = DirectionRouteViewer.DEFAULT_INDEX;
                {
                    return false;
                }
            default:
                int defaultIndex1 = in.norlatix.transit.activities.directions.activities.DirectionRouteViewer.DEFAULT_INDEX;
                {
                    return false;
                }
        }
    }
}
