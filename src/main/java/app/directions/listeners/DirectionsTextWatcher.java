/*
 * Keeps the directions search screen in step with typing in the source or destination field. When
 * a field becomes empty, the past-search list comes back and that field's clear button hides. When
 * it holds text, the route list shows, the activity's mode records which field is being searched,
 * and the adapter's stop filter runs on the new text. beforeTextChanged and afterTextChanged do
 * nothing.
 */
package app.directions.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import in.norlatix.transit.activities.directions.activities.DirectionsActivity;

import app.util.LiveDataUtils;

public final class DirectionsTextWatcher implements TextWatcher {

    public DirectionsTextWatcher(DirectionsActivity directionsActivity, int action) {
        this.action = action;
        this.activity = directionsActivity;
    }

    public final int action;
    public final DirectionsActivity activity;

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // action 0 watches the source field, any other value the destination field
        switch (this.action) {
            case 0:
                // The check reads the field, not charSequence. On empty, mode is left as it was
                // and no filter runs, so the route list keeps its last filtered contents while
                // hidden.
                if (LiveDataUtils.textEquals(this.activity.sourceEdit, "")) {
                    this.activity.lvRoutes.setVisibility(8);
                    this.activity.lvPastSearch.setVisibility(View.VISIBLE);
                    this.activity.clearSourceButton.setVisibility(8);
                    return;
                }
                this.activity.mode = 0;
                this.activity.lvRoutes.setVisibility(View.VISIBLE);
                this.activity.lvPastSearch.setVisibility(8);
                this.activity.clearSourceButton.setVisibility(View.VISIBLE);
                // Without an adapter the lists still switch, but nothing is filtered.
                if (this.activity.routeAdapter != null) {
                    this.activity.routeAdapter.stopFilter.filter(charSequence);
                    return;
                }
                return;
            default:
                if (LiveDataUtils.textEquals(this.activity.destinationEdit, "")) {
                    this.activity.lvRoutes.setVisibility(8);
                    this.activity.lvPastSearch.setVisibility(View.VISIBLE);
                    this.activity.clearDestButton.setVisibility(8);
                    return;
                }
                // 1 marks the destination field, as 0 marks the source field above.
                this.activity.mode = 1;
                this.activity.lvRoutes.setVisibility(View.VISIBLE);
                this.activity.lvPastSearch.setVisibility(8);
                this.activity.clearDestButton.setVisibility(View.VISIBLE);
                if (this.activity.routeAdapter != null) {
                    this.activity.routeAdapter.stopFilter.filter(charSequence);
                    return;
                }
                return;
        }
    }
}
