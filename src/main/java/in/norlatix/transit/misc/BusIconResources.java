/*
 * Chooses the pair of drawables used for a bus: index 0 of the returned list is the round bus icon
 * and index 1 is the ticket top bar. The special light-blue flag overrides both the operator and
 * the direction. After that, the operator code compared here, matched case-insensitively, gives
 * red when forward and green when reverse, and every other operator gives blue or orange. For
 * example, another operator with isForward false returns the orange circle and the orange bar.
 */
package in.norlatix.transit.misc;

import in.norlatix.transit.R;

import java.util.ArrayList;

public abstract class BusIconResources {

    public static ArrayList getBusIconResources(String selectedVehicle, boolean isForward, boolean isSpecialBlueBus) {

        int primaryColor;
        int secondaryColor;
        ArrayList result = new ArrayList();
        if (isSpecialBlueBus) {
            primaryColor = R.drawable.bus_light_blue_circle;
            secondaryColor = R.drawable.ticket_top_bar_light_blue;
        } else if (selectedVehicle.equalsIgnoreCase("DTC")) {
            if (isForward) {
                primaryColor = R.drawable.bus_red_circle;
                secondaryColor = R.drawable.ticket_top_bar_red;
            } else {
                primaryColor = R.drawable.bus_green_circle;
                secondaryColor = R.drawable.ticket_top_bar_green;
            }
        } else if (isForward) {
            primaryColor = R.drawable.bus_blue_circle;
            secondaryColor = R.drawable.ticket_top_bar_blue;
        } else {
            primaryColor = R.drawable.bus_orange_circle;
            secondaryColor = R.drawable.ticket_top_bar_orange;
        }
        result.add(primaryColor);
        result.add(secondaryColor);
        return result;
    }
}
