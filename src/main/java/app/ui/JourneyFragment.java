/*
 * Shows the current or unpaid journey card. onCreateView opens shared preferences, creates a
 * SearchViewModel and wires the update item, payment item and pay button to JourneyClickListener
 * with actions 0, 1 and 2. On each resume, the update item is hidden, and if the app's identifier
 * token is non-empty, loadJourney reads the stored journey IDs and starts a search whose results
 * go to a ResultDispatcher. The click listener reads journeyUuid, journeyResult, journeyDetails
 * and unpaidIndex from this fragment.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import in.norlatix.transit.R;
import in.norlatix.transit.models.ptx.JourneyResponse;
import in.norlatix.transit.receivers.MyApplication;

import app.callbacks.ResultDispatcher;
import app.viewmodel.SearchViewModel;
import transit.model.DetailResult;

public class JourneyFragment extends Fragment {
	public static final int DEFAULT_ACTION = 0;

	public final Gson gson = new Gson();

	public SearchViewModel journeyViewModel;

	public TextView sourceStopView, destinationStopView;

	public boolean flagX, flagY;

	public boolean continuePreviousJourney;

	public String journeyUuid;

	public DetailResult journeyResult;

	public JourneyResponse.Data journeyDetails;

	public View updateItem;

	public SharedPreferences preferences;

	public SharedPreferences.Editor preferencesEditor;

	public int unpaidIndex;
	
	public View paymentItem;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_current_journey, container, false);

		// Mode 0 is Context.MODE_PRIVATE.
		preferences = requireContext().getSharedPreferences("NorlatixPreferences", 0);

		// The editor is created once and kept for later use; nothing is written to it here.
		preferencesEditor = preferences.edit();

		journeyViewModel = new SearchViewModel();

		updateItem = view.findViewById(R.id.journey_update_item);

		paymentItem = view.findViewById(R.id.journey_payment_item);

		Button payButton = view.findViewById(R.id.btn_pay);

		TextView routeNameView = view.findViewById(R.id.tv_route_name);

		sourceStopView = view.findViewById(R.id.tv_source_stop);

		destinationStopView = view.findViewById(R.id.tv_destination_stop);

		TextView etaView = view.findViewById(R.id.tv_eta);
		TextView updatedTimeView = view.findViewById(R.id.tv_updated_time);
		updateItem.setOnClickListener(new JourneyClickListener(this, 0));
		paymentItem.setOnClickListener(new JourneyClickListener(this, 1));
		payButton.setOnClickListener(new JourneyClickListener(this, 2));
		return view;
    }

	@Override
	public final void onResume() {
		super.onResume();
		// This uses updateItem, so onCreateView must already have run.
		updateItem.setVisibility(View.GONE);
		// Any exception is printed and swallowed, including the NullPointerException raised when
		// the token is null, so the screen is left as it was.
		try {
			if (!MyApplication.getIdentifierToken().equalsIgnoreCase("")) {
				loadJourney();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The active journey ID is preferred, and the unpaid ID is searched only when the active one
	 * is empty. For example, an empty journey_uuid with an unpaid_journey_uuid of "x" searches
	 * "x". If both are empty, both items are hidden and no search runs.
	 */
	public final void loadJourney() {
		journeyUuid = preferences.getString("journey_uuid", "");

		String unpaidJourneyUuid = preferences.getString("unpaid_journey_uuid", "");
		if (journeyUuid.equalsIgnoreCase("") && unpaidJourneyUuid.equalsIgnoreCase("")) {
			updateItem.setVisibility(View.GONE);
			paymentItem.setVisibility(View.GONE);
			return;
		}

		String uuidToSearch = journeyUuid.equalsIgnoreCase("") ? unpaidJourneyUuid : journeyUuid;
		// Each emitted result is delivered to a ResultDispatcher bound to this fragment, with this
		// fragment as the observer's owner.
		journeyViewModel.search(uuidToSearch).observe(this, new ResultDispatcher(this, 13));
	}
}
