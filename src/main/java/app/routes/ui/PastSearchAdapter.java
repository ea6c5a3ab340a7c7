/*
 * Adapts a list of past trip-planner searches into dropdown rows built from
 * R.layout.dropdown_directions. The list is kept in its own field, and getCount and getItem read
 * it directly, so the ArrayAdapter base, built without items, holds none of its own. getView
 * inflates or reuses a row, then fills in the mode icon, name, optional description, id and a
 * label chip. Label clicks go to RouteClickListener with this adapter, the position, the item and
 * code 2. Whether the chip shows is fixed for the whole adapter by showLabels.
 */
package app.routes.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.routes.adapter.RouteClickListener;

import in.norlatix.transit.R;
import in.norlatix.transit.models.db.PastSearchTripPlanner;

import java.util.ArrayList;

import utils.DialogUtils;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class PastSearchAdapter extends ArrayAdapter {
    /**
     * Raw list of PastSearchTripPlanner entries. The reference passed to the constructor is stored
     * as is, not copied.
     */
    private final ArrayList planners;

    private final boolean showLabels;

    private final int layoutResId;

    public final Context context;

    public PastSearchAdapter(Context context, ArrayList planners, boolean showLabels) {
        super(context, R.layout.dropdown_directions);
        this.context = context;
        this.planners = planners;
        this.layoutResId = R.layout.dropdown_directions;
        this.showLabels = showLabels;
    }

    @Override
    public int getCount() {
        return this.planners.size();
    }

    @Override
    public Object getItem(int position) {
        return (PastSearchTripPlanner) this.planners.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list hands one back. Because rows are recycled, every bound
        // view below is set in both branches of each choice; otherwise it would keep a previous
        // row's state.
        View listItem = convertView;
        if (listItem == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            listItem = layoutInflater.inflate(this.layoutResId, parent, false);
        }

        ImageView modeIcon = listItem.findViewById(R.id.iv_mode);
        RelativeLayout labelLayout = listItem.findViewById(R.id.rl_label);
        TextView mainName = listItem.findViewById(R.id.tv_stop_name);
        TextView mainDesc = listItem.findViewById(R.id.tv_stop_desc);
        TextView mainId = listItem.findViewById(R.id.tv_stop_id);
        TextView label = listItem.findViewById(R.id.tv_label);

        // A null entry skips binding entirely, so a recycled row would still show whatever item it
        // last held.
        PastSearchTripPlanner item = (PastSearchTripPlanner) planners.get(position);
        // Padding for the label chip: the full value goes left and right, and half of it top and
        // bottom.
        int padding5 = DialogUtils.dpToPx(this.context, 8);

        if (item != null) {
            // Any exception while binding is only logged. The row is
            // still returned, possibly partly bound.
            try {
                // Stop type picks the icon, ignoring case: "bus" or "BUS" gives ic_bus, "metro"
                // gives ic_metro, and anything else, null included, gives ic_location.
                if ("bus".equalsIgnoreCase(item.getStop_type())) {
                    modeIcon.setImageDrawable(ResourcesCompat.getDrawable(listItem.getResources(), R.drawable.ic_bus, null));
                } else if ("metro".equalsIgnoreCase(item.getStop_type())) {
                    modeIcon.setImageDrawable(ResourcesCompat.getDrawable(listItem.getResources(), R.drawable.ic_metro, null));
                } else {
                    modeIcon.setImageDrawable(ResourcesCompat.getDrawable(listItem.getResources(), R.drawable.ic_location, null));
                }

                modeIcon.setColorFilter(Color.parseColor("#828282"));

                mainName.setText(item.getStop_name());

                // A missing or empty description is set to GONE so the row reserves no space for
                // it.
                if (item.getStop_desc() != null && !item.getStop_desc().equalsIgnoreCase("")) {
                    mainDesc.setVisibility(View.VISIBLE);
                    mainDesc.setText(item.getStop_desc());
                } else {
                    mainDesc.setVisibility(View.GONE);
                }

                mainId.setText(String.valueOf(item.getId()));

                // The chip background is loaded again on each bind and wrapped so it can be
                // tinted.
                Drawable drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(context.getResources(), R.drawable.round_button_white, null));

                // "none" is treated like an empty label, and the chip then shows the set_label
                // string instead.
                if (item.getLabel() != null && !item.getLabel().equalsIgnoreCase("") && !item.getLabel().equalsIgnoreCase("none")) {
                    label.setText(item.getLabel());

                    // mutate() gives this drawable its own state before tinting, so the tint does
                    // not reach other drawables loaded from the same resource. "home" is green,
                    // "work" red and any other label yellow, all with white text.
                    if (item.getLabel().equalsIgnoreCase("home")) {
                        DrawableCompat.setTint(drawable.mutate(), context.getResources().getColor(R.color.comfort_green));
                        label.setTextColor(context.getResources().getColor(android.R.color.white));
                    } else if (item.getLabel().equalsIgnoreCase("work")) {
                        DrawableCompat.setTint(drawable.mutate(), context.getResources().getColor(R.color.metro_red));
                        label.setTextColor(context.getResources().getColor(android.R.color.white));
                    } else {
                        DrawableCompat.setTint(drawable.mutate(), context.getResources().getColor(R.color.comfort_yellow));
                        label.setTextColor(context.getResources().getColor(android.R.color.white));
                    }

                    labelLayout.setBackground(drawable);
                } else {
                    label.setText(context.getResources().getString(R.string.set_label));

                    // Clears any tint so the chip keeps the resource's own colours, shown with
                    // black text.
                    DrawableCompat.setTintList(drawable, null);
                    labelLayout.setBackground(drawable);
                    label.setTextColor(context.getResources().getColor(android.R.color.black));
                }

                // The click listener is attached even when showLabels hides the chip.
                labelLayout.setOnClickListener(new RouteClickListener(this, position, item, 2));

                labelLayout.setPadding(padding5, padding5 / 2, padding5, padding5 / 2);

                if (showLabels) {
                    labelLayout.setVisibility(View.VISIBLE);
                } else {
                    labelLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Return the completed view to render on screen

        return listItem;
    }
}
