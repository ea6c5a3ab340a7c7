/*
 * Observes an OSRM routing response for the directions detail screen; both kinds handle it the
 * same way. When the code is "ok", it takes the first route and stores its geometry, distance and
 * an ETA in minutes on the activity's metaInfo. It then appends geometry, distance and duration as
 * strings to the messages list. Any other response, including null, shows a dialog instead.
 */
package app.directions.listeners;

import androidx.lifecycle.Observer;

import utils.DialogUtils;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import in.norlatix.transit.models.ptx.OSRMResponse;

import java.util.ArrayList;

public final class RouteResponseObserver implements Observer {
    public final int kind;
    public final DirectionsResultDetailActivity activity;
    public final ArrayList messages;

    public RouteResponseObserver(DirectionsResultDetailActivity activity, ArrayList messages, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public final void onChanged(Object o) {
        switch (this.kind) {
            case 0: {
                OSRMResponse response = (OSRMResponse) o;
                // The code check ignores case, so "OK" also passes; a null response goes straight
                // to the dialog.
                if (response != null && response.getCode().equalsIgnoreCase("ok")) {
                    // Only the first route is read, so an "ok" response is expected to carry at
                    // least one route.
                    OSRMResponse.Routes route = (OSRMResponse.Routes) response.getRoutes().get(0);
                    activity.metaInfo.setGeometry(route.getGeometry());
                    double distance = route.getDistance();
                    activity.metaInfo.setDistance(distance);
                    // Duration in seconds is divided by 60, truncated and floored at 1. For
                    // example, 45 s gives 0.75, then 0, then 1 minute; 150 s gives 2 minutes.
                    activity.metaInfo.setEta(Math.max(1, (int) (route
                            .getDuration() / 60.0)));
                    // Each successful response appends three entries in the order geometry,
                    // distance, duration; repeated responses keep appending to the same list.
                    this.messages.add(route.getGeometry());
                    this.messages.add(String.valueOf(route.getDistance()));
                    this.messages.add(String.valueOf(route.getDuration()));
                } else {
                    DialogUtils.showMessage(activity, "No response from server for location.");
                }
                break;
            }
            default: {
                OSRMResponse response = (OSRMResponse) o;
                if (response != null && response.getCode().equalsIgnoreCase("ok")) {
                    OSRMResponse.Routes route = (OSRMResponse.Routes) response.getRoutes().get(0);
                    activity.metaInfo.setGeometry(route.getGeometry());
                    activity.metaInfo.setDistance(route.getDistance());
                    activity.metaInfo.setEta(Math.max(1, (int) (route
                            .getDuration() / 60.0)));
                    this.messages.add(route.getGeometry());
                    this.messages.add(String.valueOf(route.getDistance()));
                    this.messages.add(String.valueOf(route.getDuration()));
                } else {
                    DialogUtils.showMessage(this.activity, "No response from server for location.");
                }
                break;
            }
        }
    }
}
