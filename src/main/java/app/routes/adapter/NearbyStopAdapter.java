/*
 * Lists nearby stops, binding each NearByResponse.Stops to a StopViewHolder with its name and a
 * "Towards" line built from its next stop. Tapping a row's details area triggers a
 * MultiActionClickListener2 built with action code 9, this adapter and the stop's coordinates.
 */
package app.routes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.MultiActionClickListener2;

import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.staticdata.models.NearByResponse;

import java.util.ArrayList;
import java.util.List;

import nearby.NearbyCallback;

public final class NearbyStopAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of NearByResponse.Stops, read by position; its size is the item count.
     */
    public final List stops;
    public final NearbyCallback listener;

    public NearbyStopAdapter(ArrayList stops, NearbyCallback listener) {
        this.stops = stops;
        this.listener = listener;
    }

    @Override
    public final StopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.static_nearby_stop_item, parent, false);
        return new StopViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        StopViewHolder holder = (StopViewHolder) viewHolder;
        // The coordinates are read at bind time, so each bind sets a listener carrying this row's
        // own position; rebinding a recycled holder replaces that listener.
        LatLng latLng = new LatLng(((NearByResponse.Stops) this.stops.get(position)).getStop_lat(), ((NearByResponse.Stops) this.stops.get(position)).getStop_lon());
        String name = ((NearByResponse.Stops) this.stops.get(position)).getStop_name();
        holder.stopName.setText(name);
        String towards = "Towards " + ((NearByResponse.Stops) this.stops.get(position)).getNext_stop();
        holder.towards.setText(towards);
        holder.details.setOnClickListener(new MultiActionClickListener2(9, this, latLng));
    }

    @Override
    public final int getItemCount() {
        return this.stops.size();
    }
}
