/*
 * Robolectric tests of paying for a planned ride and of the past journeys list. rides signs in to
 * the ride service over HTTP, creates journeys and tickets on it and writes the session into the
 * app's shared preferences. The tests then open the home, journey, payment, coupons and
 * confirmation screens and click through them. Screens started for a result get their answers fed
 * back by hand through ShadowActivity in payByUpi and back. The fields token and uuid carry state
 * from rides to later ptx calls, so rides has to run before any ptx call that needs the bearer
 * token or the journey id.
 */
package in.norlatix.transit.journey;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.JourneyFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewConfirmationActivity;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.directions.activities.*;
import in.norlatix.transit.models.ptx.AllJourneyResponse;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Job 9: paying for a planned journey's ride (coupons, UPI hand-off, confirmation) and the past journeys. */
@RunWith(RobolectricTestRunner.class)
public class JourneyPayTest {
    /** A one-leg plan as the planner stores it: an auto from Connaught Place to Mandi House. */
    static final String PLAN = "{\"source_stop_name\":\"Connaught Place\",\"destination_stop_name\":\"Mandi House\",\"created_at\":\"Mon, 06 Jan 2025 09:30:00 GMT\","
            + "\"with_last_mile\":true,\"legs\":[{\"idx\":0,\"mode\":\"rapido\",\"vehicle_id\":\"\",\"color\":\"#43a047\",\"fare\":54.0,\"trip_time\":\"12\",\"name\":\"Auto\",\"from_stop\":\"Connaught Place\",\"termination_point\":\"Mandi House\","
            + "\"stops\":[{\"name\":\"Connaught Place\",\"lat\":28.6315,\"lon\":77.2167},{\"name\":\"Mandi House\",\"lat\":28.6258,\"lon\":77.234}]}]}";
    /**
     * Kept so a test can mark a ticket paid on the server side.
     */
    private StubServer server;
    /**
     * token is sent as a bearer header once set; uuid always holds the journey rides created last.
     */
    private String token, uuid;

    @Before
    public void setUp() {
        server = server();
        grantAll();
        setLocation(LAT, LON);
    }

