/*
 * Opens the route detail screen when a line is picked in a route option's radio group. The
 * selected button's tag is passed as both the route and its long name. type and cur come from the
 * owner, and the owner's context starts the activity.
 */
package app.routes.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import in.norlatix.transit.activities.RoutesDetailActivity2;

public final class RouteRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final RouteOptionViewHolder holder2;
    public final ActionClickListener owner;

    public RouteRadioListener(ActionClickListener owner, RouteOptionViewHolder holder2) {
        this.holder2 = holder2;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        int selectedId = i;
        Context curContext = owner.context;
        try {
            RouteOptionViewHolder holder = holder2;

            // The button is found in the holder's group, not in the radioGroup argument. An id
            // missing from that group, such as -1 when the selection is cleared, gives null, and
            // the exception that follows is only printed.
            RadioButton selectedRadioButton = (RadioButton) holder.linesGroup.findViewById(selectedId);
            // String.valueOf turns a null tag into the text "null".
            String route = String.valueOf(selectedRadioButton.getTag());
            // The activity starts only when the button is actually checked.
            if (selectedRadioButton.isChecked()) {


                Intent routesDetailsActivity2 = new Intent(curContext, RoutesDetailActivity2.class);
                routesDetailsActivity2.putExtra("route", route);
                // These extras are fixed: an empty end value and direction "0".
                routesDetailsActivity2.putExtra("end", "");
                routesDetailsActivity2.putExtra("routeLong", route);
                routesDetailsActivity2.putExtra("type", owner.type);
                routesDetailsActivity2.putExtra("direction", "0");
                routesDetailsActivity2.putExtra("cur", owner.cur);
                curContext.startActivity(routesDetailsActivity2);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
