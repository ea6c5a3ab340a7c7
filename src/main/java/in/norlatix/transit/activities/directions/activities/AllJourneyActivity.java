/*
 * Shows the signed-in user's past journeys in a scrolling list, loading them a page at a time from
 * the transit API. onResume resets the page to 1 and calls fetchJourneys, and the scroll listener
 * calls it again once the bottom of the list is reached. The canFetch flag lets only one request
 * start until something else sets it back to true. Each response goes into a LiveData that a
 * ResultDispatcher observes. pastJourneys feeds the adapter, and onJourneyAction reads
 * pastJourneys and journeyResults with the same index to open payment or detail screens.
 */
package in.norlatix.transit.activities.directions.activities;

import app.util.LiveDataUtils;

import app.directions.listeners.AllJourneyClickListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ride.ui.JourneyAdapter2;
import app.ride.ui.PisAdapterHolder;

import app.ticket.ProgressDialogHelper;

import in.norlatix.transit.R;
import in.norlatix.transit.models.ptx.AllJourneyResponse;
import in.norlatix.transit.models.ptx.LegItem;
import in.norlatix.transit.models.ptx.PastJourneyItem;
import in.norlatix.transit.models.ptx.UserProfile;
import in.norlatix.transit.receivers.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;

import utils.DialogUtils;

import app.viewmodel.SearchViewModel;

import app.schedule.ServiceDispatcher;

import app.network.api.TransitApi;
import app.network.api.ResponseCallback;

import app.callbacks.ResultDispatcher;

public class AllJourneyActivity extends AppCompatActivity implements PisAdapterHolder {

    /**
     * Page number passed to getAllJourneys; onResume puts it back to 1 on every return to the
     * screen.
     */
    public int pageNumber = 1;
    public String phoneNumber;
    public TextView noJourneyText;
    public RecyclerView journeysList;
    public ProgressDialogHelper progressDialog;
    public JourneyAdapter2 journeyAdapter;
    /**
     * Both lists are final, so the adapter keeps the same instance. onJourneyAction reads this
     * list and journeyResults at the same index, so they must stay the same length and in the same
     * order.
     */
    public final ArrayList<PastJourneyItem> pastJourneys = new ArrayList<>();
    public final ArrayList<AllJourneyResponse.Result> journeyResults = new ArrayList<>();
    /**
     * fetchJourneys only sends a request while canFetch is true and clears it straight away, so
     * later calls do nothing until it is set true again. isLoading is only read by the scroll
     * listener.
     */
    public boolean canFetch = true, isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_journey);

        Bundle args = getIntent().getExtras();
        if (args != null) {
            args.getBoolean("pay_clicked", false);
            args.getInt("unpaid_idx", 0);
        }

        noJourneyText = findViewById(R.id.tv_no_journey);
        journeysList = findViewById(R.id.rv_journeys);
        ImageButton backButton = findViewById(R.id.ib_back);
        ImageView refreshButton = findViewById(R.id.iv_refresh);

        journeyAdapter = new JourneyAdapter2(this, pastJourneys, this);
        journeysList.setLayoutManager(new LinearLayoutManager(this));
        journeysList.setAdapter(journeyAdapter);

        // One listener class serves both buttons and tells them apart by its second argument: 0
        // here, 1 for the back button.
        refreshButton.setOnClickListener(new AllJourneyClickListener(this, 0));
        journeysList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the end of the list is reached.
                if (!recyclerView.canScrollVertically(1) && !isLoading && !pastJourneys.isEmpty()) {
                    // canScrollVertically(1) is also false when the list is too short to scroll,
                    // so the empty check keeps an empty list from requesting pages from here.
                    fetchJourneys();
                }
            }
        });
        backButton.setOnClickListener(new AllJourneyClickListener(this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        phoneNumber = MyApplication.getMobileNumber();
        SharedPreferences sp = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);

        UserProfile cachedUser = new UserProfile();
        // For example "98765" becomes "+9198765", while a number already starting with "+91" is
        // kept as it is.
        String prefixedPhone = phoneNumber.startsWith("+91") || phoneNumber.equalsIgnoreCase("") ? phoneNumber : "+91" + phoneNumber;

        String userId = prefixedPhone;
        cachedUser.setUsername(userId);
        cachedUser.setPhone(prefixedPhone);
        cachedUser.setFirst_name(sp.getString("name", ""));
        cachedUser.setLast_name("");

        // Every resume starts again from the first page rather than continuing from the last one
        // loaded.
        pageNumber = 1;
        fetchJourneys();
    }

    public void fetchJourneys() {
        // An empty identifier token means no login. The user gets a message and the empty-list
        // text, no request is sent, and canFetch is left unchanged.
        if (MyApplication.getIdentifierToken().equalsIgnoreCase("")) {
            DialogUtils.showMessage(this, "Please login to view past journeys");
            noJourneyText.setVisibility(View.VISIBLE);
            return;
        }

        SearchViewModel repository = new SearchViewModel();
        if (canFetch) {
            canFetch = false;
            progressDialog = new ProgressDialogHelper(this, getResources().getString(R.string.fetching_past_journeys));
            progressDialog.show();

            ServiceDispatcher dispatcher = repository.store;
            // Each fetch makes its own LiveData. The callback writes the result into it, and the
            // observer, tied to this activity's lifecycle, receives that result, so a later
            // response never reaches an earlier observer.
            MutableLiveData response = LiveDataUtils.newLiveData(dispatcher);
            ((TransitApi) dispatcher.service).getAllJourneys(pageNumber).enqueue(new ResponseCallback(response, 2));
            response.observe(this, new ResultDispatcher(this, 7));
        }
    }

    /**
     * The action is matched without regard to case, so "Payment" and "payment" both open the
     * payment screen.
     */
    public void onJourneyAction(int journeyIndex, int legIndex, String action) {
        if (action.equalsIgnoreCase("payment")) {
            LegItem legItem = (LegItem) pastJourneys.get(journeyIndex).getLegs().get(legIndex);
            try {
                Intent intent = new Intent(this, DirectionsPaymentActivity.class);
                intent.putExtra("call_from", "all_journey");
                intent.putExtra("source", legItem.getLeg_starting_point());
                intent.putExtra("destination", legItem.getLeg_ending_point());
                // legIndex is used both for the leg and for the ticket list, so ticket n is
                // expected to belong to leg n of the same journey.
                intent.putExtra("ticket", (Serializable) journeyResults.get(journeyIndex).getTickets().get(legIndex));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showMessage(this, "Unable to view result. Please try again.");
            }
        } else if (action.equalsIgnoreCase("details")) {
            Intent intent = new Intent(this, JourneyViewActivity.class);
            intent.putExtra("results", (Serializable) journeyResults.get(journeyIndex));
            startActivity(intent);
        } else {
            // Any other action only shows a short toast with the journey index.
            Toast.makeText(this, "Clicked " + journeyIndex, Toast.LENGTH_SHORT).show();
        }
    }

    public static final int defaultIndex = 0;

}
