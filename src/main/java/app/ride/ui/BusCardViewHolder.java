/*
 * Holds one bus card's root view and the dispatcher that BusInfoAdapter hands it, and
 * DEFAULT_VALUE is the list index that picks the card's icon.
 */
package app.ride.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ResultDispatcher;

public final class BusCardViewHolder extends RecyclerView.ViewHolder {
  public static final int DEFAULT_VALUE;

  public final View view;
  public final ResultDispatcher callback;

  static {
    DEFAULT_VALUE = 0;
  }

  public BusCardViewHolder(View view, ResultDispatcher callback) {
    super(view);
    this.view = view;
    this.callback = callback;
  }
}
