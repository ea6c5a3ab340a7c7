/*
 * Shows the user's past daily passes for a device id taken from the intent extras. It locks
 * portrait mode, puts up a progress dialog that cannot be cancelled, and binds a PastPassAdapter
 * to the shared passes list. It then fetches that device's passes through the service held by the
 * view model's dispatcher. The asynchronous response lands in a LiveData through a
 * TransitResponseCallback tagged 11, and an AllPassesObserver built with this activity observes
 * it. Its fields are public and the observer and the back-button ClickHandler both receive the
 * activity.
 */
package in.norlatix.transit.activities;

import app.util.LiveDataUtils;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.ClickHandler;
import app.api.PassTicketApi;
import app.api.TransitResponseCallback;
import app.callbacks.AllPassesObserver;
import app.routes.ui.PastPassAdapter;
import app.schedule.ServiceDispatcher;
import transit.viewmodel.PassViewModel;

import in.norlatix.transit.R;

import java.util.ArrayList;

public class AllPassesActivity extends BaseActivity  {

    /**
     * The adapter is built over this exact list instance, and final keeps that reference from
     * being swapped out from under it.
     */
    public final ArrayList passes = new ArrayList<>();
    public PastPassAdapter passesAdapter;
    public RelativeLayout noPassLayout;
    public TextView passCountView;
    public ProgressDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_all_passes);

        // With no extras the request is sent with an empty device id rather than null.
        String deviceId = "";

        Bundle passBundle = getIntent().getExtras();
        if(passBundle != null){
            deviceId = passBundle.getString("device_id","");
        }

        final RecyclerView passesListView =  (RecyclerView) findViewById(R.id.passes_list);
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_back);

        passCountView = (TextView) findViewById(R.id.tv_passCount);
        noPassLayout = (RelativeLayout) findViewById(R.id.card_no_pass);

        // The dialog is non-cancelable so it stays up until the response is handled.
        loadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.getting_previous_pass), true);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        passesAdapter = new PastPassAdapter(this,passes);
        passesListView.setLayoutManager(new LinearLayoutManager(this));
        passesListView.setAdapter(passesAdapter);

        final PassViewModel passViewModel = new ViewModelProvider(this).get(PassViewModel.class);
        ServiceDispatcher dispatcher = passViewModel.repository;
        // The LiveData is created from the view model's dispatcher, so it belongs to the view
        // model rather than to this activity instance.
        MutableLiveData passesLiveData = LiveDataUtils.newLiveData(dispatcher);
        ((PassTicketApi) dispatcher.service).getUserDailyPasses(deviceId).enqueue(new TransitResponseCallback(passesLiveData, 11));
        // Registering after enqueue is fine, because LiveData hands an already-set value to an
        // observer as soon as the observer becomes active.
        passesLiveData.observe(this,new AllPassesObserver(this));
        backButton.setOnClickListener(new ClickHandler(this,9));
    }


}
