/*
 * Binds a text value to a click and hands it to RouteFragment. Modes 0 and 1 open the route from
 * search, modes 2 and 3 store the text as routeLongName and then open the schedule, and all other
 * modes open ticket purchase with it.
 */
package app.transit.ui;

import android.view.View;

/**
 * Implements View.OnClickListener for {@link RouteFragment}.
 */
public final class TextClickListener implements View.OnClickListener {

    public final RouteFragment owner;
    public final int mode;
    public final String text;
    public TextClickListener(RouteFragment owner, String text, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        final String id = text;
        RouteFragment o = owner;

        switch (mode) {

            case 0:
                o.openRouteFromSearch(id);
                break;

            case 1:
                o.openRouteFromSearch(id);
                break;

            case 2:
                // openSchedule takes no argument, so routeLongName has to be set before it is
                // called.
                o.routeLongName = id;
                o.openSchedule();
                break;

            case 3:
                o.routeLongName = id;
                o.openSchedule();
                break;

            case 4:
                o.openTicketPurchase(id);
                break;

            default:
                o.openTicketPurchase(id);
                break;
        }
    }
}
