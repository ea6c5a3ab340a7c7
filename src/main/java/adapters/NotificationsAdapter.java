/*
 * Binds each Notification in the caller's list to a row showing its text and time. The adapter
 * holds the same list object it was given, so the owner changes that list and then calls refresh,
 * which redraws every row.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;
import in.norlatix.transit.models.Notification;

import java.util.ArrayList;

/**
 * Lists the notifications of NotificationsActivity: text and time.
 */
public final class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.Holder> {
    private final Context context;
    private final ArrayList<Notification> notifications;

    public NotificationsAdapter(Context context, ArrayList<Notification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    /**
     * Rebinds all rows without per-item change events, so it covers any change to the list but
     * animates none.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Notification notification = notifications.get(position);
        holder.text.setText(notification.getNotification());
        holder.time.setText(notification.getTime());
    }

    /**
     * Looks up the two text views once per row view, so later binds reuse them.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView time;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.tv_notification);
            time = view.findViewById(R.id.tv_notification_time);
        }
    }
}
