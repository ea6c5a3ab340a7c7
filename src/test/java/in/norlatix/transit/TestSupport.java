package in.norlatix.transit;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ticket.BuyTicketSheet;
import app.transit.ui.HomeFragment;
import in.norlatix.transit.activities.SplashScreenActivity;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.models.AllStops;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.server.StubServer;

/** What the tests and the start command share: the stand-in servers, grants, location, waiting. */
public final class TestSupport {
    public static final double LAT = 28.6315, LON = 77.2167;

    private TestSupport() {}

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The last screen followNext started, to drive its lifecycle. */
    public static ActivityController<? extends Activity> controller;

    /** Starts the stand-in servers and gives the device its id and an internet connection, as a phone has. */
    public static StubServer server() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c1e7a3d4b60");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        return StubServer.start();
    }

    /** Android tells a network callback, once registered, of the network that is up; Robolectric leaves that to the test. */
    public static void networkUp() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
    }

    public static void grantAll() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Puts the device at lat/lon on both providers, as a fix the app's location calls then see. */
    public static void setLocation(double lat, double lon) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lon);
            location.setAccuracy(5f);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(location);
        }
    }

    /** Room for a wait on a slow or busy machine; a wait ends as soon as its condition holds. */
    public static final long SLOW = 60000;

    /** Runs the main looper (network answers arrive on it) until the condition holds. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets delayed posts run: advances the main looper's clock. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Starts the app from its launcher screen and returns the screen the splash goes on to. */
    public static Activity launch() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        return followNext();
    }

    /** Starts the screen that the app last asked to open, as Android would. */
    public static Activity followNext() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(cls, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Home's "see all" card opens the sheet; a tap on its row opens the screen that follows. */
    public static Activity fromSheet(FragmentActivity main, int rowId) {
        Fragment homeTab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        homeTab.getView().findViewById(R.id.rl_4).performClick();
        waitUntil(() -> false, 300);
        for (Fragment f : homeTab.getChildFragmentManager().getFragments())
            if (f instanceof BuyTicketSheet) f.getView().findViewById(rowId).performClick();
        return followNext();
    }

    /** A tap on the home screen's "where to" box. */
    public static NewDirectionsActivity openPlanner(FragmentActivity main) {
        // The home tab's two all-stops saves take the one static stops listener: tap once both are made, so the planner's load follows them.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        assertTrue(waitUntil(() -> hasStopOfType(home, "bus") && hasStopOfType(home, "metro"), SLOW));
        main.findViewById(R.id.edit_destination_stop).performClick();
        NewDirectionsActivity d = (NewDirectionsActivity) followNext();
        assertTrue(waitUntil(() -> d.allStopsList.size() > 0, SLOW));
        return d;
    }

    private static boolean hasStopOfType(HomeFragment home, String type) {
        for (Object stop : home.recentItems) if (type.equals(((AllStops) stop).getStop_type())) return true;
        return false;
    }

    /** Types into a field and taps the bus stop of that name among the suggestions. */
    public static void pick(NewDirectionsActivity d, EditText field, String typed, String name) {
        field.requestFocus();
        field.setText(typed);
        ListView list = d.suggestionsList;
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() < 10, 2000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AllStops stop = (AllStops) list.getAdapter().getItem(i);
            if (stop.getName().equals(name) && stop.getStop_type().equals("bus")) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no suggestion " + name);
    }

    /** The results screen the search opened, once no more than `pending` of its answers are still to come. */
    public static RouteListActivity2 results(int pending) {
        RouteListActivity2 list = (RouteListActivity2) followNext();
        assertTrue(waitUntil(() -> list.displayMode <= pending, SLOW));
        return list;
    }

    /** The planner from the home box (its stops stored), from Connaught Place to Lajpat Nagar, and its results. */
    public static RouteListActivity2 connaughtPlaceToLajpatNagar(FragmentActivity main, int pending) {
        NewDirectionsActivity planner = openPlanner(main);
        pick(planner, planner.sourceEdit, "Conna", "Connaught Place");
        pick(planner, planner.destinationEdit, "Lajpat", "Lajpat Nagar");
        return results(pending);
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The status, type and charset with which a page's web client hands on a style sheet that another server answers 404. */
    public static String missingStyleSheet(WebViewClient client, WebView view) throws IOException {
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", x -> {
            x.getResponseHeaders().add("Content-Type", "text/css; charset=ISO-8859-1");
            x.sendResponseHeaders(404, -1);
            x.close();
        });
        page.start();
        WebResourceResponse css = client.shouldInterceptRequest(view, "http://127.0.0.1:" + page.getAddress().getPort() + "/site.css");
        page.stop(0);
        return css.getStatusCode() + " " + css.getMimeType() + " " + css.getEncoding();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
