/*
 * Reacts to home-map taps and to LiveData updates for the home fragment, writing every result into
 * that fragment's shared fields. The mode given at construction picks what onChanged expects: 0 a
 * location fix, 1 metro stops, 4 bus stops, and 5 or any other value stops added to recentItems.
 * Stop lists are copied into database rows and handed to a DataSaveTask, then distances are
 * measured from the fragment's currentLocation to refresh the nearest-stop cards. A location fix
 * measures both cached stop lists again, so the cards stay current whichever answer arrives first.
 */
package app.transit.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.LocationActivity;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.AllStopsResponse;
import in.norlatix.transit.models.LiveRequest;
import in.norlatix.transit.models.LocationModel;
import in.norlatix.transit.models.db.BusStops;
import in.norlatix.transit.models.db.MetroStops;

import java.util.ArrayList;
import java.util.List;

import app.async.CacheState;
import app.async.DataSaveTask;
import app.async.FavouriteState;
import app.async.PlaceLookup;
import app.callbacks.ResultDispatcher;
import app.transit.dao.MapDelegateWrapper;
import listeners.PastRoutesListener;
import listeners.RouteCallback;
import nearby.NearbyRequest;
import state.FareFormatter;
import transit.viewmodel.LiveViewModel;

public final class NearbyDataHandler implements Observer, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {

    /**
     * Set once by the creator; one instance serves a single kind of update, so each observer
     * registration needs its own object.
     */
    public final int mode;

    public final HomeFragment owner;

    public NearbyDataHandler(HomeFragment homeFragment, int i) {
        this.mode = i;
        this.owner = homeFragment;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        Float f = HomeFragment.nearbyRadius;
        // Any tap on the home map logs an event and switches the bottom navigation to the nearby
        // tab instead of acting on the map itself.
        this.owner.logAnalyticsEvent("nearby_map_clicked.");
        NewMainActivity.bottomNavigation.setSelectedItemId(R.id.action_nearby);
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // A fresh adapter is installed on each marker tap so the info window shows that marker's
        // title.
        this.owner.mapController.setListener(new MarkerInfoAdapter(this.owner));
        // Returning false lets the map keep its default marker behaviour, centring the camera and
        // opening the info window.
        return false;
    }

