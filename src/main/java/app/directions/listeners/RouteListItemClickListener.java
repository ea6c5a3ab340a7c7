package app.directions.listeners;

import android.view.View;
import android.widget.AdapterView;

import stops.StopHistoryUtils;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.db.PastSearchTripPlanner;

// ============================================================
// ITEM CLICK LISTENERS  (activity: RouteListActivity2)
// ============================================================

public final class RouteListItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Mode 0 handles rows of past searches (PastSearchTripPlanner), and any other mode handles
     * rows of all stops (AllStops). activeField 0 writes the from side, and any other value writes
     * the to side.
     */
    private final RouteListActivity2 activity;
    private final int mode;
    public RouteListItemClickListener(RouteListActivity2 activity, int mode) { this.activity = activity; this.mode = mode; }
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (mode) {
            case 0:
                PastSearchTripPlanner tripPlanner = (PastSearchTripPlanner) adapterView.getItemAtPosition(position);
                // Only names already in stopAccessCounts get a count bump and a stop key. For any
                // other name, fromStopKey and toStopKey stay unchanged.
                if (activity.stopAccessCounts.containsKey(tripPlanner.getStop_name())) {
                    Integer totalAccess = (Integer) activity.stopAccessCounts.get(tripPlanner.getStop_name());
                    // A null stored count is treated as the first access: null gives 1, and 4
                    // gives 5.
                    int  accessCount = totalAccess==null ? 1 : totalAccess+1;
                    StopHistoryUtils.updateStopCount(activity, activity, tripPlanner.getStop_name(), tripPlanner.getStop_type(), accessCount);
                    if (activity.activeField == 0) {
                        activity.fromStopKey = (String) activity.stopKeysByName.get(tripPlanner.getStop_name());
                    } else {
                        activity.toStopKey = (String) activity.stopKeysByName.get(tripPlanner.getStop_name());
                    }
                }
                if (activity.activeField == 0) {
                    activity.fromStopId = tripPlanner.getStop_id();
                    activity.fromSelected = true;
                    activity.fromEdit.setText(tripPlanner.getStop_name());
                    // Cleared before refilling, so the list holds exactly [lat, lon] for the
                    // chosen stop.
                    activity.fromLatLng.clear();
                    activity.fromLatLng.add(tripPlanner.getStop_lat());
                    activity.fromLatLng.add(tripPlanner.getStop_lon());
                    activity.fromStopType = tripPlanner.getStop_type();
                    // The prompt for the to field shows only while that field is still empty.
                    if (activity.toEdit.getText().toString().equalsIgnoreCase("")) {
                        activity.toPromptView.setVisibility(View.VISIBLE);
                        activity.toPromptIcon.setVisibility(View.VISIBLE);
                    }
                    activity.fromSearchLayout.setVisibility(View.GONE);
                } else {
                    activity.toStopId = tripPlanner.getStop_id();
                    activity.toSelected = true;
                    activity.toEdit.setText(tripPlanner.getStop_name());
                    activity.toLatLng.clear();
                    activity.toLatLng.add(tripPlanner.getStop_lat());
                    activity.toLatLng.add(tripPlanner.getStop_lon());
                    activity.toStopType = tripPlanner.getStop_type();
                    activity.toPromptView.setVisibility(View.GONE);
                    activity.toPromptIcon.setVisibility(View.GONE);
                    activity.toSearchLayout.setVisibility(View.GONE);
                }
                activity.pastSearchLayout.setVisibility(View.GONE);
                if (activity.stopAccessCounts.containsKey(tripPlanner.getStop_name())) {
                    Integer totalAccess = (Integer) activity.stopAccessCounts.get(tripPlanner.getStop_name());
                    int accessCount = totalAccess == null ? 1 : totalAccess + 1;
                    StopHistoryUtils.updateStopCount(activity, activity, tripPlanner.getStop_name(), tripPlanner.getStop_type(), accessCount);
                }
                // Routes load once both ends are known, either as coordinates on both sides or as
                // stop ids other than -1 on both sides.
                if ((activity.fromLatLng.size() > 0 && activity.toLatLng.size() > 0) || (activity.fromStopId != -1 && activity.toStopId != -1)) {
                    activity.loadRoutes(activity.routeMode, null);
                }
                activity.searchResultsLayout.setVisibility(View.GONE);
                break;
            default:
                activity.searchResultsLayout.setVisibility(View.GONE);
                AllStops allStops = (AllStops) adapterView.getItemAtPosition(position);
                if (activity.activeField == 0) {
                    activity.fromStopId = allStops.getId();
                    activity.fromSelected = true;
                    activity.fromEdit.setText(allStops.getName());
                    // Uses the same [lat, lng] layout as past-search picks, so the route check
                    // below treats both alike.
                    activity.fromLatLng.clear();
                    activity.fromLatLng.add(allStops.getLat());
                    activity.fromLatLng.add(allStops.getLng());
                    activity.fromStopType = allStops.getStop_type();
                    if (activity.toEdit.getText().toString().equalsIgnoreCase("")) {
                        activity.toPromptView.setVisibility(View.VISIBLE);
                        activity.toPromptIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.toSelected = true;
                    activity.toStopId = allStops.getId();
                    activity.toEdit.setText(allStops.getName());
                    activity.toLatLng.clear();
                    activity.toLatLng.add(allStops.getLat());
                    activity.toLatLng.add(allStops.getLng());
                    activity.toStopType = allStops.getStop_type();
                    activity.toPromptView.setVisibility(View.GONE);
                    activity.toPromptIcon.setVisibility(View.GONE);
                }
                // A stop seen before has its count raised. A name not yet counted is saved as a
                // new history entry instead.
                if (activity.stopAccessCounts.containsKey(allStops.getName())) {
                    Integer totalAccess = (Integer) activity.stopAccessCounts.get(allStops.getName());
                    int accessCount = totalAccess == null ? 1 : totalAccess + 1;
                    StopHistoryUtils.updateStopCount(activity, activity, allStops.getName(), allStops.getStop_type(), accessCount);
                } else {
                    StopHistoryUtils.saveStop(activity, activity, allStops);
                }
                if ((activity.fromLatLng.size() > 0 && activity.toLatLng.size() > 0) || (activity.fromStopId != -1 && activity.toStopId != -1)) {
                    activity.loadRoutes(activity.routeMode, null);
                }
                activity.searchResultsLayout.setVisibility(View.GONE);
                break;
        }
    }
}
