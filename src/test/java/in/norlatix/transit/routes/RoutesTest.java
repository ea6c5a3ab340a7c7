package in.norlatix.transit.routes;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.transit.ui.RouteFragment;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RoutesTest.MainThreadRetrofit.class)
public class RoutesTest {
    /** On a phone Retrofit answers on the main thread, where the app's callbacks set LiveData values. */
    @Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
    public static class MainThreadRetrofit {
        @Implementation
        protected Executor defaultCallbackExecutor() {
            return new Handler(Looper.getMainLooper())::post;
        }
    }

    @Before
    public void setUp() {
        server();
        grantAll();
        setLocation(LAT, LON);
    }

    private static RouteFragment routesTab() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        NewMainActivity main = (NewMainActivity) followNext();
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_nearby);
        waitUntil(() -> false, 300);
        return (RouteFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    @Test
    public void explore() {
        RouteFragment f = routesTab();
        waitUntil(() -> f.dropdownRoutesAdapter != null, 5000);
        System.out.println("ADAPTER " + f.dropdownRoutesAdapter + " routes " + f.allRoutes.size());
        f.edit_route.performClick();
        f.edit_route.setText("522");
        waitUntil(() -> false, 500);
        ListView lv = f.lv_routes;
        System.out.println("LV count " + (lv.getAdapter() == null ? -1 : lv.getAdapter().getCount()));
        System.out.println(visibleTexts(f.requireActivity()));
        int pos = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (((String) f.dropdownRoutesAdapter.getItem(i).get(0)).startsWith("[522UP")) pos = i;
        // The route line animates without end (its listener restarts it), as on a phone; frames then come only as the clock advances.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        lv.performItemClick(null, pos, 0);
        Activity d = followNext();
        System.out.println("DETAIL " + d);
        waitUntil(() -> false, 4000);
        System.out.println(visibleTexts(d));
        in.norlatix.transit.activities.RoutesDetailActivity2 r = (in.norlatix.transit.activities.RoutesDetailActivity2) d;
        System.out.println("STOPS " + r.stops.size() + " markers " + r.markersMap.size());
        for (int k = 0; k < 20 && r.stops.isEmpty(); k++) { advance(500); waitUntil(() -> false, 300); System.out.println("k" + k + " " + r.stops.size() + " m " + r.markersMap.size()); }
        System.out.println(visibleTexts(d));
        advance(16000);
        waitUntil(() -> false, 3000);
        System.out.println("STOPS " + r.stops.size() + " markers " + r.markersMap.size());
        System.out.println(visibleTexts(d));
        d.findViewById(R.id.iv_swap).performClick();
        for (int k = 0; k < 20 && !"Nehru Place".equals(r.stops.get(0).getName()); k++) { advance(500); waitUntil(() -> false, 300); }
        System.out.println("SWAP " + r.routeLongName + " " + r.stops.size() + " first " + (r.stops.isEmpty() ? "" : r.stops.get(0).getName()));
        System.out.println(visibleTexts(d));
        d.findViewById(R.id.rl_schedule).performClick();
        Activity sch = followNext();
        for (int k = 0; k < 10; k++) { advance(300); waitUntil(() -> false, 300); }
        System.out.println("SCHED " + visibleTexts(sch));
        d.findViewById(R.id.fab_report).performClick();
        for (int k = 0; k < 10; k++) { advance(300); waitUntil(() -> false, 300); }
        app.ticket.FeedbackFragment fb = (app.ticket.FeedbackFragment) ((androidx.fragment.app.FragmentActivity) d).getSupportFragmentManager().findFragmentByTag("feedback_form");
        System.out.println("FB " + fb + " " + (fb == null ? "" : texts(fb.getDialog().getWindow().getDecorView())));
    }

    static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v.getVisibility() != android.view.View.VISIBLE) return out;
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    public void exploreMap() {
        RouteFragment f = routesTab();
        for (int k = 0; k < 20; k++) { advance(300); waitUntil(() -> false, 200); }
        com.google.android.gms.maps.GoogleMap map = (com.google.android.gms.maps.GoogleMap) f.gMap.target;
        System.out.println("MARKERS " + map.getMarkers().size() + " stops " + f.routeStopsMap.size() + " buses " + f.Markers.size());
        com.google.android.gms.maps.model.Marker bus = null, stop = null;
        for (com.google.android.gms.maps.model.Marker m : map.getMarkers()) { if (f.routeStopsMap.get(m.getId()) == null) bus = m; else stop = m; }
        if (bus != null) {
            map.clickMarker(bus);
            for (int k = 0; k < 10; k++) { advance(300); waitUntil(() -> false, 200); }
            System.out.println("BUS SHEET " + texts(f.bottomSheetLayout) + " upcoming " + f.upcomingStopsArray.size());
        }
        if (stop != null) {
            map.clickMarker(stop);
            for (int k = 0; k < 10; k++) { advance(300); waitUntil(() -> false, 200); }
            System.out.println("STOP SHEET " + texts(f.bottomSheetLayout) + " hotspots " + f.hotspotsArray.size());
        }
    }
}
