package app.transit.ui;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import in.norlatix.transit.R;

import java.util.Map;

import app.feedback.FeedbackFormFragment;
import app.util.BatteryOptimizationChecker;

/**
 * Implements View.OnClickListener for {@link RouteFragment}.
 */
public final class MapClickListener implements View.OnClickListener {

    /**
     * mode picks the onClick action; modes 8 and above open the stop view.
     */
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

            // Mode 1 does nothing.
            case 1:
                break;

            case 2:
                o.searchEdit.setText("");
                break;

            // With a bus selected, this press only closes the sheet. The next press collapses the
            // search UI.
            case 3:
                if (o.busSelected) {
                    o.bottomSheet.P(5);
                    o.emptyView.setVisibility(View.INVISIBLE);
                    o.busSelected = false;
                } else {
                    BatteryOptimizationChecker.check(o.q0());
                    o.bottomSheetHidden = true;
                    o.pastRoutesListView.setVisibility(View.GONE);
                    o.routesListView.setVisibility(View.GONE);
                    o.clearSearchButton.setVisibility(View.GONE);
                    // Top and left margins both take marginPx.
                    o.backButtonParams.topMargin = o.backButtonParams.leftMargin = o.marginPx;
                    o.backButton.setPadding(0, 0, 0, 0);
                    o.backButton.setLayoutParams(o.backButtonParams);
                    // The params are read from the view, changed, and set back so the new margins
                    // take effect.
                    o.searchLayoutParams = (RelativeLayout.LayoutParams) o.searchEdit.getLayoutParams();
                    o.searchLayoutParams.setMargins(
                            o.marginPx, o.marginPx, o.marginPx, o.marginPx);
                    o.searchEdit.setLayoutParams(o.searchLayoutParams);
                    o.searchEdit.setBackground(
                            ResourcesCompat.getDrawable(o.getResources(), R.drawable.round_input, null));
                    o.backButton.setImageResource(R.drawable.ic_search);
                    o.searchLayout.setBackgroundColor(
                            ResourcesCompat.getColor(o.getResources(), R.color.zxing_transparent, null));
                    o.fabContainer.setVisibility(View.VISIBLE);
                }
                break;

            // Clears stopsList and calls h() on every marker in busMarkers.
            case 4:
                o.stopsList.clear();
                for (Map.Entry<String, k7.k_2> entry : o.busMarkers.entrySet()) {
                    k7.k_2 busMarker = entry.getValue();
                    busMarker.h();
                }
                break;

            // If moving the camera fails, the error is printed and the reset stays in place.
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
                    FeedbackFormFragment feedbackFragment = new FeedbackFormFragment();
                    feedbackFragment.parseType("live");
                    feedbackFragment.location = o.userLocation;
                    feedbackFragment.B0(o.q0().c0(), "feedback_form");
                } catch (Exception e) {
                    t9.c_2.a().c(e);
                }
                break;

            // After 250 ms, DelayedAction mode 2 (its default branch) toggles the keyboard, once
            // showRouteSearch has run.
            case 7:
                o.showRouteSearch();
                new Handler().postDelayed(new DelayedAction(owner, 2), 250);
                break;

            case 8:
            default:
                o.openStopView(o.stopId);
                break;
        }
    }
}
