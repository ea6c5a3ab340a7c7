/*
 * Click listener for one leg option in the result detail list that forwards the tap to the owning
 * adapter's listener as a numbered leg action. The action given at construction picks the code
 * passed to handleLegAction: 0 sends 3, 1 sends 4, 2 sends 0, and any other value sends 1. Each
 * call also carries the leg's index, the leg itself and the adapter's highlightMode as it stands
 * at click time, so a mode chosen after this listener was built is still used.
 */
package app.ride.ui;

import android.view.View;

import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import transit.model.Leg;

public final class DirectionsOptionClickListener implements View.OnClickListener {
    public final int index;
    public final Leg option;
    public final ResultDetailsAdapter owner;
    public final int action;

    public DirectionsOptionClickListener(ResultDetailsAdapter resultDetailsAdapter, int i, Leg option,int action) {
        this.action = action;
        this.owner = resultDetailsAdapter;
        this.index = i;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // A null listener makes the click do nothing in every branch. A non-null one must
                // be a DirectionsResultDetailActivity, or the cast throws ClassCastException.
                if ( owner.listener !=null) {
                    DetailCallbacks host = owner.listener;
                    String mode = owner.highlightMode;
                    ((DirectionsResultDetailActivity)host).handleLegAction(3,index,option, mode);
                }
                break;
            case 1:
                if ( owner.listener !=null) {
                    DetailCallbacks host = owner.listener;
                    String mode = owner.highlightMode;
                    ((DirectionsResultDetailActivity)host).handleLegAction(4,index,option, mode);
                }
                break;
            case 2:
                if ( owner.listener !=null) {
                    DetailCallbacks host = owner.listener;
                    String mode = owner.highlightMode;
                    ((DirectionsResultDetailActivity)host).handleLegAction(0,index,option, mode);
                }
                break;
            default:
                if ( owner.listener !=null) {
                    DetailCallbacks host = owner.listener;
                    String mode = owner.highlightMode;
                    ((DirectionsResultDetailActivity)host).handleLegAction(1,index,option, mode);
                }
        }
    }
}
