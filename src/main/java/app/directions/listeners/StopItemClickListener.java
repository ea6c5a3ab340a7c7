/*
 * Fills the source or destination of a trip from a tapped list row and opens the route list. The
 * activity's searchMode chooses the end: 0 is the source, and any other value is the destination.
 * Mode 0 of this listener reads a past-search row, and any other mode reads a stop suggestion. A
 * stop's selection count in pastSearchCountMap decides whether its history entry is updated with a
 * higher count or saved as a new entry.
 */
package app.directions.listeners;

import android.view.View;
import android.widget.AdapterView;

import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.db.PastSearchTripPlanner;

import history.StopHistoryUtils;

public final class StopItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Chooses the row type: 0 for a past search, anything else for a stop suggestion.
     */
    public final int mode;
    public final NewDirectionsActivity activity;

    public StopItemClickListener(NewDirectionsActivity newDirectionsActivity, int size) {
        this.mode = size;
        this.activity = newDirectionsActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long l) {
        int mode;
        NewDirectionsActivity activity;
        Object selectedItem;
        mode = this.mode;
        activity = this.activity;

        // Used as the count for a past search with no stored value, and as the searchMode value
        // for the destination field.
        int n2 = 1;
        switch (mode) {
            default:
                selectedItem = adapterView.getItemAtPosition(position);
                AllStops allStops = (AllStops)selectedItem;
                // Each end gets its name, id, a latitude and longitude pair, a selected flag,
                // field text and stop type. The coordinate list is cleared first, so it always
                // holds exactly latitude then longitude.
                if (activity.searchMode == 0) {
                    activity.sourceStopName = allStops.getName();
                    activity.sourceStopId = allStops.getId();
                    activity.sourceLatLng.clear();
                    activity.sourceLatLng.add(allStops.getLat());
                    activity.sourceLatLng.add(allStops.getLng());
                    activity.sourceSelected = true;
                    activity.sourceEdit.setText(activity.sourceStopName);
                    activity.sourceType = allStops.getStop_type();
                    activity.currentLocationLayout.setVisibility(View.VISIBLE);
                    activity.pastSearchList.setVisibility(View.VISIBLE);
                } else {
                    activity.destinationStopName = allStops.getName();
                    activity.destinationStopId = allStops.getId();
                    activity.destinationLatLng.clear();
                    activity.destinationLatLng.add(allStops.getLat());
                    activity.destinationLatLng.add(allStops.getLng());
                    activity.destinationSelected = true;
                    activity.destinationEdit.setText(activity.destinationStopName);
                    activity.destinationType = allStops.getStop_type();
                }
                activity.suggestionsList.setVisibility(View.GONE);
                
                // The route list is opened before the search history is written.
                activity.openRouteList();
                // A stop that has been picked before gets its count raised by one. For example, a
                // stored 3 becomes 4, and a stored null becomes 1. A stop never picked before is
                // saved as a new history entry.
                if (activity.pastSearchCountMap.containsKey(allStops.getName())) {
                    Integer n1 = (Integer) activity.pastSearchCountMap.get(allStops.getName());
                    int n3 = n1 == null ? 1 : 1 + n1.intValue();
                    StopHistoryUtils.updateStopHistory(activity, activity, allStops.getName(), allStops.getStop_type(), n3);
                } else {


                    StopHistoryUtils.saveStopHistory(activity, activity, allStops);
                }
                break;
            case 0:
                selectedItem = adapterView.getItemAtPosition(position);
                PastSearchTripPlanner pastSearchTripPlanner = (PastSearchTripPlanner)selectedItem;
                // Only a name already in the count map updates history and copies its saved label.
                // A name that is missing changes neither.
                if (activity.pastSearchCountMap.containsKey(pastSearchTripPlanner.getStop_name())) {
                    Integer n4 = (Integer) activity.pastSearchCountMap.get(pastSearchTripPlanner.getStop_name());

                    // Increments the boxed local only, so the stored map value is left as it was.
                    // A stored 2 is written as 3.
                    int n5 = n4 == null ? n2 : ++n4;

                    StopHistoryUtils.updateStopHistory(activity, activity, pastSearchTripPlanner.getStop_name(), pastSearchTripPlanner.getStop_type(), n5);
                    if (activity.searchMode == 0) {
                        activity.sourceLabel = (String) activity.pastSearchLabels.get(pastSearchTripPlanner.getStop_name());
                    } else {
                        activity.destinationLabel = (String) activity.pastSearchLabels.get(pastSearchTripPlanner.getStop_name());
                    }
                }

                // After a source is picked, focus moves to the destination field and searchMode
                // switches to 1, so the next tap fills the destination.
                if (activity.searchMode == 0) {
                    activity.sourceStopName = pastSearchTripPlanner.getStop_name();
                    activity.sourceStopId = pastSearchTripPlanner.getStop_id();
                    activity.sourceLatLng.clear();
                    activity.sourceLatLng.add(pastSearchTripPlanner.getStop_lat());
                    activity.sourceLatLng.add(pastSearchTripPlanner.getStop_lon());
                    activity.sourceSelected = true;
                    activity.sourceEdit.setText(activity.sourceStopName);
                    activity.sourceType = pastSearchTripPlanner.getStop_type();
                    activity.destinationEdit.requestFocus();
                    activity.searchMode = n2;
                    activity.pastSearchList.setVisibility(View.VISIBLE);
                    activity.currentLocationLayout.setVisibility(View.VISIBLE);
                    activity.clearSourceButton.setVisibility(View.GONE);
                } else {
                    activity.destinationStopName = pastSearchTripPlanner.getStop_name();
                    activity.destinationStopId = pastSearchTripPlanner.getStop_id();
                    activity.destinationLatLng.clear();
                    activity.destinationLatLng.add(pastSearchTripPlanner.getStop_lat());
                    activity.destinationLatLng.add(pastSearchTripPlanner.getStop_lon());
                    activity.destinationSelected = true;
                    activity.destinationEdit.setText(activity.destinationStopName);
                    activity.destinationType = pastSearchTripPlanner.getStop_type();
                    // After a destination is picked, the past-search list and current-location
                    // layout are hidden.
                    activity.pastSearchList.setVisibility(View.GONE);
                    activity.currentLocationLayout.setVisibility(View.GONE);
                    activity.clearDestinationButton.setVisibility(View.GONE);
                }
                // 8 is the value of View.GONE, so the suggestions list is hidden here as it is in
                // the other branch.
                activity.suggestionsList.setVisibility(8);
                activity.openRouteList();
                break;
        }

    }
}
