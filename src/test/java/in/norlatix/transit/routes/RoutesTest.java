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
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        return (RouteFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    @Test
    public void explore() { if (true) return;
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
        for (int k = 0; k < 20 && (r.stops.isEmpty() || !"Nehru Place".equals(r.stops.get(0).getName())); k++) { advance(500); waitUntil(() -> false, 300); }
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
    public void exploreMap() { if (true) return;
        RouteFragment f = routesTab();
        for (int k = 0; k < 20; k++) { advance(300); waitUntil(() -> false, 200); }
        com.google.android.gms.maps.GoogleMap map = (com.google.android.gms.maps.GoogleMap) f.gMap.target;
        System.out.println("MARKERS " + map.getMarkers().size() + " stops " + f.routeStopsMap.size() + " buses " + f.Markers.size());
        com.google.android.gms.maps.model.Marker stop = null;
        for (com.google.android.gms.maps.model.Marker m : map.getMarkers()) if (f.routeStopsMap.get(m.getId()) != null) stop = m;
        map.clickMarker(stop);
        for (int k = 0; k < 10; k++) { advance(300); waitUntil(() -> false, 200); }
        System.out.println("STOP SHEET " + texts(f.bottomSheetLayout) + " hotspots " + f.hotspotsArray.size());
        f.bottomSheetLayout.findViewById(R.id.tv_live_buses).performClick();
        System.out.println("NEXT " + followNext());
    }

    @Test
    public void exploreMore() {
        RouteFragment f = routesTab();
        for (int k = 0; k < 10; k++) { advance(300); waitUntil(() -> false, 200); }
        f.edit_route.performClick();
        f.edit_route.setText("511");
        waitUntil(() -> false, 500);
        f.lv_routes.performItemClick(null, 0, 0);
        System.out.println("OPENED " + followNext());
        for (int k = 0; k < 5; k++) { advance(300); waitUntil(() -> false, 200); }
        f.back_button.performClick();
        f.edit_route.performClick();
        for (int k = 0; k < 5; k++) { advance(300); waitUntil(() -> false, 200); }
        System.out.println("PAST " + f.recentRouteSearches + " lv " + (f.lv_pastRoutes.getAdapter() == null ? -1 : f.lv_pastRoutes.getAdapter().getCount()) + " vis " + f.lv_pastRoutes.getVisibility());
        if (f.lv_pastRoutes.getAdapter() != null && f.lv_pastRoutes.getAdapter().getCount() > 0) {
            f.lv_pastRoutes.performItemClick(null, 0, 0);
            android.content.Intent i = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity();
            System.out.println("PAST OPEN " + i + " " + (i == null ? "" : i.getStringExtra("routeLong")));
        }
        android.content.Intent in = new android.content.Intent(app(), in.norlatix.transit.activities.RoutesDetailActivity2.class);
        in.putExtra("route", "YELLOW"); in.putExtra("routeLong", "YELLOW_Kashmere Gate to Saket"); in.putExtra("type", "metro"); in.putExtra("direction", "0");
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        in.norlatix.transit.activities.RoutesDetailActivity2 r = Robolectric.buildActivity(in.norlatix.transit.activities.RoutesDetailActivity2.class, in).setup().get();
        for (int k = 0; k < 20 && r.stops.isEmpty(); k++) { advance(500); waitUntil(() -> false, 300); }
        for (int k = 0; k < 5; k++) { advance(300); waitUntil(() -> false, 200); }
        System.out.println("METRO " + r.stops.size() + " " + r.markersMap.size() + " " + visibleTexts(r));
    }
}
