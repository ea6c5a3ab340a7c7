/*
 * Robolectric tests of the app's ticket journey tracking and its track-a-bus screens, run against
 * a stub server. setUp clears the database holder, starts the server, grants permissions and puts
 * the device at LAT/LON. home() then launches the app and waits for a device id, which ticket()
 * needs to create and pay a booking. The tracking tests pick up the LocationWorker service the app
 * starts through runService, feed it fixes with fix() and move the clock forward to check
 * batching, notifications and timed stops. The bus tests go from DalnoRelActivity to
 * TrackingJourneyActivity, and tearDown resets the two remote values that one test sets.
 */
package in.norlatix.transit.tracking;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.*;


import app.api.PassTicketApi;
import app.transit.dao.UserDatabaseHolder;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.maps.android.SphericalUtil;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.*;
import in.norlatix.transit.activities.dalnorel.activities.*;
import in.norlatix.transit.activities.directions.activities.*;
import in.norlatix.transit.misc.MiscUtils;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.ticket.*;
import in.norlatix.transit.util.LocationWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

import stubs.server.StubServer;
import transit.viewmodel.PassViewModel;

/** Jobs 14 and 15: tracking the journey of a bus ticket, and tracking a bus. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * Only the last four characters are typed: BUS.substring(5) of "DL1PD5221" gives "5221".
     */
    static final String BUS = "DL1PD5221";
    /** Stops of route 522UP after Karol Bagh: the device starts at Connaught Place. */
    static final double[] JHANDEWALAN = {28.6440, 77.2000}, CONNAUGHT_PLACE = {LAT, LON}, MANDI_HOUSE = {28.6258, 77.2340};
    /**
     * Set fresh in each setUp; ticket() uses it to mark the created booking as paid.
     */
    private StubServer server;

    @Before
    public void setUp() {
        UserDatabaseHolder.instance = null; // a fresh device: the database of an earlier test stays behind otherwise
        server = server();
        grantAll();
        // LAT/LON is also CONNAUGHT_PLACE, so the first screens see the device at that stop.
        setLocation(LAT, LON);
    }

    @After
    public void tearDown() {
        // setServerValue is a static call, so its values would outlast this test; resetting both
        // to null keeps later tests on the defaults.
        FirebaseRemoteConfig.setServerValue("enableTicketLocationService", null);
        FirebaseRemoteConfig.setServerValue("show_review_dialog", null);
    }

    /**
     * Every test reads device_id, bookingId, tracking_next_stop and bus_number from this one
     * preferences file.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
    }

    /** Starts the app online: the home tab stores the remote parameters, the tickets server knows the device. */
    private static NewMainActivity home() {
        NewMainActivity main = (NewMainActivity) launch();
        networkUp();
        // ticket() sends this id with its requests, so it must be waited for here before any
        // booking is made.
        assertTrue(waitUntil(() -> !prefs().getString("device_id", "").isEmpty(), SLOW));
        return main;
    }

    /** A paid ticket from Karol Bagh to Lodhi Road that the tickets server issued, stored as the fare screen stores it. */
    private Ticket ticket() throws Exception {
        // Precondition: home() has already run; otherwise this is the empty default.
        String device = prefs().getString("device_id", "");
        // Uses the API object behind the view model's repository, so the booking goes to the
        // server the app itself talks to.
        PassTicketApi api = (PassTicketApi) new PassViewModel().repository.service;
        BookingDataRequest data = new BookingDataRequest();
        data.setBooking(new BookingRequest("522UP", BUS, 0, 0, 6, "G", 1, "manual", LAT, LON, ""));
        CreateBookingRequest request = new CreateBookingRequest();
        request.setData(data);
        // Any missing body or data in the reply fails the test with a NullPointerException rather
        // than an assertion.
        String id = api.createBooking(device, request).execute().body().getData().getOtp_data().getBooking().getVendor_booking_id();
        // Paying before the view request means the booking read back below is already paid.
        assertTrue(server.pay(id));
        prefs().edit().putString("bookingId", id).commit();
        // The view reply's booking is turned into the same Ticket model that the ticket screen is
        // given.
        return MiscUtils.toTicket(api.getViewBooking(device, id).execute().body().getData().getOtpData().getBooking());
    }

    /** The ticket screen as the confirmation screen opens it after payment. */
    private static GenerateTicketActivity2 open(Ticket ticket) {
        Intent intent = new Intent(app(), GenerateTicketActivity2.class);
        intent.putExtra("userTicket", ticket);
        intent.putExtra("activity", "value");
        intent.putExtra("same", true);
        intent.putExtra("sessionStartTime", System.currentTimeMillis());
        // setup() runs create, start and resume, so the screen's own timers and tracking start
        // right away.
        return Robolectric.buildActivity(GenerateTicketActivity2.class, intent).setup().get();
    }

    /** Polls, letting delayed posts run, until the condition holds. */
    private static boolean poll(BooleanSupplier condition) {
        // At most 40 rounds of 500 ms, that is 20 s of clock, each followed by a short real wait;
        // the loop exits early once the condition holds.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            advance(500);
            waitUntil(condition, 200);
        }
        return waitUntil(condition, SLOW);
    }

    /** Runs the service the app started, as Android does. */
    private static ServiceController<LocationWorker> runService() {
        // The start can come from a delayed post, so the clock has to move before it shows up.
        assertTrue(poll(() -> shadowOf(app()).peekNextStartedService() != null));
        // Unlike peek, this removes the start from the queue, so a second runService call gets the
        // next start.
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(LocationWorker.class.getName(), start.getComponent().getClassName());
        // Start id 1 here; the End Trip intents below are delivered with start id 2.
        return Robolectric.buildService(LocationWorker.class, start).create().startCommand(0, 1);
    }

    /** A fused fix at the place, then the 10 s until the next one. */
    private static void fix(double[] at) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The provider has to be enabled for the simulated fix to be delivered.
        shadowOf(lm).setProviderEnabled(LocationManager.FUSED_PROVIDER, true);
        Location l = new Location(LocationManager.FUSED_PROVIDER);
        l.setLatitude(at[0]);
        l.setLongitude(at[1]);
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        // Both the wall time and the elapsed-realtime stamp are set to now, so the fix carries the
        // test clock's present time.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        // Each call moves the clock 10 s: two fixes take 20 s.
        advance(10000);
    }

    private static Dialog dialog(int viewId) {
        // Returns the first showing dialog that holds the view, or null, so poll() can wait on it.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(viewId) != null).findFirst().orElse(null);
    }

    @Test
    public void theTicketTracksTheJourneyRecordsTheLaterStopUploadsAndEndsFromTheNotification() throws Exception {
        home();
        // The home tab has stored the remote default, which turns on tracking for tickets.
        assertTrue(prefs().getBoolean("isTicketLocationServiceEnable", false));
        Ticket ticket = ticket();
        open(ticket);
        ServiceController<LocationWorker> sc = runService(); // once the route's stops are loaded
        LocationWorker worker = sc.get();
        List<String> stops = new ArrayList<>();
        for (Stop s : worker.stops) stops.add(s.getName());
        // subList fails the test if the worker loaded fewer than seven stops.
        assertEquals(List.of("Karol Bagh", "Jhandewalan", "RK Ashram", "Connaught Place", "Mandi House", "India Gate", "Lodhi Road"), stops.subList(0, 7));
        assertEquals(BUS, worker.busNumber);
        Notification shown = shadowOf(worker).getLastForegroundNotification();
        // This first action is the End Trip intent that is delivered to the service further down.
        assertEquals("End Trip", shown.actions[0].title.toString());

        fix(JHANDEWALAN);
        assertEquals("Jhandewalan", prefs().getString("tracking_next_stop", ""));
        fix(CONNAUGHT_PLACE);
        assertEquals("Connaught Place", prefs().getString("tracking_next_stop", ""));
        assertEquals("Next Stop: Connaught Place", worker.notificationBuilder.build().extras.getString(Notification.EXTRA_TITLE));

        advance(15000); // the first batch (one fix) is sent at 30 s and kept
        // Trace: the two fixes took 20 s and the 15 s advance brings the clock to 35 s, past the
        // 30 s send; the next 30 s brings it to 65 s.
        assertTrue(waitUntil(() -> worker.ticketLocations.size() == 1, SLOW));
        advance(30000); // the second batch of two is accepted by the gamify server and cleared
        assertTrue(waitUntil(() -> worker.ticketLocations.isEmpty(), SLOW));

        // tapping the notification opens the ticket
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The notification's saved intent is launched as a new ticket screen, just as a tap would
        // launch it.
        GenerateTicketActivity2 again = Robolectric.buildActivity(GenerateTicketActivity2.class, tap).setup().get();
        assertTrue(waitUntil(() -> visibleTexts(again).contains(ticket.getTicket_id()), SLOW));

        sc.withIntent(shadowOf(shown.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2); // End Trip
        assertTrue(shadowOf(worker).isStoppedBySelf());
        // Ending the trip both stops the service and takes it out of the foreground.
        assertTrue(shadowOf(worker).isForegroundStopped());
        fix(MANDI_HOUSE);
        // The Mandi House fix would otherwise have moved the next stop on.
        assertEquals("an ended trip follows no more fixes", "Connaught Place", prefs().getString("tracking_next_stop", ""));
    }

    @Test
    public void trackMyJourneyShowsItsDialogsAndStartsTheServiceWhichTheTimerEnds() throws Exception {
        // a deployment whose tickets don't track on their own and ask no review, which would hide the popup
        FirebaseRemoteConfig.setServerValue("enableTicketLocationService", "false");
        FirebaseRemoteConfig.setServerValue("show_review_dialog", "false");
        home();
        // This flag is what makes the track button visible, as checked next.
        prefs().edit().putBoolean("track_my_journey_enabled", true).commit();
        GenerateTicketActivity2 screen = open(ticket());
        assertEquals(View.VISIBLE, screen.dalnoRelButton.getVisibility());
        // Lets the screen's pending posts run before the button is tapped.
        waitUntil(() -> false, 300);
        screen.dalnoRelButton.performClick();
        Dialog popup = dialog(R.id.btn_track_now);
        assertNotNull(popup);
        popup.findViewById(R.id.btn_track_now).performClick();
        assertFalse(popup.isShowing());
        // The popup closes and a second dialog follows; accepting it opens the location source
        // settings.
        dialog(R.id.tv_accept).findViewById(R.id.tv_accept).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());

        ServiceController<LocationWorker> first = runService();
        Notification shown = shadowOf(first.get()).getLastForegroundNotification();
        // End Trip ends the service that the button started, so that the screen's own later start
        // can be told apart.
        first.withIntent(shadowOf(shown.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertTrue(shadowOf(first.get()).isStoppedBySelf());

        // 2.2 s after showing the ticket the screen starts the tracking again on its own, for the remote tracking time
        ServiceController<LocationWorker> sc = runService();
        // Trace: not stopped after 590 s but stopped by 600 s, so the remote tracking time ends it
        // at ten minutes.
        advance(590000);
        assertFalse(shadowOf(sc.get()).isStoppedBySelf());
        advance(10000);
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
    }

    @Test
    public void withoutLocationPermissionTheTicketAsksForItInsteadOfTracking() throws Exception {
        home();
        Ticket ticket = ticket();
        // Denied only after the booking is made, and before the screen opens, so the screen starts
        // without the permission.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open(ticket);
        assertTrue(poll(() -> dialog(R.id.tv_update_settings) != null));
        assertEquals("Please update settings for better experience.\n\nClick on update settings and then Allow all the time.",
                ((TextView) dialog(R.id.tv_summary).findViewById(R.id.tv_summary)).getText().toString());
        // No LocationWorker start is queued while the permission is missing.
        assertNull(shadowOf(app()).peekNextStartedService());
        dialog(R.id.tv_update_settings).findViewById(R.id.tv_update_settings).performClick();
        waitUntil(() -> false, 100);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
    }

    /** Home's "see all" card, then the sheet's track-a-bus row. */
    private static DalnoRelActivity trackBus(NewMainActivity main) {
        return (DalnoRelActivity) fromSheet(main, R.id.rl_main_6);
    }

    /**
     * The rb_pd radio picks the prefix that is put before the four typed digits; rb_ev is the
     * electric one.
     */
    private static void enter(DalnoRelActivity screen, String number) {
        ((RadioButton) screen.findViewById(R.id.rb_pd)).setChecked(true);
        ((EditText) screen.findViewById(R.id.edit_bus_number)).setText(number);
    }

    private static String text(TrackingJourneyActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void trackingABusShowsItsRouteAndTheStopNearestTheLocation() {
        NewMainActivity main = home();
        DalnoRelActivity screen = trackBus(main);
        // Continue stays hidden until a typed number has been resolved.
        assertEquals(View.GONE, screen.continueButton.getVisibility());
        enter(screen, BUS.substring(5));
        assertTrue(poll(() -> screen.continueButton.getVisibility() == View.VISIBLE && !screen.routesByName.isEmpty()));
        assertEquals("DIMTS", screen.agency);
        assertTrue(screen.routeName, screen.routeName.startsWith("522"));
        screen.continueButton.performClick();
        TrackingJourneyActivity tracking = (TrackingJourneyActivity) followNext();
        assertTrue(poll(() -> !text(tracking, R.id.tv_next_stop).isEmpty()));
        assertEquals("Connaught Place", text(tracking, R.id.tv_next_stop));
        assertEquals("522", text(tracking, R.id.tv_route_name));
        // Which terminus is shown depends on the route direction the lookup found.
        String terminus = screen.routeName.equals("522UP") ? "Nehru Place" : "Karol Bagh";
        assertEquals(terminus, text(tracking, R.id.tv_ending_stop));
        // every remaining segment, at about 4 m/s
        double metres = 0;
        for (int j = tracking.nearestStopIdx; j < tracking.destinationStopIdx; j++)
            metres += Math.round(SphericalUtil.computeDistanceBetween(tracking.stopsMarkerPoints.get(j), tracking.stopsMarkerPoints.get(j + 1)));
        // Segments are rounded to metres, divided by 4 m/s and then by 60, and truncated: 3000 m
        // gives 750 s, 12.5, so 12 minutes.
        assertEquals(tracking.getString(R.string.reaches_in_rough, (int) (metres / 4 / 60)), text(tracking, R.id.tv_final_eta));
        // The map is reached through the delegate's target.
        GoogleMap map = (GoogleMap) tracking.mapDelegate.target;
        assertEquals(1, map.getPolylines().size());
        // Markers include the stop names; markerType holds a cur_loc entry for the device.
        assertTrue(map.getMarkers().stream().map(Marker::getTitle).toList().contains("Connaught Place"));
        assertTrue(tracking.markerType.containsValue("cur_loc"));

        // the tracking server follows the bus: the screen keeps it until it expires
        assertTrue(poll(() -> BUS.equals(prefs().getString("bus_number", ""))));
        assertTrue(text(tracking, R.id.tv_update_time).startsWith("Updated at "));

        // the person moves on to Mandi House and comes back to the screen
        setLocation(MANDI_HOUSE[0], MANDI_HOUSE[1]);
        advance(10000);
        waitUntil(() -> false, 300);
        // Pausing and resuming makes the screen read the new location and work out the nearest
        // stop again.
        controller.pause().resume();
        assertTrue(poll(() -> text(tracking, R.id.tv_next_stop).equals("Mandi House")));

        // reopening track-a-bus while tracking goes straight back to the bus; ending the journey forgets it
        DalnoRelActivity reopened = trackBus(main);
        // With a bus stored, the screen finishes itself and starts the tracking screen instead.
        assertTrue(reopened.isFinishing());
        TrackingJourneyActivity back = (TrackingJourneyActivity) followNext();
        assertEquals(BUS, back.vehicleId);
        back.findViewById(R.id.btn_end).performClick();
        // The default "x" tells a cleared value ("") apart from a missing key.
        assertEquals("", prefs().getString("bus_number", "x"));
        assertEquals(NewMainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownOrIncompleteBusNumberIsRefused() {
        NewMainActivity main = home();
        DalnoRelActivity unknown = trackBus(main);
        enter(unknown, "9999");
        assertTrue(poll(unknown::isFinishing));
        // The toast shows the full number: "9999" with the DL1PD prefix gives "DL1PD9999".
        assertTrue(ShadowToast.showedToast("Bus DL1PD9999 is not tracked"));

        DalnoRelActivity screen = trackBus(main);
        enter(screen, BUS.substring(5));
        assertTrue(poll(() -> screen.continueButton.getVisibility() == View.VISIBLE));
        ((EditText) screen.findViewById(R.id.edit_bus_number)).setText("522");
        screen.continueButton.performClick();
        assertEquals("Please enter correct bus number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        // a ticket's electric bus fills the electric prefix and the four digits after it
        DalnoRelActivity electric = Robolectric.buildActivity(DalnoRelActivity.class,
                new Intent(app(), DalnoRelActivity.class).putExtra("bus_number", "DL51EV1234")).setup().get();
        assertTrue(((RadioButton) electric.findViewById(R.id.rb_ev)).isChecked());
        assertEquals("1234", ((EditText) electric.findViewById(R.id.edit_bus_number)).getText().toString());
    }

    @Test
    public void aPlannedLegIsTrackedByTheSameServiceAndItsStopTrackingEndsIt() {
        NewMainActivity main = home();
        TextView busStop = main.findViewById(R.id.tv_bus_stop);
        // Waits until home shows a nearest stop before planning the trip.
        assertTrue(waitUntil(() -> busStop.getText().length() > 0, SLOW));
        RouteListActivity2 results = connaughtPlaceToLajpatNagar(main, 0);
        results.resultsRecycler.measure(0, 0);
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt(0)
        // needs these two calls.
        results.resultsRecycler.layout(0, 0, 1080, 4000);
        results.resultsRecycler.getChildAt(0).findViewById(R.id.card_1).performClick();
        DirectionsResultDetailActivity detail = (DirectionsResultDetailActivity) followNext();
        ListView legs = detail.detailsList;
        legs.measure(0, 0);
        // Same for the ListView: the layout creates the first leg's row.
        legs.layout(0, 0, 1080, 5000);
        View leg = legs.getChildAt(0);
        leg.findViewById(R.id.tv_start_tracking).performClick();
        assertTrue(poll(() -> shadowOf(app()).peekNextStartedService() != null));
        // The start carries the trip's minutes, with -1 when the extra is missing.
        int minutes = shadowOf(app()).peekNextStartedService().getIntExtra("tracking_time", -1);
        ServiceController<LocationWorker> sc = runService();
        assertEquals("trip_planner", sc.get().callFrom);
        // the tracking lasts the trip's minutes that the start gave
        advance(minutes * 60000L - 1000);
        assertFalse(shadowOf(sc.get()).isStoppedBySelf());
        advance(2000);
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        // For a planned trip the notification opens the home screen, not a ticket.
        assertEquals(NewMainActivity.class.getName(), shadowOf(shadowOf(sc.get()).getLastForegroundNotification().contentIntent).getSavedIntent().getComponent().getClassName());
        leg.findViewById(R.id.tv_stop_tracking).performClick();
        // The leg's stop button stops the service through the context instead of the notification.
        assertEquals(LocationWorker.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // closing the screen ends the next-stop updates that a new tracking start posts
        leg.findViewById(R.id.tv_start_tracking).performClick();
        assertTrue(detail.trackingHandler.hasCallbacks(detail.stopDistanceUpdater));
        controller.destroy();
        // Destroying the screen removes the pending next-stop updater from its handler.
        assertFalse(detail.trackingHandler.hasCallbacks(detail.stopDistanceUpdater));
    }
}
