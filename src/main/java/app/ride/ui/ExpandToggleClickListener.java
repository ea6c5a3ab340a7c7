/*
 * Click listener for a leg in the result detail list that reports the tap as leg action 5 when
 * built with action 0, or 6 for any other action. Each call passes the leg's index, the leg and
 * the adapter's current highlightMode. After the callback it shows expandedView and hides
 * collapsedView; both actions perform the same swap.
 */
package app.ride.ui;

import android.view.View;
import android.widget.TextView;

import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import transit.model.Leg;

public final class ExpandToggleClickListener implements View.OnClickListener {
    public final int index;
    public final Leg option;
    public final TextView expandedView;
    public final TextView collapsedView;
    public final ResultDetailsAdapter owner;
    public final int action;

    public ExpandToggleClickListener(ResultDetailsAdapter resultDetailsAdapter, int index, Leg option, TextView expandedView, TextView collapsedView ,int action) {
        this.action = action;
        this.owner = resultDetailsAdapter;
        this.index = index;
        this.option = option;
        this.expandedView = expandedView;
        this.collapsedView = collapsedView;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // With no listener set, the click is ignored and both views keep their visibility.
                // A listener that is not a DirectionsResultDetailActivity makes the cast throw
                // ClassCastException.
                if ( owner.listener !=null) {
                    DetailCallbacks host = owner.listener;
                    String mode = owner.highlightMode;
                    ((DirectionsResultDetailActivity)host).handleLegAction(5,index,option, mode);
                    expandedView.setVisibility(View.VISIBLE);
                    collapsedView.setVisibility(View.GONE);
                }
                break;
            default:
                if ( owner.listener !=null) {
                    DetailCallbacks host = owner.listener;
                    String mode = owner.highlightMode;
                    ((DirectionsResultDetailActivity)host).handleLegAction(6,index,option, mode);
                    expandedView.setVisibility(View.VISIBLE);
                    collapsedView.setVisibility(View.GONE);
                }
        }
    }
}
