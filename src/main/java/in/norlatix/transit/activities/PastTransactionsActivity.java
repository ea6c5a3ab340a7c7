/*
 * Lists the payment transactions for a device id taken from the launch extras. onCreate binds an
 * initially empty list to a PaymentTransactionAdapter, requests that device's transactions from
 * the pass API, and gives the LiveData result to a ResultDispatcher observer tied to this
 * activity. The back button simply finishes the screen.
 */
package in.norlatix.transit.activities;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import transit.viewmodel.PassViewModel;

import in.norlatix.transit.R;

import java.util.ArrayList;

import app.routes.ui.PaymentTransactionAdapter;

import app.schedule.ServiceDispatcher;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;

import app.callbacks.ResultDispatcher;

public class PastTransactionsActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public ArrayList transactions;
    public String deviceId;
    public RecyclerView transactionsView;
    public RelativeLayout emptyLayout;
    public PaymentTransactionAdapter transactionAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_transactions);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra, or absent extras, leaves the device id as an empty string, and that
            // string is still sent with the request.
            deviceId = extras.getString("device_id", "");
        } else {
            deviceId = "";
        }

        transactionsView = (RecyclerView) findViewById(R.id.rv_transactions);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_no_transaction);
        transactions = new ArrayList();

        transactionAdapter = new PaymentTransactionAdapter(PastTransactionsActivity.this, transactions);
        transactionsView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        transactionsView.setAdapter(transactionAdapter);

        // Created directly rather than through ViewModelProvider, so it is not retained across
        // configuration changes and the request runs again when the activity is recreated.
        PassViewModel passViewModel = new PassViewModel();
        // Any exception while building or enqueuing the request is only printed, and the list
        // stays empty.
        try {
            ServiceDispatcher dispatcher = passViewModel.repository;
            MutableLiveData transactionsData = new MutableLiveData();
            ((PassTicketApi) dispatcher.service).getTransactions(deviceId, 7).enqueue(new TransitResponseCallback(transactionsData, 16));
            transactionsData.observe(this, new ResultDispatcher(PastTransactionsActivity.this, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back);
        // Back simply finishes the activity and returns to the previous screen.
        ibBack.setOnClickListener(v -> finish());
    }
}
