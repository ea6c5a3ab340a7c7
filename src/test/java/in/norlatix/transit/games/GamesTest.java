package in.norlatix.transit.games;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ticket.BuyTicketSheet;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.LeaderboardActivity;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    @Before
    public void setUp() {
        server();
        setLocation(LAT, LON);
        grantAll();
        FirebaseRemoteConfig.setServerValue("isGamifyEnabled", "true");
    }

    @After
    public void tearDown() {
        FirebaseRemoteConfig.setServerValue("isGamifyEnabled", null);
        GoogleSignIn.setDeviceAccount(null);
    }

    private static LeaderboardActivity leaderboard() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        NewMainActivity main = (NewMainActivity) followNext();
        waitUntil(() -> false, 1500);
        main.findViewById(R.id.rl_4).performClick();
        waitUntil(() -> false, 300);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        BuyTicketSheet sheet = (BuyTicketSheet) home.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof BuyTicketSheet).findFirst().get();
        View games = sheet.getDialog().findViewById(R.id.rl_main_15);
        System.out.println("GAMES vis " + games.getVisibility());
        games.performClick();
        return (LeaderboardActivity) followNext();
    }

    static java.util.List<String> visibleTexts2(Dialog d) {
        java.util.List<String> t = new java.util.ArrayList<>();
        collect(d.getWindow().getDecorView(), t);
        return t;
    }
    static void collect(View v, java.util.List<String> t) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView) t.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), t);
    }

    @Test
    public void explore() {
        GoogleSignIn.setDeviceAccount(new GoogleSignInAccount("asha.rao@example.com", "asha rao", null));
        LeaderboardActivity lb = leaderboard();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d + " showing=" + d.isShowing());
        d.findViewById(R.id.google_sign_in_button).performClick();
        Intent pick = shadowOf(lb).getNextStartedActivityForResult().intent;
        shadowOf(app()).getNextStartedActivity();
        System.out.println("PICK " + pick);
        controller.pause();
        shadowOf(lb).receiveResult(pick, Activity.RESULT_OK, new Intent());
        controller.resume();
        waitUntil(() -> false, 3000);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " finishing=" + lb.isFinishing());
        System.out.println("TEXTS " + visibleTexts(lb));
        System.out.println("SHOWN " + org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        lb.findViewById(R.id.rl_game_1).performClick();
        Activity qr = followNext();
        System.out.println("QR " + qr);
        me.dm7.barcodescanner.zxing.ZXingScannerView.scan("DL1PD5221");
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 5000);
        System.out.println("NEXTI " + shadowOf(app()).peekNextStartedActivity() + " toast=" + ShadowToast.getTextOfLatestToast());
        org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).forEach(x -> System.out.println("SHOWING " + x + " " + visibleTexts2(x)));
        Activity bv = followNext();
        System.out.println("BV " + bv + " " + ShadowToast.getTextOfLatestToast());
        waitUntil(() -> false, 2000);
        System.out.println("TEXTS " + visibleTexts(bv));
        bv.findViewById(R.id.btn_continue).performClick();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 5000);
        Activity lb2 = followNext();
        System.out.println("LB2 " + lb2);
        waitUntil(() -> false, 3000);
        Dialog rd = ShadowDialog.getLatestDialog();
        System.out.println("REWARD " + rd + " " + (rd == null ? null : visibleTexts2(rd)) + " toast=" + ShadowToast.getTextOfLatestToast());
        System.out.println("TEXTS " + visibleTexts(lb2));
        System.out.println("TOPICS " + FirebaseMessaging.getInstance().getSubscribedTopics());
    }
}
