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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DailyPassTest.RetrofitOnMain.class)
public class DailyPassTest {
    /** On a phone Retrofit answers on the main thread; under the JVM it would answer on OkHttp's threads. */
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
        grantAll();
        setLocation(LAT, LON);
    }

    private static Activity qrScreen() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        for (android.net.Network n : cm.getAllNetworks()) {
            android.net.NetworkCapabilities c = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
            shadowOf(c).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(cm).setNetworkCapabilities(n, c);
        }
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        NewMainActivity main = (NewMainActivity) followNext();
        for (android.net.ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        waitUntil(() -> main.getSharedPreferences("NorlatixPreferences", 0).contains("parameters"), 5000);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        home.getView().findViewById(R.id.rl_4).performClick();
        waitUntil(() -> false, 200);
        Fragment sheet = home.getChildFragmentManager().getFragments().get(home.getChildFragmentManager().getFragments().size() - 1);
        System.out.println("SHEET " + home.getChildFragmentManager().getFragments()+" "+main.getSharedPreferences("NorlatixPreferences",0).getAll());
        sheet.getView().findViewById(R.id.rl_main_5).performClick();
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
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
        advance(100);
        System.out.println("TEXTS " + visibleTexts(form));
        androidx.recyclerview.widget.RecyclerView rv = form.findViewById(R.id.rv_form_fields);
        String[] vals = {"Asha", "30", "female", "9876543210"};
        for (int k = 0; k < rv.getAdapter().getItemCount(); k++) {
            rv.scrollToPosition(k); advance(50);
            ((android.widget.EditText) rv.findViewHolderForAdapterPosition(k).itemView.findViewById(R.id.et_display_value)).setText(vals[k]);
        }
        form.findViewById(R.id.tv_ac_pass).performClick();
        form.findViewById(R.id.btn_buy).performClick();
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 5000);
        Activity pay = followNext();
        System.out.println("PAY " + pay);
        PaymentPWAActivity p = (PaymentPWAActivity) pay;
        waitUntil(() -> p.checkoutUrl != null, 5000);
        System.out.println("CHECKOUT " + p.checkoutUrl + " " + p.bookingId + " " + shadowOf(PaymentPWAActivity.webView).getLastLoadedUrl());
        server().pay(p.bookingId);
        PaymentPWAActivity.oneDelhiBridge.confirm(p.bookingId, 3);
        Activity gen = followNext();
        System.out.println("GEN " + gen);
        waitUntil(() -> false, 3000);
        System.out.println("TEXTS " + visibleTexts(gen)+ " "+org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
