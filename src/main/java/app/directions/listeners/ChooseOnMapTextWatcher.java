/*
 * Drives the search box of ChooseOnMapActivity. Before each edit it shows or hides the stop list
 * based on the current text. On each change it clears earlier results; if the box is empty it
 * hides the list and the given ImageView, otherwise it filters the suggestion adapter. From three
 * characters up it schedules a place search that runs 100 ms later on activity.searchHandler, with
 * results delivered through a TaskCallback with code 14.
 */
package app.directions.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import in.norlatix.transit.activities.directions.activities.ChooseOnMapActivity;

import callbacks.TaskCallback;
import app.util.LiveDataUtils;

public final class ChooseOnMapTextWatcher implements TextWatcher {

	private final ChooseOnMapActivity activity;
	private final ImageView view;

	public ChooseOnMapTextWatcher(ChooseOnMapActivity activity, ImageView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// beforeTextChanged sees the text before the edit, so this visibility reflects the old
		// content; onTextChanged then sets it again for the new text.
		if (activity.searchInput.getText().toString().equalsIgnoreCase("")) {
			activity.stopsList.setVisibility(View.GONE);
			activity.suggestionAdapter.notifyDataSetChanged();
		} else {
			activity.stopsList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both result lists are emptied first so entries from the previous query never mix with
		// those of the new one.
		activity.searchResults.clear();
		activity.nearbyStops.clear();

		if (LiveDataUtils.matchesText(activity.searchInput, "")) {
			activity.stopsList.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		} else {
			activity.stopsList.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			if (activity.suggestionAdapter != null) {
				activity.suggestionAdapter.stopFilter.filter(s);
			}
			// removeCallbacks drops any search still waiting, so keystrokes less than 100 ms apart
			// collapse into a single lookup for the latest text.
			if (s.length() >= 3) {
				activity.searchHandler.removeCallbacks(activity.searchRunnable);
				String searchText = activity.searchInput.getText().toString();
				// A new search is skipped when the text equals the stored query, ignoring case,
				// unless no query has been stored yet.
				if (!activity.query.equalsIgnoreCase(searchText) || activity.query.equalsIgnoreCase("")) {
					try {
						activity.searchRunnable = () -> activity.mapHelper.load(searchText).observe(activity, new TaskCallback(14, activity, searchText));
						activity.searchHandler.postDelayed(activity.searchRunnable, 100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
