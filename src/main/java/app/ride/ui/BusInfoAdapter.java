/*
 * Binds each MasterBusDetails in the adapter's current list to an inflated bus card.
 * onCreateViewHolder inflates the card layout and gives each holder the adapter's dispatcher.
 * onBindViewHolder reads the bus record to choose a color scheme, fills the registration and route
 * lines, and attaches a click listener that carries the holder and the record. Rows are matched
 * through the diff callback given to the superclass, so the contents change through the list
 * adapter's current list rather than a field of this class.
 */
package app.ride.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.MultiActionClickListener2;
import app.callbacks.ResultDispatcher;
import app.diff.BusDetailsDiffCallback;
import app.maps.CameraUpdates;

import in.norlatix.transit.R;
import in.norlatix.transit.models.ticket.MasterBusDetails;

import java.util.ArrayList;

/**
 * Shows bus cards read from the current list, with BusDetailsDiffCallback passed to the superclass. Every
 * card's tap goes through MultiActionClickListener2.
 */
public final class BusInfoAdapter extends ListAdapter {
  /**
   * The adapter only passes this on to each holder it creates.
   */
  public final ResultDispatcher listener;

  public BusInfoAdapter(ResultDispatcher listener) {
    super(new BusDetailsDiffCallback());
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return getCurrentList().size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BusCardViewHolder busCardViewHolder = ((BusCardViewHolder) holder);
    // A null entry skips everything below, so a recycled card keeps whatever was last bound to it.
    MasterBusDetails masterBusDetails = (MasterBusDetails) getCurrentList().get(position);

    if(masterBusDetails != null) {
      View currentView = busCardViewHolder.view;
      ImageView busIcon = currentView.findViewById(R.id.bus_icon);
      TextView busNoText = currentView.findViewById(R.id.bus_no);
      TextView routeNoText = currentView.findViewById(R.id.route_no);
      LinearLayoutCompat ll = currentView.findViewById(R.id.ll1);

      String agency = masterBusDetails.getBus().getAgency();
      // Any value other than nac, ignoring case, counts as air-conditioned, so 'AC' and
      // 'ac-deluxe' both give true.
      boolean isAc = !masterBusDetails.getBus().getIsAc().equalsIgnoreCase("nac");
      // Either substring may appear anywhere in the registration number, not only at its start.
      boolean isElectric = masterBusDetails.getBus().getBusRegNum().contains("DL51GD") || masterBusDetails.getBus().getBusRegNum().contains("DL51EV");
      int busIconResId;
      int topBarBgResId;
      ArrayList<Integer> list = new ArrayList<>();

      // The electric check comes first, so an electric AC bus of the named agency still gets the
      // light-blue pair. Otherwise the agency and AC flags pick red or green for the matched
      // agency, and blue or orange for any other agency.
      if (isElectric) {
        busIconResId = R.drawable.bus_light_blue_square;
        topBarBgResId = R.drawable.ticket_top_bar_light_blue;
      } else if (agency.equalsIgnoreCase("DTC")) {
        if (isAc) {
          busIconResId = R.drawable.bus_red_square;
          topBarBgResId = R.drawable.ticket_top_bar_red;
        } else {
          busIconResId = R.drawable.bus_green_square;
          topBarBgResId = R.drawable.ticket_top_bar_green;
        }
      } else if (isAc) {
        busIconResId = R.drawable.bus_blue_square;
        topBarBgResId = R.drawable.ticket_top_bar_blue;
      } else {
        busIconResId = R.drawable.bus_orange_square;
        topBarBgResId = R.drawable.ticket_top_bar_orange;
      }



      // The icon is added at index 0 and the top-bar background at index 1, and this order must
      // match the index read below.
      list.add(busIconResId);
      list.add(topBarBgResId);

      // DEFAULT_VALUE is 0, so this picks the icon entry that was added first.
      busIcon.setImageResource(list.get(BusCardViewHolder.DEFAULT_VALUE));
      busNoText.setText(masterBusDetails.getBus().getBusRegNum());

      String routeLongName = masterBusDetails.getRoute().getRoute_long_name();
      // The route line and its container are made visible only when a long name exists, and
      // hidden when it is null.
      if (routeLongName != null) {
        // The long name is reshaped by formatRouteName before it fills the route_x string
        // template.
        String title = CameraUpdates.formatRouteName(routeLongName);
        routeNoText.setText(currentView.getContext().getString(R.string.route_x, title));
        routeNoText.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
      } else {
        routeNoText.setText("");
        routeNoText.setVisibility(View.GONE);
        ll.setVisibility(View.GONE);
      }

      // A new listener is built on every bind, so a recycled card never keeps the previous record
      // as its click target.
      currentView.setOnClickListener(new MultiActionClickListener2(
              7,
              busCardViewHolder,
              masterBusDetails
      ));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated with attachToRoot set to false because RecyclerView attaches the card itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.bus_info_card_item,
            parent,
            false
    );
    return new BusCardViewHolder(view, listener);
  }
}
