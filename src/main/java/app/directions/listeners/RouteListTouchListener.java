/*
 * Updates the search panel when a field is touched. onTouch returns false and leaves the event
 * unconsumed, so the field still handles the touch itself. An empty field hides its own clear
 * button and shows the map pick, current location and past search rows; a filled field shows its
 * clear button and hides map pick. The MotionEvent action is not checked, so these updates run for
 * each event delivered, not only the first press.
 */
package app.directions.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.util.LiveDataUtils;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

/**
 * Touch handler for the two input fields: action 0 for the source, any other code for the
 * destination. It sets listMode to the touched field and hides the other field's clear button.
 */
public final class RouteListTouchListener implements View.OnTouchListener {
    public final in.norlatix.transit.activities.directions.activities.RouteListActivity2 activity;
    public final int action;

    public RouteListTouchListener(in.norlatix.transit.activities.directions.activities.RouteListActivity2 activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final RouteListActivity2 activity = this.activity;
        switch (action){
            default:
                // The listMode set here decides which end the current-location click in
                // RouteListClickListener fills: 0 fills the source, 1 the destination.
                activity.listMode = 1;
                activity.clearSourceButton.setVisibility(View.GONE);
                if(LiveDataUtils.textEquals(activity.destinationEdit, "")) {
                    activity.clearDestButton.setVisibility(View.GONE);
                    activity.mapPickLayout.setVisibility(View.VISIBLE);
                    activity.currentLocLayout.setVisibility(View.VISIBLE);
                    activity.pastSearchList.setVisibility(View.VISIBLE);
                }
                else {
                    // A filled destination also hides the past searches, while a filled source
                    // leaves the past-search and current-location rows as they were.
                    activity.clearDestButton.setVisibility(View.VISIBLE);
                    activity.mapPickLayout.setVisibility(View.GONE);
                    activity.pastSearchList.setVisibility(View.GONE);
                }
                break;
            case 0:
                activity.listMode = 0;
                activity.clearDestButton.setVisibility(View.GONE);
                if(LiveDataUtils.textEquals(activity.sourceEdit, "")) {
                    activity.clearSourceButton.setVisibility(View.GONE);
                    activity.mapPickLayout.setVisibility(View.VISIBLE);
                    activity.currentLocLayout.setVisibility(View.VISIBLE);
                    activity.pastSearchList.setVisibility(View.VISIBLE);
                }
                else{
                    activity.clearSourceButton.setVisibility(View.VISIBLE);
                    activity.mapPickLayout.setVisibility(View.GONE);
                }
                break;
        }
        return false;
    }
}
