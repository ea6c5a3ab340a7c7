/*
 * Maps a line description to a metro drawable resource by case-sensitive substring checks,
 * returning -1 when no known colour word appears.
 */
package in.norlatix.transit.misc;

import in.norlatix.transit.R;

public abstract class MetroIconResolver {

    public static int metroIconFor(String s) {
        // Checks run in order and the first hit wins, so "blue-red" gets the red icon and "Red"
        // matches nothing; a null string throws NullPointerException.
        return s.contains("red") ? R.drawable.ic_metro_red
                : s.contains("green") ? R.drawable.ic_metro_green
                : s.contains("blue") ? R.drawable.ic_metro_blue
                : s.contains("yellow") ? R.drawable.ic_metro_yellow
                : s.contains("pink") ? R.drawable.ic_metro_pink
                : s.contains("magenta") ? R.drawable.ic_metro_magenta
                : s.contains("orange") ? R.drawable.ic_metro_orange
                : s.contains("gray") || s.contains("grey") ? R.drawable.ic_metro_gray
                : s.contains("rapid") ? R.drawable.ic_metro_rapid
                : s.contains("violet") ? R.drawable.ic_metro_violet
                : s.contains("aqua") ? R.drawable.ic_metro_aqua
                : -1;
    }
}
