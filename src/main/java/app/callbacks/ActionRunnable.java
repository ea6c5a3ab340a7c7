/*
 * Runs one of seven jobs picked by `kind`, each casting `target` to the type that job needs. Kind
 * 0 goes back. Kinds 1 and 2 start place searches for the directions and route list screens. Kind
 * 3 runs a tracking refresh and kind 4 a bus arrival refresh; both repost themselves while their
 * screen stays active, forming self-scheduling loops. Kind 5 reads location providers and
 * broadcasts a cached fix. Kind 6 loads stored tickets into static fields and hands them to a
 * callback.
 */
package app.callbacks;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.async.LocationPollTask;
import app.async.TicketPaymentHelper;
import app.transit.ui.HomeFragment;
import app.util.LiveDataUtils;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;
import in.norlatix.transit.autocomplete.models.AutoCompleteResponse;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.activities.dalnorel.activities.TrackingJourneyActivity;
import in.norlatix.transit.services.LocationService;
import listeners.TicketCallback;

import java.util.ArrayList;

/**
 * Runnable shared by several screens and helpers; {@code kind} selects the work done.
 */
public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run; target must be of the type that branch casts to, or a
     * ClassCastException is thrown.
     */
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // A kind outside 0 to 6 matches no case and run does nothing.
        switch (kind) {
            case 0:
                ((FareDiscoveryObserver) this.target).activity.onBackPressed();
                return;
            case 1:
                NewDirectionsActivity newDirectionsActivity = (NewDirectionsActivity) this.target;
                // Mode 1 means the destination field is being searched
                String queryType = newDirectionsActivity.searchMode == 1
                        ? "dest"
                        : "src";
                // The search text is read when run executes, not when the runnable was built.
                String queryText = newDirectionsActivity.searchMode == 1
                        ? LiveDataUtils.textOf(newDirectionsActivity.destinationEdit)
                        : LiveDataUtils.textOf(newDirectionsActivity.sourceEdit);

                // The activity is the lifecycle owner, so replies stop arriving once it is
                // destroyed.
                newDirectionsActivity.nearbyRequest.search(queryText).observe(newDirectionsActivity, obj -> {
                    // Found places join the suggestion list when the field still holds the query.
                    AutoCompleteResponse response = (AutoCompleteResponse) obj;
                    // queryType was fixed before the request, so the reply updates the field that
                    // started it even if searchMode changed meanwhile.
                    boolean src = queryType.equals("src");
                    EditText field = src ? newDirectionsActivity.sourceEdit : newDirectionsActivity.destinationEdit;
                    (src ? newDirectionsActivity.sourceProgress : newDirectionsActivity.destinationProgress).setVisibility(View.GONE);
                    // The spinner is hidden before this check, so it clears even for dropped
                    // replies. Example: the field holds "Mall " and the reply query is "mall";
                    // trimmed and compared without case, they match and the items are added, while
                    // an older query is ignored.
                    if (response == null || response.getItems() == null || !response.getQuery().equalsIgnoreCase(field.getText().toString().trim())) return;
                    // At most 10 results are added: a reply with 15 items adds items 0 to 9.
                    for (int i = 0; i < response.getItems().size() && i < 10; i++) {
                        AutoCompleteResponse.Items item = response.getItems().get(i);
                        // Every added entry gets id 100000, type "place" and an empty list as its
                        // last argument.
                        newDirectionsActivity.allStopsList.add(new AllStops(100000, (double) item.getLat(), (double) item.getLon(), item.getDisplay_name(), item.getComplete_address(), "place", new ArrayList<String>()));
                    }
                    newDirectionsActivity.suggestionsAdapter.notifyDataSetChanged();
                    // Refiltering with the current text makes the new entries appear in the
                    // suggestions.
                    newDirectionsActivity.suggestionsAdapter.stopFilter.filter(field.getText().toString());
                });
                return;
            case 2:
                RouteListActivity2 routeListActivity2 = (RouteListActivity2) this.target;
                // Same source/destination split as kind 1, driven by listMode, with the search and
                // its observer left to the activity.
                String queryType2 = routeListActivity2.listMode == 1
                        ? "dest"
                        : "src";
                String queryText2 = routeListActivity2.listMode == 1
                        ? LiveDataUtils.textOf(routeListActivity2.destinationEdit)
                        : LiveDataUtils.textOf(routeListActivity2.sourceEdit);
                routeListActivity2.observeNearbyRequest(queryText2, queryType2);
                return;
            case 3:
                TrackingJourneyActivity trackingJourneyActivity = (TrackingJourneyActivity) this.target;
                // The loop runs only while the activity is resumed; otherwise any pending copy of
                // this runnable is removed and the loop ends.
                if (trackingJourneyActivity.isResumed) {
                    if (trackingJourneyActivity.permissionGranted) {
                        // The fix arrives asynchronously, so the fetch and marker update below can
                        // run before currentLoc is updated and use the previous position.
                        trackingJourneyActivity.locationClient.getLastLocation().addOnCompleteListener(task -> {
                            // A known fix becomes the current location sent with the next request.
                            if (task.isSuccessful() && task.getResult() != null) {
                                Location last = (Location) task.getResult();
                                trackingJourneyActivity.currentLoc.setLatitude(last.getLatitude());
                                trackingJourneyActivity.currentLoc.setLongitude(last.getLongitude());
                            }
                        });
                    } else {
                        // Without permission no fix is read, but the fetch, marker update and
                        // repost still happen.
                        trackingJourneyActivity.checkLocation();
                    }
                    trackingJourneyActivity.fetchDalnoRel();
                    trackingJourneyActivity.updateCurrentMarker();
                    // Reposts itself every 10000 ms, i.e. every 10 seconds.
                    trackingJourneyActivity.markerHandler.postDelayed(this, 10000L);
                } else {
                    trackingJourneyActivity.markerHandler.removeCallbacks(this);
                }
                return;
            case 4:
                HomeFragment homeFragment = (HomeFragment) this.target;
                // isForeground is a static flag, so it is shared by all HomeFragment instances.
                if (HomeFragment.isForeground) {
                    try {
                        homeFragment.fetchBusArrivals();
                    } catch (final Exception e) {
                        e.printStackTrace();
                        // An exception ends the loop: returning here skips the repost below.
                        return;
                    }
                    // The delay comes from the fragment, so changing refreshInterval changes the
                    // polling rate.
                    homeFragment.timerHandler.postDelayed(this, homeFragment.refreshInterval);
                } else {
                    homeFragment.timerHandler.removeCallbacks(this);
                }
                return;
            case 5:
                LocationPollTask locationPollTask = (LocationPollTask) this.target;
                LocationService locationService = locationPollTask.service;
                final LocationManager locationManager = (LocationManager) locationService.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // With both providers off, no updates are requested and only a toast is shown.
                if (!isGpsEnabled && !isNetworkEnabled) {
                    Toast.makeText(locationPollTask.service, "GPS not available.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (isNetworkEnabled) {
                        // Updates no more often than every 1000 ms, with a 0 m minimum distance;
                        // the service receives them as the listener.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0f, locationService);
                        final Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastKnownLocation != null) {
                            locationService.broadcastIntent.putExtra("latitude", lastKnownLocation.getLatitude());
                            locationService.broadcastIntent.putExtra("longitude", lastKnownLocation.getLongitude());
                            locationService.broadcastIntent.putExtra("timestamp", lastKnownLocation.getTime());
                            locationService.sendBroadcast(locationService.broadcastIntent);
                            // Returning after a network fix means GPS updates are not requested in
                            // this case.
                            return;
                        }
                        // Network on but no cached fix and GPS off: only network updates stay
                        // requested.
                        if (!isGpsEnabled) return;
                    }
                    // Reached when GPS is on and either the network provider is off or it had no
                    // cached fix.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0f, locationService);
                    // "gps" is the value of LocationManager.GPS_PROVIDER.
                    Location lastKnownLocation2 = locationManager.getLastKnownLocation("gps");
                    if (lastKnownLocation2 != null) {
                        locationService.broadcastIntent.putExtra("latitude", lastKnownLocation2.getLatitude());
                        locationService.broadcastIntent.putExtra("longitude", lastKnownLocation2.getLongitude());
                        locationService.broadcastIntent.putExtra("timestamp", lastKnownLocation2.getTime());
                        locationService.sendBroadcast(locationService.broadcastIntent);
                    }
                }
                return;
            case 6:
                try {
                    // Results go into static fields on TicketPaymentHelper, shared by every
                    // caller.
                    TicketPaymentHelper.tickets = TicketPaymentHelper.ticketDao.getAllTickets();
                    TicketPaymentHelper.isSaved = true;
                } catch (Exception e) {
                    // On failure tickets keeps whatever it held before, and only isSaved records
                    // the error.
                    TicketPaymentHelper.isSaved = false;
                }
                TicketCallback ticketCallback = (TicketCallback) this.target;
                boolean isSaved = TicketPaymentHelper.isSaved;
                // The callback receives both the list and the flag, so it can tell stale data from
                // a fresh load.
                ticketCallback.onTicketsLoaded(TicketPaymentHelper.tickets, isSaved);
                return;
        }
    }
}
