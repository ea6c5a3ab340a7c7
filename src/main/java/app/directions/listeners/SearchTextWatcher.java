package app.directions.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

import app.routes.ui.StopDropdownAdapter;
import util.LiveDataUtils;

/**
 * Index 0 watches the source field and any other index watches the destination field. Both share
 * one adapter, one set of result lists and one search runnable.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int caseIndex;
    public final RouteListActivity2 activity;

    public SearchTextWatcher(RouteListActivity2 activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.caseIndex) {
            case 0:
                // This runs before the edit, so it checks the text as it was. An empty field
                // refreshes the adapter when the first character is typed.
                if (this.activity.sourceInput.getText().toString().equalsIgnoreCase("")) {
                    this.activity.stopAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                if (this.activity.destinationInput.getText().toString().equalsIgnoreCase("")) {
                    this.activity.stopAdapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.caseIndex) {
            case 0:
                // Clearing the field, including to whitespace only, resets the picked flag, so
                // typing again reopens suggestions.
                if (this.activity.sourceInput.getText().toString().trim().length() == 0) {
                    this.activity.sourcePicked = Boolean.FALSE;
                }
                // Once a place is picked, further edits leave the suggestions alone, so putting
                // the chosen name into the field starts no search.
                if (!this.activity.sourcePicked) {
                    // Both fields share these lists, so every edit clears the results of either
                    // field.
                    this.activity.stopResults.clear();
                    this.activity.placeResults.clear();
                    if (LiveDataUtils.textEquals(this.activity.sourceInput, "")) {
                        this.activity.suggestionsView.setVisibility(View.GONE);
                        this.activity.emptyInputView.setVisibility(View.VISIBLE);
                        this.activity.sourceClearButton.setVisibility(View.GONE);
                        return;
                    }
                    // activeInputIndex tells the shared searchRunnable which field it serves: 0 is
                    // source, 1 is destination.
                    this.activity.activeInputIndex = 0;
                    this.activity.suggestionsView.setVisibility(View.VISIBLE);
                    this.activity.emptyInputView.setVisibility(View.GONE);
                    this.activity.sourceClearButton.setVisibility(View.VISIBLE);
                    StopDropdownAdapter stopDropdownAdapter = this.activity.stopAdapter;
                    // The local stop filter runs on every edit, whatever the length.
                    if (stopDropdownAdapter != null) {
                        stopDropdownAdapter.stopFilter.filter(charSequence);
                    }
                    // Remote search is debounced and only runs from three characters on
                    if (charSequence.length() >= 3) {
                        this.activity.sourceProgress.setVisibility(View.VISIBLE);
                        // Removing before reposting means only the last edit within 500 ms
                        // triggers a search. Typing "abc" quickly sends one search 500 ms after
                        // the "c".
                        this.activity.searchHandler.removeCallbacks(this.activity.searchRunnable);
                        this.activity.searchHandler.postDelayed(this.activity.searchRunnable, 500);
                        return;
                    }
                    // Below three characters, any pending search is cancelled so a stale query
                    // does not run.
                    this.activity.searchHandler.removeCallbacks(this.activity.searchRunnable);
                    this.activity.sourceProgress.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                if (this.activity.destinationInput.getText().toString().trim().length() == 0) {
                    this.activity.destinationPicked = Boolean.FALSE;
                }
                if (!this.activity.destinationPicked) {
                    this.activity.stopResults.clear();
                    this.activity.placeResults.clear();
                    if (LiveDataUtils.textEquals(this.activity.destinationInput, "")) {
                        this.activity.suggestionsView.setVisibility(View.GONE);
                        this.activity.emptyInputView.setVisibility(View.VISIBLE);
                        this.activity.destinationClearButton.setVisibility(View.GONE);
                        return;
                    }
                    this.activity.activeInputIndex = 1;
                    this.activity.suggestionsView.setVisibility(View.VISIBLE);
                    this.activity.emptyInputView.setVisibility(View.GONE);
                    this.activity.destinationClearButton.setVisibility(View.VISIBLE);
                    StopDropdownAdapter stopDropdownAdapter2 = this.activity.stopAdapter;
                    if (stopDropdownAdapter2 != null) {
                        stopDropdownAdapter2.stopFilter.filter(charSequence);
                    }
                    // Same three-character and 500 ms rule as the source field.
                    if (charSequence.length() >= 3) {
                        this.activity.destinationProgress.setVisibility(View.VISIBLE);
                        this.activity.searchHandler.removeCallbacks(this.activity.searchRunnable);
                        this.activity.searchHandler.postDelayed(this.activity.searchRunnable, 500);
                        return;
                    }
                    this.activity.destinationProgress.setVisibility(View.GONE);
                    this.activity.searchHandler.removeCallbacks(this.activity.searchRunnable);
                    return;
                }
                return;
        }
    }
}
