/*
 * Drives stop search on the new directions screen as the user edits the source or destination
 * field. beforeTextChanged refreshes the suggestions adapter when the field is empty before an
 * edit. onTextChanged clears earlier stop picks, switches between the suggestion list and past
 * searches, and filters suggestions locally. It also schedules the activity's locationListener on
 * mainHandler 500 ms after the last edit of three or more characters. Edits are ignored while the
 * field already holds a selected stop, or while the activity's guard flag for that field is set.
 */
package app.directions.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;

import app.util.LiveDataUtils;

public final class StopSearchTextWatcher implements TextWatcher {

    public StopSearchTextWatcher(NewDirectionsActivity newDirectionsActivity, int action) {
        this.action = action;
        this.activity = newDirectionsActivity;
    }

    public final int action;
    public final NewDirectionsActivity activity;

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.action) {
            case 0:
                // The field is read before the edit applies, so this fires when typing into an
                // empty field, e.g. for the first character.
                if (this.activity.sourceEdit.getText().toString().equalsIgnoreCase("")) {
                    this.activity.suggestionsAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                if (this.activity.destinationEdit.getText().toString().equalsIgnoreCase("")) {
                    this.activity.suggestionsAdapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // action 0 watches the source field, any other value the destination field
        switch (this.action) {
            case 0:
                // Blank or whitespace-only text clears sourceSelected first, so emptying the field
                // re-enables searching even after a stop was picked.
                if (this.activity.sourceEdit.getText().toString().trim().length() == 0) {
                    this.activity.sourceSelected = false;
                }
                // While a source stop is picked or pendingFlag is set, edits change nothing here,
                // and the chosen stops and lists stay as they are.
                if (this.activity.pendingFlag || this.activity.sourceSelected) {
                    return;
                }
                // Any edit past the guard drops the stops chosen so far, even when the field is
                // then empty.
                this.activity.selectedStops.clear();
                this.activity.addedStops.clear();
                if (LiveDataUtils.textEquals(this.activity.sourceEdit, "")) {
                    this.activity.suggestionsList.setVisibility(8);
                    this.activity.pastSearchList.setVisibility(View.VISIBLE);
                    this.activity.clearSourceButton.setVisibility(8);
                    return;
                }
                this.activity.searchMode = 0;
                this.activity.suggestionsList.setVisibility(View.VISIBLE);
                this.activity.pastSearchList.setVisibility(8);
                this.activity.clearSourceButton.setVisibility(View.VISIBLE);
                if (this.activity.suggestionsAdapter != null) {
                    this.activity.suggestionsAdapter.stopFilter.filter(charSequence);
                }
                // debounce the search once at least three characters are typed
                if (charSequence.length() >= 3) {
                    this.activity.sourceProgress.setVisibility(View.VISIBLE);
                    // Removing before posting keeps one pending run. For example, typing "Cen"
                    // then "Cent" within 500 ms runs locationListener once, 500 ms after "Cent".
                    // Both fields share this runnable, so an edit in one field also cancels a run
                    // pending for the other.
                    this.activity.mainHandler.removeCallbacks(this.activity.locationListener);
                    this.activity.mainHandler.postDelayed(this.activity.locationListener, 500);
                    return;
                }
                // Under three characters, any pending run is cancelled and the spinner hidden, so
                // shortening "Cent" to "Ce" stops the search.
                this.activity.mainHandler.removeCallbacks(this.activity.locationListener);
                this.activity.sourceProgress.setVisibility(8);
                return;
            default:
                if (this.activity.destinationEdit.getText().toString().trim().length() == 0) {
                    this.activity.destinationSelected = false;
                }
                // The destination guard uses hasDestinationFromIntent where the source guard uses
                // pendingFlag.
                if (this.activity.hasDestinationFromIntent || this.activity.destinationSelected) {
                    return;
                }
                this.activity.selectedStops.clear();
                this.activity.addedStops.clear();
                if (LiveDataUtils.textEquals(this.activity.destinationEdit, "")) {
                    this.activity.suggestionsList.setVisibility(8);
                    this.activity.pastSearchList.setVisibility(View.VISIBLE);
                    this.activity.clearDestinationButton.setVisibility(8);
                    return;
                }
                this.activity.searchMode = 1;
                this.activity.suggestionsList.setVisibility(View.VISIBLE);
                this.activity.pastSearchList.setVisibility(8);
                this.activity.clearDestinationButton.setVisibility(View.VISIBLE);
                if (this.activity.suggestionsAdapter != null) {
                    this.activity.suggestionsAdapter.stopFilter.filter(charSequence);
                }
                if (charSequence.length() >= 3) {
                    this.activity.destinationProgress.setVisibility(View.VISIBLE);
                    this.activity.mainHandler.removeCallbacks(this.activity.locationListener);
                    this.activity.mainHandler.postDelayed(this.activity.locationListener, 500);
                    return;
                }
                this.activity.mainHandler.removeCallbacks(this.activity.locationListener);
                this.activity.destinationProgress.setVisibility(8);
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
    }
}
