/*
 * Follows the daily pass through the newer home screen. A sheet row opens a QR screen, and a
 * scanned or typed bus number opens the pass form. The form starts the web payment page, and a
 * paid booking ends in the issued pass, the all-passes list and the home card. The StubServer from
 * setUp answers the app's requests and is asked directly to pay a booking. The helpers chain:
 * home, passQr, scan and buyAcPass each return the screen the next step needs, and next waits for
 * each started activity.
 */
package in.norlatix.transit.pass;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.PaymentWebViewClient;
import app.routes.ui.PastTicketViewHolder;
import app.ui.PastTicketFragment;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.AllPassesActivity;
import in.norlatix.transit.activities.GeneratePassActivity;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.PassFormActivity;
import in.norlatix.transit.activities.PaymentPWAActivity;
import in.norlatix.transit.activities.QRActivity;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Job 11: the daily pass, from the home sheet through the form and payment to the issued pass. */
@RunWith(RobolectricTestRunner.class)
public class DailyPassTest {
    /**
     * This bus number is used both as a scan URL suffix and as bare scan text, and the pass form
     * is expected to open for it either way.
     */
    private static final String DTC_AC_BUS = "DL1PC5342";
    /**
     * Kept so the paid-pass test can mark a booking as paid on the server side.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = server();
        grantAll();
        setLocation(LAT, LON);
    }

    /** Starts the app; the phone reports its network to the app's connectivity watch, which then greets the tickets server. */
    private static NewMainActivity home() {
        NewMainActivity main = (NewMainActivity) launch();
        networkUp();
        // Home counts as ready only once the server's reply is stored under parameters, so later
        // steps do not race that exchange.
        assertTrue(waitUntil(() -> main.getSharedPreferences("NorlatixPreferences", 0).contains("parameters"), SLOW));
        return main;
    }

    private static <T extends Fragment> T inHome(NewMainActivity main, Class<T> type) {
        waitUntil(() -> false, 200);
        // The home tab is a fragment in fragment_frame that holds child fragments. The first child
        // of the wanted type is returned; if there is none, the test fails with its name.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        for (Fragment f : home.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName() + " on the home tab");
    }

    /** Home's "see all" card opens the sheet; its "daily pass" row opens the pass's QR screen. */
    private static QRActivity passQr(NewMainActivity main) {
        // rl_main_5 is the daily pass row, and fromSheet is expected to return the QR screen that
        // row starts.
        return (QRActivity) fromSheet(main, R.id.rl_main_5);
    }

