/*
 * Handles clicks in NewDirectionsActivity, with the action chosen by the mode given at
 * construction. Mode 0 opens ChooseOnMapActivity through permissionLauncher, 1 closes the
 * activity, and 2 and 3 reset the source or the destination. Any other mode fills the field being
 * searched with the GPS location and opens the route list. searchMode is 0 while the source is
 * being searched and 1 for the destination.
 */
package app.directions.listeners;

import android.content.Intent;
import android.view.View;

import in.norlatix.transit.activities.directions.activities.ChooseOnMapActivity;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;

// ============================================================
// CLICK LISTENERS  (activity: NewDirectionsActivity)
// ============================================================
public final class NewDirectionsClickListener implements View.OnClickListener {
    private final NewDirectionsActivity activity;
    private final int mode;
    public NewDirectionsClickListener(NewDirectionsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }
    @Override
    public final void onClick(View view) {
        String callFor;
        switch (mode) {
            case 0:
                Intent mapIntent = new Intent(activity, ChooseOnMapActivity.class);
                // call_for is "pickup" when the source has focus, "drop" for the destination, and
                // stays empty when neither field is focused.
                callFor = "";
                if (activity.sourceEdit.isFocused()) {
                    callFor = "pickup";
                } else if (activity.destinationEdit.isFocused()) {
                    callFor = "drop";
                }
                mapIntent.putExtra("call_for", callFor);
                activity.permissionLauncher.launch(mapIntent);
                break;
            case 1:
                activity.finish();
                break;
            case 2:
                // A cleared source is unselected with stop id -1. Its coordinates reset to the
                // current GPS position as a two-element [lat, lng] list.
                activity.sourceSelected = false;
                activity.sourceEdit.setText("");
                activity.sourceStopId = -1;
                activity.sourceStopName = "";
                activity.sourceLatLng.clear();
                activity.sourceLatLng.add(activity.gpsLocation.getLatitude());
                activity.sourceLatLng.add(activity.gpsLocation.getLongitude());
                break;
            case 3:
                // Unlike the source, a cleared destination is left with an empty coordinate list.
                activity.destinationSelected = false;
                activity.destinationEdit.setText("");
                activity.destinationStopId = -1;
                activity.destinationStopName = "";
                activity.destinationLatLng.clear();
                break;
            default:
                // In source mode the GPS point becomes the source as a "place" with no stop id.
                // Focus then moves to the destination, and searchMode becomes 1 so the next pick
                // fills it. In destination mode the GPS point becomes the destination and the
                // search helpers hide. openRouteList runs in both cases.
                if (activity.searchMode == 0) {
                    activity.sourceStopId = -1;
                    activity.sourceLatLng.clear();
                    activity.sourceLatLng.add(activity.gpsLocation.getLatitude());
                    activity.sourceLatLng.add(activity.gpsLocation.getLongitude());
                    activity.sourceType = "place";
                    activity.destinationEdit.requestFocus();
                    activity.searchMode = 1;
                    activity.pastSearchList.setVisibility(View.VISIBLE);
                } else {
                    activity.destinationStopId = -1;
                    activity.destinationLatLng.clear();
                    activity.destinationLatLng.add(activity.gpsLocation.getLatitude());
                    activity.destinationLatLng.add(activity.gpsLocation.getLongitude());
                    activity.destinationType = "place";
                    activity.pastSearchList.setVisibility(View.GONE);
                    activity.currentLocationLayout.setVisibility(View.GONE);
                }
                activity.openRouteList();
                break;
        }
    }
}
