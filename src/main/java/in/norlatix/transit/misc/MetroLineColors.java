/*
 * Maps a metro line name to a fill colour and a matching text or glyph colour. Both methods test
 * substrings in the same fixed order and return the first match, so order matters: "blue green"
 * gives the green colour because green is tested first. The contains checks are case-sensitive, so
 * callers pass lowercase names; "Red" would not match "red". Names that match nothing get the blue
 * fill with white text. Yellow, pink, rapid, grey and aqua use black text for contrast, and every
 * other line uses white.
 */
package in.norlatix.transit.misc;

import in.norlatix.transit.R;

public abstract class MetroLineColors {

    public static int getMetroLineColor(String metroLine) {
        if (metroLine.contains("red")) {
            return R.color.metro_red;
        } else if (metroLine.contains("green")) {
            return R.color.metro_green;
        } else if (metroLine.contains("blue")) {
            return R.color.metro_blue;
        } else if (metroLine.contains("yellow")) {
            return R.color.metro_yellow;
        } else if (metroLine.contains("pink")) {
            return R.color.metro_pink;
        } else if (metroLine.contains("magenta")) {
            return R.color.metro_magenta;
        } else if (metroLine.contains("violet")) {
            return R.color.metro_violet;
        } else if (metroLine.contains("rapid")) {
            return R.color.metro_rapid;
        } else if (metroLine.contains("orange")) {
            return R.color.metro_orange;
        } else if (metroLine.contains("grey")) {
            return R.color.metro_grey;
        } else if (metroLine.contains("aqua")) {
            return R.color.metro_aqua;
        }
        return R.color.metro_blue;
    }

    public static int getMetroTextColor(String metroLine) {

        if (metroLine.contains("red")) {
            return R.color.white;
        } else if (metroLine.contains("green")) {
            return R.color.white;
        } else if (metroLine.contains("blue")) {
            return R.color.white;
        } else if (metroLine.contains("yellow")) {
            return R.color.text_black;
        } else if (metroLine.contains("pink")) {
            return R.color.text_black;
        } else if (metroLine.contains("magenta")) {
            return R.color.white;
        } else if (metroLine.contains("violet")) {
            return R.color.white;
        } else if (metroLine.contains("rapid")) {
            return R.color.text_black;
        } else if (metroLine.contains("orange")) {
            return R.color.white;
        } else if (metroLine.contains("grey")) {
            return R.color.text_black;
        } else if (metroLine.contains("aqua")) {
            return R.color.text_black;
        }
        return R.color.white;
    }


}
