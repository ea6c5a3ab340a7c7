package in.norlatix.transit.ticket;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.PaymentJsBridge;
import app.ticket.BuyTicketSheet;
import app.ticket.FeedbackFragment;
import app.transit.ui.HomeFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.*;

import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Jobs 10 and 12 and the ticket rating: buying a bus ticket from the home screen, and its history. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    /** A non-AC bus of route 522; it is found by its last four characters. */
    static final String BUS = "DL1PD5221";
    private StubServer server;

    @Before
    public void setUp() {
        server = server();
        grantAll();
        setLocation(LAT, LON); // at Connaught Place, a stop of route 522
        FirebaseRemoteConfig.setServerValue("show_review_dialog", "true");
    }

    /** Starts the app online and waits until the tickets server knows the device. */
    private static NewMainActivity home() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        NewMainActivity main = (NewMainActivity) followNext();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        assertTrue(waitUntil(() -> !main.getSharedPreferences("NorlatixPreferences", 0).getString("device_id", "").isEmpty(), 5000));
        return main;
    }

    /** Home's "see all" card opens the sheet; its bus ticket row opens the QR screen. */
    private static QRActivity2 qrScreen(NewMainActivity main) {
        Fragment homeTab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        homeTab.getView().findViewById(R.id.rl_4).performClick();
        waitUntil(() -> false, 200);
        for (Fragment f : homeTab.getChildFragmentManager().getFragments())
            if (f instanceof BuyTicketSheet) f.getView().findViewById(R.id.rl_main_1).performClick();
        return (QRActivity2) followNext();
    }

    private static void type(QRActivity2 qr, String chars) {
        int[] ids = {R.id.edit_num_1, R.id.edit_num_2, R.id.edit_num_3, R.id.edit_num_4};
        for (int i = 0; i < chars.length(); i++) ((EditText) qr.findViewById(ids[i])).setText(chars.substring(i, i + 1));
        advance(250);
    }

    private static Activity next() {
        assertTrue(waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 8000));
        return followNext();
    }

    /** Polls (advancing the clock) until the condition holds. */
    private static boolean poll(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            advance(1000);
            waitUntil(condition, 300);
        }
        return condition.getAsBoolean();
    }

    /** Bus view → fare screen: Continue, then the destination picked from the drop-down; back on the payment page. */
    private static PaymentPWAActivity book(NewBusViewActivity busView, String destination) {
        assertTrue(waitUntil(() -> busView.allStops != null && busView.fareOptions.size() > 0, 8000));
        busView.findViewById(R.id.btn_continue).performClick();
        NewValueActivity fare = (NewValueActivity) next();
        boolean ok = waitUntil(() -> fare.stopNames.size() > 0, 8000);
        System.out.println("DBG " + ok + " fin=" + fare.isFinishing() + " route=" + fare.routeLongName + " ag=" + fare.agency + " avail=" + fare.routeAvailable + " toast=" + ShadowToast.getTextOfLatestToast() + " " + visibleTexts(fare));
        assertTrue(ok);
        AutoCompleteTextView dest = fare.findViewById(R.id.edit_destination_stop);
        for (int i = 0; i < dest.getAdapter().getCount(); i++)
            if (destination.equals(((android.util.Pair<?, ?>) dest.getAdapter().getItem(i)).second)) {
                dest.showDropDown();
                dest.setListSelection(i);
                dest.performCompletion();
            }
        assertEquals("₹5.0", ((android.widget.TextView) fare.findViewById(R.id.tv_payable_amount)).getText().toString());
        fare.findViewById(R.id.btn_pay).performClick();
        return (PaymentPWAActivity) next();
    }

    @Test
    public void typedBusNumberBuysATicketThatHistoryShows() {
        NewMainActivity main = home();
        QRActivity2 qr = qrScreen(main);
        type(qr, BUS.substring(5));
        NewBusViewActivity busView = (NewBusViewActivity) next();
        assertTrue(waitUntil(() -> visibleTexts(busView).contains("Connaught Place"), 8000)); // boarding stop nearest the user
        assertTrue(visibleTexts(busView).contains("522 - KAROL BAGH"));

        PaymentPWAActivity payment = book(busView, "Karol Bagh"); // 3 stops on a non-AC bus: ₹5
        assertTrue(server.pay(payment.bookingId)); // the checkout page's pay button
        PaymentPWAActivity.oneDelhiBridge.confirm("", 1); // the page hands back to the app
        NewConfirmationActivity confirmation = (NewConfirmationActivity) followNext();
        assertTrue(poll(() -> shadowOf(app()).peekNextStartedActivity() != null));
        GenerateTicketActivity2 ticket = (GenerateTicketActivity2) followNext();
        waitUntil(() -> false, 1000);
        List<String> texts = visibleTexts(ticket);
        assertTrue(texts.toString(), texts.containsAll(List.of(BUS, "522", "Non-AC", "Connaught Place", "Karol Bagh", "₹5.0")));
        String ticketId = ticket.ticket.getTicket_id();
        assertTrue(texts.contains(ticketId));
        ticket.findViewById(R.id.rv_showQR).performClick();
        assertTrue(decodeQr(ticket.findViewById(R.id.img_ticketQR)).contains("\"ticket_id\":\"" + ticketId + "\""));

        // the user-rating server asks this device, which has a paid ticket, to rate the ride
        FeedbackFragment rating = (FeedbackFragment) ticket.getSupportFragmentManager().findFragmentByTag("feedback_form");
        assertNotNull(rating);
        View sheet = rating.getView();
        assertTrue(waitUntil(() -> sheet.findViewById(R.id.ll_main).findViewWithTag("rating") != null, 5000));
        ((RatingBar) sheet.findViewById(R.id.ll_main).findViewWithTag("rating")).setRating(4);
        ((android.widget.CheckBox) sheet.findViewWithTag("Punctuality")).setChecked(true);
        sheet.findViewById(R.id.tv_submit).performClick();
        assertEquals(View.VISIBLE, rating.thankYouLayout.getVisibility());

        // history: all tickets lists it, and a row opens the ticket again
        ticket.findViewById(R.id.rv_allTickets).performClick();
        AllTicketsActivity all = (AllTicketsActivity) followNext();
        RecyclerView list = all.findViewById(R.id.tickets_list);
        assertTrue(waitUntil(() -> list.getChildCount() > 0, 5000));
        assertTrue(visibleTexts(all).contains("Karol Bagh"));
        list.getChildAt(0).performClick();
        assertEquals(ticketId, ((GenerateTicketActivity2) next()).ticket.getTicket_id());
    }

    private static String decodeQr(ImageView view) {
        Bitmap bmp = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
            return new String(Base64.decode(text, Base64.DEFAULT));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
