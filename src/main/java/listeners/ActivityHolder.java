/*
 * Socket.IO listener that filters live-bus events by route and passes each matching bus to
 * BusMarkerUpdateRunnable on the UI thread. The count array belongs to the caller, so the tally
 * can be read outside this listener.
 */
package listeners;

import app.callbacks.BusMarkerUpdateRunnable;
import in.norlatix.transit.activities.RoutesDetailActivity;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "updated_data" events of the live-bus socket on RoutesDetailActivity: a bus of the shown route
 * is moved, or added, on the map; count[0] counts the updates taken.
 */
public final class ActivityHolder implements Emitter.Listener {
    public final RoutesDetailActivity activity;
    public final String route;
    public final int[] count;
    public final int kind;

    public ActivityHolder(RoutesDetailActivity activity, String route, int[] count, int kind) {
        this.activity = activity;
        this.route = route;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public final void call(Object... args) {
        try {
            // The payload is turned into text before it is parsed, so args[0] may be either a
            // JSONObject or a JSON string.
            JSONObject bus = new JSONObject(String.valueOf(args[0]));
            // A bus with no route key falls back to the shown route and passes the check.
            // Otherwise case is ignored, so an event for 12a matches route 12A.
            if (!route.equalsIgnoreCase(bus.optString("route", route))) return;
            // The tally grows before id, lat and lng are read, so an event that lacks one of them
            // still counts but moves no marker.
            count[0]++;
            routes.ActivityHolder holder = new routes.ActivityHolder();
            holder.activity = activity;
            String id = bus.getString("id");
            // Map markers must be changed on the UI thread. The marker name falls back to the bus
            // id when the event has no name.
            activity.runOnUiThread(new BusMarkerUpdateRunnable(holder, bus.getDouble("lat"), bus.getDouble("lng"), id, bus.optString("name", id), bus));
        } catch (JSONException e) {
            // Malformed events are logged and dropped.
            e.printStackTrace();
        }
    }
}
