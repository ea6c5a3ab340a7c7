/*
 * Lists the user's ticket bookings page by page for a device id taken from the intent extras.
 * Online, loadTickets requests page pageNumber from the ticket API and appends each non-empty page
 * to the list the adapter shows, and reaching the bottom of the list asks for the next page.
 * canFetch gates the requests: it is cleared before each one and restored only when a page brings
 * data, so an empty or failed page ends paging. Offline, the ticket DAO is set on
 * TicketPaymentHelper and an ActionRunnable with code 6 goes to its executor. onTicketsLoaded then
 * takes a whole list, sorts it and shows a count or the empty state.
 */
package in.norlatix.transit.activities;

import app.util.LiveDataUtils;

import app.async.TicketPaymentHelper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ticket.ProgressDialogHelper;

import in.norlatix.transit.models.ticket.AllBookings;

import in.norlatix.transit.R;
import in.norlatix.transit.misc.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.routes.ui.TicketAdapter;

import app.schedule.ServiceDispatcher;

import app.transit.dao.UserDatabaseHolder;

import listeners.TicketCallback;

import app.runner.DispatchTask;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;

import app.callbacks.ActionRunnable;

import transit.viewmodel.PassViewModel;

public class AllTicketsActivity extends BaseActivity implements TicketCallback {

    /**
     * At first this is the same list the adapter holds; onTicketsLoaded replaces the reference
     * with the list it receives.
     */
    public List tickets = new ArrayList<>();
    public TicketAdapter ticketsAdapter;
    public RelativeLayout noTicketLayout;
    public TextView ticketCountView;
    public String deviceId;
    public PassViewModel viewModel;
    public ProgressDialogHelper progressDialog;
    /**
     * This is the next page to request. It starts at 1 and rises by one only after a page that
     * holds data.
     */
    public int pageNumber = 1;
    /**
     * This flag is cleared while a request is in flight and after a page with no data, so repeated
     * scroll events do not send duplicate requests.
     */
    public boolean canFetch = true;
    public boolean hasPendingRequest = false;

    public RecyclerView ticketsList;

    public static final int FLAG_NONE = 0;
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // This plays a slide-left animation when leaving the screen, pairing with the slide-right
        // entry in onCreate.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed before super.onCreate, so the screen is created in portrait from
        // the start.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right ,R.anim.slide_out_right);
        setContentView(R.layout.activity_all_tickets);

        Bundle passBundle = getIntent().getExtras();
        if(passBundle != null){
            deviceId = passBundle.getString("device_id","");
        }
        else
            deviceId = "";

        ticketsList = (RecyclerView) findViewById(R.id.tickets_list);
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_back);

        ticketCountView = (TextView) findViewById(R.id.tv_ticketCount);
        noTicketLayout = (RelativeLayout) findViewById(R.id.card_no_ticket);

        // The count stays hidden until a page with tickets arrives or the offline load finishes.
        ticketCountView.setVisibility(View.GONE);

        ticketsAdapter = new TicketAdapter(tickets,this, deviceId);
        ticketsList.setLayoutManager(new LinearLayoutManager(this));
        ticketsList.setAdapter(ticketsAdapter);
        viewModel = new ViewModelProvider(this).get(PassViewModel.class);

        // When there is no connection, no API request is made at start-up and the local database
        // is used instead.
        if(MiscUtils.isNetworkConnected(this))
            loadTickets();
        else{
            // The static DAO is assigned before the task is queued, so it is already in place when
            // the executor runs the task.
            TicketPaymentHelper.ticketDao = UserDatabaseHolder.getInstance(this).database.getTicketingRouteDao();
            TicketPaymentHelper.executor.execute(
                    new ActionRunnable(this,6));
        }

        // RecyclerView also calls onScrolled after layout changes, so a list shorter than the
        // screen can trigger loadTickets without any scrolling; canFetch keeps that from stacking
        // requests.
        ticketsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the end of the list is reached.
                if (!recyclerView.canScrollVertically(1)) loadTickets();
            }
        });

        backButton.setOnClickListener(v -> onBackPressed());
    }



    /**
     * Example: the first call sends page "1". If that page holds 10 bookings, tickets grows to 10,
     * the count shows "10", pageNumber becomes 2 and canFetch is true again. If page 2 then comes
     * back empty, canFetch stays false and no later scroll sends a request. The empty state
     * appears only when nothing was ever loaded. A null body or null data counts as empty.
     */
    public final void loadTickets(){
        if(canFetch) {

            canFetch = false;

            // A new dialog is made for each request and stored in the field, so the observer below
            // dismisses the one shown for its own request.
            progressDialog = new ProgressDialogHelper(this,
                    getResources().getString(R.string.getting_older_tickets));
            progressDialog.show();

            ServiceDispatcher dispatcher = viewModel.repository;
            MutableLiveData ticketsLiveData = LiveDataUtils.newLiveData(dispatcher);
            ((PassTicketApi) dispatcher.service).getUserBookings(deviceId, String.valueOf(pageNumber)).enqueue(new TransitResponseCallback(ticketsLiveData, 4));
            // Each request gets its own LiveData and observer, tied to this activity's lifecycle.
            ticketsLiveData.observe(this, result -> {
                AllBookings bookings = (AllBookings) result;
                progressDialog.dismiss();
                // Only a non-empty page allows the next one to be asked for.
                if (bookings != null && bookings.getData() != null && !bookings.getData().isEmpty()) {
                    tickets.addAll(bookings.getData());
                    ticketsAdapter.notifyDataSetChanged();
                    ticketCountView.setVisibility(View.VISIBLE);
                    ticketCountView.setText(getResources().getString(R.string.tickets_so_far) + ' ' + tickets.size());
                    pageNumber++;
                    canFetch = true;
                } else if (tickets.isEmpty()) {
                    showNoTickets();
                }
            });
        }
    }

    /**
     * This is called with the locally loaded list. On failure or a null list nothing changes. On
     * success the list becomes the screen's list, a new adapter is built over it, and it is sorted
     * in place by its elements' natural order. A DispatchTask with code 21 is also posted to the
     * list view's queue.
     */
    @Override
    public final void onTicketsLoaded(List tickets, boolean success) {
        if (success && tickets != null) {
            this.tickets = tickets;
            ticketsAdapter = new TicketAdapter(tickets, this, deviceId);

            Collections.sort(this.tickets);
            ticketsList.post(new DispatchTask(this,21));
            ticketsAdapter.notifyDataSetChanged();

            // The empty-state or count update is posted to the main looper, so these view changes
            // run on the UI thread whichever thread made the call.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.tickets.isEmpty()) {
                    showNoTickets();
                } else {
                    ticketCountView.setVisibility(View.VISIBLE);
                    ticketCountView.setText(getResources().getString(R.string.tickets_so_far) + ' ' + this.tickets.size());
                }
            });
        }
    }

    /**
     * This shows the empty card with its message and hides the card's ticket row and colour strip.
     * The count text is set to 0 but its visibility is left as it is, so it stays hidden if no
     * page ever showed it.
     */
    public final void showNoTickets(){
        noTicketLayout.setVisibility(View.VISIBLE);
        ticketCountView.setText(getResources().getString(R.string.tickets_so_far) + ' ' +  0);
        noTicketLayout.findViewById(R.id.tv_noTicket).setVisibility(View.VISIBLE);
        noTicketLayout.findViewById(R.id.rv_ticket).setVisibility(View.GONE);
        ((View)noTicketLayout.findViewById(R.id.view_color)).setVisibility(View.GONE);
    }



    public final void onTicketsStatusChanged(boolean refresh) {

    }
}
