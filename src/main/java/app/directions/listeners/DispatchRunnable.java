/*
 * One Runnable class that carries deferred UI work for several screens, chosen by an int type,
 * with an owner object and a payload. run() casts owner and payload to whatever its case expects,
 * so a mismatched triple fails with ClassCastException. Case 0 redraws the route map of a
 * directions detail screen. Cases 1 and 2 load a route query, case 3 sets a stop-detail subtitle,
 * case 4 fills the home screen's past searches by distance, case 5 swaps a marker icon, and case 6
 * shows a no-result message. Any other type sends a nearby search.
 */
package app.directions.listeners;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.SquareCap;
import com.google.maps.android.SphericalUtil;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity;
import in.norlatix.transit.activities.staticdata.activities.StopDetailedViewActivity;
import in.norlatix.transit.misc.MapIconFactory;
import in.norlatix.transit.models.PolyPoints;
import in.norlatix.transit.models.db.PastSearchTripPlanner;

import api.ApiService;
import api.ResponseCallback;
import callbacks.TaskCallback;
import utils.DialogUtils;
import app.transit.ui.HomeFragment;
import app.transit.ui.RouteFragment;
import app.util.LiveDataUtils;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.PolylineOptions;
import nearby.NearbyFragment;
import nearby.NearbyRequest;
import app.schedule.ServiceDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Runnable whose 'type' discriminator selects which deferred UI update to execute.
public final class DispatchRunnable implements Runnable {
    /**
     * Values 0 to 6 have their own branches; any other value runs the default search branch.
     */
    public final int type;
    /**
     * Cast in each case to the screen or map object being updated: an activity, a fragment, a text
     * watcher or a Marker.
     */
    public final Object owner;
    /**
     * Payload cast per case: an ArrayList of PolyPoints, a query String, a List of
     * PastSearchTripPlanner or a Bitmap.
     */
    public final Object taskDescription;

    public DispatchRunnable(int type, Object resourceAccess, Object configData) {
        this.type = type;
        this.owner = resourceAccess;
        this.taskDescription = configData;
    }

