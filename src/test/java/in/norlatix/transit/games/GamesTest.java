/*
 * Exercises the leaderboard games: Google sign-in through GoogleSignUpDialog, the token kept in
 * preferences, the route game through a QR scan and NewBusViewActivity, and the GPS game through
 * the LocationService foreground service. The flows run in one order: sign in on
 * LeaderboardActivity, tap a game, feed the scanner a bus number, follow the screens the app
 * starts, and then open a fresh LeaderboardActivity to read the points the server now reports.
 * setUp starts the server, places the device and grants permissions; tearDown clears the device
 * account so the next test starts without one.
 */
package in.norlatix.transit.games;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ticket.BuyTicketSheet;
import app.ticket.GoogleSignUpDialog;

import com.auth0.jwt.JWT;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.firebase.messaging.FirebaseMessaging;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.LeaderboardActivity;
import in.norlatix.transit.activities.NewBusViewActivity;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.QRActivity2;
import in.norlatix.transit.models.gamify.response.GpsGameResponse;
import in.norlatix.transit.util.LocationService;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * The number fed to the scanner; the games are expected to hand it back as busNumber and as
     * the service's bus_number extra.
     */
    private static final String BUS = "DL1PD5221";

    @Before
    public void setUp() {
        server();
        setLocation(LAT, LON);
        grantAll();
    }

    @After
    public void tearDown() {
        // Sets no device account, so a later test that does not set one sees sign-in fail.
        GoogleSignIn.setDeviceAccount(null);
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new LeaderboardActivity; whether the sign-in prompt shows depends on the
     * stored token.
     */
    private static ActivityController<LeaderboardActivity> open() {
        return Robolectric.buildActivity(LeaderboardActivity.class).setup();
    }

    /** The sign-in prompt on screen, if any. */
    private static Dialog prompt() {
        // getShownDialogs keeps dialogs that were shown earlier, so isShowing filters out prompts
        // already dismissed; the first one still showing is returned.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GoogleSignUpDialog && d.isShowing()).findFirst().orElse(null);
    }

    private static String points(LeaderboardActivity lb) {
        return lb.pointsView.getText().toString();
    }

    /** Taps the Google button of the prompt and answers the account picker as the device does. */
    private static void signIn(ActivityController<? extends Activity> c) {
        prompt().findViewById(R.id.google_sign_in_button).performClick();
        // The sign-in button starts the account picker for a result; its intent is taken from the
        // activity's queue.
        Intent picker = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        // The same start is also queued on the application, so it is taken here so that a later
        // followNext or peek does not see the picker.
        shadowOf(app()).getNextStartedActivity();
        // Pausing, delivering RESULT_OK and resuming mimics a return from the picker; the outcome
        // depends on the account set with GoogleSignIn.setDeviceAccount.
        c.pause();
        shadowOf(c.get()).receiveResult(picker, Activity.RESULT_OK, new Intent());
        c.resume();
        waitUntil(() -> false, 300);
    }

    private static LeaderboardActivity signedIn(String email) {
        GoogleSignIn.setDeviceAccount(new GoogleSignInAccount(email, "A Player", null));
        ActivityController<LeaderboardActivity> c = open();
        signIn(c);
        // The points text ends in "Points" only after the server has answered for the signed-in
        // user.
        assertTrue(waitUntil(() -> points(c.get()).endsWith("Points"), SLOW));
        return c.get();
    }

    /** Scans the bus in the game's scanner and follows the screen the app opens next. */
    private static Activity scan(View game) {
        game.performClick();
        assertTrue(followNext() instanceof QRActivity2);
        // Hands the bus number to the scanner as if it had read a QR code.
        ZXingScannerView.scan(BUS);
        assertTrue(waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, SLOW));
        return followNext();
    }

    @Test
    public void gamesFromTheTicketSheetSignInWithGoogleAndShowTheProfilePoints() {
        GoogleSignIn.setDeviceAccount(new GoogleSignInAccount("asha.rao@example.com", "asha rao", null));
        NewMainActivity main = (NewMainActivity) launch();
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_profile);
        waitUntil(() -> false, 300);
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_home);
        waitUntil(() -> false, 1500);
        // rl_4 opens a BuyTicketSheet as a child fragment of the home tab, which is looked up
        // below.
        main.findViewById(R.id.rl_4).performClick();
        waitUntil(() -> false, 300);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        BuyTicketSheet sheet = (BuyTicketSheet) home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BuyTicketSheet).findFirst().get();
        // The games row is found through the sheet's dialog, which holds its content.
        View games = sheet.getDialog().findViewById(R.id.rl_main_15);
        assertEquals(View.VISIBLE, games.getVisibility());
        games.performClick();
        LeaderboardActivity lb = (LeaderboardActivity) followNext();
        assertNotNull(prompt());

        signIn(controller);
        // A new player starts at 0.0 points.
        assertTrue(waitUntil(() -> points(lb).equals("0.0 Points"), SLOW));
        // The account's display name is given in lower case and levelView shows it title-cased.
        assertEquals("Asha Rao", lb.levelView.getText().toString());
        assertNull(prompt());
        assertFalse(lb.isFinishing());
        // The topic name is "email_" followed by the email with its "@" and "." removed.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("email_asharaoexamplecom"));
        // The stored token must decode and expire later than now; the next open relies on that to
        // skip the prompt.
        assertTrue(JWT.decode(prefs().getString("jwtToken", "")).getExpiresAt().getTime() > System.currentTimeMillis());

        LeaderboardActivity again = open().get();
        assertTrue(waitUntil(() -> points(again).equals("0.0 Points"), SLOW));
        assertNull("an unexpired token needs no sign-in", prompt());
    }

    @Test
    public void withoutAnAccountOrWithAnExpiredTokenTheSignInPromptStays() {
        // Taken before sign-in, so the assertion below can show that a failed sign-in subscribes
        // to no topic.
        int topics = FirebaseMessaging.getInstance().getSubscribedTopics().size();
        ActivityController<LeaderboardActivity> c = open();
        signIn(c);
        // No device account is set, so sign-in fails with SIGN_IN_FAILED and an empty message
        // after the last colon.
        assertEquals("Sign-in failed: " + GoogleSignInStatusCodes.SIGN_IN_FAILED + ": ", ShadowToast.getTextOfLatestToast());
        assertNotNull(prompt());
        assertEquals("", prefs().getString("jwtToken", ""));
        assertEquals(topics, FirebaseMessaging.getInstance().getSubscribedTopics().size());

        prompt().cancel();
        // Cancelling the prompt finishes the leaderboard and shows the toast checked below.
        assertTrue(waitUntil(() -> c.get().isFinishing(), SLOW));
        assertEquals("Please signin to use this feature", ShadowToast.getTextOfLatestToast());

        String expired = "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiJhc2hhIiwiZXhwIjoxNjAwMDAwMDAwfQ.c2ln";
        // commit rather than apply, so the token is on disk before the next screen reads it.
        prefs().edit().putString("jwtToken", expired).commit();
        LeaderboardActivity lb = open().get();
        // The app reads this token's expiry and reports it in milliseconds instead of using the
        // token.
        assertEquals("Expired: 1600000000000", ShadowToast.getTextOfLatestToast());
        assertNotNull(prompt());
        waitUntil(() -> false, 1000);
        // After a second the points text is still empty, so no points were fetched with the
        // expired token.
        assertEquals("", points(lb));
    }

    @Test
    public void aRouteGameWithTheScannedBusEarnsPoints() {
        LeaderboardActivity lb = signedIn("ravi@example.com");
        NewBusViewActivity bus = (NewBusViewActivity) scan(lb.game1Layout);
        // Scanning for the route game finishes the leaderboard that started it.
        assertTrue(lb.isFinishing());
        bus.findViewById(R.id.btn_continue).performClick();
        assertTrue(waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, SLOW));
        LeaderboardActivity played = (LeaderboardActivity) followNext();
        assertEquals("route", played.gameName);
        // The result dialog appears only after the server has answered for the finished game.
        assertTrue(waitUntil(() -> played.dialog != null && played.dialog.isShowing(), SLOW));
        assertEquals("You Helped Many People", ((TextView) played.dialog.findViewById(R.id.tv_heading)).getText().toString());
        assertEquals(BUS, played.busNumber);
        played.dialog.findViewById(R.id.btn_thanks).performClick();

        LeaderboardActivity later = open().get();
        // A fresh screen reads this account's points from the server: 10 from one route game.
        assertTrue(waitUntil(() -> points(later).equals("10.0 Points"), SLOW));
    }

    @Test
    public void theGpsGameRunsAForegroundServiceThatSyncsMovingFixesAndEnds() {
        LeaderboardActivity lb = signedIn("meera@example.com");
        // Without any location the game's dialog asks for fine location first.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LeaderboardActivity noLocation = open().get();
        noLocation.game2Layout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_settings).performClick();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(noLocation).getLastRequestedPermission().requestedPermissions);
        // The permission request is also queued as a started activity; taking it keeps it out of
        // the next followNext.
        shadowOf(app()).getNextStartedActivity();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Without background location the game's dialog asks for it.
        lb.game2Layout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_settings).performClick();
        // With fine location granted, the same button asks for background location alone.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, shadowOf(lb).getLastRequestedPermission().requestedPermissions);
        // The request for background location appears as a started activity with the
        // REQUEST_PERMISSIONS action, taken here.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app()).getNextStartedActivity().getAction());
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LeaderboardActivity gps = (LeaderboardActivity) scan(lb.game2Layout);
        assertEquals("gps", gps.gameName);
        // The service is started only after the game is set up with the server, so this waits for
        // the start to be queued.
        assertTrue(waitUntil(() -> shadowOf(app()).peekNextStartedService() != null, SLOW));
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(LocationService.class.getName(), start.getComponent().getClassName());
        assertEquals(BUS, start.getStringExtra("bus_number"));

        // Robolectric does not run a started service by itself; this builds it from the queued
        // intent, creates it and delivers the start as start id 1.
        ServiceController<LocationService> sc = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
        LocationService service = sc.get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        // The first action of the foreground notification is the one that stops the service, used
        // below.
        assertEquals("Stop Service", shown.actions[0].title.toString());
        for (int i = 0; i < 3; i++) {
            // Each fix is 0.01 degrees of latitude north of the last, so the service sees the
            // device move.
            fix(LAT + 0.01 * i, LON);
            waitUntil(() -> false, 500);
            // Each round moves the looper clock 10 s, 30 s in all, so delayed posts such as the
            // countdown and syncing run.
            advance(10000);
        }
        // The service state holds the game whose id came in the start intent.
        assertEquals(start.getStringExtra("game_id"), ((GpsGameResponse) service.aggregatedState.getValue()).getId());
        // After 30 s of looper time the remaining time still reads in its 09 minutes.
        assertTrue(service.builder.build().extras.getString(Notification.EXTRA_TEXT).startsWith("Fetching location updates...\nTime left: 09:"));

        // Delivers the Stop action's saved intent as a second start command, start id 2, as a tap
        // on the action would.
        sc.withIntent(shadowOf(shown.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Stopping must also remove the service's listener on the fused provider.
        assertTrue(shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners(LocationManager.FUSED_PROVIDER).isEmpty());
        LeaderboardActivity later = open().get();
        // This account only played the GPS game, so the 11 points are what that game earned.
        assertTrue(waitUntil(() -> points(later).equals("11.0 Points"), SLOW));
    }

    /** A fix from the fused provider the service listens to. */
    private static void fix(double lat, double lon) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The service listens on the fused provider, so it must be enabled before the fix is
        // simulated.
        shadowOf(lm).setProviderEnabled(LocationManager.FUSED_PROVIDER, true);
        Location l = new Location(LocationManager.FUSED_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        // Time and elapsed realtime are set to now, so the fix counts as current.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
    }
}
