package in.norlatix.transit.planner;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.SplashScreenActivity;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlannerTest {
    @Before
    public void setUp() {
        server();
        grantAll();
        setLocation(LAT, LON);
    }

    private static NewDirectionsActivity openPlanner() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        NewMainActivity main = (NewMainActivity) followNext();
        waitUntil(() -> false, 300);
        main.findViewById(R.id.edit_destination_stop).performClick();
        Activity a = followNext();
        assertTrue(String.valueOf(a), a instanceof NewDirectionsActivity);
        return (NewDirectionsActivity) a;
    }

    @Test
    public void planner() {
        NewDirectionsActivity d = openPlanner();
        waitUntil(() -> d.allStopsList.size() > 0, 5000);
        System.out.println("STOPS " + d.allStopsList.size() + " " + visibleTexts(d));
    }
}
