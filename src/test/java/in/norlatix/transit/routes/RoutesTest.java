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
        // The route line animates without end (its listener restarts it), as on a phone; frames then come only as the clock advances.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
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
        lv.performItemClick(null, pos, 0);
        Activity d = followNext();
        System.out.println("DETAIL " + d);
        waitUntil(() -> false, 4000);
        System.out.println(visibleTexts(d));
        in.norlatix.transit.activities.RoutesDetailActivity2 r = (in.norlatix.transit.activities.RoutesDetailActivity2) d;
        System.out.println("STOPS " + r.stops.size() + " markers " + r.markersMap.size());
        advance(16000);
        waitUntil(() -> false, 3000);
        System.out.println("STOPS " + r.stops.size() + " markers " + r.markersMap.size());
        System.out.println(visibleTexts(d));
    }
}
