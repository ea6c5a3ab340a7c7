package in.norlatix.transit.home;

import static in.norlatix.transit.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.transit.ui.HomeFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.SplashScreenActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RetrofitOnMainThread.class)
public class ScratchHomeTest {
    static void dump(String tag, Activity a) {
        System.out.println("SCREEN " + tag + " " + (a == null ? null : a.getClass().getSimpleName()));
        if (a != null) for (String t : visibleTexts(a)) System.out.println("  T " + t);
    }
    @Test
    public void explore() {
        server();
        grantAll();
        setLocation(LAT, LON);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        NewMainActivity main = (NewMainActivity) followNext();
        waitUntil(() -> false, 4000);
        dump("home", main);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        System.out.println("MAP " + home.mapController);
        if (home.mapController != null) for (Marker m : ((GoogleMap) home.mapController.target).getMarkers()) System.out.println("  M " + m.getTitle() + " " + m.getPosition());
        for (Fragment f : home.getChildFragmentManager().getFragments()) System.out.println("  CHILD " + f.getClass().getSimpleName());
        main.findViewById(R.id.tv_view_all).performClick();
        Activity near = followNext();
        waitUntil(() -> false, 3000);
        dump("near", near);
        main.findViewById(R.id.tv_see_more_bus).performClick();
        Activity sv = followNext();
        waitUntil(() -> false, 3000);
        dump("stopview", sv);
        advance(40000);
        waitUntil(() -> false, 2000);
        dump("stopview2", sv);
        androidx.recyclerview.widget.RecyclerView rv = near.findViewById(R.id.rv_stops_list);
        app.routes.ui.ActionClickListener ad = (app.routes.ui.ActionClickListener) rv.getAdapter();
        for (int i = 0; i < 6; i++) System.out.println("  NEAR " + ad.stops.get(i).getName() + " " + ad.distances.get(i));
        setLocation(28.5440, 77.2060);
        waitUntil(() -> false, 3000);
        System.out.println("CUR " + home.currentLocation);
        controller = null;
        org.robolectric.Robolectric.buildActivity(NewMainActivity.class); 
        home.onPause(); home.onResume();
        waitUntil(() -> false, 3000);
        dump("moved", main);
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_around_me);
        waitUntil(() -> false, 3000);
        dump("around", main);
        Fragment nf = main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        System.out.println("FRAG " + nf);
        if (nf instanceof nearby.NearbyFragment) {
            nearby.NearbyFragment n = (nearby.NearbyFragment) nf;
            if (n.mapController != null) for (Marker m : ((GoogleMap) n.mapController.target).getMarkers()) System.out.println("  M " + m.getTitle() + " " + m.getPosition());
            System.out.println("STOPS " + n.stops.size() + " ROUTES " + n.routes.size());
            for (Object o : n.stops) System.out.println("  S " + ((in.norlatix.transit.activities.staticdata.models.NearByResponse.Stops) o).getStop_name());
            GoogleMap gm = (GoogleMap) n.mapController.target;
            gm.clickMarker(gm.getMarkers().get(1));
            gm.clickInfoWindow(gm.getMarkers().get(1));
            waitUntil(() -> false, 3000);
            dump("info", main);
            n.routeSearch.setText("511");
            waitUntil(() -> false, 1000);
            dump("search", main);
            n.routesList.performItemClick(null, 0, 0);
            System.out.println("NEXT1 " + shadowOf(app()).getNextStartedActivity());
            n.routesList.getAdapter().getView(0, null, n.routesList).performClick();
        }
        System.out.println("NEXT " + shadowOf(app()).getNextStartedActivity());
    }
    @Test
    public void explore2() throws Exception {
        server();
        grantAll();
        setLocation(LAT, LON);
        history.StopHistoryUtils.initDao(app());
        Thread t = new Thread(() -> history.StopHistoryUtils.dao.insert(new in.norlatix.transit.models.db.PastSearchTripPlanner(214, "Saket", "metro", "", 3, 28.5206, 77.2012)));
        t.start(); t.join();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        NewMainActivity main = (NewMainActivity) followNext();
        waitUntil(() -> false, 4000);
        dump("home", main);
        main.findViewById(R.id.first_row_bus).findViewById(R.id.rl_main).performClick();
        System.out.println("NEXT " + shadowOf(app()).getNextStartedActivity());
        main.findViewById(R.id.rl_4).performClick();
        waitUntil(() -> false, 500);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        for (Fragment f : home.getChildFragmentManager().getFragments()) System.out.println("  CHILD " + f.getClass().getSimpleName());
        main.findViewById(R.id.rl_add_1).performClick();
        System.out.println("NEXT " + shadowOf(app()).getNextStartedActivity());
    }
    @Test
    public void explore3() {
        server();
        grantAll();
        setLocation(LAT, LON);
        android.location.LocationManager lm = (android.location.LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled("gps", false);
        shadowOf(lm).setProviderEnabled("network", false);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitUntil(() -> false, 2000);
        android.content.Intent n;
        while ((n = shadowOf(app()).getNextStartedActivity()) != null) System.out.println("NEXT " + n);
    }
}
