package in.norlatix.transit.home;

import static in.norlatix.transit.TestSupport.*;

import android.app.Activity;
import in.norlatix.transit.activities.SplashScreenActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RetrofitOnMainThread.class)
public class ScratchHomeTest {
    @Test
    public void explore() {
        server();
        grantAll();
        setLocation(LAT, LON);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        Activity main = followNext();
        waitUntil(() -> false, 4000);
        System.out.println("SCREEN " + main.getClass().getSimpleName());
        for (String t : visibleTexts(main)) System.out.println("  T " + t);
    }
}
