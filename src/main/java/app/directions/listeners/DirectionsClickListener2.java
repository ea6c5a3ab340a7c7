/*
 * Handles clicks in DirectionsActivity, and the mode given to the constructor picks the action.
 * Modes 0 and 3 leave search mode, and 1 and 2 clear the source or destination input. Mode 4 swaps
 * the source and destination state, while 5 and any other value reload bus or metro stops. Source
 * state lives in nearestStopId, nearestStopName and nearbyStops, and destination state lives in
 * sourceIndex, searchText and suggestions. A reload asks FaresViewModel's repository service for
 * stops, feeds the reply into a new LiveData watched by a StopsResponseObserver, and restyles the
 * two toggle labels.
 */
package app.directions.listeners;

import android.graphics.Color;
import android.view.View;

import app.api.DirectionApi;
import app.api.DirectionCallback;
import app.schedule.ServiceDispatcher;
import app.util.LiveDataUtils;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import in.norlatix.transit.activities.directions.activities.DirectionsActivity;
import transit.viewmodel.FaresViewModel;

import java.util.ArrayList;

// ============================================================
// CLICK LISTENERS  (activity: DirectionsActivity)
// ============================================================


public final class DirectionsClickListener2 implements View.OnClickListener {
    private final DirectionsActivity activity;
    private final int mode;
    public DirectionsClickListener2(DirectionsActivity activity, int mode) { this.activity = activity; this.mode = mode; }
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.setSearchMode(false);
                break;
            case 1:
                // Clearing the source falls back to the nearest stop when one is known: its id and
                // name replace the source fields, and nearbyStops becomes a two-element [lat, lng]
                // list. If nearestStop is null, the earlier source fields are left as they were.
                activity.sourceEdit.setText("");
                if (activity.nearestStop != null) {
                    activity.nearestStopId = activity.nearestStop.getId();
                    activity.nearestStopName = activity.nearestStop.getName();
                    activity.nearbyStops.clear();
                    activity.nearbyStops.add(activity.nearestStop.getLat());
                    activity.nearbyStops.add(activity.nearestStop.getLng());
                }
                break;
            case 2:
                activity.destinationEdit.setText("");
                // As the swap below shows, sourceIndex, searchText and suggestions hold the
                // destination side here. -1 marks no destination stop.
                activity.sourceIndex = -1;
                activity.searchText = "";
                activity.suggestions.clear();
                break;
            case 3:
                activity.setSearchMode(false);
                break;
            case 4:
                // swap source and destination
                ArrayList arrayList = activity.nearbyStops;
                String str = activity.nearestStopName;
                int i = activity.nearestStopId;
                activity.nearbyStops = activity.suggestions;
                activity.nearestStopName = activity.searchText;
                activity.nearestStopId = activity.sourceIndex;
                activity.sourceIndex = i;
                activity.suggestions = arrayList;
                activity.searchText = str;
                activity.sourceEdit.setText(activity.nearestStopName);
                activity.destinationEdit.setText(activity.searchText);
                break;
            case 5:
                // Mode 5 loads bus stops; clearing the map first removes what the previous stop
                // set drew.
                if (activity.mapManager != null) {
                    activity.mapManager.clear();
                }
                // ViewModelProvider scoped to the activity returns the same FaresViewModel
                // instance on each click.
                FaresViewModel faresVM = (FaresViewModel) new ViewModelProvider(activity).get(FaresViewModel.class);
                ServiceDispatcher serviceDispatcher = faresVM.repository;
                MutableLiveData liveData = LiveDataUtils.newLiveData(serviceDispatcher);
                ((DirectionApi) serviceDispatcher.service).getBusStops().enqueue(new DirectionCallback(liveData, 6));
                liveData.observe(activity, new StopsResponseObserver(activity, 0));
                // The two labels trade colors between the bus and metro branches. Padding goes on
                // the other tab's layout: rlMetro here, rlBus in the metro branch.
                activity.tv_1.setTextColor(Color.parseColor("#ffffff"));
                activity.tv_2.setTextColor(Color.parseColor("#1c2626"));
                DirectionsActivity directionsActivity = activity;
                int i3 = directionsActivity.drawablePadding;
                directionsActivity.rlMetro.setPadding(i3, i3, i3, i3);
                break;
            // Any mode other than 0 to 5 loads metro stops, using observer mode 1 and callback
            // value 7.
            default:
                if (activity.mapManager != null) {
                    activity.mapManager.clear();
                }
                faresVM = (FaresViewModel) new ViewModelProvider(activity).get(FaresViewModel.class);
                serviceDispatcher = faresVM.repository;
                liveData = LiveDataUtils.newLiveData(serviceDispatcher);
                ((DirectionApi) serviceDispatcher.service).getMetroStops().enqueue(new DirectionCallback(liveData, 7));
                liveData.observe(activity, new StopsResponseObserver(activity, 1));
                activity.tv_1.setTextColor(Color.parseColor("#1c2626"));
                activity.tv_2.setTextColor(Color.parseColor("#ffffff"));
                DirectionsActivity directionsActivity1 = activity;
                int i2 = directionsActivity1.drawablePadding;
                directionsActivity1.rlBus.setPadding(i2, i2, i2, i2);
                break;
        }
    }
}
