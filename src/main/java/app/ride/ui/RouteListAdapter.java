/*
 * Feeds an expandable list with a journey's route segments: each group is a RecyclerViewItem from
 * routeKeys, its children are that segment's stops from stopsByRoute, and modes gives each group's
 * transport mode at the same position. getGroupView draws a segment header styled for a walk, for
 * a non-Latin route literal, for an unnamed route, or for a metro, last_mile or bus ride.
 * getChildView draws intermediate stops with a light row and the last stop with a cut-down header
 * layout. Both methods store the views they find in shared fields that applyColor then tints, so
 * applyColor must run in the same call, after those fields are set.
 */
package app.ride.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import in.norlatix.transit.R;
import in.norlatix.transit.models.RecyclerViewItem;
import in.norlatix.transit.models.Stop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.DialogUtils;

public final class RouteListAdapter extends BaseExpandableListAdapter {
    public final Context context;
    /**
     * Looked up with the exact key objects held in routeKeys; every key there must be present, or
     * getChildrenCount and getGroup fail.
     */
    public final HashMap<RecyclerViewItem, List<Stop>> stopsByRoute;
    /**
     * Sets the group order; index i here, in modes and in the map must all describe the same
     * segment.
     */
    public final ArrayList<RecyclerViewItem> routeKeys;
    /**
     * These view fields point at whichever row was bound last and are overwritten by every
     * getGroupView and getChildView call; they let applyColor reach the row's views.
     */
    public RelativeLayout busRouteLayout;
    public final ArrayList<String> modes;
    public TextView sourceText;
    /**
     * 24dp converted to pixels once, then used to size the last_mile mode icon.
     */
    public final int iconSize ;
    public ImageView iconMiddle, iconTop, terminalLocationIcon, sourceLocationIcon, upLine;

    public RouteListAdapter(Context context, ArrayList<RecyclerViewItem> routeKeys, HashMap<RecyclerViewItem, List<Stop>> stopsByRoute, ArrayList<String> modes) {
        this.context = context;
        this.stopsByRoute = stopsByRoute;
        this.routeKeys = routeKeys;
        this.modes = modes;
        iconSize = DialogUtils.dpToPx(context,24);
        DialogUtils.dpToPx(context,8);
    }