    /** A call to the ride service (ptx), as the planner's screens make it. */
    private JsonObject ptx(String method, String path, String body) throws Exception {
        // Every path sits under one base URL; only the response's "data" object is returned.
        HttpURLConnection c = (HttpURLConnection) new URL("https://ptx-api.transit.example/api/v1/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** Signs the user in and plans n journeys, each with an auto ride left unpaid (and ended, if asked); returns the last ride's pnr. */
    private String rides(String phone, int n, boolean end) throws Exception {
        // Cleared first so the login request goes out without a previous user's token.
        token = null;
        token = ptx("POST", "accounts/user/login/", "{\"phone\":\"" + phone + "\"}").get("access_token").getAsString();
        // substring(3) drops the first three characters, e.g. "+919876543210" is stored as
        // "9876543210"; commit writes synchronously, so the next activity launched reads it.
        app().getSharedPreferences("NorlatixPreferences", 0).edit().putBoolean("cleared", true).putBoolean("first_run", false).putString("mobile_number", phone.substring(3))
                .putString("identifier_token", token).commit();
        String pnr = null;
        for (int i = 0; i < n; i++) {
            JsonObject plan = new JsonObject();
            plan.addProperty("journey_data", PLAN);
            // Each loop creates a new journey, so after n loops uuid and pnr belong to the last
            // one.
            uuid = ptx("POST", "journey/", plan.toString()).get("uuid").getAsString();
            // Opens a ticket for leg 0 of the plan, whose coordinates match PLAN's two stops.
            pnr = ptx("POST", "tickets/initiate/", "{\"start_location_lat\":28.6315,\"start_location_lng\":77.2167,\"end_location_lat\":28.6258,"
                    + "\"end_location_lng\":77.234,\"journey_uuid\":\"" + uuid + "\",\"journey_leg_index\":0,\"transit_option\":{\"transit_mode\":\"AUTO_RICKSHAW\","
                    + "\"provider\":{\"name\":\"RAPIDO\"}}}").get("pnr").getAsString();
            // Ending the journey turns the ride into a past unpaid one rather than a current one.
            if (end) ptx("POST", "journey/" + uuid + "/end/", null);
            // Points the app at the newest journey.
            app().getSharedPreferences("NorlatixPreferences", 0).edit().putString("journey_uuid", uuid).commit();
        }
        return pnr;
    }

    /** A UPI app on the device that takes upi://pay links. */
    private static void installUpiApp() {
        // Registers an activity under one package name; payByUpi waits for an intent addressed to
        // that same package.
        ComponentName upi = new ComponentName("com.phonepe.app", "com.phonepe.app.Pay");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(upi);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("upi");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(upi, filter);
    }

    private static View row(RecyclerView rv, int i) {
        // measure(0, 0) passes unspecified specs and the layout is 4000 pixels tall, so rows get
        // laid out; i indexes laid-out children, not adapter positions.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv.getChildAt(i);
    }

    /** Picks the UPI app on the payment screen and returns its answer, as the app would. */
    private static Activity payByUpi(DirectionsPaymentActivity pay, String amount) {
        // The first payment option row is taken to be the UPI choice.
        View upiRow = row(pay.findViewById(R.id.rv_payment_options), 0);
        upiRow.performClick();
        ShadowActivity shadow = shadowOf(pay);
        Intent[] handOff = new Intent[1];
        // Drains started-for-result intents until one goes to the installed package; a one-element
        // array holds it because the lambda cannot assign a local.
        assertTrue(waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            return next != null && "com.phonepe.app".equals((handOff[0] = next.intent).getPackage());
        }, SLOW));
        assertTrue(handOff[0].getDataString(), handOff[0].getDataString().startsWith("upi://pay") && handOff[0].getDataString().contains(amount));
        // Answers with a failure status; the confirmation screen then asks the server for the real
        // state.
        shadow.receiveResult(handOff[0], Activity.RESULT_OK, new Intent().putExtra("response", "Status=FAILURE"));
        return followNext();
    }

    @Test
    public void theUnpaidRideFromHomeIsListedViewedAndItsUpiPaymentStaysUnpaid() throws Exception {
        String pnr = rides("+919876543210", 1, false);
        installUpiApp();
        NewMainActivity main = (NewMainActivity) launch();
        View current = main.findViewById(R.id.journey_update_item), unpaid = main.findViewById(R.id.journey_payment_item);
        assertTrue(waitUntil(() -> current.getVisibility() == View.VISIBLE, SLOW));
        assertEquals("Connaught Place", ((TextView) current.findViewById(R.id.tv_source_stop)).getText().toString());
        assertEquals(View.GONE, unpaid.getVisibility());

        // The trip ends with its ride unpaid: back on the home screen the card asks to pay.
        ptx("POST", "journey/" + uuid + "/end/", null);
        // Pausing and resuming the launched activity makes the home screen load its journey cards
        // again after the journey ended.
        controller.pause().resume();
        assertTrue(waitUntil(() -> unpaid.getVisibility() == View.VISIBLE, SLOW));
        assertEquals(View.GONE, current.getVisibility());

        unpaid.performClick();
        AllJourneyActivity all = (AllJourneyActivity) followNext();
        assertTrue(waitUntil(() -> all.pastJourneys.size() == 1, SLOW));
        // The fare is PLAN's 54.0.
        assertEquals("Pay ₹54.0", ((TextView) row(all.journeysList, 0).findViewById(R.id.tv_fare_1)).getText().toString());
        row(all.journeysList, 0).performClick();
        JourneyViewActivity view = (JourneyViewActivity) followNext();
        assertEquals("Rapido auto_rickshaw", view.modeText1.getText().toString());
        // The four views joined by spaces must read exactly as given, with the booking time
        // reformatted from PLAN's created_at.
        assertEquals("₹ 54.0 Connaught Place Mandi House 06 Jan, 25 | 09:30 AM", view.amountText1.getText() + " " + view.sourceText1.getText() + " "
                + view.destText1.getText() + " " + view.bookingTimeText1.getText());
        assertEquals(View.VISIBLE, view.paymentLayout1.getVisibility());
        view.paymentLayout1.performClick();
        DirectionsPaymentActivity pay = (DirectionsPaymentActivity) followNext();
        assertEquals(pnr, pay.pnr);

        // "am=54.0" is the amount parameter the UPI link must carry.
        NewConfirmationActivity confirm = (NewConfirmationActivity) payByUpi(pay, "am=54.0");
        // The ride service is asked five times, three seconds apart; the ride stays unpaid.
        for (int i = 1; i <= 5; i++) {
            int n = i;
            assertTrue(waitUntil(() -> confirm.attemptCount >= n, SLOW));
            assertEquals("Pending", confirm.paymentStatusView.getText().toString());
            if (i < 5) advance(3000);
        }
        assertEquals("Payment not yet confirmed, please check again in some time.", ShadowToast.getTextOfLatestToast());
        // Two seconds after the last attempt the screen closes itself.
        advance(2000);
        assertTrue(confirm.isFinishing());
        // The server still records the ride unpaid.
        assertEquals("Not completed", ptx("GET", "tickets/" + pnr + "/", null).get("payment_status").getAsString());
    }

