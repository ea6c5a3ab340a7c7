/*
 * Drives older activities, fragments and foreground services under Robolectric against the test
 * server, opening each by an explicit intent and asserting on what it shows, starts or stores.
 * Before each test, setUp starts the server, fixes the location, grants permissions and seeds
 * shared preferences. The helpers open a screen with extras, switch tabs on the old main screen,
 * and poll for visible text or a loaded URL. Several tests chain screens by following the next
 * started activity, so the order of clicks inside a test matters.
 */
package in.norlatix.transit.older;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.transit.ui.*;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.paytm.pgsdk.TransactionManager;

import in.norlatix.transit.GameRouteBusView;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.*;
import in.norlatix.transit.activities.directions.activities.DirectionsAllJourneyActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity;
import in.norlatix.transit.models.ticket.Validate;
import in.norlatix.transit.services.ForegroundLocationService;
import in.norlatix.transit.services.LocationService;
import in.norlatix.transit.util.TicketLocationService;
import in.norlatix.transit.util.UpdatedLocationService;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Job 19: screens and services of older versions that nothing in the running program opens; each opens by intent. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    @Before
    public void setUp() {
        server();
        setLocation(LAT, LON);
        grantAll();
        // device_id is seeded so that screens reading it find a value. show_wallet_option is left
        // unset, which is why the wallet item is missing from the main-screen test's menu.
        prefs().edit().putString("device_id", "5f2b9c1e7a3d4b60").putBoolean("show_new", false).commit();
    }

    @After
    public void tearDown() {
        // Restores the default locale after every test, because a test that picks a language may
        // change it.
        Locale.setDefault(Locale.US);
    }

    /**
     * This is the same preference file the screens read, so values written here are the values the
     * app sees.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
    }

    /** Opens the screen by an explicit intent with the given extras (name, value pairs). */
    private static <T extends Activity> T open(Class<T> cls, Object... extras) {
        Bundle b = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            // Extras come in name, value order. An Integer becomes an int extra, a Boolean becomes
            // a boolean extra, and anything else must be Serializable or the cast throws. For
            // example, ("stop_id", 108) ends up as putInt.
            if (v instanceof Integer) b.putInt((String) extras[i], (Integer) v);
            else if (v instanceof Boolean) b.putBoolean((String) extras[i], (Boolean) v);
            else b.putSerializable((String) extras[i], (Serializable) v);
        }
        // setup() runs create, start and resume, so the screen is fully resumed before any
        // assertion.
        T a = Robolectric.buildActivity(cls, new Intent(app(), cls).putExtras(b)).setup().get();
        // The condition is never true, so this waits out the whole 300 before returning, giving
        // the screen's asynchronous loading time to run.
        waitUntil(() -> false, 300);
        return a;
    }

    private static boolean shows(Activity a, String text) {
        // Polls up to SLOW for any visible text that contains the given text, so a phrase inside a
        // longer label also counts.
        return waitUntil(() -> visibleTexts(a).stream().anyMatch(t -> t.contains(text)), SLOW);
    }

    private static String loaded(Activity a, int webView) {
        // Compares only the URL last handed to the WebView with this id, not what it rendered.
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    private static Fragment tab(MainActivity main, int item) {
        // Item 0 keeps the current tab; any other value is a bottom-navigation menu id that is
        // selected first. Whatever then fills fragment_frame is returned.
        if (item != 0) main.bottomNavigation.setSelectedItemId(item);
        waitUntil(() -> false, 300);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    @Test
    public void eachOlderScreenOpensByIntentAndShowsItsContent() {
        // Each row holds an activity class, a text it must show, and then optional extra name and
        // value pairs that are passed on to open.
        Object[][] screens = {
                {NoInternetActivity.class, "No internet connection"},
                {DirectionsActivity.class, "Metro"},
                {in.norlatix.transit.activities.directions.activities.DirectionsActivity.class, "Metro"},
                {DirectionsAllJourneyActivity.class, "No journeys yet."},
                {GenerateTicketActivity.class, "Bus ticket"},
                {GameRouteBusView.class, "Change route", "bus_number", "DL1PC5341"},
                {GenericInformationActivity.class, "bus tickets and daily passes", "type", "about"},
                {RoutesDetailActivity.class, "Pragati Maidan", "route", "534", "routeLong", "534UP", "type", "bus", "end", "Okhla"},
                {ValueActivity.class, "Towards Okhla", "bus_number", "DL1PC5341", "validate_ticket", new Validate(), "route_long_name", "534UP",
                        "only_route", "534", "termination_stop", "Okhla"},
        };
        for (Object[] s : screens) {
            // Drops the class and the expected text, leaving only the extras; a two-element row
            // gives an empty array.
            Object[] extras = Arrays.copyOfRange(s, 2, s.length);
            Activity a = open(((Class<?>) s[0]).asSubclass(Activity.class), extras);
            assertTrue(s[0] + " shows " + s[1], shows(a, (String) s[1]));
        }
        // These screens are checked by state rather than text. The test screen stays open, and the
        // metro ticketing web view has a client. The stop screen loads the arrivals URL for stop
        // 108 in English. The wallet FAQ screen loads its fixed page even though the url extra
        // says otherwise.
        assertFalse(open(TestActivity.class).isFinishing());
        assertNotNull(open(MetroTicketingActivity.class).webView.getWebViewClient());
        assertEquals("https://pis.transit.example/get_buses_arriving_at_stop?stopid=108&lan=en",
                loaded(open(StopsViewActivity.class, "stop_id", 108), R.id.webViewPIS));
        assertEquals("https://help.wallet-faqs.example/wallet-faqs", loaded(open(WalletFaqsActivity.class, "url", "no-page"), R.id.wv_wallet_faqs));

        IntroductionActivity intro = open(IntroductionActivity.class);
        // There are three pages, so three dots. The first two Next clicks move to pages 1 and 2;
        // the third, on the last page, finishes the intro while the pager stays at index 2.
        assertEquals(3, intro.dotsLayout.getChildCount());
        for (int i = 0; i < 3; i++) intro.findViewById(R.id.btn_next).performClick();
        assertEquals(2, intro.viewPager.getCurrentItem());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void oldMainScreenHostsTheOlderTabsAndItsSettings() {
        MainActivity main = open(MainActivity.class);
        assertTrue(tab(main, 0) instanceof TicketFragment);
        assertTrue(tab(main, R.id.action_routes) instanceof RouteFragment);
        // a first start without location: the stops tab asks for it and the camera
        shadowOf(app()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(tab(main, R.id.action_stops) instanceof StopsFragment);
        // Both permissions are asked for in a single request, location first and then the camera.
        assertEquals(List.of(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA),
                List.of(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // Permissions are granted again so the directions tab does not stop at a request.
        grantAll();
        assertTrue(tab(main, R.id.action_directions) instanceof DirectionsFragment);
        // Without show_wallet_option in preferences, the wallet item is not in the menu.
        assertNull(main.bottomNavigation.getMenu().findItem(R.id.action_wallet));
        // The tickets tab's settings row starts SettingsActivity, and that screen's About row
        // starts a screen with the about text; each step is reached through followNext.
        tab(main, R.id.action_tickets).getView().findViewById(R.id.rv_settings).performClick();
        SettingsActivity settings = (SettingsActivity) followNext();
        settings.findViewById(R.id.rv_about_us).performClick();
        assertTrue(shows(followNext(), "bus tickets and daily passes"));

        // the settings fragment: About opens over it; back returns to it, and back again to the ticket home
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, new SettingsFragment()).commitNow();
        main.findViewById(R.id.rv_about_us).performClick();
        // Clicking About swaps the fragment in place, and each back press pops one step: About
        // back to Settings, then Settings back to the ticket home.
        assertTrue(tab(main, 0) instanceof AboutUsFragment);
        main.onBackPressed();
        assertTrue(tab(main, 0) instanceof SettingsFragment);
        main.onBackPressed();
        assertTrue(tab(main, 0) instanceof TicketFragment);
    }

    @Test
    public void aChosenLanguageIsAppliedAndTheGenderIsAskedNext() {
        LanguageActivity language = open(LanguageActivity.class, "ch_lan", true);
        language.findViewById(R.id.btn_set_language).performClick();
        // Pressing set before choosing a language only shows a toast.
        assertEquals("Please select language.", ShadowToast.getTextOfLatestToast());
        language.findViewById(R.id.rv_language_hi).performClick();
        language.findViewById(R.id.btn_set_language).performClick();
        // Choosing Hindi and then setting it stores hi under default_language, finishes this
        // screen and starts GenderActivity, whose configuration already uses the hi locale.
        assertEquals("hi", prefs().getString("default_language", ""));
        assertTrue(language.isFinishing());
        Activity gender = followNext();
        assertTrue(gender instanceof GenderActivity);
        assertEquals("hi", gender.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // and the language screen restarts itself in the new language
        assertEquals(LanguageActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletTabAddsMoneyThroughPaymentOnlyOncePaid() {
        // A stored mobile number together with the show_wallet_option flag makes the wallet tab
        // appear in the menu.
        prefs().edit().putString("mobile_number", "9876543210").putBoolean("show_wallet_option", true).commit();
        MainActivity main = open(MainActivity.class);
        WalletFragment wallet = (WalletFragment) tab(main, R.id.action_wallet);
        // A fresh wallet with a ₹0.0 balance can be topped up by at most 10000.
        assertTrue(shows(main, "You can add up to ₹10000"));
        assertEquals("₹0.0", wallet.balanceText.getText().toString());
        // activated on this open: the amount and continue are usable at once
        assertTrue(wallet.amountInput.isEnabled() && main.findViewById(R.id.btn_continue).isEnabled());

        // 20000 is over the limit, so a toast names the maximum and no payment screen is started.
        wallet.amountInput.setText("20000");
        main.findViewById(R.id.btn_continue).performClick();
        assertEquals("Max amount for wallet is 10000", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        main.findViewById(R.id.tv_faqs).performClick();
        // The wallet's FAQs link opens the FAQ screen on the wallet site's page, a different URL
        // from the one the screen loads when opened directly above.
        assertEquals("https://wallet.transitapp.example/faqs", loaded(followNext(), R.id.wv_wallet_faqs));

        // A valid amount of 150 starts PaymentActivity; the test waits for its others mode to
        // become active before clicking it.
        wallet.amountInput.setText("150");
        main.findViewById(R.id.btn_continue).performClick();
        PaymentActivity payment = (PaymentActivity) followNext();
        assertTrue(shows(payment, "Add Money to Wallet"));
        assertTrue(waitUntil(() -> payment.othersModeActive, SLOW));
        payment.findViewById(R.id.tv_others).performClick();
        waitUntil(() -> false, 1000);
        // The first attempt is declined: a failure toast appears and the screen stays open.
        // approveNextTransaction lets only the following attempt succeed, after which the payment
        // screen finishes.
        assertEquals("Transaction failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(payment.isFinishing());
        TransactionManager.approveNextTransaction();
        payment.findViewById(R.id.tv_others).performClick();
        assertTrue(waitUntil(payment::isFinishing, SLOW));
        // Switching away and back reloads the wallet tab, which now allows 10000 - 150 = 9850.
        tab(main, R.id.action_tickets);
        tab(main, R.id.action_wallet);
        assertTrue(shows(main, "You can add up to ₹9850"));
    }

    @Test
    public void aPinkPassGoesStraightToTheConfirmationScreen() {
        // With category P, the value screen skips the fare choice and goes straight to
        // confirmation, which shows a zero-rupee payment as Pending.
        open(ValueActivity.class, "category", "P", "bus_number", "DL1PC5341", "validate_ticket", new Validate(),
                "route_long_name", "534UP", "only_route", "534", "termination_stop", "Okhla");
        NewConfirmationActivity confirmation = (NewConfirmationActivity) followNext();
        assertTrue(shows(confirmation, "₹0 Payment has\nbeen Initiated!"));
        assertTrue(shows(confirmation, "Pending"));
    }

    @Test
    public void directionsTabListsTheRoutesToAChosenStop() {
        MainActivity main = open(MainActivity.class);
        DirectionsFragment directions = (DirectionsFragment) tab(main, R.id.action_directions);
        // The source stop is found from the location set in setUp, and stop 108 is expected before
        // the destination is typed.
        assertTrue(waitUntil(() -> directions.sourceStopId == 108, SLOW));
        directions.destinationEdit.setText("Okhla");
        ListView list = directions.routesList;
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, SLOW));
        // Clicking the first suggested route opens the route list. Its first two visible texts are
        // the start and end stops, and its visible texts include every stop of the first route
        // item.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        RouteListActivity routes = (RouteListActivity) followNext();
        assertTrue(shows(routes, "Recommended route"));
        assertEquals(List.of("Connaught Place", "Okhla"), visibleTexts(routes).subList(0, 2));
        assertTrue(visibleTexts(routes).containsAll(routes.routeListItems.get(0).getRouteList()));
    }

    @Test
    public void trackingFromTheTicketHomeFollowsTheLocationService() {
        // the start-once flag as a process killed while tracking left it
        prefs().edit().putString("service", "service").commit();
        MainActivity main = open(MainActivity.class);
        // The track button on the ticket home starts the tracking screen and LocationService. The
        // started intent is kept so the service can be built from it.
        tab(main, 0).getView().findViewById(R.id.fabTrack).performClick();
        DalnoRel track = (DalnoRel) followNext();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        assertNotNull(track.trackedStop);
        // Moving the device, running the service's start command and advancing the clock by 600
        // should move the tracked stop marker to the new position.
        setLocation(28.6285, 77.2410);
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        advance(600);
        assertTrue(waitUntil(() -> new LatLng(28.6285, 77.2410).equals(track.trackedStop.getPosition()), SLOW));
        // the screen asks for the journey on resume and again for the new position; both answers arrive within the test
        assertTrue(waitUntil(() -> ShadowToast.shownToastCount() == 2, SLOW));

        // with the network provider off, the service's poll asks GPS for fixes
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // A second service is created from the same intent with the network provider off. Its poll
        // must register the service itself as a GPS listener, and it is destroyed afterwards so
        // those updates stop.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ServiceController<LocationService> gpsOnly = Robolectric.buildService(LocationService.class, started).create();
        assertTrue(waitUntil(() -> shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(gpsOnly.get()), SLOW));
        gpsOnly.destroy();
    }

    @Test
    public void aFareCheckedInTheOlderValueScreenKeepsItsEndStop() {
        // There is one fare option, keyed "10", with a final fare of 10 and a validity stop index
        // of 5. Checking the first radio button must copy these into farePerTicket (10) and
        // selectedEndIndex (5).
        Validate fares = new Gson().fromJson("{\"fare_options\":[{\"10\":{\"final_fare\":10,\"validity_stop_idx\":5}}]}", Validate.class);
        ValueActivity value = open(ValueActivity.class, "route_avail", true, "validate_ticket", fares, "bus_number", "DL1PC5341",
                "route_long_name", "534UP", "only_route", "534", "termination_stop", "Okhla");
        value.fareRadioGroup.check(value.fareRadioGroup.getChildAt(0).getId());
        assertEquals(10f, value.farePerTicket, 0f);
        assertEquals(5, value.selectedEndIndex);
    }

    @Test
    public void locationServicesRunInTheForegroundUntilStopped() {
        // Each row holds a service class, its expected foreground notification title, and whether
        // it should stop itself on the STOP_LOCATION_SERVICE action. The last row is checked only
        // for starting.
        Object[][] services = {{ForegroundLocationService.class, "Service Running", true},
                {TicketLocationService.class, "Your journey is started", true}, {UpdatedLocationService.class, "Bus Tracker", false}};
        for (Object[] s : services) {
            Class<? extends Service> cls = ((Class<?>) s[0]).asSubclass(Service.class);
            // create followed by startCommand with start id 1 brings the service into the
            // foreground.
            ServiceController<? extends Service> c = Robolectric.buildService(cls, new Intent(app(), cls)).create().startCommand(0, 1);
            waitUntil(() -> false, 300);
            Notification n = shadowOf(c.get()).getLastForegroundNotification();
            assertEquals(s[1], n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertFalse(cls.getSimpleName(), shadowOf(c.get()).isStoppedBySelf());
            if ((Boolean) s[2]) {
                // A second start command carrying the stop action, with start id 2, must make the
                // service stop itself.
                c.withIntent(new Intent(app(), cls).setAction("STOP_LOCATION_SERVICE")).startCommand(0, 2);
                assertTrue(shadowOf(c.get()).isStoppedBySelf());
            }
            // Every service is destroyed whether or not it stopped, so one row's listeners do not
            // carry over into the next.
            c.destroy();
        }
    }
}
