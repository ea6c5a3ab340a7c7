/*
 * Holds one route row's name and terminal-stop text views and the linear layout that receives bus
 * cells, each looked up once by id when the row view is created.
 */
package app.routes.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

public final class BusRouteViewHolder extends RecyclerView.ViewHolder {

    public final TextView routeNameView;
    public final TextView terminalStopView;
    public final LinearLayout busesLayout;

    public BusRouteViewHolder(View itemView) {
        super(itemView);
        routeNameView = itemView.findViewById(R.id.tv_routeName);
        terminalStopView = itemView.findViewById(R.id.tv_terminalStop);
        busesLayout = itemView.findViewById(R.id.lv_buses);
    }
}
