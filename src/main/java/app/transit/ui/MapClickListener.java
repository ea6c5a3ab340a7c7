/*
 * Dispatches clicks on RouteFragment controls by the mode given at construction, acting directly
 * on the fragment's views and flags. The back-button mode depends on isBusClicked, which
 * MapCallbacks sets when the camera stops after a marker click. The search mode leaves raising the
 * keyboard to a delayed DelayedAction.
 */
package app.transit.ui;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import in.norlatix.transit.R;

import java.util.Map;

import app.ticket.FeedbackFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.util.BatteryOptimizationChecker;

/**
 * Implements View.OnClickListener for {@link RouteFragment}.
 */
public final class MapClickListener implements View.OnClickListener {

    public final RouteFragment owner;
    public final int mode;
    public MapClickListener(RouteFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RouteFragment o = owner;
        switch (mode) {

            case 0:
                o.infoLayout.setVisibility(View.GONE);
                break;

            case 1:
                break;

            case 2:
                o.edit_route.setText("");
                break;

            case 3:
                // If a bus is being shown, back just hides the sheet (state 5) and clears the
                // flag. Otherwise it leaves search mode: the lists and clear button are hidden,
                // the back button and search field margins are restored to marginPx, their icon
                // and background are reset, the search bar turns transparent and the floating
                // buttons are shown.
                if (o.isBusClicked) {
                    o.bottomSheet.setState(5);
                    o.empty_view.setVisibility(View.INVISIBLE);
                    o.isBusClicked = false;
                } else {
                    BatteryOptimizationChecker.check(o.requireActivity());
                    o.isBottomSheetVisible = false;
                    o.lv_pastRoutes.setVisibility(View.GONE);
                    o.lv_routes.setVisibility(View.GONE);
                    o.clear_search.setVisibility(View.GONE);
                    // Both margins get marginPx in one chained assignment, and the changed params
                    // are then applied again through setLayoutParams.
                    o.backButtonParams.topMargin = o.backButtonParams.leftMargin = o.marginPx;
                    o.back_button.setPadding(0, 0, 0, 0);
                    o.back_button.setLayoutParams(o.backButtonParams);
                    o.searchLayoutParams = (RelativeLayout.LayoutParams) o.edit_route.getLayoutParams();
                    o.searchLayoutParams.setMargins(
                            o.marginPx, o.marginPx, o.marginPx, o.marginPx);
                    o.edit_route.setLayoutParams(o.searchLayoutParams);
                    o.edit_route.setBackground(
                            ResourcesCompat.getDrawable(o.getResources(), R.drawable.round_input, null));
                    o.back_button.setImageResource(R.drawable.ic_search);
                    o.searchLayout.setBackgroundColor(
                            ResourcesCompat.getColor(o.getResources(), R.color.zxing_transparent, null));
                    o.fabContainer.setVisibility(View.VISIBLE);
                }
                break;

            case 4:
                // Mode 4 clears the map item list and closes the info window of every marker in
                // Markers, which is cast to a map keyed by string.
                o.mapItems.clear();
                for (Map.Entry<String, Marker> entry : ((Map<String, Marker>) o.Markers).entrySet()) {
                    Marker busMarker = entry.getValue();
                    busMarker.hideInfoWindow();
                }
                break;

            case 5:
                o.resetState();
                try {
                    o.moveCameraToUser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 6:
                try {
                    FeedbackFragment feedbackFragment = new FeedbackFragment();
                    feedbackFragment.parseFeedbackType("live");
                    feedbackFragment.location = o.myLocation;
                    feedbackFragment.show(o.requireActivity().getSupportFragmentManager(), "feedback_form");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;

            case 7:
                o.showRouteSearch();
                // Posting with a 250 ms delay runs the keyboard branch of DelayedAction (its
                // default mode) after showRouteSearch, not inside this click.
                new Handler().postDelayed(new DelayedAction(owner, 2), 250);
                break;

            case 8:
            default:
                // Mode 8 and any unknown mode open the stop view for the fragment's current
                // stopId.
                o.openStopView(o.stopId);
                break;
        }
    }
}
