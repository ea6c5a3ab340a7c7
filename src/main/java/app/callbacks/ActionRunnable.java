package app.callbacks;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import app.async.LocationPollTask;
import app.async.TicketPaymentHelper;
import app.camera.CameraHandle;
import app.location.LocationCompleteListener;
import app.results.OtpResultCallback;
import app.rx.CompletionRelay;
import app.rx.DisposingObserver;
import app.tickets.TicketCallback;
import app.transit.ui.HomeFragment;
import app.util.LiveDataUtils;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.activities.dalnorel.activities.TrackingJourneyActivity;
import in.norlatix.transit.services.LocationService;

import me.dm7.barcodescanner.core.CameraPreview;

/**
 * Runnable shared by several screens and helpers; {@code kind} selects the work done.
 */
public final class ActionRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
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
                String queryText = newDirectionsActivity.searchMode == 1
                        ? LiveDataUtils.textOf(newDirectionsActivity.destinationEdit)
                        : LiveDataUtils.textOf(newDirectionsActivity.sourceEdit);

                newDirectionsActivity.routeFinder.search(queryText).d(
                        newDirectionsActivity,
                        new OtpResultCallback(newDirectionsActivity, queryText, queryType, 8)
                );
                return;
            case 2:
                RouteListActivity2 routeListActivity2 = (RouteListActivity2) this.target;
                String queryType2 = routeListActivity2.searchMode == 1
                        ? "dest"
                        : "src";
                String queryText2 = routeListActivity2.searchMode == 1
                        ? LiveDataUtils.textOf(routeListActivity2.destinationEdit)
                        : LiveDataUtils.textOf(routeListActivity2.sourceEdit);
                routeListActivity2.searchPlaces(queryText2, queryType2);
                return;
            case 3:
                TrackingJourneyActivity trackingJourneyActivity = (TrackingJourneyActivity) this.target;
                if (trackingJourneyActivity.isTracking) {
                    if (trackingJourneyActivity.useFusedLocation) {
                        trackingJourneyActivity.fusedLocationClient.getLastLocation().addOnCompleteListener(
                                new LocationCompleteListener(trackingJourneyActivity, 8)
                        );
                    } else {
                        trackingJourneyActivity.requestLocation();
                    }
                    trackingJourneyActivity.updateJourneyProgress();
                    trackingJourneyActivity.updateJourneyViews();
                    trackingJourneyActivity.trackingHandler.postDelayed(this, 10000L);
                } else {
                    trackingJourneyActivity.trackingHandler.removeCallbacks(this);
                }
                return;
            case 4:
                HomeFragment homeFragment = (HomeFragment) this.target;
                if (HomeFragment.isActive) {
                    try {
                        homeFragment.fetchBusArrivals();
                    } catch (final Exception e) {
                        e.printStackTrace();
                        return;
                    }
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

                if (!isGpsEnabled && !isNetworkEnabled) {
                    Toast.makeText(locationPollTask.service, "GPS not available.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (isNetworkEnabled) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0f, locationService);
                        final Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastKnownLocation != null) {
                            locationService.broadcastIntent.putExtra("latitude", lastKnownLocation.getLatitude());
                            locationService.broadcastIntent.putExtra("longitude", lastKnownLocation.getLongitude());
                            locationService.broadcastIntent.putExtra("timestamp", lastKnownLocation.getTime());
                            locationService.sendBroadcast(locationService.broadcastIntent);
                            return;
                        }
                        if (!isGpsEnabled) return;
                    }
                    locationManager.requestLocationUpdates("fused", 1000L, 0.0f, locationService);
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
                    TicketPaymentHelper.tickets = TicketPaymentHelper.ticketDao.getAllTickets();
                    TicketPaymentHelper.isSaved = true;
                } catch (Exception e) {
                    TicketPaymentHelper.isSaved = false;
                }
                TicketCallback ticketCallback = (TicketCallback) this.target;
                boolean isSaved = TicketPaymentHelper.isSaved;
                ticketCallback.onTicketsLoaded(TicketPaymentHelper.tickets, isSaved);
                return;
            case 7:
                CompletionRelay relay = (CompletionRelay) this.target;

                try {
                    relay.downstream.onComplete();
                } finally {
                    relay.disposable.dispose();
                }
                return;
            case 8:
                ((DisposingObserver) this.target).upstream.dispose();
                return;
            default:
                CameraPreview cameraPreview = (CameraPreview) this.target;
                CameraHandle cameraWrapper = cameraPreview.a;
                if (cameraWrapper == null || !cameraPreview.c || !cameraPreview.d || !cameraPreview.e) {
                    return;
                }

                try {
                    cameraWrapper.camera.autoFocus(cameraPreview.k);
                } catch (RuntimeException e2) {
                    cameraPreview.b.postDelayed(cameraPreview.j, 1000L);
                }
                return;
        }
    }
}
