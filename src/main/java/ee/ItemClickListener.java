package ee;

import android.view.View;
import android.widget.AdapterView;

import app.transit.ui.RouteFragment;

/**
 * A tap on a past route search of {@link RouteFragment} opens that route.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final RouteFragment owner;
    public final int kind;

    public ItemClickListener(RouteFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.openRouteFromSearch(owner.routeSearchAdapter.getItem(position).get(0));
    }
}
