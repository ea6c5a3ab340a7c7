package in.norlatix.transit.ticket;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.QRActivity2;
import in.norlatix.transit.activities.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    @Before
    public void setUp() {
        server();
        setLocation(LAT, LON);
        grantAll();
    }

    private static NewMainActivity home() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        followNext();
        waitUntil(() -> false, 1500);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitUntil(() -> false, 1500);
        return main;
    }

    @Test
    public void explore() {
        NewMainActivity main = home();
        main.findViewById(R.id.rl_1).performClick();
        Activity a = followNext();
        System.out.println("NEXT " + a);
        QRActivity2 qr = (QRActivity2) a;
        String bus = "DL1PD5221";
        int[] ids = {R.id.edit_num_1, R.id.edit_num_2, R.id.edit_num_3, R.id.edit_num_4};
        for (int i = 0; i < 4; i++) ((EditText) qr.findViewById(ids[i])).setText(bus.substring(5 + i, 6 + i));
        waitUntil(() -> false, 3000);
        System.out.println("TEXTS " + visibleTexts(qr));
        Activity b = followNext();
        System.out.println("NEXT " + b);
        waitUntil(() -> false, 3000);
        if (b != null) System.out.println("TEXTS " + visibleTexts(b));
    }
}