    /** The payment screen as the journey screen opens it for a booked ride (call_from "directions"). */
    private static DirectionsPaymentActivity payFor(String pnr) {
        // The destination is passed with a leading "Till ", but the coupon test expects the screen
        // to show it without.
        Intent intent = new Intent(app(), DirectionsPaymentActivity.class).putExtra("call_from", "directions").putExtra("fare", 54.0)
                .putExtra("source", "Connaught Place").putExtra("destination", "Till Mandi House").putExtra("booking_time", "2025-01-06T09:30:00").putExtra("pnr", pnr);
        return Robolectric.buildActivity(DirectionsPaymentActivity.class, intent).setup().get();
    }

    /** Opens the coupons screen from the payment screen and waits for the offered coupons. */
    private static CouponsActivity coupons(DirectionsPaymentActivity pay) {
        pay.couponsLayout.performClick();
        CouponsActivity coupons = (CouponsActivity) followNext();
        // Waits for exactly two offered coupons.
        assertTrue(waitUntil(() -> coupons.coupons.size() == 2, SLOW));
        return coupons;
    }

    @Test
    public void aResumedJourneyWhoseTicketsAllExpiredStillDrawsItsRoute() throws Exception {
        rides("+919876543210", 1, false);
        View current = launch().findViewById(R.id.journey_update_item);
        assertTrue(waitUntil(() -> current.getVisibility() == View.VISIBLE, SLOW));
        // Reaches into the fragment that owns the card to rewrite its first ticket.
        ArrayList<AllJourneyResponse.Tickets> tickets = FragmentManager.<JourneyFragment>findFragment(current).journeyDetails.getTickets();
        AllJourneyResponse.Tickets t = tickets.get(0);
        // Rebuilds ticket 0 with every field copied except the status, which becomes "Expired".
        tickets.set(0, new AllJourneyResponse.Tickets(t.getTransitOption(), t.getPnr(), t.getCreated_at(), t.getJourney_leg_index(), "Expired", t.getPayment_status(), t.getAmount(), t.getFare()));
        current.performClick();
        // Both of the leg's stops must still give start coordinates.
        assertEquals(2, ((DirectionsResultDetailActivity) followNext()).startCoords.size());
    }

