package in.norlatix.transit.tracking;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.api.PassTicketApi;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GenerateTicketActivity2;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.SplashScreenActivity;
import in.norlatix.transit.misc.MiscUtils;
import in.norlatix.transit.models.ticket.BookingDataRequest;
import in.norlatix.transit.models.ticket.BookingRequest;
import in.norlatix.transit.models.ticket.CreateBookingRequest;
import in.norlatix.transit.models.ticket.Ticket;
import in.norlatix.transit.util.LocationWorker;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubs.server.StubServer;
import transit.viewmodel.PassViewModel;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    static final String BUS = "DL1PD5221", DEVICE = "trk-device-1";
    private StubServer server;

    @Before
    public void setUp() {
        server = server();
        grantAll();
        setLocation(LAT, LON);
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
    }

    private static boolean poll(BooleanSupplier c) {
        for (int i = 0; i < 40 && !c.getAsBoolean(); i++) {
            advance(500);
            waitUntil(c, 200);
        }
        return c.getAsBoolean();
    }

    /** A paid ticket the tickets server issued, as the confirmation screen reads it back. */
    private Ticket ticket(String route, int start, int end) throws Exception {
        PassTicketApi api = (PassTicketApi) new PassViewModel().repository.service;
        CreateBookingRequest req = new CreateBookingRequest();
        BookingDataRequest data = new BookingDataRequest();
        data.setBooking(new BookingRequest(route, BUS, start, start, end, "G", 1, "manual", LAT, LON, ""));
        req.setData(data);
        String vb = api.createBooking(DEVICE, req).execute().body().getData().getOtp_data().getBooking().getVendor_booking_id();
        assertTrue(server.pay(vb));
        return MiscUtils.toTicket(api.getViewBooking(DEVICE, vb).execute().body().getData().getOtpData().getBooking());
    }

    private static GenerateTicketActivity2 open(Ticket t) {
        Intent i = new Intent(app(), GenerateTicketActivity2.class);
        i.putExtra("userTicket", t);
        i.putExtra("activity", "value");
        i.putExtra("same", true);
        i.putExtra("sessionStartTime", System.currentTimeMillis());
        return Robolectric.buildActivity(GenerateTicketActivity2.class, i).setup().get();
    }

    private static void fix(double lat, double lon) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.FUSED_PROVIDER, true);
        Location l = new Location(LocationManager.FUSED_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
    }

    @Test
    public void explore() throws Exception {
        for (String[] kv : new String[][] {{"enableTicketLocationService", "true"}, {"gamifyLocationMaxTime", "600000"}, {"locationSendTime", "30000"}, {"locationFetchDelay", "10000"}})
            FirebaseRemoteConfig.setServerValue(kv[0], kv[1]);
        long t = System.currentTimeMillis();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        NewMainActivity main = (NewMainActivity) followNext();
        assertTrue(waitUntil(() -> prefs().getBoolean("isTicketLocationServiceEnable", false), 5000));
        System.out.println("DBG main " + (System.currentTimeMillis() - t));
        Ticket tk = ticket("522UP", 0, 6);
        System.out.println("DBG ticket " + tk.getTicket_id() + " " + tk.getBus_route_long_name());
        GenerateTicketActivity2 g = open(tk);
        boolean started = poll(() -> shadowOf(app()).peekNextStartedService() != null);
        System.out.println("DBG started=" + started + " stops=" + g.stopsList.size() + " texts=" + visibleTexts(g));
        System.out.println("DBG started at " + (System.currentTimeMillis() - t));
        Intent si = shadowOf(app()).getNextStartedService();
        System.out.println("DBG intent " + si + " " + si.getExtras());
        ServiceController<LocationWorker> sc = Robolectric.buildService(LocationWorker.class, si).create().startCommand(0, 1);
        LocationWorker w = sc.get();
        Notification n = shadowOf(w).getLastForegroundNotification();
        long t0 = System.currentTimeMillis();
        System.out.println("DBG notif " + n.extras + " actions " + n.actions[0].title + " content " + shadowOf(n.contentIntent).getSavedIntent());
        fix(28.6440, 77.2000);
        waitUntil(() -> false, 100);
        System.out.println("DBG next " + prefs().getString("tracking_next_stop", null));
        advance(10000);
        fix(28.6315, 77.2167);
        waitUntil(() -> false, 100);
        System.out.println("DBG next " + prefs().getString("tracking_next_stop", null));
        advance(11000);
        waitUntil(() -> false, 1000);
        System.out.println("DBG locs " + w.ticketLocations.size() + " title " + w.notificationBuilder.build().extras);
        advance(20000);
        waitUntil(() -> false, 1000);
        System.out.println("DBG locs " + w.ticketLocations.size() + " t=" + (System.currentTimeMillis() - t0));
        sc.withIntent(shadowOf(n.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        System.out.println("DBG stopped " + shadowOf(w).isStoppedBySelf() + " fg " + shadowOf(w).isForegroundStopped());
        advance(10000);
        fix(28.6258, 77.2340);
        waitUntil(() -> false, 100);
        System.out.println("DBG next after stop " + prefs().getString("tracking_next_stop", null));
    }
}
