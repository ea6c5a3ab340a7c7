/*
 * Drives the source search field (case 0) and the destination search field (default) on the route
 * list screen. While a field has no selection, each edit clears the shared place and stop results
 * and filters the stop dropdown locally. From three characters on, each edit also reschedules the
 * activity's actionRunnable for 500 ms after the latest keystroke. An empty field hides the
 * dropdown and shows the current-location row. While the selection flag is true, edits do nothing
 * until the trimmed text becomes empty, which clears the flag.
 */
package app.directions.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

import app.routes.ui.StopDropdownAdapter;
import app.util.LiveDataUtils;

public final class SearchTextWatcher implements TextWatcher {
    public final int caseIndex;
    public final RouteListActivity2 activity;

    public SearchTextWatcher(RouteListActivity2 activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    /**
     * Nothing is done after the change, because the work is split between the two callbacks below.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // beforeTextChanged reads the field before the edit is applied, so notifyDataSetChanged
        // runs when the field was empty just before this keystroke, as on the first character
        // typed.
        switch (this.caseIndex) {
            case 0:
                if (this.activity.sourceEdit.getText().toString().equalsIgnoreCase("")) {
                    this.activity.stopAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                if (this.activity.destinationEdit.getText().toString().equalsIgnoreCase("")) {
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
                // The text is trimmed first, so a field holding only spaces also clears
                // sourceSelected.
                if (this.activity.sourceEdit.getText().toString().trim().length() == 0) {
                    this.activity.sourceSelected = Boolean.FALSE;
                }
                // The Boolean field is unboxed here, so it must not be null when this runs.
                if (!this.activity.sourceSelected) {
                    this.activity.placeCoords.clear();
                    this.activity.filteredStops.clear();
                    if (LiveDataUtils.textEquals(this.activity.sourceEdit, "")) {
                        this.activity.routesListView.setVisibility(View.GONE);
                        this.activity.currentLocLayout.setVisibility(View.VISIBLE);
                        this.activity.clearSourceButton.setVisibility(View.GONE);
                        return;
                    }
                    // listMode is set to 0 for the source field and to 1 in the destination
                    // branch, recording which field last opened the list.
                    this.activity.listMode = 0;
                    this.activity.routesListView.setVisibility(View.VISIBLE);
                    this.activity.currentLocLayout.setVisibility(View.GONE);
                    this.activity.clearSourceButton.setVisibility(View.VISIBLE);
                    StopDropdownAdapter stopDropdownAdapter = this.activity.stopAdapter;
                    if (stopDropdownAdapter != null) {
                        // Local filtering runs on every keystroke of any length and is skipped
                        // only while the adapter is still null.
                        stopDropdownAdapter.stopFilter.filter(charSequence);
                    }
                    // Remote search is debounced and only runs from three characters on
                    if (charSequence.length() >= 3) {
                        this.activity.sourceProgress.setVisibility(View.VISIBLE);
                        // Removing before posting debounces the search. Typing "abcd" quickly
                        // posts a run at "abc" and replaces it at "abcd", so one run happens 500
                        // ms after the last key.
                        this.activity.handler.removeCallbacks(this.activity.actionRunnable);
                        this.activity.handler.postDelayed(this.activity.actionRunnable, 500);
                        return;
                    }
                    // Below three characters any pending run is cancelled and the spinner hidden,
                    // as when deleting back from "abc" to "ab".
                    this.activity.handler.removeCallbacks(this.activity.actionRunnable);
                    this.activity.sourceProgress.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                if (this.activity.destinationEdit.getText().toString().trim().length() == 0) {
                    this.activity.destinationSelected = Boolean.FALSE;
                }
                if (!this.activity.destinationSelected) {
                    // Both fields clear the same placeCoords and filteredStops, so an edit in
                    // either one drops results listed for the other.
                    this.activity.placeCoords.clear();
                    this.activity.filteredStops.clear();
                    if (LiveDataUtils.textEquals(this.activity.destinationEdit, "")) {
                        this.activity.routesListView.setVisibility(View.GONE);
                        this.activity.currentLocLayout.setVisibility(View.VISIBLE);
                        this.activity.clearDestButton.setVisibility(View.GONE);
                        return;
                    }
                    this.activity.listMode = 1;
                    this.activity.routesListView.setVisibility(View.VISIBLE);
                    this.activity.currentLocLayout.setVisibility(View.GONE);
                    this.activity.clearDestButton.setVisibility(View.VISIBLE);
                    StopDropdownAdapter stopDropdownAdapter2 = this.activity.stopAdapter;
                    if (stopDropdownAdapter2 != null) {
                        stopDropdownAdapter2.stopFilter.filter(charSequence);
                    }
                    if (charSequence.length() >= 3) {
                        this.activity.destProgress.setVisibility(View.VISIBLE);
                        this.activity.handler.removeCallbacks(this.activity.actionRunnable);
                        this.activity.handler.postDelayed(this.activity.actionRunnable, 500);
                        return;
                    }
                    this.activity.destProgress.setVisibility(View.GONE);
                    this.activity.handler.removeCallbacks(this.activity.actionRunnable);
                    return;
                }
                return;
        }
    }
}