    private static Activity next() {
        // Waits until an activity start has been recorded, then hands over to followNext.
        assertTrue(waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, SLOW));
        return followNext();
    }

    private static PassFormActivity scan(QRActivity qr, String text) {
        // Delivers the text as a scan result. The form is used only after all four of its fields
        // have loaded.
        ZXingScannerView.scan(text);
        PassFormActivity form = (PassFormActivity) next();
        assertTrue(waitUntil(() -> form.formFields.size() == 4, SLOW));
        return form;
    }

    /** Types each value into the form's row of the same place; null leaves the row untouched. */
    private static void fill(PassFormActivity form, String... values) {
        RecyclerView rows = form.findViewById(R.id.rv_form_fields);
        for (int i = 0; i < values.length; i++) {
            // Scrolling to each row and advancing 50 makes its view holder exist before it is
            // looked up. Passing fewer values than there are rows leaves the later rows unchanged.
            rows.scrollToPosition(i);
            advance(50);
            if (values[i] != null) ((EditText) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.et_display_value)).setText(values[i]);
        }
    }

    private static PaymentPWAActivity buyAcPass(PassFormActivity form) {
        fill(form, "Asha", "30", "female", "9876543210");
        form.findViewById(R.id.tv_ac_pass).performClick();
        // The AC pass choice sets the fare, and the buy button must read Pay followed by that
        // fare.
        assertEquals("Pay ₹" + form.fare, ((TextView) form.findViewById(R.id.btn_buy)).getText().toString());
        form.findViewById(R.id.btn_buy).performClick();
        PaymentPWAActivity pay = (PaymentPWAActivity) next();
        // pass mode: the booking is validated with onepay, which answers the checkout page the web view loads
        assertTrue(waitUntil(() -> pay.checkoutUrl != null, SLOW));
        assertEquals(pay.checkoutUrl, shadowOf(PaymentPWAActivity.webView).getLastLoadedUrl());
        // The checkout URL ends with the booking id, which later steps use to pay and confirm.
        assertTrue(pay.checkoutUrl.endsWith(pay.bookingId));
        return pay;
    }

    /** For each request that the payment page's client sends to another host for a resource at path: whether it carries an x-api-key. */
    private static List<Boolean> keysSentTo(String path) throws Exception {
        List<Boolean> keys = new ArrayList<>();
        // Port 0 takes any free local port. The handler records whether each request carried an
        // x-api-key header, then answers 200 with no body.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", x -> {
            keys.add(x.getRequestHeaders().containsKey("x-api-key"));
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        other.start();
        // The client is asked to intercept a request for this other host. Anything it fetches
        // reaches the handler before the server is stopped.
        new PaymentWebViewClient().shouldInterceptRequest(PaymentPWAActivity.webView, "http://127.0.0.1:" + other.getAddress().getPort() + path);
        other.stop(0);
        return keys;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidPassIsIssuedListedAndShownOnHome() throws Exception {
        NewMainActivity main = home();
        PassFormActivity form = scan(passQr(main), "https://qr.transit.example/bus/" + DTC_AC_BUS);
        PaymentPWAActivity pay = buyAcPass(form);
        // The mobile number must be serialized as a JSON number, not as a string.
        assertTrue(new Gson().toJson(form.validatePassRequest).contains("\"mobile_number\":9876543210"));
        // Exactly one request is expected, and it must carry no key.
        assertEquals("a page resource of another host gets no ticket API key", List.of(false), keysSentTo("/font.woff"));
        // A style sheet the page does not have is expected to come back as a 404 with type
        // text/css and encoding ISO-8859-1.
        assertEquals("404 text/css ISO-8859-1", missingStyleSheet(PaymentPWAActivity.webView.getWebViewClient(), PaymentPWAActivity.webView));
        assertTrue(server.pay(pay.bookingId)); // the checkout page's Pay button
        // Confirming the paid booking through the page's bridge starts GeneratePassActivity, which
        // sets passId once the pass is issued.
        PaymentPWAActivity.oneDelhiBridge.confirm(pay.bookingId, 3); // the page hands back to the app
        GeneratePassActivity pass = (GeneratePassActivity) next();
        assertTrue(waitUntil(() -> pass.passId != null, SLOW));
        // The pass shows the name and age from the form, its id and the ₹50.0 fare, along with a
        // QR image.
        assertTrue(visibleTexts(pass).containsAll(List.of("Asha", "30", pass.passId, "₹50.0")));
        assertNotNull(((ImageView) pass.findViewById(R.id.img_ticketQR)).getDrawable());

        // report an issue (the code keeps its row hidden; its click opens the report dialog)
        pass.findViewById(R.id.rv_report).performClick();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) report.findViewById(R.id.edit_issue)).setText("QR not accepted by conductor");
        ((EditText) report.findViewById(R.id.edit_contact)).setText("98765");
        report.findViewById(R.id.btn_send).performClick();
        // A five-digit contact is rejected with the please-enter-details toast. The ten-digit
        // number is accepted, followed by a toast that starts with Issue #.
        assertEquals(pass.getString(R.string.please_enter_details), ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.edit_contact)).setText("9876543210");
        report.findViewById(R.id.btn_send).performClick();
        assertTrue(waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Issue #"), SLOW));

        pass.findViewById(R.id.rv_allPass).performClick();
        // The all-passes list loads from the server. Once it is non-empty, clicking its first row
        // reopens the same pass with the same id and fare.
        AllPassesActivity all = (AllPassesActivity) followNext();
        assertTrue(waitUntil(() -> !all.passes.isEmpty(), SLOW));
        RecyclerView list = all.findViewById(R.id.passes_list);
        advance(50);
        assertTrue(visibleTexts(all).contains(pass.passId)); // the newest pass comes first
        ((PastTicketViewHolder) list.findViewHolderForAdapterPosition(0)).cardView.performClick();
        GeneratePassActivity shown = (GeneratePassActivity) followNext();
        assertEquals(pass.passId, text(shown, R.id.tv_passID));
        assertEquals("₹50.0", text(shown, R.id.tv_totalFare));

        // Closing the pass returns to home, whose past-ticket fragment must pick up the new pass
        // as its daily pass with the same fare.
        shown.findViewById(R.id.iv_close).performClick();
        PastTicketFragment ptf = inHome((NewMainActivity) followNext(), PastTicketFragment.class);
        assertTrue(waitUntil(() -> ptf.dailyPass != null, SLOW));
        assertEquals(pass.passId, ptf.dailyPass.getPass_id());
        assertEquals("₹50.0", ptf.passFare.getText().toString());
    }

    @Test
    public void aPassNeedsAnAgencyBusAndEveryFieldFilled() {
        NewMainActivity main = home();
        QRActivity qr = passQr(main);
        ((RadioButton) qr.findViewById(R.id.rb_pd)).setChecked(true); // a DIMTS bus, typed
        int[] digits = {R.id.edit_num_1, R.id.edit_num_2, R.id.edit_num_3, R.id.edit_num_4};
        // One digit goes into each box: 5, 2, 2, 1. After the last box the QR screen checks the
        // bus, finishes with the not-valid toast and starts nothing.
        for (int i = 0; i < 4; i++) ((EditText) qr.findViewById(digits[i])).setText("5221".substring(i, i + 1));
        advance(250);
        assertTrue(waitUntil(qr::isFinishing, SLOW));
        assertEquals("Pass is not valid in this bus.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // A bare bus number is accepted as scan text, just like the full URL.
        PassFormActivity form = scan(passQr(main), DTC_AC_BUS);
        form.findViewById(R.id.btn_buy).performClick();
        // Buying before picking the AC pass asks for a fare first.
        assertEquals("Please select fare.", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_ac_pass).performClick();
        fill(form, null, "30", "female", "9876543210"); // name left empty
        form.findViewById(R.id.btn_buy).performClick();
        assertEquals("Enter valid values.", ShadowToast.getTextOfLatestToast());
        // Only the first two rows are rewritten; the other rows keep their earlier values.
        fill(form, "Asha", "150"); // age past the field's maximum
        form.findViewById(R.id.btn_buy).performClick();
        assertEquals("Enter valid values.", ShadowToast.getTextOfLatestToast());
        // After both rejections, the wait confirms that no screen was started and the form stays
        // open.
        waitUntil(() -> false, 500);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    @Test
    public void anUnpaidPaymentIssuesNoPass() {
        PaymentPWAActivity pay = buyAcPass(scan(passQr(home()), DTC_AC_BUS));
        // the page starts a card payment with the gateway; the billing stand-in declines it
        PaymentPWAActivity.oneDelhiBridge.initiateTransaction(pay.bookingId, 1, 1, 1, "paytm", 2, "card");
        // The pass screen still opens but has no pass id: the active pass view becomes visible,
        // the pass layout stays gone and an error toast is shown.
        GeneratePassActivity pass = (GeneratePassActivity) next();
        assertTrue(waitUntil(() -> pass.activePassView.getVisibility() == View.VISIBLE, SLOW));
        assertNull(pass.passId);
        assertEquals(View.GONE, pass.passLayout.getVisibility());
        assertEquals(pass.getString(R.string.some_error_occurred), ShadowToast.getTextOfLatestToast());
    }
}
