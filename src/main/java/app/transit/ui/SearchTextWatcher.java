/*
 * Keeps the directions screen's result and history lists in step with typing in the source field
 * (mode 0) or the destination field (any other mode). An empty field shows the past searches. A
 * field with text records which field is active, shows the results list and filters the host's
 * stops adapter with the typed text.
 */
package app.transit.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.LiveDataUtils;

public final class SearchTextWatcher implements TextWatcher {
    public final DirectionsFragment host;
    public final int mode;

    public SearchTextWatcher(DirectionsFragment fragment, int type) {
        mode = type;
        host = fragment;
    }

    @Override public final void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
    }

    @Override public final void onTextChanged(final CharSequence query, final int start, final int before, final int count) {
        if (mode == 0) {
            if (LiveDataUtils.textEquals(host.sourceEdit, "")) {
                host.routesList.setVisibility(View.GONE);
                host.pastSearchList.setVisibility(View.VISIBLE);
                host.clearSourceButton.setVisibility(View.GONE);
            } else {
                // activeField records the last field with text: 0 here for source, 1 below for
                // destination.
                host.activeField = 0;
                host.routesList.setVisibility(View.VISIBLE);
                host.pastSearchList.setVisibility(View.GONE);
                host.clearSourceButton.setVisibility(View.VISIBLE);
                // Filtering is skipped while the adapter is null, so typing before the stops load
                // only toggles the lists. Filter.filter runs asynchronously.
                if (host.stopsAdapter != null) host.stopsAdapter.getFilter().filter(query);
            }
        } else {
            if (LiveDataUtils.textEquals(host.destinationEdit, "")) {
                host.routesList.setVisibility(View.GONE);
                host.pastSearchList.setVisibility(View.VISIBLE);
                host.clearDestButton.setVisibility(View.GONE);
            } else {
                host.activeField = 1;
                host.routesList.setVisibility(View.VISIBLE);
                host.pastSearchList.setVisibility(View.GONE);
                host.clearDestButton.setVisibility(View.VISIBLE);
                if (host.stopsAdapter != null) host.stopsAdapter.getFilter().filter(query);
            }
        }
    }

    @Override public final void afterTextChanged(final Editable editable) {
    }
}
