/*
 * Renders one nearby-bus card. newInstance packs a route name, terminal stop, two ETAs and a
 * min/max time window into the fragment arguments. onCreateView reads them back to set the route
 * and stop text and to show or hide each of the two bus rows. showEta decides, per row, whether to
 * blink a red "Now", show a green minute count, or hide the row. A click listener built from the
 * route name and terminal stop covers the whole card.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import in.norlatix.transit.R;

import app.callbacks.MultiActionClickListener;
import app.maps.CameraUpdates;

public class BusItemFragment extends Fragment {
	public static final int DEFAULT_ETA = 0;

	public static BusItemFragment newInstance(String routeLongName, String terminalStop, int eta1, int eta2, int minTime, int maxTime) {
		BusItemFragment fragment = new BusItemFragment();
		Bundle bundle = new Bundle();
		bundle.putString("bus", "bus");
		bundle.putString("route_long_name", routeLongName);
		bundle.putInt("eta_1", eta1);
		bundle.putInt("eta_2", eta2);
		bundle.putString("terminal_stop", terminalStop);
		bundle.putInt("min_time", minTime);
		bundle.putInt("max_time", maxTime);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nearby_bus_item, container, false);

		RelativeLayout bus1Layout = view.findViewById(R.id.rl_bus_1);
		RelativeLayout bus2Layout = view.findViewById(R.id.rl_bus_2);

		TextView eta1View = view.findViewById(R.id.tv_eta_1);
		TextView eta2View = view.findViewById(R.id.tv_eta_2);

		TextView routeNameView = view.findViewById(R.id.tv_route_name);
		TextView terminalStopView = view.findViewById(R.id.tv_terminal_stop);

		View separatorView = view.findViewById(R.id.view_1);

		RelativeLayout mainLayout = view.findViewById(R.id.rl_main);

		String routeLongName = "";
		String terminalStop = "";

		Bundle bundle = getArguments();
		if (bundle != null) {
			routeLongName = bundle.getString("route_long_name", "");

			// -99 means no ETA was supplied for that row, and such a row is hidden. Missing min
			// and max times default to -1.
			int eta1 = bundle.getInt("eta_1", -99);
			int eta2 = bundle.getInt("eta_2", -99);

			terminalStop = bundle.getString("terminal_stop", "");

			// With both defaults of -1, an ETA of 0 is above maxTime and shows as "0 min".
			int minTime = bundle.getInt("min_time", -1);
			int maxTime = bundle.getInt("max_time", -1);

			routeNameView.setText(CameraUpdates.toDisplayName(routeLongName));

			terminalStopView.setText(terminalStop);

			if (eta1 != -99) {
				showEta(eta1View, bus1Layout, separatorView, eta1, minTime, maxTime);
			} else {
				bus1Layout.setVisibility(View.GONE);
			}

			// A missing second bus also hides the separator, leaving a single row.
			if (eta2 != -99) {
				showEta(eta2View, bus2Layout, separatorView, eta2, minTime, maxTime);
			} else {
				bus2Layout.setVisibility(View.GONE);
				separatorView.setVisibility(View.GONE);
			}
		}

		// The click listener is attached even when arguments are absent, in which case it gets
		// empty route and stop strings.
		mainLayout.setOnClickListener(new MultiActionClickListener(this, routeLongName, terminalStop, 4));

		return view;
	}

	/**
	 * The window is inclusive at both ends. With min 0 and max 2, an ETA of 2 blinks "Now", 5
	 * shows "5 min", and -3 hides the row. Hiding either row also hides the shared separator.
	 */
	public final void showEta(TextView view, RelativeLayout layout, View separatorView, int eta, int minTime, int maxTime) {
		if (eta >= minTime && eta <= maxTime) {
			view.setText("Now");

			view.setTextColor(ContextCompat.getColor(getContext(), R.color.red_bus));

			// The text fades from transparent to opaque over 500 ms and reverses endlessly, which
			// makes it blink, starting after a 20 ms delay.
			Animation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(500);
			anim.setStartOffset(20);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);
			view.startAnimation(anim);

		} else if (eta > maxTime) {
			view.setText(eta + " min");

			view.setTextColor(ContextCompat.getColor(getContext(), R.color.green_ticket_bg));

		} else {

			layout.setVisibility(View.GONE);
			separatorView.setVisibility(View.GONE);
		}
	}
}
