/*
 * Sends feedback on one route. Case 0 comes from the route viewer, and the default comes from the
 * route list screen. Each path closes the feedback dialog and builds a string map of the chosen
 * route, the query endpoints and names, the selected parameters and the feedback and request
 * types. It pushes that map through the activity's feedback reference, marks the route item at
 * index with the same feedback string, and shows a short thank-you toast. The activity is cast
 * without a check, and any exception is caught and only printed.
 */
package app.directions.listeners;

import android.view.View;
import android.widget.Toast;

import in.norlatix.transit.activities.BaseActivity;
import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.models.Routes_list_item;
import in.norlatix.transit.receivers.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class FeedbackSubmitListener implements View.OnClickListener {
    public final int caseIndex;
    /**
     * onClick casts this to DirectionRouteViewer for case 0 and to RouteListActivity2 otherwise.
     * Passing the other type throws ClassCastException, which the catch blocks swallow.
     */
    public final BaseActivity activity;
    /**
     * The same index is used in the response's directions list and in routeListItems, so the two
     * lists must share the same order.
     */
    public final int index;
    /**
     * These are the selected parameters, stored as their String.valueOf form, such as "[Late,
     * Crowded]" for a two-element list.
     */
    public final ArrayList routes;
    public final boolean positive;
    public final String resultType;

    public FeedbackSubmitListener(BaseActivity activity, int index, ArrayList routes, boolean positive, String resultType, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.index = index;
        this.routes = routes;
        this.positive = positive;
        this.resultType = resultType;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                DirectionRouteViewer viewer = (DirectionRouteViewer) this.activity;
                try {
                    // The dialog is dismissed before the null check, so it closes even when no
                    // response is loaded and nothing is sent.
                    viewer.parametersDialog.dismiss();
                    HashMap hashMap = new HashMap();
                    // Without a loaded response, no entry is written, no item is marked and no
                    // toast is shown.
                    if (viewer.directionResponse != null) {
                        // The chosen route is stored as its toString form, not as a structured
                        // value.
                        hashMap.put("selected_response", String.valueOf(viewer.directionResponse.getDirections().get(this.index)));
                        hashMap.put("source_loc", String.valueOf(viewer.sourceStopLoc));
                        hashMap.put("source_name", viewer.sourceName);
                        hashMap.put("destination_loc", String.valueOf(viewer.destinationStopLoc));
                        hashMap.put("destination_name", viewer.destinationName);
                        hashMap.put("query_time", viewer.query_time);
                        hashMap.put("parameters", String.valueOf(this.routes));
                        // The string chosen here from positive is the same one stored on the route
                        // item below, so the logged type and the item's state match.
                        hashMap.put("feedback_type", this.positive ? "negative" : "positive");
                        hashMap.put("result_type", this.resultType);
                        hashMap.put("request_type", viewer.requestType);
                        // Date.toString formats the current moment in the device's default time
                        // zone.
                        hashMap.put("feedback_time", new Date().toString());
                        hashMap.put("user_id", MyApplication.getDeviceUid());
                        viewer.feedbackLogger.push().setValue(hashMap);
                        ((Routes_list_item) viewer.routeListItems.get(this.index)).setFeedback_sent(this.positive ? "negative" : "positive");
                        // The 0 passed to makeText is Toast.LENGTH_SHORT.
                        Toast.makeText(viewer, "Thank you for your feedback.", 0).show();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                // The list screen path does the same work, but with that activity's own field
                // names and its feedbackConfig reference.
                RouteListActivity2 routeListActivity2 = (RouteListActivity2) this.activity;
                try {
                    routeListActivity2.feedbackDialog.dismiss();
                    HashMap hashMap2 = new HashMap();
                    if (routeListActivity2.directionResponse != null) {
                        hashMap2.put("selected_response", String.valueOf(routeListActivity2.directionResponse.getDirections().get(this.index)));
                        hashMap2.put("source_loc", String.valueOf(routeListActivity2.sourceCoords));
                        hashMap2.put("source_name", routeListActivity2.sourceStopName);
                        hashMap2.put("destination_loc", String.valueOf(routeListActivity2.destCoords));
                        hashMap2.put("destination_name", routeListActivity2.destStopName);
                        hashMap2.put("query_time", routeListActivity2.queryTime);
                        hashMap2.put("parameters", String.valueOf(this.routes));
                        hashMap2.put("feedback_type", this.positive ? "negative" : "positive");
                        hashMap2.put("result_type", this.resultType);
                        hashMap2.put("request_type", routeListActivity2.requestType);
                        hashMap2.put("feedback_time", new Date().toString());
                        hashMap2.put("user_id", MyApplication.getDeviceUid());
                        routeListActivity2.feedbackConfig.push().setValue(hashMap2);
                        ((Routes_list_item) routeListActivity2.routeListItems.get(this.index)).setFeedback_sent(this.positive ? "negative" : "positive");
                        // Unlike the viewer path, this one notifies the adapter, so the row
                        // redraws with its new feedback state.
                        routeListActivity2.routeAdapter.notifyDataSetChanged();
                        Toast.makeText(routeListActivity2, "Thank you for your feedback.", 0).show();
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
