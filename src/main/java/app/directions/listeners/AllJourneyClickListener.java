/*
 * Routes a click on an AllJourneyActivity control chosen by the index given at construction. Index
 * 0 restarts journey paging at page 1 and fetches again; any other index goes back.
 */
package app.directions.listeners;

import android.view.View;

import in.norlatix.transit.activities.directions.activities.AllJourneyActivity;

public final class AllJourneyClickListener implements View.OnClickListener {

	private final int index;
	private final AllJourneyActivity activity;

	public AllJourneyClickListener(AllJourneyActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (index) {
		case 0:
			activity.pageNumber = 1;
			activity.fetchJourneys();
			break;
		default:
			activity.onBackPressed();
		}
	}
}
