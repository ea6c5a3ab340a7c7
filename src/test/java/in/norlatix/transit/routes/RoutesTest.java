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

@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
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
    }
}