    @Override
    public final void run() {
        // 8 is View.GONE, and case 4 switches it to 0 (View.VISIBLE) when there are past searches.
        int visibility = 8;
        ArrayList arrayList;
        switch (this.type) {
            case 0:
                // rebuilds the route map: draws polylines, stop markers, and source/dest badges
                DirectionsResultDetailActivity directionsResultDetailActivity = (DirectionsResultDetailActivity) this.owner;
                arrayList = (ArrayList) this.taskDescription;
                // If the map is not ready (null), the whole redraw, badges and zoom included, is
                // skipped.
                GoogleMap mapDelegateWrapper = directionsResultDetailActivity.mapDelegate;
                if (mapDelegateWrapper != null) {
                    // Clearing first removes markers and polylines from a previous run before
                    // everything is drawn again.
                    mapDelegateWrapper.clear();
                    Iterator it = arrayList.iterator();
                    // Index of the current PolyPoints segment, used to recognise the first and
                    // last segments.
                    int i = 0;
                    while (true) {
                        if (it.hasNext()) {
                            PolyPoints polyPoints = (PolyPoints) it.next();
                            for (int i2 = 0; i2 < polyPoints.getPoints().size(); i2++) {
                                // Point 1 of the first segment and point 0 of the last segment get
                                // no stop marker. Example: with 3 segments, segment 0 skips its
                                // second point, segment 2 skips its first point, and segment 1
                                // marks every point.
                                if (i != 0 || i2 != 1) {
                                    if (i != arrayList.size() - 1 || i2 != 0) {
                                        int iconRes;
                                        // The segment type picks the icon: bus, metro and "rapido"
                                        // each map to a drawable, and a null type passes -1 to
                                        // MapIconFactory.
                                        if (polyPoints.getType() != null) {
                                            if (polyPoints.getType().equalsIgnoreCase("bus")) {
                                                iconRes = R.drawable.ic_bus_stop_updated;
                                            } else if (polyPoints.getType().equalsIgnoreCase("metro")) {
                                                iconRes = R.drawable.ic_metro;
                                            } else {
                                                // points of any other known type get no marker
                                                if (!polyPoints.getType().equalsIgnoreCase("rapido")) {
                                                    // The continue moves on to the next point of the
                                                    // same segment, so the segment's line is still drawn
                                                    // below.
                                                    continue;
                                                }
                                                iconRes = R.drawable.ic_location;
                                            }
                                        } else {
                                            iconRes = -1;
                                        }
                                        BitmapDescriptor icon = MapIconFactory.buildMarkerIcon(iconRes, directionsResultDetailActivity, polyPoints.getColor(), polyPoints.getType());
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        markerOptions.position((LatLng) polyPoints.getPoints().get(i2));
                                        markerOptions.icon(icon);
                                        // getData() must run parallel to getPoints(): entry i2
                                        // becomes both the snippet and the stored tag, so data
                                        // needs at least as many entries as points.
                                        markerOptions.snippet((String) polyPoints.getData().get(i2));
                                        // Tags are keyed by marker id, so a later lookup by
                                        // Marker.getId() finds this text.
                                        directionsResultDetailActivity.markerTags.put(directionsResultDetailActivity.mapDelegate.addMarker(markerOptions).getId(), (String) polyPoints.getData().get(i2));
                                    }
                                }
                            }
                            // A null polyline draws no line for the segment. An empty string draws
                            // from the raw points, and any other string is decoded by
                            // DialogUtils.decodePolyline and drawn dashed.
                            if (polyPoints.getPolyline() != null) {
                                if (polyPoints.getPolyline().equalsIgnoreCase("")) {
                                    ArrayList<LatLng> points = polyPoints.getPoints();
                                    String color = polyPoints.getColor();
                                    PolylineOptions polyOpts;
                                    if ("rapido".equalsIgnoreCase(polyPoints.getType())) {
                                        // dashed arc between the first and last point
                                        List asList = Arrays.asList(new PatternItem[]{new Dash(30.0f), new Gap(20.0f)});
                                        LatLng x = points.get(0);
                                        // The arc spans from point 0 to the point returned by
                                        // LiveDataUtils.getItem(points, 1).
                                        LatLng latLng = (LatLng) LiveDataUtils.getItem(points, 1);
                                        double distance = SphericalUtil.computeDistanceBetween(x, latLng);
                                        double bearing = SphericalUtil.computeHeading(x, latLng);
                                        LatLng offsetPoint = SphericalUtil.computeOffset(x, distance * 0.5d, bearing);
                                        // Simplifies to distance / 2, so the arc is a half circle
                                        // whose diameter is the straight distance between the two
                                        // points.
                                        double radius = distance * 2.0d * 0.5d / 2.0d;
                                        // The 0.0 factor makes the sideways offset zero, so the
                                        // arc centre equals the midpoint found above.
                                        LatLng offsetPoint2 = SphericalUtil.computeOffset(offsetPoint, 0.0d * distance * 0.5d / 2.0d, bearing + 90.0d);
                                        PolylineOptions arcOptions = new PolylineOptions();
                                        double bearingBetween = SphericalUtil.computeHeading(offsetPoint2, x);
                                        // Angular step per sample. Example: with bearing 90°, the
                                        // heading from the centre to x is -90° and to latLng is
                                        // 90°, so the step is 1.8°. The 100 samples then run from
                                        // -90° through 0° to 88.2°.
                                        double bearingBetween2 = (SphericalUtil.computeHeading(offsetPoint2, latLng) - bearingBetween) / 100;
                                        for (int i3 = 0; i3 < 100; i3++) {
                                            LatLng offsetPoint3 = SphericalUtil.computeOffset(offsetPoint2, radius, i3 * bearingBetween2 + bearingBetween);
                                            arcOptions.add(offsetPoint3);
                                        }
                                        arcOptions.width(10.0f);
                                        // Color.parseColor throws IllegalArgumentException if the
                                        // segment's colour string cannot be parsed.
                                        arcOptions.color(Color.parseColor(color));
                                        arcOptions.geodesic(false);
                                        arcOptions.pattern(asList);
                                        polyOpts = arcOptions;
                                    } else {
                                        polyOpts = new PolylineOptions();
                                        polyOpts.color(Color.parseColor(color));
                                        polyOpts.width(10.0f);
                                        polyOpts.startCap(new SquareCap());
                                        polyOpts.endCap(new SquareCap());
                                        polyOpts.addAll(points);
                                    }
                                    GoogleMap mapDelegateWrapper2 = directionsResultDetailActivity.mapDelegate;
                                    if (mapDelegateWrapper2 != null) {
                                        // Each plain line overwrites polylineHandle, so only the
                                        // last one drawn from points stays referenced; lines
                                        // decoded from polyline strings are not stored.
                                        directionsResultDetailActivity.polylineHandle = mapDelegateWrapper2.addPolyline(polyOpts);
                                    }
                                } else {
                                    String polyline = polyPoints.getPolyline();
                                    String color2 = polyPoints.getColor();
                                    ArrayList decodePolyline = DialogUtils.decodePolyline(polyline);
                                    PolylineOptions polylineOptions = new PolylineOptions();
                                    polylineOptions.color(Color.parseColor(color2));
                                    polylineOptions.width(10.0f);
                                    polylineOptions.pattern(Arrays.asList(new PatternItem[]{new Dash(30.0f), new Gap(20.0f)}));
                                    polylineOptions.startCap(new SquareCap());
                                    polylineOptions.endCap(new SquareCap());
                                    polylineOptions.addAll(decodePolyline);
                                    GoogleMap mapDelegateWrapper3 = directionsResultDetailActivity.mapDelegate;
                                    if (mapDelegateWrapper3 != null) {
                                        mapDelegateWrapper3.addPolyline(polylineOptions);
                                    }
                                }
                            }
                            i++;
                        } else {
                            // Source and destination markers, then zoom to both ends of the route
                            MarkerOptions markerOptions2 = new MarkerOptions();
                            // After all segments, source and destination badges are added with
                            // fixed colours and the "metro" type for the icon builder. This step
                            // needs arrayList to hold at least one segment, since get(0) is read.
                            BitmapDescriptor sourceIcon = MapIconFactory.buildMarkerIcon(R.drawable.ic_location, directionsResultDetailActivity, "#1CAC1E", "metro");
                            markerOptions2.position((LatLng) ((PolyPoints) arrayList.get(0)).getPoints().get(0));
                            markerOptions2.icon(sourceIcon);
                            // The source badge is tagged with the activity's sourceName, and the
                            // destination badge below with destinationName.
                            directionsResultDetailActivity.markerTags.put(directionsResultDetailActivity.mapDelegate.addMarker(markerOptions2).getId(), directionsResultDetailActivity.sourceName);
                            MarkerOptions markerOptions3 = new MarkerOptions();
                            BitmapDescriptor destinationIcon = MapIconFactory.buildMarkerIcon(R.drawable.ic_location, directionsResultDetailActivity, "#B90808", "metro");
                            // The destination sits at the last point of the segment returned by
                            // LiveDataUtils.getItem(arrayList, 1).
                            markerOptions3.position((LatLng) ((PolyPoints) LiveDataUtils.getItem(arrayList, 1)).getPoints().get(((PolyPoints) LiveDataUtils.getItem(arrayList, 1)).getPoints().size() - 1));
                            markerOptions3.icon(destinationIcon);
                            directionsResultDetailActivity.markerTags.put(directionsResultDetailActivity.mapDelegate.addMarker(markerOptions3).getId(), directionsResultDetailActivity.destinationName);
                            // The zoom is computed from the same two positions as the badges,
                            // copied into new LatLng objects, with null as the third argument.
                            directionsResultDetailActivity.zoomToBounds(new LatLng(((LatLng) ((PolyPoints) arrayList.get(0)).getPoints().get(0)).latitude, ((LatLng) ((PolyPoints) arrayList.get(0)).getPoints().get(0)).longitude), new LatLng(((LatLng) ((PolyPoints) LiveDataUtils.getItem(arrayList, 1)).getPoints().get(((PolyPoints) LiveDataUtils.getItem(arrayList, 1)).getPoints().size() - 1)).latitude, ((LatLng) ((PolyPoints) LiveDataUtils.getItem(arrayList, 1)).getPoints().get(((PolyPoints) LiveDataUtils.getItem(arrayList, 1)).getPoints().size() - 1)).longitude), null);
                            // This break exits the while(true) loop, not the switch.
                            break;
                        }
                    }
                }
                break;
            case 1:
                // loads the entered query and observes the result
                StopSearchTextWatcher2 stopSearchTextWatcher2 = (StopSearchTextWatcher2) this.owner;
                String routeQuery = (String) this.taskDescription;
                RouteListActivity routeListActivity = stopSearchTextWatcher2.activity;
                // The LiveData from stateHolder.load is observed with the activity as lifecycle
                // owner, by a TaskCallback of mode 18 that carries the query.
                routeListActivity.stateHolder.load(routeQuery).observe(routeListActivity, new TaskCallback(18, routeListActivity, routeQuery));
                break;
            case 2:
                // same as case 1
                StopSearchTextWatcher2 stopSearchTextWatcher22 = (StopSearchTextWatcher2) this.owner;
                String routeQuery2 = (String) this.taskDescription;
                RouteListActivity routeListActivity2 = stopSearchTextWatcher22.activity;
                routeListActivity2.stateHolder.load(routeQuery2).observe(routeListActivity2, new TaskCallback(18, routeListActivity2, routeQuery2));
                break;
            case 3:
                // updates the stop detail header: "direct results" vs "nearest route and stops"
                StopDetailedViewActivity stopDetailedViewActivity = (StopDetailedViewActivity) this.owner;
                String headerQuery = (String) this.taskDescription;
                // Both checks can fire, and the second one wins. Example: 3 adapter rows and a
                // header query "abc" while the input now reads "abd" gives "nearest route and
                // stops". With 0 rows and a matching query, the subtitle is left unchanged.
                if (stopDetailedViewActivity.routeAdapter.getCount() != 0) {
                    stopDetailedViewActivity.subtitleView.setText(stopDetailedViewActivity.getResources().getText(R.string.direct_results));
                }
                if (!headerQuery.equalsIgnoreCase(stopDetailedViewActivity.routeSearchInput.getText().toString().trim())) {
                    stopDetailedViewActivity.subtitleView.setText(stopDetailedViewActivity.getResources().getText(R.string.nearest_route_and_stops));
                }
                break;
            case 4:
                HomeFragment homeFragment = (HomeFragment) this.owner;
                List list = (List) this.taskDescription;
                Float radius = HomeFragment.nearbyRadius;
                homeFragment.getClass();
                arrayList = new ArrayList();
                // currentLocation must be set, since its coordinates are read for every entry.
                Location location = homeFragment.currentLocation;
                HashMap map = new HashMap();
                for (int i4 = 0; i4 < list.size(); i4++) {
                    PastSearchTripPlanner pastSearchTripPlanner = (PastSearchTripPlanner) list.get(i4);
                    // The distance in metres is rounded to a whole number before boxing, for
                    // example 1234.6 m becomes 1235.0. Entries equal under PastSearchTripPlanner's
                    // equals and hashCode collapse into one map key.
                    map.put(pastSearchTripPlanner, Float.valueOf(Math.round(SphericalUtil.computeDistanceBetween(new LatLng(pastSearchTripPlanner.getStop_lat().doubleValue(), pastSearchTripPlanner.getStop_lon().doubleValue()), new LatLng(location.getLatitude(), location.getLongitude())))));
                }
                // Entries are sorted by distance, nearest first, then copied into a LinkedHashMap so
                // later iteration keeps that order.
                List linkedList = new LinkedList(map.entrySet());
                // The sort is ascending by distance, so the nearest entry comes first.
                Collections.sort(linkedList, (a, b) -> ((Float) ((Map.Entry) a).getValue()).compareTo((Float) ((Map.Entry) b).getValue()));
                HashMap linkedHashMap = new LinkedHashMap();
                for (Map.Entry entry : (List<Map.Entry>) linkedList) {
                    linkedHashMap.put((PastSearchTripPlanner) entry.getKey(), (Float) entry.getValue());
                }
                for (Map.Entry entry2 : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                    // Only entries strictly farther than nearbyRadius are kept. Example: with
                    // radius 500 and distances 200, 800 and 1500, the entries at 800 and 1500
                    // remain, in that order.
                    if (((Float) entry2.getValue()).floatValue() > HomeFragment.nearbyRadius.floatValue()) {
                        arrayList.add((PastSearchTripPlanner) entry2.getKey());
                    }
                }
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    PastSearchTripPlanner pastSearchTripPlanner2 = (PastSearchTripPlanner) it2.next();
                    homeFragment.pastSearchCounts.put(pastSearchTripPlanner2.getStop_name(), pastSearchTripPlanner2.getCount());
                    // pastSearches, pastSearchCounts and stopMap are added to here without being
                    // cleared first, so repeated runs append to what earlier runs stored.
                    homeFragment.pastSearches.add(pastSearchTripPlanner2);
                    homeFragment.stopMap.put(pastSearchTripPlanner2.getStop_name(), pastSearchTripPlanner2.getLabel());
                }
                // With 0 entries, both rows and the divider are hidden and the container stays
                // GONE. With 1 entry, row 2 and the divider are hidden. With 2 or more, the
                // container becomes visible.
                if (!(homeFragment.pastSearches.size() == 0)) {
                    if (homeFragment.pastSearches.size() == 1) {
                        homeFragment.addressLayout2.setVisibility(8);
                        homeFragment.divider1.setVisibility(8);
                    }
                    visibility = 0;
                } else {
                    homeFragment.addressLayout1.setVisibility(8);
                    homeFragment.addressLayout2.setVisibility(8);
                    homeFragment.divider1.setVisibility(8);
                }
                homeFragment.addressesLayout.setVisibility(visibility);
                if (!homeFragment.pastSearches.isEmpty()) {
                    // Only the first two entries are bound: index 0 fills row 1, index 1 shows
                    // both rows and the divider and fills row 2, and index 2 breaks the loop.
                    for (int i5 = 0; i5 < homeFragment.pastSearches.size(); i5++) {
                        PastSearchTripPlanner pastSearchTripPlanner3 = (PastSearchTripPlanner) homeFragment.pastSearches.get(i5);
                        if (i5 != 0) {
                            if (i5 != 1) {
                                break;
                            }
                            homeFragment.addressLayout1.setVisibility(0);
                            homeFragment.addressLayout2.setVisibility(0);
                            homeFragment.divider1.setVisibility(0);
                            HomeFragment.bindPastSearch(homeFragment.completeAddress2, homeFragment.addressName2, pastSearchTripPlanner3);
                        } else {
                            HomeFragment.bindPastSearch(homeFragment.completeAddress1, homeFragment.addressName1, pastSearchTripPlanner3);
                            homeFragment.addressLayout1.setVisibility(0);
                        }
                    }
                }
                break;
            case 5:
                Marker mapMarker = (Marker) this.owner;
                Bitmap bitmap = (Bitmap) this.taskDescription;
                int zoom = RouteFragment.defaultZoom;
                // The new bitmap icon is set first, then the marker's info window is shown.
                mapMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                mapMarker.showInfoWindow();
                break;
            case 6:
                // shows a "no results" message when the adapter is empty
                NearbyFragment nearbyFragment = (NearbyFragment) this.owner;
                String noResultQuery = (String) this.taskDescription;
                if (nearbyFragment.routesAdapter.getCount() == 0) {
                    nearbyFragment.noResultText.setVisibility(0);
                    // The string resource is formatted with the query, so the message names what
                    // was searched.
                    nearbyFragment.noResultText.setText(nearbyFragment.getResources().getString(R.string.no_stop_route_found, noResultQuery));
                } else {
                    nearbyFragment.noResultText.setVisibility(8);
                }
                break;
            default:
                // search request: sends the query to the server and observes the result
                String searchText = (String) this.taskDescription;
                NearbyFragment nearbyFragment2 = (NearbyFragment) this.owner;
                nearbyFragment2.getClass();
                // lastQuery is stored before the request, so the value sent equals searchText.
                nearbyFragment2.lastQuery = searchText;
                // A new NearbyRequest is created per search. The result arrives asynchronously
                // through enqueue into liveData.
                NearbyRequest nearbyRepository = new NearbyRequest();
                int refId = nearbyFragment2.refId;
                String lastQuery = nearbyFragment2.lastQuery;
                ServiceDispatcher serviceDispatcher = nearbyRepository.apiClient;
                MutableLiveData liveData = LiveDataUtils.toLiveData(serviceDispatcher);
                ((ApiService) serviceDispatcher.service).sendSearches(refId, lastQuery).enqueue(new ResponseCallback(liveData, 2));
                liveData.observe(nearbyFragment2, response -> { });
                break;
        }
    }
}
