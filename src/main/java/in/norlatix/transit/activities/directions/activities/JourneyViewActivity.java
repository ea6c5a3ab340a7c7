/*
 * Shows up to two legs of a booked journey, each with its mode, fare, status, booking time, start
 * and end stops and a pay button. onCreate reads a journey result from the launching intent's
 * extras and parses its trip plan. For each of the first two tickets it uses the ticket's leg
 * index to pick stop names from that plan and fills the matching set of leg views. setStatusStyle
 * colours the status badge and formatDate rewrites the server timestamp. openPaymentScreen passes
 * a ticket and its endpoints on to the payment screen and closes this one.
 */
package in.norlatix.transit.activities.directions.activities;

import app.directions.listeners.TicketClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import transit.model.DetailResult;

import androidx.core.content.res.ResourcesCompat;

import in.norlatix.transit.R;
import in.norlatix.transit.misc.MiscUtils;
import in.norlatix.transit.models.ptx.AllJourneyResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import formatting.FormatUtils;

import utils.DialogUtils;

public class JourneyViewActivity extends AppCompatActivity {

    /**
     * Raw list; onCreate casts each element to AllJourneyResponse.Tickets, and when a result is
     * present its tickets replace whatever the intent supplied.
     */
    public List tickets =new ArrayList<>();
    /**
     * Stays null when the intent has no extras or no "results" entry, which makes onCreate show a
     * toast instead of filling any leg.
     */
    public AllJourneyResponse.Result result = null;
    public RelativeLayout legLayout1,legLayout2,paymentLayout1,paymentLayout2;
    public TextView modeText1,modeText2,amountText1,amountText2,statusText1,statusText2,sourceText1,sourceText2,
    sourceTimeText1,sourceTimeText2,destText1,destText2,destTimeText1,destTimeText2,bookingTimeText1,bookingTimeText2,paidText1,paidText2;
    public static final int DEFAULT_INDEX= 0;

