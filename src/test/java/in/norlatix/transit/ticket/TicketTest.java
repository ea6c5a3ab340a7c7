package in.norlatix.transit.ticket;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.QRActivity2;
import in.norlatix.transit.activities.SplashScreenActivity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TicketTest.RetrofitOnMain.class)
public class TicketTest {
    /** As on a phone, Retrofit answers on the main thread (its Android platform), not on OkHttp's threads. */
    @Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
    public static class RetrofitOnMain {
        @Implementation
        protected Executor defaultCallbackExecutor() {
            return new Handler(Looper.getMainLooper())::post;
        }
    }

    @Before
    public void setUp() {
        server();
        setLocation(LAT, LON);
        grantAll();
        online();
    }

    /** As on a phone, the networks the device has reach the internet. */
    private static void online() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network n : cm.getAllNetworks()) {
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(cm).setNetworkCapabilities(n, caps);
        }
    }

    private static NewMainActivity home() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        NewMainActivity main = (NewMainActivity) followNext();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        assertTrue(waitUntil(() -> !main.getSharedPreferences("NorlatixPreferences", 0).getString("device_id", "").isEmpty(), 5000));
        return main;
    }

    @Test
    public void explore() {
        NewMainActivity main = home();
        main.findViewById(R.id.rl_4).performClick();
        waitUntil(() -> false, 300);
        androidx.fragment.app.Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        app.ticket.BuyTicketSheet sheet = (app.ticket.BuyTicketSheet) home.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof app.ticket.BuyTicketSheet).findFirst().get();
        sheet.getDialog().findViewById(R.id.rl_main_1).performClick();
        System.out.println("PREF " + main.getSharedPreferences("NorlatixPreferences", 0).getAll());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        Activity a = followNext();
        System.out.println("NEXT " + a);
        QRActivity2 qr = (QRActivity2) a;
        String bus = "DL1PD5221";
        int[] ids = {R.id.edit_num_1, R.id.edit_num_2, R.id.edit_num_3, R.id.edit_num_4};
        for (int i = 0; i < 4; i++) ((EditText) qr.findViewById(ids[i])).setText(bus.substring(5 + i, 6 + i));
        advance(250);
        waitUntil(() -> false, 3000);
        System.out.println("TEXTS " + visibleTexts(qr));
        Activity b = followNext();
        System.out.println("NEXT " + b);
        waitUntil(() -> false, 3000);
        if (b != null) System.out.println("TEXTS " + visibleTexts(b));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        advance(200);
        waitUntil(() -> false, 3000);
        System.out.println("TEXTS " + visibleTexts(b));
        in.norlatix.transit.activities.NewBusViewActivity bv = (in.norlatix.transit.activities.NewBusViewActivity) b;
        System.out.println("BV " + bv.longName + " idx=" + bv.startingStop_idx + " stops=" + bv.routeStops.size() + " all=" + bv.allStops + " trips=" + bv.tripRoutes.size() + " avail=" + bv.availableTicketingRoutes.size() + " fares=" + bv.fareOptions.size() + " agency=" + bv.agency);
        b.findViewById(R.id.btn_continue).performClick();
        advance(200);
        waitUntil(() -> false, 1000);
        Activity c = followNext();
        System.out.println("NEXT " + c);
        waitUntil(() -> false, 3000);
        if (c != null) System.out.println("TEXTS " + visibleTexts(c));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        in.norlatix.transit.activities.NewValueActivity nv = (in.norlatix.transit.activities.NewValueActivity) c;
        System.out.println("NV fares=" + nv.fareOptions + " stops=" + nv.stopNames);
        android.widget.AutoCompleteTextView dest = nv.findViewById(R.id.edit_destination_stop);
        android.widget.ListAdapter ad = dest.getAdapter();
        System.out.println("AD " + (ad == null ? null : ad.getCount()));
        int pos = ad.getCount() - 1;
        dest.requestFocus();
        dest.showDropDown();
        waitUntil(() -> false, 200);
        System.out.println("POPUP " + dest.isPopupShowing());
        dest.setListSelection(pos);
        waitUntil(() -> false, 200);
        System.out.println("SEL " + dest.getListSelection());
        dest.performCompletion();
        waitUntil(() -> false, 500);
        System.out.println("TEXTS " + visibleTexts(nv));
        System.out.println("NVB dev=" + nv.deviceId + " route=" + nv.routeLongName + " bus=" + nv.busNumber + " s=" + nv.startStopIndex + " e=" + nv.lastStopIndex + " cat=" + nv.category + " n=" + nv.ticketCount + " vm=" + nv.validateMode);
        nv.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> false, 3000);
        Activity d = followNext();
        System.out.println("NEXT " + d);
        waitUntil(() -> false, 2000);
        if (d != null) System.out.println("TEXTS " + visibleTexts(d));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        in.norlatix.transit.activities.PaymentPWAActivity pay = (in.norlatix.transit.activities.PaymentPWAActivity) d;
        System.out.println("PAY " + pay.bookingId + " url=" + pay.checkoutUrl + " total=" + pay.totalFare);
        System.out.println("PAID " + server().pay(pay.bookingId));
        in.norlatix.transit.activities.PaymentPWAActivity.oneDelhiBridge.confirm("", 1);
        Activity e = followNext();
        System.out.println("NEXT " + e);
        for (int i = 0; i < 10 && shadowOf(app()).peekNextStartedActivity() == null; i++) { advance(1000); waitUntil(() -> false, 500); }
        System.out.println("TEXTS " + visibleTexts(e));
        Activity f = followNext();
        System.out.println("NEXT " + f);
        waitUntil(() -> false, 3000);
        if (f != null) System.out.println("TEXTS " + visibleTexts(f));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
