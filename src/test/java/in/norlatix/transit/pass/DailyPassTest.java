package in.norlatix.transit.pass;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.*;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyPassTest {
    @Before
    public void setUp() {
        server();
        grantAll();
        setLocation(LAT, LON);
    }

    private static Activity qrScreen() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        NewMainActivity main = (NewMainActivity) followNext();
        waitUntil(() -> false, 300);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        home.getView().findViewById(R.id.rl_4).performClick();
        waitUntil(() -> false, 200);
        Fragment sheet = home.getChildFragmentManager().getFragments().get(home.getChildFragmentManager().getFragments().size() - 1);
        sheet.getView().findViewById(R.id.rl_main_5).performClick();
        return followNext();
    }

    @Test
    public void probe() {
        Activity qr = qrScreen();
        assertTrue(qr instanceof QRActivity);
        ZXingScannerView.scan("https://bus.example/qr?bus=DL1PC5342");
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 5000);
        Activity form = followNext();
        System.out.println("FORM " + form);
        waitUntil(() -> false, 2000);
        System.out.println("TEXTS " + visibleTexts(form));
    }
}
