/*
 * Swaps the map-view button icon as the routes bottom sheet changes state. Dragging (1) and
 * expanded (3) show the map icon, settling (2) and collapsed (4) show the list icon, and any other
 * state leaves it unchanged. Slide offsets are ignored.
 */
package app.callbacks;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.RoutesDetailActivity;

public final class RouteViewToggleCallback extends BottomSheetBehavior.BottomSheetCallback {
  public final RoutesDetailActivity routesActivity;

  @Override
  public final void onSlide(View bottomSheet, float slideOffset) {
  }

  @Override
  public final void onStateChanged(View bottomSheet, int newState) {
    switch (newState) {
      case 1:
        routesActivity.mapViewButton.setImageDrawable(routesActivity.getResources().getDrawable(R.drawable.ic_map_new));
        break;
      case 4:
      // Collapsed and settling share the list icon, so the icon changes as soon as the sheet
      // starts settling.
      case 2:
        routesActivity.mapViewButton.setImageDrawable(routesActivity.getResources().getDrawable(R.drawable.ic_list));
        break;
      case 3:
        routesActivity.mapViewButton.setImageDrawable(routesActivity.getResources().getDrawable(R.drawable.ic_map_new));
        break;
      default:
        break;
    }
  }

  public RouteViewToggleCallback(RoutesDetailActivity routesActivity) {
    this.routesActivity = routesActivity;
  }
}
