/*
 * Handles item clicks in RouteListActivity2's lists. In mode 0 the items are PastSearchTripPlanner
 * entries, and in any other mode they are AllStops. listMode 0 makes a pick fill the source; any
 * other value fills the destination. A pick sets that side's stop id, selected flag, text, [lat,
 * lng] coordinates and type, and updates stop history through StopHistoryUtils. Routes are fetched
 * once both sides have coordinates or both have stop ids. pastSearchCounts maps stop names to
 * stored access counts, and stopLabels maps names to labels.
 */
package app.directions.listeners;

import android.view.View;
import android.widget.AdapterView;

import history.StopHistoryUtils;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.db.PastSearchTripPlanner;

// ============================================================
// ITEM CLICK LISTENERS  (activity: RouteListActivity2)
// ============================================================

public final class RouteListItemClickListener implements AdapterView.OnItemClickListener {
    private final RouteListActivity2 activity;
    private final int mode;
    public RouteListItemClickListener(RouteListActivity2 activity, int mode) { this.activity = activity; this.mode = mode; }
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (mode) {
            case 0:
                PastSearchTripPlanner tripPlanner = (PastSearchTripPlanner) adapterView.getItemAtPosition(position);
                // A name already in history has its count raised by one (a stored 3 is written
                // back as 4, a null stored value as 1). The stored label for that name then fills
                // srcLabel or destLabel.
                if (activity.pastSearchCounts.containsKey(tripPlanner.getStop_name())) {
                    Integer totalAccess = (Integer) activity.pastSearchCounts.get(tripPlanner.getStop_name());
                    int  accessCount = totalAccess==null ? 1 : totalAccess+1;
                    StopHistoryUtils.updateStopCount(activity, activity, tripPlanner.getStop_name(), tripPlanner.getStop_type(), accessCount);
                    if (activity.listMode == 0) {
                        activity.srcLabel = (String) activity.stopLabels.get(tripPlanner.getStop_name());
                    } else {
                        activity.destLabel = (String) activity.stopLabels.get(tripPlanner.getStop_name());
                    }
                }
                if (activity.listMode == 0) {
                    activity.sourceStopId = tripPlanner.getStop_id();
                    activity.sourceSelected = true;
                    activity.sourceEdit.setText(tripPlanner.getStop_name());
                    activity.sourceCoords.clear();
                    activity.sourceCoords.add(tripPlanner.getStop_lat());
                    activity.sourceCoords.add(tripPlanner.getStop_lon());
                    activity.srcType = tripPlanner.getStop_type();
                    // While the destination is still empty, the current-location and map-pick
                    // options stay visible for choosing it.
                    if (activity.destinationEdit.getText().toString().equalsIgnoreCase("")) {
                        activity.currentLocLayout.setVisibility(View.VISIBLE);
                        activity.mapPickLayout.setVisibility(View.VISIBLE);
                    }
                    activity.routesListView.setVisibility(View.GONE);
                } else {
                    activity.destStopId = tripPlanner.getStop_id();
                    activity.destinationSelected = true;
                    activity.destinationEdit.setText(tripPlanner.getStop_name());
                    activity.destCoords.clear();
                    activity.destCoords.add(tripPlanner.getStop_lat());
                    activity.destCoords.add(tripPlanner.getStop_lon());
                    activity.destType = tripPlanner.getStop_type();
                    // Picking a destination hides the current-location and map-pick options along
                    // with the routes list.
                    activity.currentLocLayout.setVisibility(View.GONE);
                    activity.mapPickLayout.setVisibility(View.GONE);
                    activity.routesListView.setVisibility(View.GONE);
                }
                activity.pastSearchList.setVisibility(View.GONE);
                // The same count rule applies here: a stored n is written back as n + 1, and null
                // becomes 1.
                if (activity.pastSearchCounts.containsKey(tripPlanner.getStop_name())) {
                    Integer totalAccess = (Integer) activity.pastSearchCounts.get(tripPlanner.getStop_name());
                    int accessCount = totalAccess == null ? 1 : totalAccess + 1;
                    StopHistoryUtils.updateStopCount(activity, activity, tripPlanner.getStop_name(), tripPlanner.getStop_type(), accessCount);
                }
                // Both coordinate lists must be non-empty, or both stop ids must differ from -1.
                // For example, a source stop with a GPS destination passes on coordinates even
                // though the destination id is -1.
                if ((activity.sourceCoords.size() > 0 && activity.destCoords.size() > 0) || (activity.sourceStopId != -1 && activity.destStopId != -1)) {
                    activity.fetchRoutes(activity.requestType, null);
                }
                activity.routesListView.setVisibility(View.GONE);
                break;
            default:
                activity.routesListView.setVisibility(View.GONE);
                // Mode 1 onward: the routes list hides before the picked AllStops item is applied.
                AllStops allStops = (AllStops) adapterView.getItemAtPosition(position);
                if (activity.listMode == 0) {
                    activity.sourceStopId = allStops.getId();
                    activity.sourceSelected = true;
                    activity.sourceEdit.setText(allStops.getName());
                    activity.sourceCoords.clear();
                    activity.sourceCoords.add(allStops.getLat());
                    activity.sourceCoords.add(allStops.getLng());
                    activity.srcType = allStops.getStop_type();
                    if (activity.destinationEdit.getText().toString().equalsIgnoreCase("")) {
                        activity.currentLocLayout.setVisibility(View.VISIBLE);
                        activity.mapPickLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.destinationSelected = true;
                    activity.destStopId = allStops.getId();
                    activity.destinationEdit.setText(allStops.getName());
                    activity.destCoords.clear();
                    activity.destCoords.add(allStops.getLat());
                    activity.destCoords.add(allStops.getLng());
                    activity.destType = allStops.getStop_type();
                    activity.currentLocLayout.setVisibility(View.GONE);
                    activity.mapPickLayout.setVisibility(View.GONE);
                }
                // Unlike the past-search branch, a stop missing from history is saved as a new
                // entry, and a known name gets its stored count plus one.
                if (activity.pastSearchCounts.containsKey(allStops.getName())) {
                    Integer totalAccess = (Integer) activity.pastSearchCounts.get(allStops.getName());
                    int accessCount = totalAccess == null ? 1 : totalAccess + 1;
                    StopHistoryUtils.updateStopCount(activity, activity, allStops.getName(), allStops.getStop_type(), accessCount);
                } else {
                    StopHistoryUtils.saveStop(activity, activity, allStops);
                }
                // Same fetch rule as above: both coordinate lists filled, or both stop ids set.
                if ((activity.sourceCoords.size() > 0 && activity.destCoords.size() > 0) || (activity.sourceStopId != -1 && activity.destStopId != -1)) {
                    activity.fetchRoutes(activity.requestType, null);
                }
                activity.routesListView.setVisibility(View.GONE);
                break;
        }
    }
}
