/*
 * Shows one nearby metro line as a small card. newInstance packs the route name, terminal stop and
 * colour into the fragment arguments, and onCreateView inflates nearby_metro_item and fills it
 * from those arguments. The coloured strip is chosen from the route name and is hidden for any
 * name outside the eight listed lines. A frequency is shown only when it differs from the -99
 * marker, and newInstance always stores that marker, so cards built through newInstance never show
 * one.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import in.norlatix.transit.R;

public class MetroItemFragment extends Fragment
{
    /**
     * Values go into the argument Bundle rather than fields, because the system restores fragment
     * arguments when it recreates a fragment, which plain constructor values would not survive.
     */
    public static MetroItemFragment newInstance(String route_long_name, String terminal_stop, String line_color) {

        MetroItemFragment metroItemFragment = new MetroItemFragment();
        Bundle args = new Bundle();
        args.putString("bus", "metro");
        args.putString("route_long_name", route_long_name);
        // -99 is the "no frequency" marker; onCreateView compares against the same value and hides
        // the field when it sees it.
        args.putInt("frequency", -99);
        args.putString("line_color", line_color);
        args.putString("terminal_stop", terminal_stop);
        metroItemFragment.setArguments(args);

        return metroItemFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nearby_metro_item, container, false);

        TextView tv_frequency, tv_route_name, tv_terminal_stop;
        View view_color;
        tv_frequency = view.findViewById(R.id.tv_frequency);
        tv_route_name = view.findViewById(R.id.tv_route_name);
        tv_terminal_stop = view.findViewById(R.id.tv_terminal_stop);
        view_color = view.findViewById(R.id.view_color);

        // A TextView runs marquee scrolling only while it is selected, so this lets a long
        // terminal name scroll if the layout uses marquee.
        tv_terminal_stop.setSelected(true);
        Bundle args = getArguments();
        if (args != null)
        {
            // The defaults mean a missing key gives "" rather than null; an empty route name falls
            // to the default case and hides the colour strip.
            String route_long_name = args.getString("route_long_name", "");
            int frequency = args.getInt("frequency", -99);
            String line_color = args.getString("line_color", "");
            String terminal_stop = args.getString("terminal_stop", "");

            // The route name without its " line" suffix selects the line colour
            switch (route_long_name.toLowerCase().replace(" line", "").toLowerCase())
            {
                // Example: "Airport Line" becomes "airport line", then "airport", and selects
                // metro_orange; "Blue Line" likewise becomes "blue".
                case "airport": {

                    view_color.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.metro_orange, null));
                    break;
                }
                case "blue": {

                    view_color.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.metro_blue, null));
                    break;
                }
                case "green": {

                    view_color.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.metro_green, null));
                    break;
                }
                case "pink": {

                    view_color.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.metro_pink, null));
                    break;
                }
                case "red": {

                    view_color.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.metro_red, null));
                    break;
                }
                case "yellow": {

                    view_color.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.metro_yellow, null));
                    break;
                }
                case "violet": {

                    view_color.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.metro_violet, null));
                    break;
                }
                case "magenta": {

                    view_color.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.metro_magenta, null));
                    break;
                }
                // Any other name, such as "Orange Line", which becomes "orange", hides the strip
                // rather than leaving it with the layout's background.
                default:
                    view_color.setVisibility(View.GONE);
            }

            tv_route_name.setText(route_long_name);
            tv_terminal_stop.setText(terminal_stop);
            // For example, a frequency of 10 shows "Every 10 Min", while -99 hides the field.
            if (frequency != -99) tv_frequency.setText("Every " + frequency + " Min");
            else tv_frequency.setVisibility(View.GONE);
        }
        return view;
    }
}