    /**
     * Any failure, such as a missing group key or a stop index out of range, is printed and
     * answered with a fresh Stop, so callers get a Stop object instead of an exception.
     */
    @Override
    public Object getChild(int destPosition, int intermediateStopPosition) {
        try {
            return (this.stopsByRoute.get(this.routeKeys.get(destPosition)).get(intermediateStopPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Stop();
    }

    /**
     * The id is simply the position within the group.
     */
    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }

    @Override
    public View getChildView(int destPosition, int currentIntermediateStopPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String stopName = ((Stop) getChild(destPosition, currentIntermediateStopPosition)).getName();
        if (isLastChild) {
            // The last child reuses the group layout to show the final stop
            convertView = layoutInflater.inflate(R.layout.route_list_main_updated, null);
            ImageView iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
            busRouteLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bus_route);
            RelativeLayout vehicleInfoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_vehicle_info);
            sourceText = (TextView) convertView.findViewById(R.id.tv_source);
            TextView towardsText = (TextView) convertView.findViewById(R.id.tv_towards);
            TextView stopsCountText = (TextView) convertView.findViewById(R.id.tv_stops_count);
            TextView terminalStopText = (TextView) convertView.findViewById(R.id.tv_terminal_stop);
            TextView vehicleIdText = (TextView) convertView.findViewById(R.id.tv_vehicle_id);
            TextView fareText = (TextView) convertView.findViewById(R.id.tv_fare);
            iconTop = (ImageView) convertView.findViewById(R.id.iv_0);
            iconMiddle = (ImageView) convertView.findViewById(R.id.iv_1);
            sourceLocationIcon = (ImageView) convertView.findViewById(R.id.iv_source_location);
            terminalLocationIcon = (ImageView) convertView.findViewById(R.id.iv_terminal_location);


            // Every header-only part is hidden so that the reused group layout shows just the stop
            // name and its markers.
            busRouteLayout.setVisibility(View.GONE);
            vehicleInfoLayout.setVisibility(View.GONE);
            towardsText.setVisibility(View.GONE);
            stopsCountText.setVisibility(View.GONE);
            terminalStopText.setVisibility(View.GONE);
            vehicleIdText.setVisibility(View.GONE);
            fareText.setVisibility(View.GONE);
            iv_expand.setVisibility(View.GONE);

            // Only the final group's last stop keeps its label, top line and source pin. For
            // example, with three groups, the last child of groups 0 and 1 shows only line
            // markers, while the last child of group 2 shows the final stop's name.
            if (destPosition != getGroupCount() - 1) {
                sourceText.setVisibility(View.GONE);
                iconTop.setVisibility(View.GONE);
                sourceLocationIcon.setVisibility(View.GONE);
            }
            sourceText.setText(stopName);
            String colour = routeKeys.get(destPosition).getColor();
            String mode = routeKeys.get(destPosition).getRoute();
            String modeForRoute = modes.get(destPosition);
            // Cleared before applyColor so that it does not retint the line of an intermediate row
            // inflated earlier.
            upLine = null;
            applyColor(colour);
            // The connecting line below the stop is dropped only at the last group, where the
            // journey ends.
            if (destPosition == routeKeys.size()-1) {
                iconMiddle.setVisibility(View.GONE);
            }
            else
                iconMiddle.setVisibility(View.VISIBLE);

        } else {

            // Intermediate stops use a separate, lighter layout. upLine points at the most
            // recently inflated one until the next group or final-stop bind.
            convertView = layoutInflater.inflate(R.layout.route_list_intermediate_updated, null);
            TextView tv_stop_name = (TextView) convertView.findViewById(R.id.tv_stop_name);
            // Tinted directly through tinted() with this group's colour, because applyColor is not
            // called for intermediate rows.
            upLine = (ImageView) convertView.findViewById(R.id.up_line);
            tv_stop_name.setText(stopName);
            upLine.setBackground(tinted(R.drawable.vertical_line, routeKeys.get(destPosition).getColor()));
            // upLine is a view inside this row's layout.
            upLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Throws a NullPointerException when the group's key is missing from the map.
        return this.stopsByRoute.get(this.routeKeys.get(listPosition))
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        // Returns the group's stop list, not its RecyclerViewItem key.
        return this.stopsByRoute.get(this.routeKeys.get(listPosition));
    }


    @Override
    public int getGroupCount() {
        // Counted from the map while positions index routeKeys, so both collections must have the
        // same size.
        return this.stopsByRoute.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int destinationPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater;
        if(convertView == null){
            layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.route_list_main_updated, null);
        }
        busRouteLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bus_route);
        sourceText = (TextView) convertView.findViewById(R.id.tv_source);
        RelativeLayout vehicleInfoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_vehicle_info);
        RelativeLayout innerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_inner);
        ImageView modeIcon = (ImageView) convertView.findViewById(R.id.iv_mode);
        ImageView iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
        TextView routeText = (TextView) convertView.findViewById(R.id.tv_route);
        TextView towardsText = (TextView) convertView.findViewById(R.id.tv_towards);
        TextView stopsCountText = (TextView) convertView.findViewById(R.id.tv_stops_count);
        TextView terminalStopText = (TextView) convertView.findViewById(R.id.tv_terminal_stop);
        TextView vehicleIdText = (TextView) convertView.findViewById(R.id.tv_vehicle_id);
        TextView fareText = (TextView) convertView.findViewById(R.id.tv_fare);
        iconTop = (ImageView) convertView.findViewById(R.id.iv_0);
        iconMiddle = (ImageView) convertView.findViewById(R.id.iv_1);
        sourceLocationIcon = (ImageView) convertView.findViewById(R.id.iv_source_location);
        terminalLocationIcon = (ImageView) convertView.findViewById(R.id.iv_terminal_location);


        // Set to null so that applyColor below tints only this header's views and not a stale
        // intermediate row.
        upLine = null;
        // The first segment has no line above it.
        if (destinationPosition == 0) {
            iconTop.setVisibility(View.GONE);
        } else {
            iconTop.setVisibility(View.VISIBLE);
        }
        // getRoute must be non-null, since each branch test calls equalsIgnoreCase on it.
        if(routeKeys.get(destinationPosition).getRoute().equalsIgnoreCase("walk")){
            sourceText.setText(routeKeys.get(destinationPosition).getSrc());
            modeIcon.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_walk_white, null));
            routeText.setText("Walk");
            // The walk header's terminal text is the name of its first stop and is shown only on
            // the last group; with no stops, getChild falls back to an empty Stop.
            terminalStopText.setText(((Stop)getChild(destinationPosition,0)).getName());
            if (destinationPosition != routeKeys.size() - 1)
                terminalStopText.setVisibility(View.GONE);
            else
                terminalStopText.setVisibility(View.VISIBLE);
            stopsCountText.setVisibility(View.GONE);
            vehicleInfoLayout.setVisibility(View.GONE);
            towardsText.setVisibility(View.GONE);
            fareText.setVisibility(View.GONE);
            iv_expand.setVisibility(View.GONE);
            // A 52dp connector for walks, compared with 110dp for rides in the last branch.
            iconMiddle.getLayoutParams().height = DialogUtils.dpToPx(context,52);
            applyColor(routeKeys.get(destinationPosition).getColor());
        }else if (routeKeys.get(destinationPosition).getRoute().equalsIgnoreCase("चलना")){
            sourceText.setText("चलना");
            vehicleInfoLayout.setVisibility(View.GONE);
        }else if (routeKeys.get(destinationPosition).getRoute().equalsIgnoreCase("")){
            sourceText.setText(routeKeys.get(destinationPosition).getSrc());
            terminalStopText.setText(routeKeys.get(destinationPosition).getDest());
        }
        else {
            // The mode from modes, not the route name, chooses the icon: metro, last_mile, or bus
            // for anything else.
            if (modes.get(destinationPosition).equalsIgnoreCase("metro")) {
                modeIcon.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_metro_white, null));
                Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.round_button_white_4dp);
                drawable = DrawableCompat.wrap(drawable);
                // The metro inner background is tinted with the zxing_transparent colour resource,
                // and the route block loses its padding.
                DrawableCompat.setTint(drawable, context.getResources().getColor(R.color.zxing_transparent));
                innerLayout.setBackground(drawable);
                busRouteLayout.setPadding(0, 0, 0, 0);

            }
            else if(modes.get(destinationPosition).equalsIgnoreCase("last_mile")){
                modeIcon.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.rapido, null));
                ViewGroup.LayoutParams params = modeIcon.getLayoutParams();
                params.width = iconSize;
                params.height = iconSize;
                modeIcon.setLayoutParams(params);
            }
            else {
                modeIcon.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_bus_white, null));
            }


            sourceText.setText(routeKeys.get(destinationPosition).getSrc());
            terminalStopText.setText(routeKeys.get(destinationPosition).getDest());

            try {
                // One fewer than the group's child rows; for example, 6 stops give "5 stops". If
                // the count throws, the number is left out.
                stopsCountText.setText((this.getChildrenCount(destinationPosition)-1) + " stops");
            }
            catch(Exception e) { stopsCountText.setText(" stops"); }
            vehicleInfoLayout.setVisibility(View.VISIBLE);
            vehicleIdText.setText(routeKeys.get(destinationPosition).getVehicle_id());
            routeText.setText(routeKeys.get(destinationPosition).getRoute());
            towardsText.setText(routeKeys.get(destinationPosition).getTripHeading());
            String colour = routeKeys.get(destinationPosition).getColor();
            String mode = routeKeys.get(destinationPosition).getRoute();
            String modeForRoute = modes.get(destinationPosition);
            applyColor(colour);
            stopsCountText.setVisibility(View.VISIBLE);
            terminalStopText.setVisibility(View.VISIBLE);
            towardsText.setVisibility(View.VISIBLE);
            fareText.setVisibility(View.VISIBLE);
            iv_expand.setVisibility(View.VISIBLE);
            iconMiddle.getLayoutParams().height = DialogUtils.dpToPx(context,110);
        }
        return convertView;
    }

    // Tints the route background, stop markers and connector lines with the route colour
    public void applyColor(String colour) {
        // Color.parseColor throws an IllegalArgumentException for a string it cannot read.
        // busRouteLayout, iconTop, iconMiddle and both location icons must already point at the
        // row being bound, or this method throws.
        Drawable backgroundDrawable = AppCompatResources.getDrawable(context, R.drawable.round_button_white_4dp);
        backgroundDrawable = DrawableCompat.wrap(backgroundDrawable);
        DrawableCompat.setTint(backgroundDrawable, Color.parseColor(colour));
        busRouteLayout.setBackground(backgroundDrawable);
        Drawable circleDrawable = AppCompatResources.getDrawable(context, R.drawable.blue_hollow_dot);
        circleDrawable = DrawableCompat.wrap(circleDrawable);
        DrawableCompat.setTint(circleDrawable, Color.parseColor(colour));
        Drawable lineDrawable = AppCompatResources.getDrawable(context, R.drawable.vertical_line);
        lineDrawable = DrawableCompat.wrap(lineDrawable);
        DrawableCompat.setTint(lineDrawable, Color.parseColor(colour));
        if (upLine != null)
            upLine.setBackground(lineDrawable);
        iconTop.setBackground(tinted(R.drawable.vertical_line, colour));
        iconMiddle.setBackground(tinted(R.drawable.vertical_line, colour));
        sourceLocationIcon.setBackground(circleDrawable);
        terminalLocationIcon.setBackground(tinted(R.drawable.blue_hollow_dot, colour));
    }

    /**
     * Loads the resource, wraps it and applies the parsed colour as its tint, under the same
     * parseColor rule as applyColor.
     */
    private Drawable tinted(int resId, String colour) {
        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, resId));
        DrawableCompat.setTint(drawable, Color.parseColor(colour));
        return drawable;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

}
