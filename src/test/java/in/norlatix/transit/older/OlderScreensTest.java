package in.norlatix.transit.older;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.transit.ui.*;

import in.norlatix.transit.GameRouteBusView;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.*;
import in.norlatix.transit.activities.directions.activities.DirectionsAllJourneyActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 19: screens and services of older versions that nothing opens; each opens by intent and does its own work. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    @Before
    public void setUp() {
        server();
        setLocation(LAT, LON);
        grantAll();
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
    }

    private static <T extends Activity> T open(Class<T> cls, Object... extras) {
        Intent intent = new Intent(app(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) intent.putExtra((String) extras[i], (Integer) v);
            else if (v instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) v);
            else if (v instanceof java.io.Serializable) intent.putExtra((String) extras[i], (java.io.Serializable) v);
        }
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        waitUntil(() -> false, 300);
        return a;
    }

    @Test
    public void explore() {
        for (Class<? extends Activity> c : List.of(IntroductionActivity.class, NoInternetActivity.class, TestActivity.class,
                MetroTicketingActivity.class, WalletFaqsActivity.class, DirectionsAllJourneyActivity.class, GenerateTicketActivity.class))
            System.out.println("#### " + c.getSimpleName() + " " + visibleTexts(open(c)));
        System.out.println("#### about " + visibleTexts(open(GenericInformationActivity.class, "type", "about")));
        StopsViewActivity sv = open(StopsViewActivity.class, "stop_id", 108);
        System.out.println("#### stops " + shadowOf((android.webkit.WebView) sv.findViewById(R.id.webViewPIS)).getLastLoadedUrl());
        RoutesDetailActivity rd = open(RoutesDetailActivity.class, "route", "534", "routeLong", "534UP", "type", "bus", "end", "Okhla");
        waitUntil(() -> false, 2000);
        System.out.println("#### routes " + visibleTexts(rd));
        GameRouteBusView g = open(GameRouteBusView.class, "bus_number", "DL1PC5341", "agency", "dimts");
        waitUntil(() -> false, 2000);
        System.out.println("#### game " + visibleTexts(g));
        in.norlatix.transit.models.ticket.Validate v = new in.norlatix.transit.models.ticket.Validate();
        v.setStart_stop_index(0);
        v.setStart_stop_name("Kashmere Gate ISBT");
        ValueActivity va = open(ValueActivity.class, "bus_number", "DL1PC5341", "validate_ticket", v, "route_avail", true,
                "route_long_name", "534UP", "only_route", "534", "termination_stop", "Okhla");
        waitUntil(() -> false, 2000);
        System.out.println("#### value " + visibleTexts(va));

        MainActivity main = open(MainActivity.class);
        System.out.println("#### main " + visibleTexts(main));
        for (int id : new int[]{R.id.action_routes, R.id.action_stops, R.id.action_directions}) {
            main.bottomNavigation.setSelectedItemId(id);
            waitUntil(() -> false, 1500);
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
            System.out.println("#### tab " + f + " " + visibleTexts(main));
        }
        MainActivity w = open(MainActivity.class, "call_from", "payment");
        waitUntil(() -> false, 1500);
        System.out.println("#### wallet " + w.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) + visibleTexts(w));
    }

    @Test
    public void servicesStartAndStop() {
        for (Class<? extends Service> c : List.of(in.norlatix.transit.services.LocationService.class, in.norlatix.transit.services.ForegroundLocationService.class,
                in.norlatix.transit.util.TicketLocationService.class, in.norlatix.transit.util.UpdatedLocationService.class)) {
            Service s = Robolectric.buildService(c, new Intent(app(), c)).create().startCommand(0, 1).get();
            waitUntil(() -> false, 1500);
            android.app.Notification n = shadowOf(s).getLastForegroundNotification();
            System.out.println("#### " + c.getSimpleName() + " " + (n == null ? null : n.extras.getCharSequence("android.title")) + " " + shadowOf(s).isStoppedBySelf());
        }
    }
}
