/*
 * Text watcher for the route list's source field (kind 0) and destination field (any other kind).
 * Before and during each change, it shows the routes list only while the watched field has text.
 * On change it also records the active field in listMode (0 or 1) and passes the text to the
 * shared stop adapter's filter. One list and one adapter serve both fields.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import app.routes.ui.StopDropdownAdapter;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import app.util.LiveDataUtils;

public final class RouteSearchWatcher implements TextWatcher {
    public final int kind;
    public final RouteListActivity2 activity;

    public RouteSearchWatcher(RouteListActivity2 routeListActivity2, int kind) {

        this.kind = kind;
        this.activity = routeListActivity2;

    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Runs before the edit is applied, so it sees the field's previous text. onTextChanged
        // then sets visibility again from the new text.
        int i2c = this.kind;
        RouteListActivity2 routeActivity = this.activity;
        switch (i2c) {
            case 0:
                if (LiveDataUtils.textEquals(routeActivity.sourceEdit, "")) {
                    // 8 is View.GONE and 0 is View.VISIBLE.
                    routeActivity.routesListView.setVisibility(8);
                    return;
                } else {
                    routeActivity.routesListView.setVisibility(0);
                    return;
                }
            default:
                if (LiveDataUtils.textEquals(routeActivity.destinationEdit, "")) {
                    routeActivity.routesListView.setVisibility(8);
                    return;
                } else {
                    routeActivity.routesListView.setVisibility(0);
                    return;
                }
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i2c = this.kind;
        RouteListActivity2 routeListActivity2 = this.activity;
        switch (i2c) {
            case 0:
                if (LiveDataUtils.textEquals(routeListActivity2.sourceEdit, "")) {
                    routeListActivity2.routesListView.setVisibility(8);
                } else {
                    // listMode is set only for non-empty text, so clearing a field keeps the last
                    // value.
                    routeListActivity2.listMode = 0;
                    routeListActivity2.routesListView.setVisibility(0);
                }
                // Filtering runs even when the field is empty, so an empty query also reaches the
                // filter whenever stopAdapter is non-null.
                StopDropdownAdapter stopDropdownAdapter = routeListActivity2.stopAdapter;
                if (stopDropdownAdapter != null) {
                    stopDropdownAdapter.stopFilter.filter(charSequence);
                    return;
                }
                return;
            default:
                if (LiveDataUtils.textEquals(routeListActivity2.destinationEdit, "")) {
                    routeListActivity2.routesListView.setVisibility(8);
                } else {
                    // 1 marks the destination field as active, matching 0 for the source branch.
                    routeListActivity2.listMode = 1;
                    routeListActivity2.routesListView.setVisibility(0);
                }
                StopDropdownAdapter stopDropdownAdapter2 = routeListActivity2.stopAdapter;
                if (stopDropdownAdapter2 != null) {
                    stopDropdownAdapter2.stopFilter.filter(charSequence);
                    return;
                }
                return;
        }
    }
}
