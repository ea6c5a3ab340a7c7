/*
 * Drives the profile, phone sign-in and clear-cache flows end to end under Robolectric. Each test
 * taps views, takes the activity each tap starts with followNext, and checks what that screen, the
 * shared preferences and the StubServer show. The helpers depend on order: a tap must be followed
 * by a wait on the main looper before followNext or peekNextStartedActivity can see the started
 * intent. setUp starts the server, places the device and grants permissions before each test, so
 * profileTab lands straight on the main screen.
 */
package in.norlatix.transit;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.transit.dao.UserDatabaseHolder;
import app.transit.ui.AboutUsFragment;
import app.transit.ui.ProfileFragment;

import com.truecaller.android.sdk.TruecallerSDK;

import in.norlatix.transit.activities.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Ten digits, which the OTP screen accepts; server.otp(NUMBER) looks up the code issued for
     * exactly this string.
     */
    private static final String NUMBER = "9876543210";
    private static final String[] CACHED = {"Stops", "BusStops", "MetroStops", "Routes", "RouteDetails", "TicketingRoutes",
            "TicketingRouteDetails", "PastSearchRoutes"};
    /**
     * Kept so tests can read the code issued for a number and check that it is used up after
     * verification.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = server();
        setLocation(LAT, LON);
        grantAll();
        // Passes null as the device profile before each test.
        TruecallerSDK.setDeviceProfile(null);
    }

    /**
     * Opens the same preferences file the app writes to; tests read device_id, age, gender,
     * mobile_number, name and SIGNATURE from it.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
    }

    /** The main screen on its Profile tab. */
    private static ProfileFragment profileTab() {
        // The cast holds because setUp has already granted permissions; without the grants launch
        // returns CheckPermission instead.
        NewMainActivity main = (NewMainActivity) launch();
        // Robolectric never calls a registered network callback on its own, so this calls
        // onAvailable on every callback the main screen has registered.
        networkUp();
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_profile);
        // The condition never holds, so this only runs the main looper for about 200 ms, letting
        // the tab's fragment transaction commit.
        waitUntil(() -> false, 200);
        return (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    /** Taps the view and follows the screen it opens. */
    private static Activity open(View row) {
        // performClick returns true only when the view has a click listener, so a row that is not
        // wired fails here rather than at followNext.
        assertTrue(row.performClick());
        waitUntil(() -> false, 100);
        Activity next = followNext();
        // The failure message names the row by its resource entry name, so a row that starts
        // nothing is easy to find.
        assertNotNull("nothing opened by " + row.getResources().getResourceEntryName(row.getId()), next);
        return next;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    /**
     * Peeks without taking the intent, so a later followNext still starts it; returns as soon as
     * one is queued, or false after SLOW.
     */
    private static boolean opened() {
        return waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, SLOW);
    }

    /**
     * Precondition: the screen accepts NUMBER. A send must both start the next screen and leave a
     * code for NUMBER on the server before the verify screen is returned.
     */
    private VerifyOTPActivity otpSentFrom(OTPActivity otp) {
        type(otp.getWindow().getDecorView(), R.id.edit_number, NUMBER);
        otp.findViewById(R.id.btn_send).performClick();
        assertTrue(opened());
        assertNotNull(server.otp(NUMBER));
        return (VerifyOTPActivity) followNext();
    }

    /** Types the code digit by digit into the field that has the focus, as the keyboard does. */
    private static void typeOtp(VerifyOTPActivity v, String otp) {
        // The loop looks up the focused field again for each digit, so it relies on the screen
        // moving focus after each one; if focus stays put, every digit lands in the same field.
        v.editNum1.requestFocus();
        for (char c : otp.toCharArray()) ((EditText) v.getWindow().getDecorView().findFocus()).setText(String.valueOf(c));
    }

    @Test
    public void profileRowsOpenTheirScreens() {
        ProfileFragment profile = profileTab();
        View tab = profile.getView();
        assertTrue(open(tab.findViewById(R.id.rl_tickets)) instanceof AllTicketsActivity);
        assertTrue(open(tab.findViewById(R.id.rl_passes)) instanceof AllPassesActivity);
        assertTrue(open(tab.findViewById(R.id.rl_transactions)) instanceof PastTransactionsActivity);
        Activity about = open(tab.findViewById(R.id.rl_about_us));
        // The About row opens a GenericActivity that hosts AboutUsFragment in its
        // fragment_container, rather than a screen of its own.
        assertTrue(((GenericActivity) about).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AboutUsFragment);
        assertTrue(visibleTexts(about).containsAll(Arrays.asList(about.getString(R.string.about_Us), about.getString(R.string.about_norlatix))));
        profile.threeDotsView.performClick();
        // performIdentifierAction runs the handler of the menu item, as a tap on that popup entry
        // would.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.customer_checkout_process, 0);
        Activity checkout = followNext();
        assertTrue(visibleTexts(checkout).containsAll(Arrays.asList(checkout.getString(R.string.customer_checkout_process), checkout.getString(R.string.checkout_main))));

        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_leaderboard).getVisibility());
        assertTrue(open(tab.findViewById(R.id.rl_leaderboard)) instanceof LeaderboardActivity);
    }

    @Test
    public void signInByPhoneFromTheProfileTab() {
        ProfileFragment tab = profileTab();
        assertEquals("Number not verified.", tab.phoneView.getText().toString());
        // The app stores device_id only after an asynchronous step, so this waits until it is
        // non-empty before the profile screen reads it.
        assertTrue(waitUntil(() -> !prefs().getString("device_id", "").isEmpty(), SLOW));
        ProfileActivity profile = (ProfileActivity) open(tab.getView().findViewById(R.id.rl_info));
        assertEquals(prefs().getString("device_id", ""), text(profile, R.id.tv_5));

        profile.findViewById(R.id.tv_change_age).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's fields and buttons sit under one root, so its root view is used to reach
        // edit_number and btn_send as well as edit_name.
        View form = edit.findViewById(R.id.edit_name).getRootView();
        type(form, R.id.edit_name, "Asha Rao");
        type(form, R.id.edit_number, "31");
        form.findViewById(R.id.btn_send).performClick();
        assertEquals("Asha Rao", text(profile, R.id.tv_name));
        assertEquals("31", text(profile, R.id.tv_age));
        // The default of -1 differs from the expected 31, so a pass proves the age was written as
        // an int.
        assertEquals(31, prefs().getInt("age", -1));
        // an emptied age is saved as unset
        profile.findViewById(R.id.tv_change_age).performClick();
        View again = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_name).getRootView();
        type(again, R.id.edit_number, "");
        again.findViewById(R.id.btn_send).performClick();
        assertEquals("", text(profile, R.id.tv_age));
        // Here the default is 0, so a pass proves -1 was stored for the emptied age rather than
        // the key being absent.
        assertEquals(-1, prefs().getInt("age", 0));

        GenderActivity gender = (GenderActivity) open(profile.findViewById(R.id.tv_change_gender));
        gender.findViewById(R.id.rv_female).performClick();
        OTPActivity otp = (OTPActivity) open(gender.findViewById(R.id.btn_set_gender));
        assertEquals("female", prefs().getString("gender", ""));
        // The name saved in the edit dialog is carried into the OTP screen's name field.
        assertEquals("Asha Rao", otp.etInputName.getText().toString());

        VerifyOTPActivity verify = otpSentFrom(otp);
        typeOtp(verify, server.otp(NUMBER));
        // The verify screen checks the code with the server, so the main screen starts only after
        // that answer arrives.
        assertTrue(opened());
        assertTrue(followNext() instanceof NewMainActivity);
        assertEquals(NUMBER, prefs().getString("mobile_number", ""));
        assertEquals("Asha Rao", prefs().getString("name", ""));
        // A non-empty SIGNATURE is kept only after a successful verification; the wrong-code test
        // expects it to stay empty.
        assertFalse(prefs().getString("SIGNATURE", "").isEmpty());
        assertNull("the OTP is used up", server.otp(NUMBER));

        assertEquals(NUMBER, profileTab().phoneView.getText().toString());
        // A fresh ProfileActivity, so the number and gender shown come from what was stored rather
        // than from the earlier screen's state.
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(NUMBER, text(profile, R.id.tv_phone_number));
        assertEquals("female", text(profile, R.id.tv_gender));
        // Once the number is verified, the option to change it is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.tv_change_number).getVisibility());
    }

    @Test
    public void aShortNumberAndAWrongOtpAreRefusedAndResendIssuesANewOne() {
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        // The first input is five digits; the second is ten characters but holds a hyphen, so a
        // check of length alone would not refuse it.
        for (String wrong : new String[]{"98765", "98765-4321"}) {
            type(otp.getWindow().getDecorView(), R.id.edit_number, wrong);
            otp.findViewById(R.id.btn_send).performClick();
            assertEquals("Please enter correct number", ShadowToast.getTextOfLatestToast());
            // Nothing may be started for a refused number; peeking leaves the queue as it is.
            assertNull(shadowOf(app()).peekNextStartedActivity());
        }

        VerifyOTPActivity verify = otpSentFrom(otp);
        String issued = server.otp(NUMBER);
        // Picks a code that cannot match: if the server issued "0000" the test types "1111",
        // otherwise it types "0000".
        typeOtp(verify, issued.equals("0000") ? "1111" : "0000");
        assertTrue(waitUntil(() -> "The OTP entered is incorrect".equals(ShadowToast.getTextOfLatestToast()), SLOW));
        // The empty default means no signature was stored after the wrong code.
        assertEquals("", prefs().getString("SIGNATURE", ""));
        assertNull(shadowOf(app()).peekNextStartedActivity());

        verify.tvResend.performClick();
        assertTrue(waitUntil(() -> "OTP sent successfully".equals(ShadowToast.getTextOfLatestToast()), SLOW));
    }

    @Test
    public void clearCacheEmptiesTheCachedTablesAndReturnsToMain() {
        ProfileFragment tab = profileTab();
        SupportSQLiteDatabase db = UserDatabaseHolder.getInstance(app()).database.getOpenHelper().getWritableDatabase();
        for (String table : CACHED) {
            ContentValues row = new ContentValues();
            // In table_info column 1 is the column name and column 5 is its position in the
            // primary key, 0 when it is not a key column.
            Cursor columns = db.query("PRAGMA table_info(`" + table + "`)");
            while (columns.moveToNext()) if (columns.getInt(5) == 0) row.put(columns.getString(1), "1");
            db.insert(table, SQLiteDatabase.CONFLICT_NONE, row);
        }

        tab.threeDotsView.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.clear_cache, 0);
        assertTrue(followNext() instanceof ClearDataActivity);
        // The clear screen starts the next activity only once it has finished, so waiting for that
        // start means the tables can be counted and the toast read.
        assertTrue(opened());
        assertEquals("Data cleared successfully. New data will be downloaded automatically.", ShadowToast.getTextOfLatestToast());
        for (String table : CACHED) {
            Cursor count = db.query("SELECT count(*) FROM `" + table + "`");
            count.moveToFirst();
            // The table name is the failure message, so a table that was not emptied is named in
            // the report.
            assertEquals(table, 0, count.getInt(0));
        }
        // The screen queued by the clear screen is the main screen.
        assertTrue(followNext() instanceof NewMainActivity);
    }
}
