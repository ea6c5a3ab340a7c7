/*
 * Robolectric tests that drive the journey planner against the stub server, from the home screen
 * launched in setUp to the results list, an option's legs and the screens those legs open. Each
 * test reaches the planner or its results through TestSupport helpers, then compares what the
 * screens show with options fetched straight from the same server. The private helpers turn both
 * sides into plain values so they can be compared by equality: rows and texts read the screens,
 * and standIn, option and only read the server's JSON. Work that finishes later is polled with
 * waitUntil, the clock is moved with advance, and each screen a tap opens is read with followNext.
 */
package in.norlatix.transit.planner;

import static in.norlatix.transit.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.maps.CameraUpdates;
import app.transit.dao.UserDatabaseHolder;

import formatting.FormatUtils;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.MetroTicketingActivity;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.directions.activities.ChooseOnMapActivity;
import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.models.db.PastSearchTripPlanner;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Job 8: the journey planner, from the home screen's trip-planner box to the options and their legs. */
@RunWith(RobolectricTestRunner.class)
public class PlannerTest {
    /**
     * The home screen every test starts from; setUp assigns it and then waits for the stops near
     * the set location to show.
     */
    private NewMainActivity main;

    @Before
    public void setUp() {
        UserDatabaseHolder.instance = null; // a fresh device: the database of an earlier test stays behind otherwise
        server();
        grantAll();
        setLocation(LAT, LON);
        // The server, permissions and location are prepared before launch so the home screen finds
        // them when it is created.
        main = (NewMainActivity) launch();
        // The home screen stores the stops it fetched; the planner reads them from the database.
        TextView busStop = main.findViewById(R.id.tv_bus_stop);
        // If no stop name appears within SLOW, setup fails here instead of letting a test run on a
        // planner with no stops.
        assertTrue(waitUntil(() -> busStop.getText().length() > 0, SLOW));
    }

