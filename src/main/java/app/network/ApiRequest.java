/*
 * Parses the socket payload in args[0] as a JSON array. For each bus it posts a task to the
 * activity's main thread that copies the bus's fields onto activity fields, then runs a
 * RoutesDetailUpdater built around the activity. Each task overwrites the fields the previous one
 * set, so the updater must read them within the same task.
 */
package app.network;

import app.callbacks.RoutesDetailUpdater;
import in.norlatix.transit.activities.RoutesDetailActivity;
import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "get_initial_data" answer of the live-bus socket on RoutesDetailActivity: every bus of the route
 * is put on the map through RoutesDetailUpdater, one after another on the main thread.
 */
public final class ApiRequest implements Emitter.Listener {
    public final int kind;
    public final RoutesDetailActivity owner;
    public final String route;

    public ApiRequest(int kind, RoutesDetailActivity owner, String route) {
        this.kind = kind;
        this.owner = owner;
        this.route = route;
    }

    @Override
    public final void call(Object... args) {
        try {
            // String.valueOf accepts either a JSON string or an already parsed array. A malformed
            // payload lands in the catch and no bus is shown.
            JSONArray buses = new JSONArray(String.valueOf(args[0]));
            for (int i = 0; i < buses.length(); i++) {
                JSONObject bus = buses.getJSONObject(i);
                // bus is a fresh variable on each pass, so every posted task reads its own entry
                // even though it runs later.
                owner.runOnUiThread(() -> {
                    // optDouble yields NaN when a coordinate is missing.
                    owner.userLand = bus.optDouble("lat");
                    owner.userLon = bus.optDouble("lng");
                    owner.endStop = bus.optString("id");
                    owner.stopName = bus.optString("name", owner.endStop);
                    owner.currentStop = bus.optString("agency");
                    // True only when "ac" equals "ac" ignoring case. A missing field gives "" and
                    // so false.
                    owner.isLive = bus.optString("ac").equalsIgnoreCase("ac");
                    new RoutesDetailUpdater(new app.requests.ApiRequest(owner)).run();
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
