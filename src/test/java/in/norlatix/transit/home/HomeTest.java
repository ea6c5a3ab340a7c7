/*
 * Robolectric tests drive the home screen's activity and fragments against the server that
 * server() sets up, then make the app's own requests again through ask and compare the answers
 * with what the screens show. setUp grants permissions and sets the device location before each
 * test. launchHome waits until the nearest bus stop card, its arrivals and the metro card are
 * filled, and most tests start from there. nearestBusStop, arrivals and busTo turn server answers
 * into expected values. text returns an empty string for a missing view, so waits can poll it
 * before layout.
 */
package in.norlatix.transit.home;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.routes.ui.ActionClickListener;
import app.transit.ui.HomeFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.LocationActivity;
import in.norlatix.transit.activities.NearestStopsActivity;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.activities.StopsViewActivity2;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import nearby.NearbyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4-6: the home dashboard, nearby stops, Around me and live arrivals, on the device's location. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Used only by the location-change test, which asserts that the nearest stop here differs from
     * the one at LAT, LON.
     */
    private static final double HAUZ_KHAS_LAT = 28.5440, HAUZ_KHAS_LON = 77.2060;

    /**
     * The location is set before any activity launches, so the first fix the home screen gets is
     * LAT, LON.
     */
    @Before
    public void setUp() {
        HomeFragment.isForeground = true; // a fresh start: the flag is static and an earlier test's other tab cleared it
        server();
        grantAll();
        setLocation(LAT, LON);
    }

    /**
     * The card title is expected to be the server's first nearby stop plus " Bus Stop"; the
     * arrival rows are checked only after the screen's own refresh has replaced them.
     */
    @Test
    public void homeShowsTheNearestBusStopWithItsArrivalsAndOpensItsRowsAndMap() {
        NewMainActivity main = launchHome();
        JsonObject nearest = nearestBusStop(LAT, LON);
        assertEquals(nearest.get("name").getAsString() + " Bus Stop", text(main, R.id.tv_bus_stop));

        // the stand-in's ETAs move with the clock: its answer is taken as the screen's own refresh asks
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        // Holds the current row fragment so that the wait below can see a refresh swap it for a
        // new instance.
        Object shown = home.getChildFragmentManager().findFragmentById(R.id.first_row_bus);
        // Asked before the clock moves, so the expected ETAs are those the refresh then fetches.
        JsonArray buses = arrivals(nearest.get("id").getAsInt());
        // The wait on the next line fails unless the first row's fragment has been replaced within
        // SLOW.
        advance(30000);
        assertTrue(waitUntil(() -> home.getChildFragmentManager().findFragmentById(R.id.first_row_bus) != shown, SLOW));
        for (int row : new int[]{R.id.first_row_bus, R.id.second_row_bus}) {
            View bus = main.findViewById(row);
            String terminal = text(bus, R.id.tv_terminal_stop), eta = text(bus, R.id.tv_eta_1);
            // Each shown row must match a bus at the stop by terminal name; a row with no match
            // fails with the stop in the message.
            JsonObject expected = busTo(buses, terminal);
            assertNotNull(terminal + " is not a bus at " + nearest, expected);
            int minutes = expected.getAsJsonArray("ETAs").get(0).getAsJsonObject().get("eta").getAsInt();
            // "Now" passes only when the expected ETA is at most 3 minutes; otherwise "N min" may
            // differ by one, e.g. "7 min" passes for 6, 7 or 8 but fails for 9.
            assertTrue(eta + " vs " + minutes, eta.equals("Now") ? minutes <= 3 : Math.abs(Integer.parseInt(eta.replace(" min", "")) - minutes) <= 1);
        }
        assertTrue(text(main, R.id.tv_metro_stop).endsWith("Metro Station"));
        // With no saved searches the address list stays hidden.
        assertEquals("no past searches on a fresh install", View.GONE, main.findViewById(R.id.rl_addresses).getVisibility());
        assertFalse(((GoogleMap) home.mapController.target).getMarkers().isEmpty());

        // Clicking the first row's body must open route details with that row's terminal stop as
        // the "end" extra.
        main.findViewById(R.id.first_row_bus).findViewById(R.id.rl_main).performClick();
        Intent route = shadowOf(app()).getNextStartedActivity();
        assertEquals(RoutesDetailActivity2.class.getName(), route.getComponent().getClassName());
        assertEquals(text(main.findViewById(R.id.first_row_bus), R.id.tv_terminal_stop), route.getStringExtra("end"));
        main.findViewById(R.id.tv_see_more_bus).performClick();
        Intent arrivals = shadowOf(app()).getNextStartedActivity();
        assertEquals(StopsViewActivity2.class.getName(), arrivals.getComponent().getClassName());
        // The -1 default would fail this check if "stop_id" were absent.
        assertEquals(nearest.get("id").getAsInt(), arrivals.getIntExtra("stop_id", -1));
    }

    @Test
    public void nearestStopsComeInDistanceOrderAndEachOpensItsArrivals() {
        NewMainActivity main = launchHome();
        main.findViewById(R.id.tv_view_all).performClick();
        Activity list = followNext();
        assertTrue(list instanceof NearestStopsActivity);
        ActionClickListener rows = (ActionClickListener) ((RecyclerView) list.findViewById(R.id.rv_stops_list)).getAdapter();
        // The same nearby-stops request the app makes; names are compared position by position in
        // the server's order.
        JsonArray near = ask("https://routesapi.transitapp.example/transit/dimts/get_nearby_stops", "{\"lat\":" + LAT + ",\"lng\":" + LON + "}")
                .getAsJsonArray("all_stops");
        for (int i = 0; i < near.size(); i++) assertEquals(near.get(i).getAsJsonObject().get("name").getAsString(), rows.stops.get(i).getName());
        // Adjacent distances must not decrease, e.g. 120, 340, 340 passes while 340, 120 fails.
        for (int i = 1; i < rows.getItemCount(); i++) assertTrue(rows.distances.get(i - 1) <= rows.distances.get(i));

        ((RecyclerView) list.findViewById(R.id.rv_stops_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_view).performClick();
        Activity stop = followNext();
        assertTrue(stop instanceof StopsViewActivity2);
        assertEquals(rows.stops.get(0).getId(), ((StopsViewActivity2) stop).stopId);
    }

    @Test
    public void aStopsArrivalsListTheBusesOnItsRoutesAndRefreshOnTheTimer() throws Exception {
        NewMainActivity main = launchHome();
        main.findViewById(R.id.tv_see_more_bus).performClick();
        Activity stop = followNext();
        // A non-empty update time marks the first arrivals load.
        assertTrue(waitUntil(() -> text(stop, R.id.tv_updatedTime).length() > 0, SLOW));
        assertEquals(nearestBusStop(LAT, LON).get("name").getAsString(), text(stop, R.id.tv_stop_name));

        // the stand-in's answer is taken as the screen's refresh on its timer asks
        String updated = text(stop, R.id.tv_updatedTime);
        // Real time passes before the refresh, because the next check needs the update time text
        // to change.
        Thread.sleep(1100);
        JsonArray buses = arrivals(((StopsViewActivity2) stop).stopId);
        advance(30000);
        assertTrue(waitUntil(() -> !text(stop, R.id.tv_updatedTime).equals(updated), SLOW));
        advance(100); // a frame lays the list out again
        List<String> towards = new ArrayList<>();
        // Keeps the terminal after the 8-character "Towards " prefix, e.g. "Towards Nehru Place"
        // gives "Nehru Place".
        for (String t : visibleTexts(stop)) if (t.startsWith("Towards ")) towards.add(t.substring(8));
        // Every bus in the answer must be in the adapter, even those not laid out.
        assertEquals(buses.size(), ((StopsViewActivity2) stop).busAdapter.getItemCount());
        assertFalse(towards.isEmpty());
        for (String terminal : towards) assertNotNull(terminal, busTo(buses, terminal));
    }

    @Test
    public void movingTheLocationChangesTheNearestStop() {
        NewMainActivity main = launchHome();
        String before = text(main, R.id.tv_bus_stop);
        // The home screen settles for 5 seconds with the old stop shown before the fix moves.
        advance(5000);
        setLocation(HAUZ_KHAS_LAT, HAUZ_KHAS_LON); // a fix after the stops moves the cards, without a resume
        JsonObject nearest = nearestBusStop(HAUZ_KHAS_LAT, HAUZ_KHAS_LON);
        String after = nearest.get("name").getAsString() + " Bus Stop";
        assertTrue(waitUntil(() -> text(main, R.id.tv_bus_stop).equals(after), SLOW));
        assertFalse(after.equals(before));
        // The expected distance is computed with Location.distanceTo and the fragment's own
        // formatDistance, so this checks the value shown, not its format.
        Location here = new Location(""), stop = new Location("");
        here.setLatitude(HAUZ_KHAS_LAT);
        here.setLongitude(HAUZ_KHAS_LON);
        stop.setLatitude(nearest.get("lat").getAsDouble());
        stop.setLongitude(nearest.get("lng").getAsDouble());
        assertEquals(HomeFragment.formatDistance(here.distanceTo(stop)), text(main, R.id.tv_distance_bus));
    }

    @Test
    public void withoutLocationTheHomeAsksToTurnItOn() {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off, so the home screen has no way to get a fix.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Robolectric.buildActivity(NewMainActivity.class).setup();
        // The condition is never true, so this is a plain 500 ms wait that lets the launch hand
        // off.
        waitUntil(() -> false, 500);
        // The next started activity must be the location prompt.
        assertTrue(followNext() instanceof LocationActivity);
    }

    @Test
    public void aroundMeShowsTheStopsNearbyAndSearchesOneStopsRoutes() {
        NewMainActivity main = launchHome();
        // The tab is switched through the static bottom navigation, as a user tap would.
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_around_me);
        assertTrue(waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) instanceof NearbyFragment, SLOW));
        NearbyFragment around = (NearbyFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        ListView routes = main.findViewById(R.id.lv_routes);
        // Map, markers and route list adapter can arrive in any order; the wait needs all three.
        assertTrue(waitUntil(() -> around.mapController != null && !map(around).getMarkers().isEmpty() && routes.getAdapter() != null, SLOW));
        // A null body makes ask send a GET.
        JsonArray near = ask("http://directions.example:5500/v1/get-nearby-stops?lat=" + LAT + "&lon=" + LON + "&src=M", null)
                .getAsJsonObject("data").getAsJsonArray("stops");
        List<Marker> markers = map(around).getMarkers();
        assertEquals(near.size(), markers.size());
        // Markers must be in the same order as the server's stops, with the stop names as titles.
        for (int i = 0; i < near.size(); i++) assertEquals(near.get(i).getAsJsonObject().get("stop_name").getAsString(), markers.get(i).getTitle());

        // Needs at least three nearby stops.
        Marker picked = markers.get(2);
        map(around).clickInfoWindow(picked);
        assertTrue(waitUntil(() -> text(main, R.id.tv_h1).equals(picked.getTitle()), SLOW));
        // The expected routes are those of the picked marker's own coordinates.
        JsonArray expected = ask("http://directions.example:5500/v2/get-nearest-stop?lat=" + picked.getPosition().latitude + "&lon="
                + picked.getPosition().longitude + "&src=M", null).getAsJsonObject("data").getAsJsonObject("selected_stop").getAsJsonArray("routes");
        assertEquals(expected.size(), routes.getAdapter().getCount());
        // Builds the first row straight from the adapter, without depending on the list's layout.
        View row = routes.getAdapter().getView(0, null, routes);
        row.findViewById(R.id.card_1).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(RoutesDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals(expected.get(0).getAsJsonObject().get("route_long_name").getAsString(), detail.getStringExtra("routeLong"));
    }

    /**
     * Waits in two phases: first for any bus stop card, then, after the clock passes the first
     * fix, for the nearest stop to LAT, LON with an ETA view and a metro name.
     */
    private static NewMainActivity launchHome() {
        NewMainActivity main = (NewMainActivity) launch();
        // as on a start, the stops come first and the location watcher's first fix a second later
        assertTrue(waitUntil(() -> text(main, R.id.tv_bus_stop).endsWith("Bus Stop"), SLOW));
        advance(1100);
        String nearest = nearestBusStop(LAT, LON).get("name").getAsString() + " Bus Stop";
        boolean shown = waitUntil(() -> text(main, R.id.tv_bus_stop).equals(nearest) && main.findViewById(R.id.tv_eta_1) != null
                && text(main, R.id.tv_metro_stop).length() > 0, SLOW);
        // Never true, so it waits a fixed second for the arrivals to load.
        waitUntil(() -> false, 1000); // the nearest stop's arrivals
        // On failure the message lists every visible text.
        assertTrue(String.valueOf(visibleTexts(main)), shown);
        return main;
    }

    private static GoogleMap map(NearbyFragment around) {
        return (GoogleMap) around.mapController.target;
    }

    /**
     * Looks the id up under an Activity or under a View; a missing view gives "" rather than
     * throwing.
     */
    private static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /**
     * Takes the first entry of all_stops as the nearest stop, the same order the nearest-stops
     * test checks.
     */
    private static JsonObject nearestBusStop(double lat, double lon) {
        return ask("https://routesapi.transitapp.example/transit/dimts/get_nearby_stops", "{\"lat\":" + lat + ",\"lng\":" + lon + "}")
                .getAsJsonArray("all_stops").get(0).getAsJsonObject();
    }

    private static JsonArray arrivals(int stopId) {
        return ask("https://pis.transitapp.example/get_buses_eta", "{\"stop_id\":" + stopId + "}").getAsJsonArray("busesData");
    }

    /**
     * Returns the first bus whose terminal matches, or null when none does.
     */
    private static JsonObject busTo(JsonArray buses, String terminal) {
        for (JsonElement bus : buses) if (bus.getAsJsonObject().get("terminal_stop").getAsString().equals(terminal)) return bus.getAsJsonObject();
        return null;
    }

    /** What the stand-in server answers the app's own request. */
    private static JsonObject ask(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(url, e);
        }
    }
}
