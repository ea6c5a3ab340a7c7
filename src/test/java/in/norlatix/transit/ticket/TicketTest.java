package in.norlatix.transit.ticket;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import app.ticket.FeedbackFragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.*;

import java.util.List;
import java.util.function.BooleanSupplier;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Jobs 10 and 12 and the ticket rating: buying a bus ticket from the home screen, its history. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    /** A non-AC bus of route 522, found by its last four characters; the stand-in moves it with the clock. */
    static final String BUS = "DL1PD5221";
    private StubServer server;

    @Before
    public void setUp() {
        server = server();
        grantAll();
        setLocation(LAT, LON); // at Connaught Place, on route 522
    }

    /** The stand-in's fare for a non-AC bus ride of that many stops. */
    static int fare(int stops) {
        return stops <= 3 ? 5 : stops <= 10 ? 10 : 15;
    }

    /** Starts the app online and waits until the tickets server knows the device. */
    private static NewMainActivity home() {
        NewMainActivity main = (NewMainActivity) launch();
        networkUp();
        assertTrue(waitUntil(() -> !main.getSharedPreferences("NorlatixPreferences", 0).getString("device_id", "").isEmpty(), SLOW));
        return main;
    }

    /** Home's "see all" card opens the sheet; its bus ticket row opens the QR screen. */
    private static QRActivity2 qrScreen(NewMainActivity main) {
        return (QRActivity2) fromSheet(main, R.id.rl_main_1);
    }

    private static void type(QRActivity2 qr, String chars) {
        int[] ids = {R.id.edit_num_1, R.id.edit_num_2, R.id.edit_num_3, R.id.edit_num_4};
        for (int i = 0; i < chars.length(); i++) ((EditText) qr.findViewById(ids[i])).setText(chars.substring(i, i + 1));
        advance(250);
    }

    private static Activity next() {
        assertTrue(waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, SLOW));
        return followNext();
    }

    /** Polls, advancing the clock, until the condition holds. */
    private static boolean poll(BooleanSupplier condition) {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            advance(1000);
            waitUntil(condition, 300);
        }
        return waitUntil(condition, SLOW);
    }

    /** The bus view once its route stops and fares are in. */
    private static NewBusViewActivity busView() {
        NewBusViewActivity busView = (NewBusViewActivity) next();
        assertTrue(waitUntil(() -> busView.allStops != null && busView.fareOptions.size() > 0, SLOW));
        waitUntil(() -> false, 1500); // the person reads the screen
        return busView;
    }

    /** Continue, then the destination tapped in the drop-down: the fare screen shows that fare. */
    private static NewValueActivity chooseDestination(NewBusViewActivity busView, String destination, int expectedFare) {
        busView.findViewById(R.id.btn_continue).performClick();
        NewValueActivity fare = (NewValueActivity) next();
        assertTrue(waitUntil(() -> fare.stopNames.size() > 0, SLOW));
        AutoCompleteTextView dest = fare.findViewById(R.id.edit_destination_stop);
        ListView dropDown = new ListView(fare);
        dropDown.setAdapter(dest.getAdapter());
        for (int i = 0; i < dest.getAdapter().getCount(); i++)
            if (destination.equals(((Pair<?, ?>) dest.getAdapter().getItem(i)).second)) dest.getOnItemClickListener().onItemClick(dropDown, null, i, i);
        assertEquals("₹" + expectedFare + ".0", ((android.widget.TextView) fare.findViewById(R.id.tv_payable_amount)).getText().toString());
        return fare;
    }

    @Test
    public void typedBusNumberBuysATicketThatHistoryShows() {
        NewMainActivity main = home();
        type(qrScreen(main), BUS.substring(5));
        NewBusViewActivity busView = busView();
        List<Pair<Integer, String>> stops = busView.allStops;
        String boarding = stops.get(busView.startingStop_idx).second, terminal = stops.get(stops.size() - 1).second;
        assertTrue(visibleTexts(busView).containsAll(List.of(boarding, "522 - " + terminal.toUpperCase())));
        int price = fare(stops.size() - 1 - busView.startingStop_idx);

        chooseDestination(busView, terminal, price).findViewById(R.id.btn_pay).performClick();
        PaymentPWAActivity payment = (PaymentPWAActivity) next();
        assertTrue(server.pay(payment.bookingId)); // the checkout page's pay button
        PaymentPWAActivity.oneDelhiBridge.confirm("", 1); // the page hands back to the app
        assertTrue(followNext() instanceof NewConfirmationActivity);
        assertTrue(poll(() -> shadowOf(app()).peekNextStartedActivity() != null));
        GenerateTicketActivity2 ticket = (GenerateTicketActivity2) followNext();
        waitUntil(() -> false, 1000);
        advance(7000);
        assertNull(shadowOf(app()).peekNextStartedActivity()); // the ticket opens once
        String ticketId = ticket.ticket.getTicket_id();
        List<String> texts = visibleTexts(ticket);
        assertTrue(texts.toString(), texts.containsAll(List.of(ticketId, BUS, "522", "Non-AC", boarding, terminal, "₹" + price + ".0")));
        ticket.findViewById(R.id.rv_showQR).performClick();
        assertTrue(decodeQr(ticket.findViewById(R.id.img_ticketQR)).contains("\"ticket_id\":\"" + ticketId + "\""));

        // the user-rating server asks a device with a paid ticket to rate the ride
        assertTrue(waitUntil(() -> ticket.getSupportFragmentManager().findFragmentByTag("feedback_form") != null, SLOW));
        FeedbackFragment rating = (FeedbackFragment) ticket.getSupportFragmentManager().findFragmentByTag("feedback_form");
        View sheet = rating.getView();
        assertTrue(waitUntil(() -> sheet.findViewWithTag("rating") != null, SLOW));
        ((RatingBar) sheet.findViewWithTag("rating")).setRating(4);
        ((CheckBox) sheet.findViewWithTag("Punctuality")).setChecked(true);
        sheet.findViewById(R.id.tv_submit).performClick();
        assertEquals(View.VISIBLE, rating.thankYouLayout.getVisibility());
        assertTrue(waitUntil(() -> "Thanks for your feedback".equals(ShadowToast.getTextOfLatestToast()), SLOW));

        // history: all tickets lists it, and its row opens the ticket again
        ticket.findViewById(R.id.rv_allTickets).performClick();
        AllTicketsActivity all = (AllTicketsActivity) followNext();
        RecyclerView list = all.findViewById(R.id.tickets_list);
        assertTrue(waitUntil(() -> list.getChildCount() > 0, SLOW));
        assertTrue(visibleTexts(all).containsAll(List.of(terminal, "522")));
        assertTrue(visibleTexts(all).toString(), visibleTexts(all).stream().anyMatch(t -> t.matches("\\d\\d \\w{3}, \\d\\d \\| \\d\\d:\\d\\d [AP]M")));
        list.getChildAt(0).performClick();
        assertEquals(ticketId, ((GenerateTicketActivity2) next()).ticket.getTicket_id());

        // the home screen's last-ticket card shows it and opens it; the profile's transactions list its payment
        NewMainActivity reopened = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertTrue(waitUntil(() -> visibleTexts(reopened).containsAll(List.of(BUS, boarding, terminal, "Success")), SLOW));
        reopened.findViewById(R.id.rl_last_ticket).performClick();
        assertEquals(ticketId, ((GenerateTicketActivity2) followNext()).ticket.getTicket_id());
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_profile);
        waitUntil(() -> false, 300);
        reopened.findViewById(R.id.rl_transactions).performClick();
        Activity transactions = followNext();
        assertTrue(waitUntil(() -> visibleTexts(transactions).contains(payment.bookingId), SLOW));
    }

    @Test
    public void unpaidPaymentEndsWithoutTicketAndTryAgainReturnsToTheFare() {
        type(qrScreen(home()), BUS.substring(5));
        NewBusViewActivity busView = busView();
        // the person boards at another stop: that stop's fares come
        int boarding = busView.startingStop_idx > 0 ? busView.startingStop_idx - 1 : 1;
        AutoCompleteTextView stop = busView.findViewById(R.id.edit_starting_stop);
        ListView dropDown = new ListView(busView);
        dropDown.setAdapter(stop.getAdapter());
        for (int i = 0; i < stop.getAdapter().getCount(); i++)
            if (((Pair<?, ?>) stop.getAdapter().getItem(i)).first.equals(boarding)) stop.getOnItemClickListener().onItemClick(dropDown, null, i, i);
        assertTrue(waitUntil(() -> busView.fareOptions.get(0).getStart_stop_index() == boarding, SLOW));
        NewValueActivity fare = chooseDestination(busView, busView.allStops.get(boarding + 1).second, fare(1));
        fare.findViewById(R.id.iv_plus).performClick(); // two tickets: the total, once
        assertEquals("₹" + 2 * fare(1) + ".0", ((android.widget.TextView) fare.findViewById(R.id.tv_payable_amount)).getText().toString());
        assertEquals("Pay ₹" + 2 * fare(1) + ".0", ((android.widget.TextView) fare.findViewById(R.id.btn_pay)).getText().toString());
        fare.findViewById(R.id.btn_pay).performClick();
        PaymentPWAActivity payment = (PaymentPWAActivity) next();
        // the page pays by card through the gateway; the billing stand-in declines what no one approved
        PaymentPWAActivity.oneDelhiBridge.initiateTransaction(payment.bookingId, 1, 1, 1, "paytm", 1, "card");
        NewConfirmationActivity confirmation = (NewConfirmationActivity) next();
        assertEquals("₹" + 2 * fare(1) + " Payment has\nbeen Initiated!", confirmation.paymentAmountView.getText().toString());
        View tryAgain = confirmation.findViewById(R.id.btn_try_again);
        assertTrue(poll(tryAgain::isShown));
        assertEquals("Pending", confirmation.paymentStatusView.getText().toString());
        assertNull(shadowOf(app()).peekNextStartedActivity()); // no ticket screen
        tryAgain.performClick();
        assertTrue(followNext() instanceof NewValueActivity);
        // the profile's transactions show the unpaid ticket as pending
        String device = app().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE).getString("device_id", "");
        Activity transactions = Robolectric.buildActivity(PastTransactionsActivity.class,
                new Intent(app(), PastTransactionsActivity.class).putExtra("device_id", device)).setup().get();
        assertTrue(waitUntil(() -> visibleTexts(transactions).contains(payment.bookingId), SLOW));
        assertTrue(visibleTexts(transactions).contains("Pending"));

        // back on the fare screen after location was turned off for the app, it asks for it again
        shadowOf(app()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        controller.pause().stop().restart().start();
        assertArrayEquals(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void theBusIsFoundOnlyByAKnownQrOrFourKnownCharacters() {
        NewMainActivity main = home();
        QRActivity2 qr = qrScreen(main);
        String unknownQr = "This QR code does not belong to a bus we know";
        ZXingScannerView.scan("https://qr.transit.example/bus/XX9999");
        assertTrue(waitUntil(() -> unknownQr.equals(ShadowToast.getTextOfLatestToast()), SLOW));
        type(qr, "999");
        waitUntil(() -> false, 1000);
        assertEquals(unknownQr, ShadowToast.getTextOfLatestToast()); // three characters ask nothing
        type(qr, "9999");
        assertTrue(waitUntil(() -> "No bus number contains 9999".equals(ShadowToast.getTextOfLatestToast()), SLOW));
        assertNull(shadowOf(app()).peekNextStartedActivity());

        qr.finish();
        // on the next start the home screen's ticket card is on (this start found tickets available)
        NewMainActivity reopened = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ZXingScannerView.scan("https://qr.transit.example/bus/" + BUS);
        reopened.findViewById(R.id.rl_1).performClick();
        assertTrue(followNext() instanceof QRActivity2);
        NewBusViewActivity busView = (NewBusViewActivity) next();
        assertEquals(BUS, busView.validateTicket.getData().getBus().getBusRegNum());
    }

    private static String decodeQr(ImageView view) {
        Bitmap bmp = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
            return new String(Base64.decode(text, Base64.DEFAULT));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
