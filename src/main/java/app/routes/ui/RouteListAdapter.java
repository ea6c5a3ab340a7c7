/*
 * Shows candidate journeys as cards, one per route item, each in a RouteCardViewHolder that is
 * given the shared RouteCardListener. Binding rebuilds a strip of leg chips from the item's mode
 * list, reading the route and color lists by the same index, and labels the first card as
 * recommended and the second as the start of the other routes. It then rewrites the time range
 * into 12-hour form, sums the fares, hides the fare, stop count and comfort views, and sets the
 * status text.
 */
package app.routes.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.norlatix.transit.R;
import in.norlatix.transit.models.Routes_list_item;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;


public final class RouteListAdapter extends RecyclerView.Adapter {

    public final List<Routes_list_item> routes;
    public final RouteCardListener listener;
    /**
     * No locale is given, so the AM or PM marker follows the device default; 14:05:00 becomes 2:05
     * PM in English.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");

    public RouteListAdapter(ArrayList<Routes_list_item> routes, RouteCardListener listener) {
        this.listener = listener;
        this.routes = routes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.route_card2, parent, false);
        // Each holder gets the same listener, so card clicks from every row reach one
        // RouteCardListener.
        return new RouteCardViewHolder(itemView, listener);
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        RouteCardViewHolder holder = (RouteCardViewHolder) rawHolder;

        // Modes drive the loop, and the route and color lists are read by the same index, so each
        // needs an entry at every index whose mode uses it.
        ArrayList<String> modes = routes.get(position).getModeList();
        ArrayList<String> routes_list = routes.get(position).getRouteList();
        ArrayList<String> fare_list = routes.get(position).getFareList();

        ViewGroup routesLayout = holder.busesLayout;
        // A recycled holder still contains the previous item's chips and arrows, so the strip is
        // emptied first.
        routesLayout.removeAllViews();
        View transLayout = holder.itemView;
        Context context = transLayout.getContext();

        // dp16 holds 24dp and dp4 holds 8dp, both converted to pixels for the screen density.
        final int dp16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        final int dp4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        // One chip per leg of the route, separated by arrows
        for (int i = 0; i < modes.size(); i++) {

            // A walk leg is a bare icon with no background, coloured by multiplying it with the
            // leg's color.
            if (modes.get(i).equalsIgnoreCase("walk")) {

                RelativeLayout busStopRow = new RelativeLayout(context);
                ImageView imageView1 = new ImageView(context);
                // Sizes given to LinearLayout params are raw pixels, so the 60 px icon covers less
                // area on denser screens.
                LinearLayout.LayoutParams imageView1Params = new LinearLayout.LayoutParams(60, 60);
                imageView1.setLayoutParams(imageView1Params);
                Glide.with(context).load(ResourcesCompat.getDrawable(
                        context.getResources(), R.drawable.ic_walk, null)).into(imageView1);
                // Color.parseColor throws IllegalArgumentException for text it cannot read, so
                // each color must be a #RRGGBB or #AARRGGBB value or a color name it knows.
                imageView1.setColorFilter(new PorterDuffColorFilter(Color.parseColor(routes.get(position).getColorList().get(i)), PorterDuff.Mode.MULTIPLY));
                busStopRow.addView(imageView1);
                RelativeLayout.LayoutParams busStopRowParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                busStopRow.setPadding(0, dp4 / 2, 0, dp4 / 2);

                busStopRowParam.leftMargin = dp4 / 2;
                busStopRow.setLayoutParams(busStopRowParam);
                routesLayout.addView(busStopRow);


            } else if (modes.get(i).equalsIgnoreCase("bus")) {

                // A bus leg is a chip whose default_radio background is tinted with the leg's
                // color, holding a white bus icon and the route label.
                RelativeLayout busStopRow = new RelativeLayout(context);
                Drawable bg = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.default_radio));
                DrawableCompat.setTint(bg, Color.parseColor(routes.get(position).getColorList().get(i)));
                busStopRow.setBackground(bg);
                busStopRow.setPadding(dp4, dp4 / 2, dp4, dp4 / 2);
                RelativeLayout.LayoutParams busStopRowParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                busStopRowParam.leftMargin = dp4 / 2;
                busStopRow.setLayoutParams(busStopRowParam);
                ImageView imageView1 = new ImageView(context);
                LinearLayout.LayoutParams imageView1Params = new LinearLayout.LayoutParams(60, 60);
                imageView1.setLayoutParams(imageView1Params);
                Glide.with(context).load(ResourcesCompat.getDrawable(
                        context.getResources(), R.drawable.ic_bus, null)).into(imageView1);
                // The icon is tinted white to stand out against the coloured chip background.
                imageView1.setColorFilter(ContextCompat.getColor(context, R.color.white));
                busStopRow.addView(imageView1);
                TextView busViewText = new TextView(context);
                busViewText.setPadding(dp4 / 2, 0, 0, 0);
                busViewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                busViewText.setText(routes_list.get(i));
                busViewText.setTextColor(transLayout.getResources().getColor(R.color.black));
                // Of the two colour calls the later one applies, so the label text is white.
                busViewText.setTextColor(context.getResources().getColor(R.color.white));
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                // RelativeLayout places children without position rules at its top left, so only
                // this 24dp margin moves the label away from the icon's corner.
                params2.leftMargin = dp16;
                busViewText.setLayoutParams(params2);

                busStopRow.addView(busViewText);

                routesLayout.addView(busStopRow);

            } else if (modes.get(i).equalsIgnoreCase("metro")) {

                // A metro leg is built like a bus chip, with the metro icon instead.
                RelativeLayout busStopRow = new RelativeLayout(context);
                Drawable bg = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.default_radio));
                DrawableCompat.setTint(bg, Color.parseColor(routes.get(position).getColorList().get(i)));
                busStopRow.setBackground(bg);
                busStopRow.setPadding(dp4, dp4 / 2, dp4, dp4 / 2);
                RelativeLayout.LayoutParams busStopRowParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                busStopRowParam.leftMargin = dp4 / 2;
                busStopRow.setLayoutParams(busStopRowParam);
                ImageView imageView1 = new ImageView(context);
                LinearLayout.LayoutParams imageView1Params = new LinearLayout.LayoutParams(60, 60);
                imageView1.setLayoutParams(imageView1Params);
                Glide.with(context).load(ResourcesCompat.getDrawable(
                        context.getResources(), R.drawable.ic_metro, null)).into(imageView1);
                imageView1.setColorFilter(ContextCompat.getColor(context, R.color.white));

                busStopRow.addView(imageView1);


                TextView busViewText = new TextView(context);
                busViewText.setPadding(dp4 / 2, 0, 0, 0);
                busViewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                busViewText.setText(routes_list.get(i));
                busViewText.setTextColor(transLayout.getResources().getColor(R.color.black));
                busViewText.setTextColor(context.getResources().getColor(R.color.white));
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                params2.leftMargin = dp16;
                busViewText.setLayoutParams(params2);


                busStopRow.addView(busViewText);

                routesLayout.addView(busStopRow);

            } else if (modes.get(i).equalsIgnoreCase("last_mile")) {

                // A last-mile leg is the rapido icon untinted and with no background, so it reads
                // no color entry.
                RelativeLayout busStopRow = new RelativeLayout(context);
                ImageView imageView1 = new ImageView(context);
                LinearLayout.LayoutParams imageView1Params = new LinearLayout.LayoutParams(60, 60);
                imageView1.setLayoutParams(imageView1Params);
                Glide.with(context).load(ResourcesCompat.getDrawable(
                        context.getResources(), R.drawable.rapido, null))
                        .into(imageView1);

                busStopRow.addView(imageView1);
                RelativeLayout.LayoutParams busStopRowParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                busStopRow.setPadding(0, dp4 / 2, 0, dp4 / 2);

                busStopRowParam.leftMargin = dp4 / 2;
                busStopRow.setLayoutParams(busStopRowParam);
                routesLayout.addView(busStopRow);

            }
            // Every leg but the last is followed by an arrow, so three modes give chip, arrow,
            // chip, arrow, chip; a mode matching none of the branches adds no chip but still gets
            // its arrow.
            if (i != modes.size() - 1) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams imageView1Params = new LinearLayout.LayoutParams(30, 30);
                imageView1Params.gravity = Gravity.CENTER;
                imageView.setLayoutParams(imageView1Params);
                // The arrow is 30 px square, centred in its parent and scaled with centerCrop.
                Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_arrow_direction)).centerCrop().into(imageView);

                routesLayout.addView(imageView);
            }
        }

        // Visibility is set back to VISIBLE because a recycled holder may have had its label
        // hidden at position 2 or later.
        holder.labelLayout.setVisibility(View.VISIBLE);
        // Position 0 shows the recommended label with no divider, position 1 opens the
        // other-routes group with a divider, and every later card shows no label.
        if (position == 0) {
            holder.routeLabelView.setText(transLayout.getResources().getText(R.string.recommended_route));
            holder.dividerView.setVisibility(View.GONE);
        } else if (position == 1) {
            holder.routeLabelView.setText(transLayout.getResources().getText(R.string.other_route));
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.labelLayout.setVisibility(View.GONE);
        }

        String time_range = routes.get(position).getTimeRange();

        // The time range is read as HH:mm:ss; for example 08:30:00 displays as 8:30 AM, and text
        // that fails to parse leaves the time view blank.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date timerangeDate = null;
        try {
            timerangeDate = sdf.parse(time_range);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String timerange_formatted = "";
        if (timerangeDate != null) {
            timerange_formatted = timeFormat.format(timerangeDate);
        }


        holder.timeView.setText(timerange_formatted);

        // Fares are summed as floats, and any entry that fails to parse, null included, adds
        // nothing, so 10, abc and 5.5 total 15.5.
        float sum = 0.0f;
        for (String fare : fare_list) {
            try {
                sum = sum + Float.parseFloat(fare);
            } catch (Exception e) {
                e.printStackTrace();
                sum = sum + 0f;
            }
        }

        // A float's string form keeps a decimal, so a total of 15 reads ₹15.0; the fare view is
        // then set to GONE.
        String cost = "₹" + sum;
        holder.fareView.setText(cost);
        holder.fareView.setVisibility(View.GONE);

        holder.stopCountView.setVisibility(View.GONE);
        holder.comfortLevelView.setVisibility(View.GONE);

        String getStatus = routes.get(position).getStatus();
        // The status string is shown exactly as stored.
        holder.statusView.setText(getStatus);
    }
}
