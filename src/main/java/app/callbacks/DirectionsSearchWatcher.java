/*
 * Responds to typing in the directions screen's source field (kind 0) or destination field (any
 * other kind). When that field is empty, the results list gives way to the past-search list and
 * the field's clear button is hidden. When it has text, the results list is shown, pendingRequests
 * records which field is active, and the text goes to the shared routeAdapter's stop filter. Both
 * fields drive the same two lists and the same adapter, so whichever field changed last decides
 * what is visible.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.routes.ui.StopDropdownAdapter;
import in.norlatix.transit.activities.DirectionsActivity;
import app.util.LiveDataUtils;

/**
 * Kind is fixed at construction. 0 selects source handling and every other value selects
 * destination handling.
 */
public final class DirectionsSearchWatcher implements TextWatcher {
    public final int kind;
    public final DirectionsActivity activity;

    public DirectionsSearchWatcher(DirectionsActivity directionsActivity, int kind) {

        this.kind = kind;
        this.activity = directionsActivity;

    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i2c = this.kind;
        DirectionsActivity directionsActivity = this.activity;
        switch (i2c) {
            case 0:

                // Emptiness is tested on the source EditText's current content, not on the
                // charSequence argument.
                if (LiveDataUtils.textEquals(directionsActivity.sourceEditText, "")) {
                    directionsActivity.routesListView.setVisibility(View.GONE);
                    directionsActivity.pastSearchListView.setVisibility(View.VISIBLE);
                    directionsActivity.clearSourceButton.setVisibility(View.GONE);
                } else {
                    // 0 marks the source field as the one being searched, and the destination
                    // branch writes 1.
                    directionsActivity.pendingRequests = 0;
                    directionsActivity.routesListView.setVisibility(View.VISIBLE);
                    directionsActivity.pastSearchListView.setVisibility(View.GONE);
                    directionsActivity.clearSourceButton.setVisibility(View.VISIBLE);
                    StopDropdownAdapter directionStopDropdownAdapter = directionsActivity.routeAdapter;
                    // With a null routeAdapter the text only toggles views, and nothing is
                    // filtered.
                    if (directionStopDropdownAdapter != null) {
                        directionStopDropdownAdapter.stopFilter.filter(charSequence);
                    }
                }
                return;
            default:

                // Mirrors the source branch but uses the destination field and its clear button.
                if (LiveDataUtils.textEquals(directionsActivity.destinationEditText, "")) {
                    directionsActivity.routesListView.setVisibility(View.GONE);
                    directionsActivity.pastSearchListView.setVisibility(View.VISIBLE);
                    directionsActivity.clearDestinationButton.setVisibility(View.GONE);
                } else {
                    directionsActivity.pendingRequests = 1;
                    directionsActivity.routesListView.setVisibility(View.VISIBLE);
                    directionsActivity.pastSearchListView.setVisibility(View.GONE);
                    directionsActivity.clearDestinationButton.setVisibility(View.VISIBLE);
                    StopDropdownAdapter directionStopDropdownAdapter2 = directionsActivity.routeAdapter;
                    if (directionStopDropdownAdapter2 != null) {
                        directionStopDropdownAdapter2.stopFilter.filter(charSequence);
                    }
                }
                return;
        }
    }
}
