/*
 * Item-click handler for the route suggestions of the stop screen.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;

import in.norlatix.transit.activities.staticdata.activities.StopDetailedViewActivity;
import in.norlatix.transit.models.db.Stops;

/**
 * A picked route suggestion of StopDetailedViewActivity becomes the search text, which filters the
 * route list.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final StopDetailedViewActivity activity;
    public final int kind;

    public ItemClickListener(StopDetailedViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold Stops objects, or this cast throws.
        Stops stop = (Stops) parent.getItemAtPosition(position);
        // Passing false stops AutoCompleteTextView from filtering again on the new text, so the
        // suggestion dropdown does not reopen.
        activity.routeSearchInput.setText(stop.getStop_name(), false);
    }
}