    /** Hands the coupons screen's answer back to the payment screen. */
    private static void back(DirectionsPaymentActivity pay, CouponsActivity coupons) {
        assertTrue(waitUntil(coupons::isFinishing, SLOW));
        ShadowActivity shadow = shadowOf(pay);
        // Delivers the coupons screen's result code and data for the intent the payment screen
        // started.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    @Test
    public void aKnownCouponLowersTheAmountAnUnknownOneIsRefusedAndRemovingRestoresIt() throws Exception {
        DirectionsPaymentActivity pay = payFor(rides("+919822200022", 1, true));
        assertEquals("₹54.0", pay.amountPayableView.getText().toString());
        assertEquals("Mandi House", pay.destinationView.getText().toString());

        CouponsActivity coupons = coupons(pay);
        // An unknown code is refused with a toast and the coupons screen stays open.
        coupons.couponInput.setText("FREE100");
        coupons.applyText.performClick();
        assertTrue(waitUntil(() -> "Coupon FREE100 cannot be applied to this ride".equals(ShadowToast.getTextOfLatestToast()), SLOW));
        assertFalse(coupons.isFinishing());
        // Entered in lower case; it shows as "RIDE20 Applied" and takes 20 off: 54.0 - 20 = 34.0.
        coupons.couponInput.setText("ride20");
        coupons.applyText.performClick();
        back(pay, coupons);
        assertEquals("₹34.0", pay.amountPayableView.getText().toString());
        assertEquals("₹54.0", pay.actualAmountView.getText().toString());
        assertEquals("RIDE20 Applied", pay.couponView.getText().toString());

        pay.removeCouponView.performClick();
        // Removal finishes when its button hides; the full 54.0 returns and the struck-out amount
        // hides.
        assertTrue(waitUntil(() -> pay.removeCouponView.getVisibility() == View.GONE, SLOW));
        assertEquals("₹54.0", pay.amountPayableView.getText().toString());
        assertEquals(View.GONE, pay.actualAmountView.getVisibility());

        // Other payment options: the checkout declines the unpaid ride, and the screen says so.
        pay.othersLayout.performClick();
        assertTrue(waitUntil(() -> pay.getString(R.string.payment_failed).equals(ShadowToast.getTextOfLatestToast()), SLOW));
    }

    @Test
    public void aPaidRideIsConfirmedAtItsCouponedAmount() throws Exception {
        String pnr = rides("+919833300033", 1, true);
        installUpiApp();
        DirectionsPaymentActivity pay = payFor(pnr);
        CouponsActivity coupons = coupons(pay);
        row(coupons.findViewById(R.id.rv_coupons), 1).findViewById(R.id.tv_apply).performClick(); // HALF: 50% off
        back(pay, coupons);
        // 54.0 × 0.5 = 27.0.
        assertEquals("₹27.0", pay.amountPayableView.getText().toString());

        // Marks the ticket paid before the UPI answer arrives, so the first status check confirms
        // it.
        assertTrue(server.pay(pnr)); // the UPI app took the money
        NewConfirmationActivity confirm = (NewConfirmationActivity) payByUpi(pay, "am=27.0");
        assertTrue(waitUntil(() -> confirm.attemptCount == 1, SLOW));
        assertEquals("Confirmed", confirm.paymentStatusView.getText().toString());
        assertEquals("Payment confirmed!", confirm.paymentMessageView.getText().toString());
        advance(2000);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void pastJourneysListTheUsersJourneysTenAPage() throws Exception {
        // With no one signed in, the list shows its empty text and a login toast.
        AllJourneyActivity none = Robolectric.buildActivity(AllJourneyActivity.class).setup().get();
        assertEquals("Please login to view past journeys", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, none.noJourneyText.getVisibility());

        // Two ended rides under another number, which must not appear in this user's list.
        rides("+919844400044", 2, true); // someone else's
        // Eleven rides: the first page holds 10 and scrolling fetches the 11th.
        rides("+919855500055", 11, true);
        AllJourneyActivity all = Robolectric.buildActivity(AllJourneyActivity.class).setup().get();
        assertTrue(waitUntil(() -> all.pastJourneys.size() == 10, SLOW));
        RecyclerView rv = all.journeysList;
        // Exact 1080 × 1920 specs give the list a bounded height, so scrolling reaches the end and
        // asks for the next page.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.scrollBy(0, 100000);
        assertTrue(waitUntil(() -> all.pastJourneys.size() == 11, SLOW));
        // After the last page the screen says no more journeys remain.
        assertEquals("No more journeys to show.", ShadowToast.getTextOfLatestToast());
    }
}
