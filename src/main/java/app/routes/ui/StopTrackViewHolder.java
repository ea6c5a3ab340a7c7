/*
 * Holds the views of one timeline row: stop name, time text, the dot icon, and the line segments
 * above and below it, each found once by id. The holder is stored as the row view's tag, any click
 * listener on the row is removed, and the adapter argument is not kept.
 */
package app.routes.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

public final class StopTrackViewHolder extends RecyclerView.ViewHolder {

    public final TextView timeText;
    public final TextView stopName;
    public final ImageView sourceIcon;
    public final ImageView upLine;
    public final ImageView downLine;

    public StopTrackViewHolder(StopTrackAdapter caller, View view) {
        super(view);
        view.setTag(this);
        this.stopName = (TextView) view.findViewById(R.id.tv_stop);
        this.timeText = (TextView) view.findViewById(R.id.tv_time);
        this.upLine = (ImageView) view.findViewById(R.id.up_line);
        this.downLine = (ImageView) view.findViewById(R.id.down_line);
        this.sourceIcon = (ImageView) view.findViewById(R.id.iv_source_location);

        view.setOnClickListener(null);
    }


}
