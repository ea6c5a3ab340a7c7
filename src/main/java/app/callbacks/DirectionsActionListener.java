/*
 * Click handler for DirectionsActivity in which the action value picks one of six behaviours:
 * going back, clearing the source, clearing the destination, swapping source and destination, or
 * switching the map to bus stops or to metro stops. The two switch cases clear the map, start a
 * fresh request through the FaresViewModel repository, and attach an AllStopsResponseObserver to
 * the new LiveData. The response then flows back into the activity through that observer.
 */
package app.callbacks;

import android.graphics.Color;
import android.view.View;

import app.api.DirectionApi;
import app.api.DirectionCallback;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.schedule.ServiceDispatcher;
import app.util.LiveDataUtils;
import in.norlatix.transit.activities.DirectionsActivity;
import transit.viewmodel.FaresViewModel;

import java.util.ArrayList;

public final class DirectionsActionListener implements View.OnClickListener {
    public final DirectionsActivity activity;
    public final int action;

    public DirectionsActionListener(DirectionsActivity directionsActivity, int i) {
        this.action = i;
        this.activity = directionsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // While the search panel is expanded, the first press only collapses it; the
                // activity finishes only when the panel is already collapsed.
                if (!this.activity.searchCollapsed) {
                    this.activity.setSearchState(false);
                    return;
                } else {
                    this.activity.finish();
                    return;
                }
            case 1:
                this.activity.sourceEditText.setText("");
                // The source falls back to the nearest stop: its id and name become the source,
                // and its latitude and then longitude are appended to pathPoints after any entries
                // already there. If no nearest stop is known, only the text is cleared.
                if (this.activity.nearestStop != null) {
                    this.activity.nearestStopId = this.activity.nearestStop.getId();
                    this.activity.nearestStopName = this.activity.nearestStop.getName();
                    this.activity.pathPoints.add(this.activity.nearestStop.getLat());
                    this.activity.pathPoints.add(this.activity.nearestStop.getLng());
                    return;
                }
                return;
            case 2:
                this.activity.destinationEditText.setText("");
                // selectedIndex -1 and an empty destinationStopName together mark that no destination is
                // chosen.
                this.activity.selectedIndex = -1;
                this.activity.destinationStopName = "";
                this.activity.pastSearches.clear();
                return;
            case 3:
                // Swap source and destination
                String previousName = this.activity.nearestStopName;
                // The two coordinate lists, the id and index, and the two names are exchanged. For
                // example, source "A" with id 5 and destination "B" with index 9 become source "B"
                // with id 9 and destination "A" with index 5. Both text fields are then refreshed.
                int previousId = this.activity.nearestStopId;
                ArrayList previousPoints = this.activity.pathPoints;
                this.activity.pathPoints = this.activity.pastSearches;
                String newName = this.activity.nearestStopName = this.activity.destinationStopName;
                this.activity.nearestStopId = this.activity.selectedIndex;
                this.activity.selectedIndex = previousId;
                this.activity.pastSearches = previousPoints;
                this.activity.destinationStopName = previousName;
                this.activity.sourceEditText.setText(newName);
                this.activity.destinationEditText.setText(this.activity.destinationStopName);
                return;
            case 4:
                if (this.activity.map != null) {
                    this.activity.map.clear();
                }
                ServiceDispatcher repository = new ViewModelProvider(this.activity).get(FaresViewModel.class).repository;
                // DirectionCallback code 6 with observer action 1 serves bus stops, while the
                // metro branch below uses 7 and 0. Each click creates another LiveData and
                // observer.
                MutableLiveData allStops = LiveDataUtils.createLiveData(repository);
                ((DirectionApi) repository.service).getBusStops().enqueue(new DirectionCallback(allStops, 6));
                allStops.observe(this.activity, new AllStopsResponseObserver(this.activity, 1));
                // White text marks the first tab as selected and dark text marks the second as not
                // selected; the metro branch reverses them.
                this.activity.firstTextView.setTextColor(Color.parseColor("#ffffff"));
                this.activity.secondTextView.setTextColor(Color.parseColor("#1c2626"));
                this.activity.metroLayout.setPadding(this.activity.smallPadding, this.activity.smallPadding, this.activity.smallPadding, this.activity.smallPadding);
                return;
            default:
                if (this.activity.map != null) {
                    this.activity.map.clear();
                }
                ServiceDispatcher repository2 = new ViewModelProvider(this.activity).get(FaresViewModel.class).repository;
                MutableLiveData allStops2 = LiveDataUtils.createLiveData(repository2);
                ((DirectionApi) repository2.service).getMetroStops().enqueue(new DirectionCallback(allStops2, 7));
                allStops2.observe(this.activity, new AllStopsResponseObserver(this.activity, 0));
                this.activity.firstTextView.setTextColor(Color.parseColor("#1c2626"));
                this.activity.secondTextView.setTextColor(Color.parseColor("#ffffff"));
                this.activity.busLayout.setPadding(this.activity.smallPadding, this.activity.smallPadding, this.activity.smallPadding, this.activity.smallPadding);
                return;
        }
    }
}
