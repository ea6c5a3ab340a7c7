/*
 * Handles every click on the nearby screen, choosing the action by the type given at construction.
 * Type 0 is the help icon, 1 the back button, 2 the switch-view button, 3 the clear button, 4 the
 * location button and 5 the search-area view. Any other value is the cancel button inside the help
 * dialog. The help dialog and its cancel listener meet through the fragment's infoDialog field, so
 * the cancel type works only after type 0 has built the dialog.
 */
package nearby;

import android.app.AlertDialog;
import android.location.Location;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.R;
import in.norlatix.transit.misc.GPSTracker;

public final class NearbyClickListener implements View.OnClickListener {
    // Selects which view of the fragment this listener serves
    public final int type;
    public final NearbyFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final NearbyFragment nearbyFragment;
        int n = this.type;
        nearbyFragment = this.fragment;
        switch (n) {
            case 0:
                // A new dialog is built on each click and stored in infoDialog, where the cancel
                // branch finds it.
                AlertDialog.Builder builder = new AlertDialog.Builder(nearbyFragment.context);
                View inflate = nearbyFragment.getLayoutInflater().inflate(R.layout.near_me, null);
                TextView tvInstructions = (TextView) inflate.findViewById(R.id.tv_2);
                tvInstructions.setText(Html.fromHtml("<ul><li> The Around me feature helps users find nearby bus stops based on their current location.</li>" +
                        "<li> The app uses the user's GPS or location services to determine their current location and show nearby stops.</li>" +
                        "<li> The Around me feature display information such as the stop name, route numbers, major stops covered and frequencies of routes.</li>" +
                        "<li> This feature is particularly useful for users who are unfamiliar with a particular area or who need to find a nearby bus stop quickly.</li></ul>"));
                builder.setView(inflate);
                // Type 6 falls to the default branch, which dismisses infoDialog.
                inflate.findViewById(R.id.btn_cancel).setOnClickListener(new NearbyClickListener(nearbyFragment, 6));
                nearbyFragment.infoDialog = builder.create();
                nearbyFragment.infoDialog.setCancelable(true);
                nearbyFragment.infoDialog.show();
                return;
            case 1:
                // Back has an effect only while the list view is shown; setSearchMode with true
                // returns to map mode.
                if (nearbyFragment.searchVisible.booleanValue()) {
                    nearbyFragment.setSearchMode("", true);
                    return;
                }
                return;
            case 2:
                // This toggles the view. If the list is shown, passing true returns to the map; if
                // not, passing false opens the list with an empty title.
                nearbyFragment.setSearchMode("", nearbyFragment.searchVisible.booleanValue());
                return;
            case 3:
                // Clearing the text fires the fragment's TextWatcher, so the route filter is reset
                // with an empty query after 300 ms.
                nearbyFragment.routeSearch.setText("");
                return;
            case 4:
                GPSTracker gpsTracker = new GPSTracker(nearbyFragment.context);
                // Without a location fix, the settings dialog is shown and the camera still moves
                // to the previous currentLocation.
                if (gpsTracker.canGetLocation) {
                    Location fetchLocation = gpsTracker.fetchLocation();
                    nearbyFragment.currentLocation = fetchLocation;
                } else {
                    gpsTracker.showGpsSettingsDialog();
                }
                nearbyFragment.moveCameraTo(nearbyFragment.currentLocation);
                return;
            case 5:
                nearbyFragment.showProgress("Searching this area.");
                // The idle camera target in areaLocation becomes the new search centre by copying
                // its coordinates into the shared mapTarget object.
                Location memTarget = nearbyFragment.mapTarget;
                Location areaLocation = nearbyFragment.areaLocation;
                memTarget.setLatitude(areaLocation.getLatitude());
                memTarget.setLongitude(areaLocation.getLongitude());
                if (nearbyFragment.mapController != null) {
                    // The null check protects against a click that arrives before the map
                    // controller exists.
                    nearbyFragment.mapController.clear();
                }
                // The old stop ids would otherwise keep pointing at markers removed by the clear.
                nearbyFragment.markersById.clear();
                // With the flag reset, drawSearchCircle adds a new circle instead of moving the
                // previous one.
                nearbyFragment.circleDrawn = false;
                nearbyFragment.drawSearchCircle(new LatLng(memTarget.getLatitude(), memTarget.getLongitude()));
                // The reply reaches NearbyCallback type 0, which adds markers for the new area and
                // dismisses the progress dialog.
                nearbyFragment.fetchNearbyStops(memTarget.getLatitude(), memTarget.getLongitude(), nearbyFragment.source);
                return;
            default:
                nearbyFragment.infoDialog.dismiss();
                return;
        }
    }

    public NearbyClickListener(NearbyFragment nearbyFragment, int i) {
        this.type = i;
        this.fragment = nearbyFragment;
    }
}
