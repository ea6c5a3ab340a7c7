/*
 * Binds a list of daily passes to RecyclerView rows, each inflated from past_pass_item and held in
 * a PastTicketViewHolder. Binding shows the fare after the rupees string, rewrites the booking
 * time from year-first to day-first order, picks the pass-type border by whether the type is AC,
 * and gives the card a MultiActionClickListener2 built with code 10, this adapter and the holder.
 */
package app.routes.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;
import in.norlatix.transit.models.pass.DailyPass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.callbacks.MultiActionClickListener2;

public final class PastPassAdapter extends RecyclerView.Adapter {

    public final List<DailyPass> passes;
    public final Context context;
    /**
     * Both formats are pinned to English so parsing and output do not change with the device
     * locale; the instances are reused across binds rather than created per row.
     */
    public final SimpleDateFormat bookingFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public final SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

    public PastPassAdapter(Context context, ArrayList<DailyPass> passes) {
        // The list is kept by reference, so getItemCount and binding read the caller's current
        // contents.
        this.passes = passes;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.past_pass_item, parent, false);
        return new PastTicketViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return passes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        PastTicketViewHolder holder = (PastTicketViewHolder) rawHolder;

        DailyPass passes_list_item = passes.get(position);

        TextView bookingTimeView = holder.bookingTimeView;
        TextView totalFareView = holder.totalFareView;
        totalFareView.setVisibility(View.VISIBLE);
        // The fare text is the rupees string with the fare's string form appended directly after
        // it.
        totalFareView.setText(context.getResources().getString(R.string.rupees) + passes_list_item.getFare());

        try {
            // A null booking time clears the view's text. An unparseable one is shown
            // raw in the catch below.
            Date date = passes_list_item.getBooking_time() == null ? null : bookingFormat.parse(passes_list_item.getBooking_time());
            if (date != null) {
                bookingTimeView.setText(displayFormat.format(date));
            } else {
                bookingTimeView.setText("");
            }
        } catch (ParseException e) {
            // On a parse failure the stored string is shown unchanged, so a time not in yyyy-MM-dd
            // HH:mm:ss form still appears rather than a blank.
            bookingTimeView.setText(passes_list_item.getBooking_time());
            e.printStackTrace();
        }

        holder.passTypeView.setText(passes_list_item.getPass_type());
        // Only AC, in any letter case, gets the AC border; every other type gets the non-AC
        // border, and the pass type must be non-null here.
        holder.passTypeView.setBackground(passes_list_item.getPass_type().equalsIgnoreCase("AC") ? context.getResources().getDrawable(R.drawable.default_border_ac) : context.getResources().getDrawable(R.drawable.default_border_non_ac));
        holder.passIdView.setText(passes_list_item.getPass_id());

        // A new listener is created on each bind, so a recycled card never keeps the previous
        // row's holder.
        holder.cardView.setOnClickListener(new MultiActionClickListener2(10, this, holder));
    }
}
