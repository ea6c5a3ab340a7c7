/*
 * Holds the views of one route-option row: stop name, distance, next stop, a view button and a
 * radio group of lines. Each is looked up once by id so binding code can reach it directly, and a
 * field is null if the inflated layout lacks that id.
 */
package app.routes.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

public final class RouteOptionViewHolder extends RecyclerView.ViewHolder {
    public final RadioGroup linesGroup;

    public final TextView stopName;
    public final TextView distance;
    public final TextView nextStop;
    public final TextView viewButton;

    public RouteOptionViewHolder(View view) {
        super(view);
        this.stopName = (TextView) view.findViewById(R.id.tv_stopName);
        this.distance = (TextView) view.findViewById(R.id.tv_distance);
        this.nextStop = (TextView) view.findViewById(R.id.tv_nextStop);
        this.viewButton = (TextView) view.findViewById(R.id.tv_view);
        this.linesGroup = (RadioGroup) view.findViewById(R.id.rg_lines);
    }
}
