package app.callbacks;

import android.view.View;

import app.sheet.SheetStateCallback;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.RoutesDetailActivity;

public final class RouteViewToggleCallback extends SheetStateCallback {
  public final RoutesDetailActivity routesActivity;

  @Override
  public final void onSheetMoved(View bottomSheet) {
  }

  @Override
  public final void onStateChanged(int newState, View bottomSheet) {
    switch (newState) {
      case 1:
        routesActivity.mapViewButton.setImageDrawable(routesActivity.getResources().getDrawable(R.drawable.ic_map_new));
        break;
      case 4:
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
