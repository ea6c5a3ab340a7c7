/*
 * Click handler for RouteListActivity2: action 0 only shows a toast saying no filters are
 * available, and any other value acts as the back button through onBackPressed.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

public final class RouteFilterClickListener implements View.OnClickListener {
    public final RouteListActivity2 activity;
    public final int action;

    public RouteFilterClickListener(RouteListActivity2 routeListActivity2, int i) {
        this.action = i;
        this.activity = routeListActivity2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                RouteListActivity2 listActivity = this.activity;
                int i = RouteListActivity2.DEFAULT_VALUE;
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(listActivity, "No filters available currently.", 0).show();
                return;
            default:
                RouteListActivity2 routeActivity = this.activity;
                int i2 = RouteListActivity2.DEFAULT_VALUE;
                routeActivity.onBackPressed();
                return;
        }
    }
}
