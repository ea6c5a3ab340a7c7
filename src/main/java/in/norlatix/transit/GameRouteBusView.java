/*
 * Sets up a bus view screen: it reads the agency from the intent extras, hides the source-info,
 * change-stop and extra-info views, and starts a trip-route load. The activity passes itself to
 * the loader both as context and as listener, and the four listener callbacks have empty bodies.
 */
package in.norlatix.transit;

import app.async.TripRouteLoader;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.norlatix.transit.activities.BaseActivity;
import in.norlatix.transit.models.db.TicketingRouteDetails;

import java.util.List;

import listeners.RouteDetailsCallback;
import listeners.RoutesListener;

public class GameRouteBusView extends BaseActivity implements RoutesListener, RouteDetailsCallback {

    public String agency;
    public TextView changeStopView;
    public TextView extraInfoView;
    public RelativeLayout sourceInfoLayout;

    public static final int FLAG_NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_view);

        View backImageView = findViewById(R.id.ib_back);
        backImageView.setOnClickListener(v -> finish());

        if (getIntent().getExtras() != null) {
            getIntent().getExtras().getString("bus_number", "");
            // The default "dimts" applies only when extras exist; with no extras at all, agency
            // stays null and null is what reaches the loader.
            agency = getIntent().getExtras().getString("agency","dimts");
        }

        sourceInfoLayout = (RelativeLayout) findViewById(R.id.rv_source_info);
        changeStopView = findViewById(R.id.tv_change_starting_stop);
        extraInfoView = findViewById(R.id.tv_2);

        // All three views start hidden, and nothing in this class shows them again.
        sourceInfoLayout.setVisibility(View.GONE);
        changeStopView.setVisibility(View.GONE);
        extraInfoView.setVisibility(View.GONE);

        // The load runs last, after the views are bound, so any callback finds the fields already
        // set.
        TripRouteLoader.loadTrips(this,this, agency);
    }

    @Override
    public final void onTripRoutesWriteResult(boolean refresh) {

    }

    @Override
    public final void onTicketRoutesWriteResult(boolean isLoading) {

    }

    @Override
    public final void onRoutesLoaded(List trips, boolean success) {

    }

    @Override
    public final void onTicketRouteDetailsLoaded(boolean success, TicketingRouteDetails routeDetails) {

    }


}
