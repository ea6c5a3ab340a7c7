/*
 * Item-click handler for the suggestion dropdown of the route search; the fragment and kind are
 * fixed at construction.
 */
package listener;

import android.view.View;
import android.widget.AdapterView;

import nearby.NearbyFragment;

/**
 * A picked suggestion of NearbyFragment's route search filters the route list at once.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final NearbyFragment fragment;
    public final int kind;

    public ItemClickListener(NearbyFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If the routes adapter is not built yet, the pick is dropped. The item is cast to String,
        // so the dropdown must hold strings.
        if (fragment.routesAdapter != null) {
            fragment.routesAdapter.getFilter().filter((String) parent.getItemAtPosition(position));
        }
    }
}
