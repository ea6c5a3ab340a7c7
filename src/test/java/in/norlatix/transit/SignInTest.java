package in.norlatix.transit;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import app.transit.ui.ProfileFragment;

import com.truecaller.android.sdk.TruecallerSDK;

import in.norlatix.transit.activities.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String NUMBER = "9876543210";
    private StubServer server;

    @Before
    public void setUp() {
        server = server();
        setLocation(LAT, LON);
        grantAll();
        TruecallerSDK.setDeviceProfile(null);
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
    }

    /** The main screen on its Profile tab. */
    private static ProfileFragment profileTab() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        NewMainActivity main = (NewMainActivity) followNext();
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_profile);
        waitUntil(() -> false, 200);
        return (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    private static <T extends Activity> T click(Activity a, int id, Class<T> next) {
        assertTrue(a.findViewById(id).performClick());
        waitUntil(() -> false, 100);
        Activity started = followNext();
        assertNotNull("nothing started by " + a.getResources().getResourceEntryName(id), started);
        return next.cast(started);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the code digit by digit into the field that has the focus, as the keyboard does. */
    private static void typeOtp(VerifyOTPActivity v, String otp) {
        v.editNum1.requestFocus();
        for (char c : otp.toCharArray()) ((EditText) v.getCurrentFocus()).setText(String.valueOf(c));
    }

    private VerifyOTPActivity otpSentFrom(OTPActivity otp) {
        type(otp, R.id.edit_name, "Asha Rao");
        type(otp, R.id.edit_number, NUMBER);
        otp.findViewById(R.id.btn_send).performClick();
        assertTrue(waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 10000));
        assertNotNull(server.otp(NUMBER));
        return (VerifyOTPActivity) followNext();
    }

    @Test
    public void signInByPhoneFromTheProfileTab() {
        ProfileFragment tab = profileTab();
        assertEquals("Number not verified.", tab.phoneView.getText().toString());
        tab.getView().findViewById(R.id.rl_info).performClick();
        ProfileActivity profile = (ProfileActivity) followNext();

        GenderActivity gender = click(profile, R.id.tv_change_gender, GenderActivity.class);
        gender.findViewById(R.id.rv_female).performClick();
        OTPActivity otp = click(gender, R.id.btn_set_gender, OTPActivity.class);
        assertEquals("female", prefs().getString("gender", ""));

        VerifyOTPActivity verify = otpSentFrom(otp);
        typeOtp(verify, server.otp(NUMBER));
        assertTrue(waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 10000));
        assertTrue(followNext() instanceof NewMainActivity);
        assertEquals(NUMBER, prefs().getString("mobile_number", ""));
        assertEquals("Asha Rao", prefs().getString("name", ""));
        assertFalse(prefs().getString("SIGNATURE", "").isEmpty());
        assertNull(server.otp(NUMBER));
    }

    @Test
    public void aShortNumberAndAWrongOtpAreRefusedAndResendIssuesANewOne() {
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        type(otp, R.id.edit_number, "98765");
        otp.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter correct number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        VerifyOTPActivity verify = otpSentFrom(otp);
        String issued = server.otp(NUMBER);
        typeOtp(verify, issued.equals("0000") ? "1111" : "0000");
        assertTrue(waitUntil(() -> "The OTP entered is incorrect".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("", prefs().getString("SIGNATURE", ""));
        assertNull(shadowOf(app()).peekNextStartedActivity());

        verify.tvResend.performClick();
        assertTrue(waitUntil(() -> "OTP sent successfully".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNotNull(server.otp(NUMBER));
    }
}