    /** The options' descriptions as the result cards show them, top to bottom. */
    private static List<String> rows(RouteListActivity2 list) {
        RecyclerView rv = list.resultsRecycler;
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is built and bound for every position instead of reading attached children,
            // so rows beyond the visible area count too and no layout pass is needed.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.tv_route_description)).getText().toString());
        }
        return rows;
    }

    /** The options the directions stand-in computes for the planner's three requests, in the screen's order. */
    private static List<JsonObject> standIn(String time, int src, int dst) throws Exception {
        List<JsonObject> all = new ArrayList<>();
        // The three endpoints are read in this order and their directions arrays are joined, which
        // is the order the results list is compared in; an endpoint that returns an empty array
        // adds nothing.
        for (String path : new String[]{"get_last_mile_response_bus", "get_last_mile_response", "v2/get_multi_modal"}) {
            // src and dest go as bracketed lists (%5B and %5D are the percent-encoded brackets),
            // and the time is URL-encoded, so 09:30:00 becomes 09%3A30%3A00.
            String url = "http://127.0.0.1/" + path + "?src=%5B" + src + "%5D&dest=%5B" + dst + "%5D&time=" + URLEncoder.encode(time, "UTF-8");
            // try-with-resources closes each response stream once its array has been read; a
            // response without a directions member makes the loop throw.
            try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
                for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("directions")) all.add(e.getAsJsonObject());
            }
        }
        return all;
    }

    /** The stand-in's option with that description. */
    private static JsonObject option(List<JsonObject> options, String description) {
        // findFirst().get() throws NoSuchElementException when no option has that description, so
        // a missing option fails the test at this call; with duplicate descriptions the first in
        // fetch order wins.
        return options.stream().filter(o -> o.get("route_description").getAsString().equals(description)).findFirst().get();
    }

    /** Descriptions of the options whose riding legs all use the given modes. */
    private static List<String> only(List<JsonObject> options, Set<String> modes) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : options) {
            boolean ok = true;
            for (JsonElement leg : o.getAsJsonObject("routes").getAsJsonArray("route")) {
                String type = leg.getAsJsonObject().get("type").getAsString();
                // An option is kept only if every leg is a walk or one of the modes: with modes
                // bus and metro, legs walk, bus, metro pass and walk, rapido fail, and an option
                // made only of walks also passes.
                ok &= type.equals("walk") || modes.contains(type);
            }
            if (ok) out.add(o.get("route_description").getAsString());
        }
        return out;
    }

    /**
     * Collects the text of each visible, non-empty TextView in depth-first order and skips a whole
     * subtree once its root is not VISIBLE; it fills and returns the list passed in, so callers
     * pass a new one each time.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void twoStopsFromTheHomeBoxGiveTheStandInOptionsInOrderAndAnOptionListsItsLegs() throws Exception {
        RouteListActivity2 list = connaughtPlaceToLajpatNagar(main, 0);
        assertEquals("Connaught Place", list.sourceEdit.getText().toString());

        // The request time is read back from the screen's own response, so the direct fetch asks
        // the server for the same time the screen used.
        String time = list.directionResponse.getDirections().get(0).getRequest_time();
        List<JsonObject> options = standIn(time, 108, 113);
        List<String> expected = only(options, Set.of("bus", "metro"));
        // Guards against comparing two empty lists, which would pass without checking any row.
        assertFalse(expected.isEmpty());
        assertEquals(expected, rows(list));

        RecyclerView rv = list.resultsRecycler;
        rv.measure(0, 0);
        // Measuring and laying out in a 1080 by 4000 area attaches the first rows as children, so
        // getChildAt(0) has a card to click.
        rv.layout(0, 0, 1080, 4000);
        rv.getChildAt(0).findViewById(R.id.card_1).performClick();
        DirectionsResultDetailActivity detail = (DirectionsResultDetailActivity) followNext();
        // expected.get(0) is the first card's description, because the rows were just shown to
        // equal expected in order.
        JsonObject first = option(options, expected.get(0));
        int legs = first.getAsJsonObject("routes").getAsJsonArray("route").size();
        ListView legList = detail.detailsList;
        // The detail shows one row per leg of that option, walks included.
        assertEquals(legs, legList.getAdapter().getCount());
        // The first leg's row must name the origin and the last leg's row the destination.
        assertTrue(texts(legList.getAdapter().getView(0, null, legList), new ArrayList<>()).contains("Connaught Place"));
        assertTrue(texts(legList.getAdapter().getView(legs - 1, null, legList), new ArrayList<>()).contains("Lajpat Nagar"));
        // A ride reads "<route> Towards <terminus>"; live buses are asked for the route of a bus ridden first.
        String asked = null;
        for (int i = 0; i < legs; i++) {
            JsonObject leg = first.getAsJsonObject("routes").getAsJsonArray("route").get(i).getAsJsonObject();
            // end is longName without its first nine characters, and the title uses it as the
            // terminus.
            String type = leg.get("type").getAsString(), name = leg.getAsJsonArray("routes").get(0).getAsString(), end = leg.get("longName").getAsString().substring(9);
            if (type.equals("walk")) continue;
            // Set only at the first non-walk leg: the route name if that leg is a bus at index 0
            // or 1, else an empty string; walk, bus 522, walk gives 522, while walk, walk, metro
            // gives an empty string.
            if (asked == null) asked = type.equals("bus") && i <= 1 ? name : "";
            // Both kinds normalize and capitalize the route name; metro titles add Line and
            // capitalize the terminus, while bus titles keep the terminus as fetched.
            String title = FormatUtils.capitalize(CameraUpdates.normalizeName(name)) + (type.equals("metro") ? " Line Towards " + FormatUtils.capitalize(end) : " Towards " + end);
            assertTrue(title, texts(legList.getAdapter().getView(i, null, legList), new ArrayList<>()).contains(title));
        }
        // If the option has no riding leg, asked stays null and the screen's busRouteName must be
        // null too.
        assertEquals(asked, detail.busRouteName);

        // A metro leg's "Buy ticket" opens the metro ticketing page at the stored address.
        int option = -1, metro = -1;
        // Goes through the expected options in screen order until one has a metro leg, leaving
        // option as its position and metro as that leg's index; if none has one, expected.get runs
        // past the end and throws.
        while (metro < 0) {
            String description = expected.get(++option);
            JsonArray route = option(options, description).getAsJsonObject("routes").getAsJsonArray("route");
            for (int i = 0; i < route.size() && metro < 0; i++) if (route.get(i).getAsJsonObject().get("type").getAsString().equals("metro")) metro = i;
        }
        // Scrolling and laying out again attaches the card at that position, because
        // findViewHolderForAdapterPosition only returns holders that are laid out.
        rv.scrollToPosition(option);
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(option).itemView.findViewById(R.id.card_1).performClick();
        DirectionsResultDetailActivity metroDetail = (DirectionsResultDetailActivity) followNext();
        // The address is stored before the ticket button is tapped, and it is the address the
        // ticketing WebView must then load.
        metroDetail.getSharedPreferences("NorlatixPreferences", 0).edit().putString("metro_ticketing_url", "https://metro.test/book").apply();
        metroDetail.detailsList.getAdapter().getView(metro, null, metroDetail.detailsList).findViewById(R.id.tv_book_ticket).performClick();
        followNext();
        assertEquals("https://metro.test/book", shadowOf(MetroTicketingActivity.webView).getLastLoadedUrl());
        // The ticketing page's WebViewClient must answer the stylesheet request it cannot find
        // with a 404 text/css response in ISO-8859-1.
        assertEquals("404 text/css ISO-8859-1", missingStyleSheet(MetroTicketingActivity.webView.getWebViewClient(), MetroTicketingActivity.webView));
    }

    @Test
    public void chooseOnMapSearchListsThePlacesTheServerFound() {
        NewDirectionsActivity planner = openPlanner(main);
        planner.chooseOnMapLayout.performClick();
        ChooseOnMapActivity map = (ChooseOnMapActivity) followNext();
        // After typing, the clock moves 200 ms, and then the screen's visible texts are polled for
        // a place the server returns for Select.
        map.searchInput.setText("Select");
        advance(200);
        assertTrue(waitUntil(() -> visibleTexts(map).contains("Select Citywalk"), SLOW));
    }

    @Test
    public void searchedStopsAreStoredAsPastSearchesCountedAndLabelled() {
        // A first search stores both stops with a count of one; the results screen is closed
        // before the planner is opened again.
        connaughtPlaceToLajpatNagar(main, 3).finish();

        NewDirectionsActivity again = openPlanner(main);
        // Past searches load after the screen opens, so the test waits for both entries first;
        // otherwise count would throw through position.
        assertTrue(waitUntil(() -> again.pastSearches.size() >= 2, SLOW));
        assertEquals(1, count(again, "Connaught Place"));
        assertEquals(1, count(again, "Lajpat Nagar"));

        // The past searches fill both ends again, and each tap counts.
        again.sourceEdit.requestFocus();
        // With the source field focused, the first tap fills the source and the second fills the
        // destination, which completes the pair and starts a search.
        again.pastSearchList.performItemClick(null, position(again, "Connaught Place"), 0);
        again.pastSearchList.performItemClick(null, position(again, "Lajpat Nagar"), 0);
        // The destination the results screen shows confirms that the second tap went to the
        // destination field.
        RouteListActivity2 list = results(3);
        assertEquals("Lajpat Nagar", list.destinationEdit.getText().toString());
        list.finish();

        NewDirectionsActivity third = openPlanner(main);
        // Both counts rise from 1 to 2 because each stop was used again through its past entry.
        assertTrue(waitUntil(() -> third.pastSearches.size() >= 2 && count(third, "Lajpat Nagar") == 2, SLOW));
        assertEquals(2, count(third, "Connaught Place"));

        View row = third.pastSearchList.getAdapter().getView(position(third, "Lajpat Nagar"), null, third.pastSearchList);
        // The label button sits in the row view the adapter builds; choosing Work in the dialog
        // and pressing set is what stores the label.
        row.findViewById(R.id.rl_label).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_work).performClick();
        dialog.findViewById(R.id.btn_set).performClick();
        // A condition that never holds makes this a plain 500 ms wait; the clock then moves 300 ms
        // before the list is polled for the new label.
        waitUntil(() -> false, 500);
        advance(300);
        assertTrue(waitUntil(() -> "Work".equals(label(third, "Lajpat Nagar")), SLOW));
    }

    /**
     * Returns the index of the first past search with that stop name; a missing name fails the
     * test with an AssertionError that names it.
     */
    private static int position(NewDirectionsActivity d, String name) {
        for (int i = 0; i < d.pastSearches.size(); i++)
            if (((PastSearchTripPlanner) d.pastSearches.get(i)).getStop_name().equals(name)) return i;
        throw new AssertionError("no past search " + name);
    }

    /**
     * Returns the stored use count of that stop's entry and throws through position if there is
     * none.
     */
    private static int count(NewDirectionsActivity d, String name) {
        return ((PastSearchTripPlanner) d.pastSearches.get(position(d, name))).getCount();
    }

    /**
     * Returns the stored label of that stop's entry, again going through position.
     */
    private static String label(NewDirectionsActivity d, String name) {
        return ((PastSearchTripPlanner) d.pastSearches.get(position(d, name))).getLabel();
    }

    @Test
    public void theSameStopTwiceIsRefusedWithoutASearch() {
        NewDirectionsActivity planner = openPlanner(main);
        pick(planner, planner.sourceEdit, "Conna", "Connaught Place");
        pick(planner, planner.destinationEdit, "Conna", "Connaught Place");
        // Picking the same stop at both ends still opens the results screen, which is where the
        // refusal shows.
        RouteListActivity2 list = (RouteListActivity2) followNext();
        // The results screen gets a full second before its toast, field error and state are read.
        waitUntil(() -> false, 1000);
        String refusal = list.getString(R.string.valid_stop);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertEquals(refusal, list.sourceEdit.getError().toString());
        // displayMode is 3 and the filtered list stays empty, so no options were loaded.
        assertEquals(3, list.displayMode);
        assertTrue(list.filteredRoutes.isEmpty());
    }

    @Test
    public void theCurrentLocationTakenForTheSourceIsSearchedAsAPlace() {
        NewDirectionsActivity planner = openPlanner(main);
        pick(planner, planner.sourceEdit, "Conna", "Connaught Place");
        planner.sourceEdit.requestFocus();
        // With the source focused, current location replaces the stop picked before, so only the
        // destination remains a bus stop.
        planner.currentLocationLayout.performClick();
        pick(planner, planner.destinationEdit, "Lajpat", "Lajpat Nagar");
        // The search intent is the next activity started after the destination pick.
        Intent search = shadowOf(app()).getNextStartedActivity();
        assertEquals("place", search.getStringExtra("src_type"));
        assertEquals("bus", search.getStringExtra("dest_type"));
    }

    @Test
    public void aDirectRideSearchOpensItsFirstRideOnceAndNotOnARebind() {
        openPlanner(main).finish(); // the home's stops are stored by now
        main.findViewById(R.id.rl_3).performClick();
        NewDirectionsActivity planner = (NewDirectionsActivity) followNext();
        // Waits until the planner holds stops before anything is typed; the planner opened and
        // closed just before has stored them.
        assertTrue(waitUntil(() -> planner.allStopsList.size() > 0, SLOW));
        pick(planner, planner.sourceEdit, "Conna", "Connaught Place");
        pick(planner, planner.destinationEdit, "Lajpat", "Lajpat Nagar");
        RouteListActivity2 list = results(3); // a direct search asks the rides alone
        assertTrue(waitUntil(() -> list.primaryResultReceived, SLOW));
        // Ticking last mile and laying out the list is enough for the first ride's detail screen
        // to start, with no tap on a card.
        list.lastMileCheckBox.setChecked(true);
        RecyclerView rv = list.resultsRecycler;
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        assertTrue(followNext() instanceof DirectionsResultDetailActivity);
        // After the started activities are cleared, a rebind and a fresh layout must start
        // nothing, so the automatic open happens only once.
        shadowOf(app()).clearNextStartedActivities();
        list.resultAdapter.notifyDataSetChanged();
        rv.layout(0, 0, 1080, 4000);
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void filtersChooseModesTimeAndLastMileAndSwapSearchesBack() throws Exception {
        RouteListActivity2 list = connaughtPlaceToLajpatNagar(main, 0);

        // Modes: unticking both is refused; bus alone keeps the bus-only options.
        list.findViewById(R.id.rl_mode).performClick();
        Dialog modes = ShadowDialog.getLatestDialog();
        // Tapping both mode rows unticks them, so apply is refused with a toast; tapping bus again
        // leaves bus as the only mode ticked.
        modes.findViewById(R.id.rl_bus).performClick();
        modes.findViewById(R.id.rl_metro).performClick();
        modes.findViewById(R.id.btn_apply_mode).performClick();
        assertEquals("Please select correct value.", ShadowToast.getTextOfLatestToast());
        modes.findViewById(R.id.rl_bus).performClick();
        modes.findViewById(R.id.btn_apply_mode).performClick();
        assertEquals("Only bus", list.modesText.getText().toString());

        // Time: the options are searched again for the chosen time.
        list.findViewById(R.id.rl_time).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        // The TimePicker is the first child of the picker container in the time dialog.
        TimePicker picker = (TimePicker) ((ViewGroup) times.findViewById(R.id.rl_time_picker)).getChildAt(0);
        picker.setHour(9);
        picker.setMinute(30);
        times.findViewById(R.id.btn_apply_time).performClick();
        assertTrue(waitUntil(() -> list.displayMode <= -3, SLOW));
        assertEquals("At :09:30", list.scheduleText.getText().toString());
        // The direct fetch uses the picked time with seconds, matching the 09:30 the screen shows.
        List<JsonObject> options = standIn("09:30:00", 108, 113);
        assertEquals(only(options, Set.of("bus")), rows(list));

        // Last mile adds the options that ride an auto.
        list.lastMileCheckBox.setChecked(true);
        // No wait follows the tick, so the rows must change at once, with rapido legs now allowed
        // beside bus.
        assertEquals(only(options, Set.of("bus", "rapido")), rows(list));

        // Swap searches the other way.
        list.findViewById(R.id.rl_swap).performClick();
        // After the swap, the same two ids are fetched the other way round, and the time is read
        // from the new response for the same reason as in the first test.
        assertTrue(waitUntil(() -> list.displayMode <= -6, SLOW));
        assertEquals("Lajpat Nagar", list.sourceEdit.getText().toString());
        String time = list.directionResponse.getDirections().get(0).getRequest_time();
        assertEquals(only(standIn(time, 113, 108), Set.of("bus", "rapido")), rows(list));

        // Unticking last mile takes the auto options out again.
        list.lastMileCheckBox.setChecked(false);
        assertEquals(only(standIn(time, 113, 108), Set.of("bus")), rows(list));
    }

    @Test
    public void anAutoLegLogsInBooksShowsTheCaptainAndOtpOnceAcceptedAndCancels() {
        // server() is called again to get the stub whose pay call later moves the booking on.
        StubServer server = server();
        // commit stores the mobile number before the results and detail screens open.
        app().getSharedPreferences("NorlatixPreferences", 0).edit().putString("mobile_number", "9876543210").commit();
        RouteListActivity2 list = connaughtPlaceToLajpatNagar(main, 0);
        list.lastMileCheckBox.setChecked(true);
        // ride is the position of the first row that starts with rapido once last mile has added
        // those rows; it must lie inside the 4000 pixel layout for getChildAt to find it.
        int ride = rows(list).indexOf(rows(list).stream().filter(r -> r.startsWith("rapido")).findFirst().get());
        RecyclerView rv = list.resultsRecycler;
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        rv.getChildAt(ride).findViewById(R.id.card_1).performClick();
        DirectionsResultDetailActivity detail = (DirectionsResultDetailActivity) followNext();
        assertNotEquals("an auto has no vehicle for the live view to follow", "NA", detail.currentTripId);
        // No stored token: the screen logs in to the ride service first.
        assertTrue(waitUntil(() -> detail.tokenValid, SLOW));

        ListView legs = detail.detailsList;
        // The leg list is measured and laid out so its first row is attached and holds the book
        // button.
        legs.measure(0, 0);
        legs.layout(0, 0, 1080, 5000);
        assertTrue(texts(legs.getChildAt(0), new ArrayList<>()).contains("Auto Ride"));
        legs.getChildAt(0).findViewById(R.id.btn_book).performClick();
        Activity pickup = followNext();
        waitUntil(() -> false, 1000);
        pickup.findViewById(R.id.btn_submit).performClick();
        ShadowActivity shadow = Shadows.shadowOf(detail);
        // The pickup screen's result intent is handed to the detail by hand, with RESULT_OK (-1),
        // for the request the detail started.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, -1, Shadows.shadowOf(pickup).getResultIntent());
        // The booking is under way once a non-empty pnr arrives, and its status stays pending
        // until the server is told to pay.
        assertTrue(waitUntil(() -> detail.pnr != null && !detail.pnr.isEmpty(), SLOW));
        assertEquals("pending", detail.bookingStatus);

        // pay must succeed for that pnr; the clock then moves 5.5 s before the status is polled
        // for accepted.
        assertTrue(server.pay(detail.pnr));
        advance(5500);
        assertTrue(waitUntil(() -> "accepted".equals(detail.bookingStatus), SLOW));
        // A second layout rebuilds the first row, which must show the captain's name and a plate
        // made from the pnr without its first character.
        legs.layout(0, 0, 1080, 5000);
        List<String> row = texts(legs.getChildAt(0), new ArrayList<>());
        assertTrue(row.toString(), row.contains("Ravi Kumar coming to your location") && row.contains("Bike - DL1RA" + detail.pnr.substring(1)));

        legs.getChildAt(0).findViewById(R.id.tv_cancel_booking).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        RadioGroup reasons = cancel.findViewById(R.id.rg_cancel_reason);
        // The first cancel reason is chosen before accepting, and the status going back to default
        // shows the booking was dropped.
        reasons.check(reasons.getChildAt(0).getId());
        cancel.findViewById(R.id.btn_accept).performClick();
        assertTrue(waitUntil(() -> "default".equals(detail.bookingStatus), SLOW));
    }

    /** RouteAdapter's rows, which the results screen builds but does not show, call these two: the option on the map, and its feedback. */
    @Test
    public void anOptionOpensOnTheMapWithItsLegsAndItsFeedbackIsSaved() {
        RouteListActivity2 list = connaughtPlaceToLajpatNagar(main, 0);
        // Waits for staticParameters so the feedback dialog below has boxes to show.
        assertTrue(waitUntil(() -> !list.staticParameters.isEmpty(), SLOW));

        list.openRouteViewer(0);
        DirectionRouteViewer viewer = (DirectionRouteViewer) followNext();
        // The viewer's expandable list must have one group per leg of the first option, counted
        // from the results screen's own response.
        int legs = list.directionResponse.getDirections().get(0).getRoutes().getRoute().size();
        assertTrue(waitUntil(() -> viewer.list_view.getExpandableListAdapter() != null, SLOW));
        assertEquals(legs, viewer.list_view.getExpandableListAdapter().getGroupCount());
        viewer.finish();

        List<Object> saved = new ArrayList<>();
        // A listener on the feedback node collects each existing snapshot value, so the saved
        // entry can be seen once it reaches the database.
        FirebaseDatabase.getInstance().getReference("trip_planner_feedback").addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { if (snapshot.exists()) saved.add(snapshot.getValue()); }
            public void onCancelled(DatabaseError error) {}
        });
        String type = list.directionResponse.getDirections().get(0).getResponse_type();
        list.onFeedback(0, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout boxes = dialog.findViewById(R.id.ll_parameters);
        // A null or static response_type selects the static parameter list and any other type the
        // realtime one; the dialog shows one checkbox per parameter.
        assertEquals((type == null || type.equals("static") ? list.staticParameters : list.realtimeParameters).size(), boxes.getChildCount());
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
        // Feedback given with false is recorded as negative on the first option.
        assertEquals("negative", list.routeListItems.get(0).getFeedback_sent());
        assertTrue(waitUntil(() -> saved.toString().contains("feedback_type=negative"), SLOW));

        list.onFeedback(0, true); // once per option
        // A second call for the same option opens no new dialog, so the latest dialog is still the
        // first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
