/*
 * Checks the lookups that turn a metro line's name into a line colour, a text colour and an icon,
 * comparing each result with the expected R resource id.
 */
package in.norlatix.transit.misc;

import static org.junit.Assert.assertEquals;

import in.norlatix.transit.R;
import org.junit.Test;

public class MetroLineColorsTest {
    @Test
    public void firstMatchingLineWinsAndUnknownLinesFallBack() {
        // A name that mentions both red and blue is expected to give red, and a name with no known
        // line is expected to give blue with white text.
        assertEquals(R.color.metro_red, MetroLineColors.getMetroLineColor("red and blue line"));
        assertEquals(R.color.metro_yellow, MetroLineColors.getMetroLineColor("yellow line"));
        assertEquals(R.color.metro_blue, MetroLineColors.getMetroLineColor("airport express"));
        assertEquals(R.color.text_black, MetroLineColors.getMetroTextColor("yellow line"));
        assertEquals(R.color.white, MetroLineColors.getMetroTextColor("airport express"));
    }

    @Test
    public void aGreyLineGetsTheGrayIconAsItsColourDoes() {
        assertEquals(R.drawable.ic_metro_gray, MetroIconResolver.metroIconFor("grey line"));
    }
}
