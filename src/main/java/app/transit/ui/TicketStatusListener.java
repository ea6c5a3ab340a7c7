/*
 * Reacts to each change under the notifications node by taking one notification's "time" and
 * comparing it with the fragment's stored last check time, both parsed with the fragment's
 * "dd/MM/yy HH:mm" format. A newer notification, or a time that cannot be parsed, marks the bell
 * as unread; otherwise the plain bell is shown. TicketFragment registers it in onResume and
 * removes it in onPause, and a cancelled read is ignored.
 */
package app.transit.ui;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import in.norlatix.transit.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

public final class TicketStatusListener implements ValueEventListener {
    public final TicketFragment ticketFragment;

    public TicketStatusListener(TicketFragment ticketFragment) {
        this.ticketFragment = ticketFragment;
    }

    @Override
    public final void onDataChange(DataSnapshot results) {
        TicketFragment fragment = this.ticketFragment;
        HashMap<?, ?> hashMap = (HashMap) results.getValue();
        try {
            // The node is read as a map, and only the value at index 0 of its values is used. A
            // null or empty node, or a value of another shape, lands in the catch, which clears
            // the time and returns with the icon unchanged.
            HashMap<String, String> latestNotification = (HashMap) hashMap.values().toArray()[0];
            fragment.lastNotificationTime = latestNotification.get("time");

        } catch (Exception e) {
            fragment.lastNotificationTime = "";
            System.out.println(e.toString());
            return;
        }
        DateFormat dateFormat = fragment.dateFormat;
        Date previousDate = null;
        Date nextDate = null;
        try {
            previousDate = dateFormat.parse(fragment.lastCheckTime);
            nextDate = dateFormat.parse(fragment.lastNotificationTime);
        } catch (Exception e) {
            previousDate = null;
        }
        try {
            // A failed parse leaves nextDate or previousDate null, which counts as unread; so an
            // empty stored last check always shows the dotted bell.
            if (nextDate == null || previousDate == null || nextDate.compareTo(previousDate) > 0) {
                TicketFragment.markNotificationUnread(fragment);
            } else {
                fragment.notificationIcon.setImageDrawable(fragment.context.getDrawable(R.drawable.ic_bell));
            }

        } catch (Exception e) {
            fragment.lastNotificationTime = "";
            System.out.println(e.toString());
        }
    }

    @Override
    public final void onCancelled(DatabaseError error) {
    }
}