    @Override
    public final void onChanged(Object obj) {
        // Each branch casts obj to the type its mode expects; an observer built with a mode that
        // does not match its LiveData fails with a ClassCastException.
        switch (this.mode) {
            case 0:
                LocationModel locationModel = (LocationModel) obj;
                Float f = HomeFragment.nearbyRadius;
                if (locationModel != null) {
                    // With location services off, LocationActivity is opened and nothing else in
                    // this update runs.
                    if (!locationModel.isLocationEnabled()) {
                        this.owner.startActivity(new Intent(this.owner.context, LocationActivity.class));
                        return;
                    }
                    HomeFragment homeFragment2 = this.owner;
                    homeFragment2.currentLocation = locationModel.getLocation();
                    if (this.owner.currentLocation != null) {
                        String[] split = (this.owner.currentLocation.getLatitude() + "," + this.owner.currentLocation.getLongitude()).split(",");
                        if (this.owner.currentLocation == null) {
                            this.owner.currentLocation = new Location("gps");
                        }
                        this.owner.currentLocation.setLatitude(Double.parseDouble(split[0]));
                        this.owner.currentLocation.setLongitude(Double.parseDouble(split[1]));
                        // Nearby markers are reloaded once the user has moved more than 1 km.
                        if (!this.owner.locationReady) {
                            // The first fix only copies its coordinates into lastLocation, giving
                            // the 1 km test a starting point without clearing anything.
                            this.owner.lastLocation.setLatitude(this.owner.currentLocation.getLatitude());
                            this.owner.lastLocation.setLongitude(this.owner.currentLocation.getLongitude());
                            this.owner.locationReady = true;
                        } else if (this.owner.currentLocation.distanceTo(this.owner.lastLocation) > 1000.0f) {
                            this.owner.markerCache.clear();
                            MapDelegateWrapper mapController = this.owner.mapController;
                            if (mapController != null) {
                                mapController.clear();
                            }
                            // The field now refers to the same Location object as currentLocation
                            // rather than to a copy of its coordinates.
                            this.owner.lastLocation = this.owner.currentLocation;
                        }
                        // The camera follows every fix, not only those that trigger a reload.
                        this.owner.moveCameraToCurrentLocation();
                        // Stops that came before this fix are measured again from it, and both
                        // cards show the nearest, as onResume does.
                        this.owner.nearbyBusDistances = HomeFragment.sortByDistance(HomeFragment.distancesFrom(this.owner.nearbyBusStops, this.owner.currentLocation));
                        if (this.owner.nearbyBusDistances.size() > 0) this.owner.updateBusStopCard();
                        this.owner.nearbyMetroDistances = HomeFragment.sortByDistance(HomeFragment.distancesFrom(this.owner.nearbyMetroStops, this.owner.currentLocation));
                        if (this.owner.nearbyMetroDistances.size() > 0) this.owner.updateMetroStopCard();
                        // Live markers are requested only while markerCache is empty, as it is
                        // right after a 1 km reload, and only while the fragment is added, since
                        // it serves as lifecycle owner of the result.
                        if (this.owner.markerCache.size() == 0 && this.owner.isAdded()) {
                            new LiveViewModel();
                            Context context = this.owner.context;
                            // FareFormatter keeps a static reference to this fragment, set before
                            // each request.
                            FareFormatter.homeFragment = this.owner;
                            // The request carries an empty first argument and the current
                            // coordinates; ResultDispatcher receives the answer under code 14.
                            LiveViewModel.fetchLiveRequest(new LiveRequest("", this.owner.currentLocation.getLatitude(), this.owner.currentLocation.getLongitude())).observe(this.owner, new ResultDispatcher(context, 14));
                        }
                        // The starting point is filled by a reverse place lookup tagged "source"
                        // only when the user has not chosen one: null, empty, or the literal "My
                        // location" in any letter case.
                        if (this.owner.sourceStopName == null || this.owner.sourceStopName.equalsIgnoreCase("") || this.owner.sourceStopName.equalsIgnoreCase("My location")) {
                            PlaceLookup.lookupPlace(new NearbyRequest(), this.owner, this.owner, new LatLng(this.owner.currentLocation.getLatitude(), this.owner.currentLocation.getLongitude()), "source");
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Metro stops arrive as AllStops and are copied field by field, lines included,
                // into MetroStops rows for local storage.
                AllStopsResponse allStopsResponse2 = (AllStopsResponse) obj;
                if (allStopsResponse2 != null) {
                    Float f2 = HomeFragment.nearbyRadius;
                    this.owner.nearbyMetroStops = allStopsResponse2.getAll_stops();
                    ArrayList<MetroStops> arrayList = new ArrayList<>();
                    for (AllStops allStops2 : this.owner.nearbyMetroStops) {
                        MetroStops metroStops = new MetroStops();
                        metroStops.setStop_id(allStops2.getId());
                        metroStops.setStop_name(allStops2.getName());
                        metroStops.setLat(allStops2.getLat());
                        metroStops.setLon(allStops2.getLng());
                        metroStops.setLines(allStops2.getLines());
                        arrayList.add(metroStops);
                    }
                    // The repository is initialised with the fragment's context before the save
                    // task starts; the task runs with mode 2 and the fragment as listener.
                    FavouriteState.initRepository(this.owner.context);
                    new DataSaveTask((PastRoutesListener) this.owner, arrayList, 2).execute(new Void[0]);
                    // Distances are measured from owner.currentLocation; a fix from mode 0 that
                    // comes later measures them again. The metro card is refreshed only when at least one
                    // stop is returned.
                    this.owner.nearbyMetroDistances = HomeFragment.sortByDistance(HomeFragment.distancesFrom(this.owner.nearbyMetroStops, this.owner.currentLocation));
                    if (this.owner.nearbyMetroDistances.size() > 0) {
                        this.owner.updateMetroStopCard();
                        return;
                    }
                    return;
                }
                // A null response means the request failed; the stored metro list is left as it
                // was.
                Toast.makeText(this.owner.context, "No response from server. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            case 2:
            case 3:
            default:
                // Modes 2, 3 and any unlisted value share this branch.
                AllStopsResponse allStopsResponse3 = (AllStopsResponse) obj;
                if (allStopsResponse3 != null) {
                    Float f3 = HomeFragment.nearbyRadius;
                    // A non-empty page is appended to recentItems; an empty one is kept as
                    // allStopsResponse and replaces recentItems with that empty list. Example: 12
                    // stops on top of 30 gives 42; 0 stops gives 0.
                    if (allStopsResponse3.getAll_stops().size() > 0) {
                        this.owner.recentItems.addAll(allStopsResponse3.getAll_stops());
                    } else {
                        this.owner.allStopsResponse = allStopsResponse3;
                        this.owner.recentItems = allStopsResponse3.getAll_stops();
                    }
                    // The page's stops are saved in either case, including an empty page.
                    this.owner.saveStopsToDb(allStopsResponse3.getAll_stops());
                    return;
                }
                Toast.makeText(this.owner.context, "No response from server.", Toast.LENGTH_SHORT).show();
                return;
            case 4:
                // Bus stops follow the metro path, but copy next_stop instead of lines and save
                // after CacheState is initialised, with task mode 0.
                AllStopsResponse allStopsResponse = (AllStopsResponse) obj;
                if (allStopsResponse != null) {
                    Float f4 = HomeFragment.nearbyRadius;
                    this.owner.nearbyBusStops = allStopsResponse.getAll_stops();
                } else {
                    Toast.makeText(this.owner.context, "No response from server. Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<BusStops> arrayList2 = new ArrayList<>();
                for (AllStops allStops : this.owner.nearbyBusStops) {
                    BusStops busStops = new BusStops();
                    busStops.setStop_id(allStops.getId());
                    busStops.setStop_name(allStops.getName());
                    busStops.setLat(allStops.getLat());
                    busStops.setLon(allStops.getLng());
                    busStops.setNext_stop(allStops.getNext_stop());
                    arrayList2.add(busStops);
                }
                CacheState.initRepository(this.owner.context);
                new DataSaveTask((RouteCallback) this.owner, arrayList2, 0).execute(new Void[0]);
                // As in the metro branch, distances use owner.currentLocation as it stands when
                // the stops arrive; a later fix measures them again.
                this.owner.nearbyBusDistances = HomeFragment.sortByDistance(HomeFragment.distancesFrom(this.owner.nearbyBusStops, this.owner.currentLocation));
                if (this.owner.nearbyBusDistances.size() > 0) {
                    this.owner.updateBusStopCard();
                    return;
                }
                return;
            case 5:
                // Unlike the default branch, every non-null response is kept as allStopsResponse,
                // not only an empty one; the append-or-replace rule for recentItems is the same.
                AllStopsResponse allStopsResponse4 = (AllStopsResponse) obj;
                if (allStopsResponse4 != null) {
                    Float f5 = HomeFragment.nearbyRadius;
                    int size = allStopsResponse4.getAll_stops().size();
                    this.owner.allStopsResponse = allStopsResponse4;
                    if (size > 0) {
                        this.owner.recentItems.addAll(allStopsResponse4.getAll_stops());
                    } else {
                        this.owner.recentItems = allStopsResponse4.getAll_stops();
                    }
                    this.owner.saveStopsToDb(allStopsResponse4.getAll_stops());
                    return;
                }
                Toast.makeText(this.owner.context, "No response from server.", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
