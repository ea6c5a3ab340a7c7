/*
 * Robolectric tests of the routes tab and of the route detail, timetable and report screens it
 * opens, run against the stub server. routesTab launches the home screen and switches tabs; rows
 * and openRoute type into the route search and open a result; stopList and buses read the detail's
 * stop list and the map's bus markers. Because the detail map animates and refreshes buses on a
 * timer, waits go through settle, which moves the clock in small steps while polling.
 */
package in.norlatix.transit.routes;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ticket.FeedbackFragment;
import app.transit.ui.RouteFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.activities.ScheduleActivity;
import in.norlatix.transit.activities.StopsViewActivity2;
import in.norlatix.transit.receivers.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.server.StubServer;

/** Job 7 (Routes tab, route detail, timetable) and the route report of job 18. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    /**
     * The stops of 522UP in order; the detail must list them this way and, after a swap, reversed.
     */
    static final List<String> ROUTE_522_UP = Arrays.asList("Karol Bagh", "Jhandewalan", "RK Ashram", "Connaught Place", "Mandi House",
            "India Gate", "Lodhi Road", "Jangpura", "Lajpat Nagar", "Moolchand", "Greater Kailash", "Nehru Place");
    /**
     * Kept from setUp so the report test can ask the stub what feedback arrived for the device.
     */
    private StubServer server;

    @Before
    public void setUp() {
        app.transit.dao.UserDatabaseHolder.instance = null; // a fresh device: the database of an earlier test stays behind otherwise
        server = server();
        grantAll();
        setLocation(LAT, LON);
    }

    private static boolean settle(BooleanSupplier condition) {
        // Up to 20 s of clock, past the detail's 15 s bus refresh: a route load that ends after the buses came clears them, the refresh puts them back.
        for (int i = 0; i < 80; i++) {
            // Each step moves the clock 250 ms and then polls for 100 ms, so 80 steps cover 20 s
            // of clock; a last wait of SLOW follows without moving the clock.
            advance(250);
            if (waitUntil(condition, 100)) return true;
        }
        return waitUntil(condition, SLOW);
    }

    private static RouteFragment routesTab() {
        NewMainActivity main = (NewMainActivity) launch();
        // The route search is on the tab this item selects; the 300 ms wait lets the fragment be
        // added before it is looked up.
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_nearby);
        waitUntil(() -> false, 300);
        // The route line on the detail map animates without end (its listener restarts it); frames then come as the clock moves.
        ShadowChoreographer.setPaused(true);
        RouteFragment f = (RouteFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        // The routes adapter is set once the route list has loaded, and openRoute reads its items.
        assertTrue(settle(() -> f.dropdownRoutesAdapter != null));
        return f;
    }

    /** The rows the search list shows: route, from, to. */
    private static List<String> rows(RouteFragment f, String query) {
        // Tapping the field first opens the search; the text then filters the list, which is read
        // after 300 ms.
        f.edit_route.performClick();
        f.edit_route.setText(query);
        waitUntil(() -> false, 300);
        ListView lv = f.lv_routes;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // A row for route 522 from Nehru Place to Karol Bagh reads 522 Nehru Place > Karol
            // Bagh.
            rows.add(text(row, R.id.tv_route_name) + " " + text(row, R.id.tv_route_source) + " > " + text(row, R.id.tv_route_destination));
        }
        return rows;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static RoutesDetailActivity2 openRoute(RouteFragment f, String query, String longName) {
        rows(f, query);
        // Each item whose first element begins with the bracketed long name and a comma, such as
        // [511UP, is clicked, and the next started activity is taken as the detail.
        for (int i = 0; i < f.lv_routes.getAdapter().getCount(); i++)
            if (((String) f.dropdownRoutesAdapter.getItem(i).get(0)).startsWith("[" + longName + ",")) f.lv_routes.performItemClick(null, i, 0);
        RoutesDetailActivity2 r = (RoutesDetailActivity2) followNext();
        // A stop count on the detail shows that the route's stops have loaded.
        assertTrue(settle(() -> r.tvStopCount.getText().length() > 0));
        return r;
    }

    /** The stop names the detail's list shows, in order. */
    private static List<String> stopList(RoutesDetailActivity2 r) {
        RecyclerView rv = r.findViewById(R.id.rv_exp);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Every row is built with view type 0 and bound by hand, so all stops are read
            // whatever the screen height.
            RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(h, i);
            names.add(text(h.itemView, R.id.tv_stop));
        }
        return names;
    }

    private static List<Marker> buses(GoogleMap map) {
        List<Marker> buses = new ArrayList<>();
        // Bus markers are told apart from stop markers by a z-index of 100.
        for (Marker m : map.getMarkers()) if (m.getZIndex() == 100f) buses.add(m);
        return buses;
    }

    @Test
    public void searchingARouteListsTheMatchingRoutesAndKeepsPastSearches() {
        RouteFragment f = routesTab();
        // 52 matches only route 522, once per direction; 5 matches six rows and 99 matches none.
        assertEquals(Arrays.asList("522 Nehru Place > Karol Bagh", "522 Karol Bagh > Nehru Place"), rows(f, "52"));
        assertEquals(6, rows(f, "5").size());
        assertTrue(rows(f, "99").isEmpty());

        RoutesDetailActivity2 r = openRoute(f, "511", "511UP");
        assertEquals("511UP", r.routeLongName);
        f.back_button.performClick();
        // Going back and tapping the field again shows the past searches, which hold the one route
        // opened.
        f.edit_route.performClick();
        assertTrue(settle(() -> f.lv_pastRoutes.getAdapter() != null && f.lv_pastRoutes.getAdapter().getCount() == 1));
        assertEquals(View.VISIBLE, f.lv_pastRoutes.getVisibility());
        f.lv_pastRoutes.performItemClick(null, 0, 0);
        RoutesDetailActivity2 again = (RoutesDetailActivity2) followNext();
        assertEquals("511UP", again.routeLongName);
        List<String> stops511 = Arrays.asList("Connaught Place", "Patel Chowk", "Central Secretariat", "AIIMS", "Green Park", "Hauz Khas", "Malviya Nagar", "Saket");
        // The first detail, still alive, lists 511UP's stops at once, while the one reopened from
        // the past search is polled below.
        assertEquals(stops511, stopList(r));
        // Opened again from the past search, it shows the same stops.
        assertTrue(settle(() -> stops511.equals(stopList(again))));
    }

    @Test
    public void theDetailListsTheRouteStopsInOrderWithItsBusesAndSwapsDirection() {
        RoutesDetailActivity2 r = openRoute(routesTab(), "522", "522UP");
        assertEquals(ROUTE_522_UP, stopList(r));
        assertEquals("12 stops", r.tvStopCount.getText().toString());
        assertEquals("Karol Bagh", r.tvStartStop.getText().toString());
        // googleMap.target is the map the detail drew on, and its polylines hold the route line.
        GoogleMap map = (GoogleMap) r.googleMap.target;
        assertFalse(map.getPolylines().isEmpty());
        assertTrue(settle(() -> !buses(map).isEmpty()));
        int buses = buses(map).size();
        // The bus count in the header must match the bus markers on the map.
        assertEquals(buses + " buses", r.tvMetro.getText().toString());

        r.findViewById(R.id.iv_swap).performClick();
        // settle waits for the reload that makes Nehru Place the start; the stops then run in
        // reverse.
        assertTrue(settle(() -> "Nehru Place".equals(r.tvStartStop.getText().toString())));
        List<String> reversed = new ArrayList<>(ROUTE_522_UP);
        java.util.Collections.reverse(reversed);
        assertEquals(reversed, stopList(r));
        assertEquals("Karol Bagh", r.tvEndStop.getText().toString());
        // Buses must appear again for the other direction, which may take the detail's refresh
        // that settle waits through.
        assertTrue(settle(() -> !buses(map).isEmpty()));
    }

    @Test
    public void theTimetableShowsTheRouteSchedule() {
        RoutesDetailActivity2 r = openRoute(routesTab(), "522", "522UP");
        r.findViewById(R.id.rl_schedule).performClick();
        ScheduleActivity s = (ScheduleActivity) followNext();
        // The timetable fields fill after the schedule loads, so settle waits for the first bus
        // time.
        assertTrue(settle(() -> s.firstBusView.getText().length() > 0));
        assertEquals("Schedule of route 522", text(s.getWindow().getDecorView(), R.id.tv_route_name));
        assertEquals("Karol Bagh", text(s.getWindow().getDecorView(), R.id.tv_start_stop));
        assertEquals("Nehru Place", text(s.getWindow().getDecorView(), R.id.tv_end_stop));
        // From Connaught Place, the stop nearest the device, 9 stops remain to the end.
        assertEquals("9", s.stopCountView.getText().toString());
        // Times, frequency and trip length are checked by format only.
        assertTrue(s.firstBusView.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(s.lastBusView.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(s.acFreqView.getText().toString().matches("Every \\d+ minutes"));
        assertTrue(s.tripTimeView.getText().toString().matches("\\d+ minutes"));
    }

    @Test
    public void aRouteReportIsSubmitted() {
        RoutesDetailActivity2 r = openRoute(routesTab(), "522", "522UP");
        r.findViewById(R.id.fab_report).performClick();
        // The report sheet and its Late checkbox appear only after loading, hence the two waits.
        assertTrue(settle(() -> r.getSupportFragmentManager().findFragmentByTag("feedback_form") != null));
        FeedbackFragment sheet = (FeedbackFragment) r.getSupportFragmentManager().findFragmentByTag("feedback_form");
        assertTrue(settle(() -> sheet.getView().findViewWithTag("Late") != null));
        ((CheckBox) sheet.getView().findViewWithTag("Late")).setChecked(true);
        ((EditText) sheet.getView().findViewById(R.id.edit_description)).setText("20 minutes late");
        sheet.getView().findViewById(R.id.tv_submit).performClick();
        // The thank-you view shows as soon as submit is pressed; the server is then polled for the
        // form sent under the device id.
        assertEquals(View.VISIBLE, sheet.thankYouLayout.getVisibility());
        String device = MyApplication.preferences.getString("device_id", "");
        assertTrue(settle(() -> server.feedback(device) != null));
        String sent = server.feedback(device);
        // The sent form must carry the Late answer and put the route long name before the typed
        // description.
        assertTrue(sent, sent.contains("field_id=11") && sent.contains("response=Late") && sent.contains("Route : 522UP, 20 minutes late"));
    }

    @Test
    public void theLiveMapShowsNearbyBusesWithTheirNextStopsAndStopsWithHotspots() {
        RouteFragment f = routesTab();
        GoogleMap map = (GoogleMap) f.gMap.target;
        // More markers than stops means bus markers are on the map as well.
        assertTrue(settle(() -> f.routeStopsMap.size() > 0 && map.getMarkers().size() > f.routeStopsMap.size()));
        Marker stop = null;
        // The last stop marker found is used; markerDataIds holds its stop id as a string.
        for (Marker m : map.getMarkers()) if (f.routeStopsMap.get(m.getId()) != null) stop = m;
        int stopId = Integer.parseInt((String) f.markerDataIds.get(stop.getId()));
        map.clickMarker(stop);
        // Clicking the stop loads its hotspots and shows the stop info in the bottom sheet.
        assertTrue(settle(() -> !f.hotspotsArray.isEmpty()));
        assertEquals(View.VISIBLE, f.ll_stop_info.getVisibility());
        f.bottomSheetLayout.findViewById(R.id.tv_live_buses).performClick();
        Activity stopView = followNext();
        assertTrue(stopView instanceof StopsViewActivity2);
        // Live buses opens the stop view for the same stop id.
        assertEquals(stopId, stopView.getIntent().getIntExtra("stop_id", -1));

        Marker bus = null;
        // A marker missing from routeStopsMap is a bus; its number leads through stopcode to the
        // route long name.
        for (Marker m : map.getMarkers()) if (f.routeStopsMap.get(m.getId()) == null) bus = m;
        String busNumber = (String) f.markerDataIds.get(bus.getId()), route = (String) f.stopcode.get(busNumber);
        map.clickMarker(bus);
        assertTrue(settle(() -> !f.upcomingStopsArray.isEmpty()));
        assertEquals(busNumber, text(f.bottomSheetLayout, R.id.tv_busNumber));
        // The route line drops UP or DOWN, so 522UP is shown starting with 522 - .
        assertTrue(text(f.bottomSheetLayout, R.id.tv_route).startsWith(route.replaceAll("UP|DOWN", "") + " - "));
        f.bottomSheetLayout.findViewById(R.id.rl_schedule).performClick();
        Activity schedule = followNext();
        assertTrue(schedule instanceof ScheduleActivity);
        // The schedule opened from the bus sheet is for that bus's route.
        assertEquals(route, ((ScheduleActivity) schedule).routeLongName);
    }
}
