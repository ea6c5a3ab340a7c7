package app.diff;

import androidx.recyclerview.widget.DiffUtil;

import in.norlatix.transit.models.ticket.MasterBusDetails;

/**
 * Bus cards are the same item when they show the same bus registration.
 */
public final class BusDetailsDiffCallback extends DiffUtil.ItemCallback<MasterBusDetails> {
    @Override
    public boolean areItemsTheSame(MasterBusDetails oldItem, MasterBusDetails newItem) {
        return oldItem.getBus().getBusRegNum().equals(newItem.getBus().getBusRegNum());
    }

    @Override
    public boolean areContentsTheSame(MasterBusDetails oldItem, MasterBusDetails newItem) {
        return oldItem.equals(newItem);
    }
}