    // Converts a server timestamp ("EEE, dd MMM yyyy HH:mm:ss GMT") to the display format
    public static void formatDate(TextView tv, String str){
        if(str!=null) {
            DateFormat inputFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yy | hh:mm aa", Locale.ENGLISH);
            try {
                tv.setText(outputFormat.format(inputFormat.parse(str.replace(" GMT",""))));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else{
            // A null timestamp is passed straight to setText rather than being parsed.
            tv.setText(str);
        }
    }
    /**
     * The ticket goes into the intent as an extra, so its type must be Parcelable or Serializable.
     * Any failure while building or starting the intent shows a dialog, and this screen stays
     * open.
     */
    public final void openPaymentScreen(AllJourneyResponse.Tickets ticket, String source, String destination) {
        try {

            Intent it = new Intent(JourneyViewActivity.this, DirectionsPaymentActivity.class);
            it.putExtra("call_from","all_journey");
            it.putExtra("source", source);
            it.putExtra("destination", destination);
            it.putExtra("ticket", ticket);

            startActivity(it);
            // Finishing removes this screen from the back stack, so leaving the payment screen
            // does not return here.
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
            DialogUtils.showMessage(this, "Unable to view result. Please try again.");
        }
    }
    /**
     * status must be non-null, because equalsIgnoreCase is called on it directly. Any value other
     * than the three known ones gets black text and keeps whatever background the view already
     * had.
     */
    public final void setStatusStyle(TextView statusText,String status) {
        if(status.equalsIgnoreCase("initiated")) {
            statusText.setTextColor(getResources().getColor(R.color.orange_ticket_bg));
            statusText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.yellow_round_48dp_bordered, null));

        }
        else if(status.equalsIgnoreCase("completed")) {
            statusText.setTextColor(getResources().getColor(R.color.green_ticket_bg));
            statusText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.green_round_48dp_bordered, null));

        }
        else if(status.equalsIgnoreCase("cancelled")) {
            statusText.setTextColor(getResources().getColor(R.color.red_ticket_bg));
            statusText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.red_round_48dp_bordered, null));

        }
        else
            statusText.setTextColor(getResources().getColor(R.color.text_black));
        // Only "initiated" is relabelled, as "Ongoing". Every other status is shown exactly as
        // passed in.
        statusText.setText(status.equalsIgnoreCase("initiated") ? "Ongoing" : status);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_view);
        Bundle data = getIntent().getExtras();
        if(data!= null) {
            // The "ticket" extra is replaced by result.getTickets() whenever a result is present.
            tickets = (List) data.get("ticket");
            result = (AllJourneyResponse.Result) data.get("results");

        } else {

            tickets = new ArrayList<>();
            result = null;
        }
        legLayout1=findViewById(R.id.rl_leg_1);
        legLayout2=findViewById(R.id.rl_leg_2);
        paymentLayout1=findViewById(R.id.rl_pay_1);
        paymentLayout2=findViewById(R.id.rl_pay_2);
        RelativeLayout rl1=findViewById(R.id.rl_1);
        RelativeLayout rl2=findViewById(R.id.rl_2);
        LinearLayout ll_src_1=findViewById(R.id.ll_src_1);
        LinearLayout ll_src_2=findViewById(R.id.ll_src_2);
        LinearLayout ll_dest_1=findViewById(R.id.ll_dest_1);
        LinearLayout ll_dest_2=findViewById(R.id.ll_dest_2);
        modeText1=findViewById(R.id.tv_mode_1);
        modeText2=findViewById(R.id.tv_mode_2);
        amountText1=findViewById(R.id.tv_amount_1);
        amountText2=findViewById(R.id.tv_amount_2);
        statusText1=findViewById(R.id.tv_journey_status_1);
        statusText2=findViewById(R.id.tv_journey_status_2);
        sourceText1=findViewById(R.id.tv_src_1);
        sourceText2=findViewById(R.id.tv_src_2);
        paidText1=findViewById(R.id.tv_paid_1);
        paidText2=findViewById(R.id.tv_paid_2);
        sourceTimeText1=findViewById(R.id.tv_src_time_1);
        sourceTimeText2=findViewById(R.id.tv_src_time_2);
        destText1=findViewById(R.id.tv_dest_1);
        destText2=findViewById(R.id.tv_dest_2);
        destTimeText1=findViewById(R.id.tv_dest_time_1);
        destTimeText2=findViewById(R.id.tv_dest_time_2);
        bookingTimeText1=findViewById(R.id.tv_booking_time_1);
        bookingTimeText2=findViewById(R.id.tv_booking_time_2);
        TextView fareText1=findViewById(R.id.tv_fare_1);
        TextView fareText2=findViewById(R.id.tv_fare_2);
        // Start and end time views are hidden in every case; only the booking time is filled.
        sourceTimeText1.setVisibility(View.GONE);
        sourceTimeText2.setVisibility(View.GONE);
        destTimeText1.setVisibility(View.GONE);
        destTimeText2.setVisibility(View.GONE);
        if(result!=null) {
            // Both legs start hidden, so a journey with one ticket shows just the first leg.
            legLayout1.setVisibility(View.GONE);
            legLayout2.setVisibility(View.GONE);
            tickets=result.getTickets();
            String source,destination;
            // Only the first two tickets have a leg layout
            for(int i=0;i<tickets.size();i++){
                AllJourneyResponse.Tickets ticket=(AllJourneyResponse.Tickets) tickets.get(i);
                // The trip plan is re-parsed from the same result data on every pass through the
                // loop.
                DetailResult resultData = MiscUtils.parseTripPlan(result.getData());
                int index= ticket.getJourney_leg_index();
                // Stops 0 and 1 of the selected leg give the source and destination. The leg index
                // must lie within the plan's legs, and that leg needs at least two stops, or this
                // throws outside any try block.
                source=resultData.getLegs().get(index).getStops().get(0).getName();
                destination=resultData.getLegs().get(index).getStops().get(1).getName();
                if(i==0){

                    legLayout1.setVisibility(View.VISIBLE);
                    // A completed payment swaps the pay button for the paid label. Any other
                    // payment status, or a mismatch in case, keeps the button visible.
                    if(ticket.getPayment_status().equalsIgnoreCase("completed"))
                    {
                        paymentLayout1.setVisibility(View.GONE);
                        paidText1.setVisibility(View.VISIBLE);
                    } else {
                        paymentLayout1.setVisibility(View.VISIBLE);
                        paidText1.setVisibility(View.GONE);
                    }
                    modeText1.setText(String.format("Rapido %s",ticket.getTransitOption().getTransit_mode().toLowerCase()));
                    // The rupee symbol comes from a string resource, and the amount is printed as
                    // returned by the ticket.
                    amountText1.setText(String.format("%s %s", getResources().getString(R.string.rupees),ticket.getAmount()));
                    // The booking time comes from the trip plan's creation time, so both legs show
                    // the same value.
                    String bookingTime = resultData.getCreatedAt();
                    formatDate(bookingTimeText1,bookingTime);
                    sourceText1.setText(source);
                    destText1.setText(destination);
                    String status = FormatUtils.normalizeStatus(ticket.getStatus());
                    setStatusStyle(statusText1,status);
                    // The last argument is the leg's slot, 0 here and 1 for the second leg.
                    paymentLayout1.setOnClickListener(new TicketClickListener(JourneyViewActivity.this, ticket, source, destination,0));
                } else if(i==1){
                    legLayout2.setVisibility(View.VISIBLE);
                    if(ticket.getPayment_status().equalsIgnoreCase("completed"))
                    {
                        paymentLayout2.setVisibility(View.GONE);
                        paidText2.setVisibility(View.VISIBLE);
                    } else {
                        paymentLayout2.setVisibility(View.VISIBLE);
                        paidText2.setVisibility(View.GONE);
                    }
                    modeText2.setText(String.format("Rapido %s",ticket.getTransitOption().getTransit_mode().toLowerCase()));
                    amountText2.setText(String.format("%s %s", getResources().getString(R.string.rupees),ticket.getAmount()));
                    String bookingTime = resultData.getCreatedAt();
                    formatDate(bookingTimeText2,bookingTime);
                    sourceText2.setText(source);
                    destText2.setText(destination);
                    String status = FormatUtils.normalizeStatus(ticket.getStatus());
                    setStatusStyle(statusText2,status);
                    paymentLayout2.setOnClickListener(new TicketClickListener(JourneyViewActivity.this, ticket, source, destination,1));

                }
            }


        } else {
            // With no result, the leg layouts keep their visibility from the layout file.
            Toast.makeText(this, "No results available to show.", Toast.LENGTH_SHORT).show();
        }
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_back);
        // The back button simply closes the screen and returns no result.
        backButton.setOnClickListener(view -> {
            finish();
        });
    }


}
