/*
 * Turns each list of live vehicle positions handed to the observer into map markers on a
 * RouteFragment, reading and writing that fragment's shared maps directly. onChanged picks the
 * metro or bus branch from mode; both branches run the same steps and differ only in the type
 * label and the no-data message. When a non-null list arrives and the owner still holds a progress
 * dialog, that dialog is dismissed and the owner's update timer cancelled. With updateExisting
 * set, each item is looked up by its id in owner.Markers, so a known vehicle is animated to its
 * new position while an unknown one gets a new marker; otherwise every item gets a new marker.
 */
package app.transit.ui;

import android.app.Dialog;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.models.LiveItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import com.google.android.gms.maps.model.Marker;

/**
 * Places or moves the markers of live vehicles on the owner's map. Mode 0 handles metro
 * items, any other mode handles buses. When updateExisting is non-zero, markers that
 * already exist are moved instead of being added again.
 */
public final class LiveItemObserver implements Observer<List<LiveItem>>
{
    /**
     * Fragment whose marker tables, route set, context and progress dialog are read and changed on
     * every delivery; every branch dereferences it, so it must not be null.
     */
    public final RouteFragment owner;
    /**
     * Non-zero selects move-in-place handling, where items whose id already has a marker are
     * animated instead of added; zero adds a marker for every item with no lookup.
     */
    public final int            updateExisting;
    /**
     * Only 0 selects the metro branch; every other value, for example 1 or -1, falls to the bus
     * branch.
     */
    public final int            mode;

    public LiveItemObserver(RouteFragment owner,
                            int updateExisting,
                            int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.updateExisting = updateExisting;
    }

    /**
     * Called with each new list. A null list dismisses the dialog and shows the no-data toast, and
     * a non-empty list is drawn and leaves through a break before the toast. An empty list depends
     * on updateExisting: when it is non-zero the loop runs zero times and breaks with no message,
     * and when it is zero the size check fails and control falls through to the toast.
     */
    @Override
    public final void onChanged(List<LiveItem> t)
    {
        final int mode = this.mode;
        final int updateExisting = this.updateExisting;
        final RouteFragment owner = this.owner;

        switch(mode)
        {
            case 0:
                List<LiveItem> metroItems = (List<LiveItem>) t;
                // Captured before the null check so that the null-list path below can still
                // dismiss it.
                final Dialog   progressBar = owner.progressDialog;
                if(metroItems != null)
                {
                    // The timer is cancelled only inside this check, so when the dialog is already
                    // gone the timer is not touched here.
                    if(progressBar != null)
                    {
                        progressBar.dismiss();
                        if(owner.upDateTimer != null)
                            owner.upDateTimer.cancel();
                    }
                    // Each drawn item's route is added to this shared set; because it is a
                    // HashSet, a route reported by two vehicles is stored once.
                    final HashSet<String> seenRoutes = owner.favRoutes;
                    if(updateExisting != 0)
                    {
                        for(int o = 0; o < metroItems.size(); o++)
                        {

                            LiveItem metro = metroItems.get(o);
                            // Latitude and longitude arrive as text and are parsed here; a value
                            // such as "12.5" becomes 12.5, and text that is not a number makes
                            // parseDouble throw, which ends the whole delivery.
                            LatLng              l      = new LatLng(Double.parseDouble(metro.getLat()),
                                                                    Double.parseDouble(metro.getLon()));
                            // The id is written into owner.searchQuery and then used as the key
                            // for all three maps; after the loop that field holds the id of the
                            // last item in the list.
                            owner.searchQuery = metro.getId();
                            // Route recorded for this id by an earlier update, used to detect a
                            // vehicle that has changed route since then.
                            String                            previousRoute =
                                    (String) owner.stopId_Name.get(owner.searchQuery);
                            final HashMap<String, Marker> markersById = owner.Markers;
                            Marker                  marker                      =
                                    markersById.get(owner.searchQuery);
                            if(marker != null)
                            {
                                // Comparison ignores case, so "Blue" after "blue" is not a change;
                                // a null earlier route skips the restyle step.
                                if(previousRoute != null &&
                                   !previousRoute.equalsIgnoreCase(metro.getRoute()))
                                {

                                    // Re-labels the existing marker for the new route instead of
                                    // creating another one; the last argument is true when the AC
                                    // field equals "ac" in any letter case, such as "AC".
                                    owner.addBusMarker(metro.getId(),
                                                       metro.getRoute(),
                                                       marker,
                                                       metro.getAgency(),
                                                       metro.getAc().equalsIgnoreCase("ac"));
                                }

                                // Moves the marker toward the new position using the item's
                                // timestamp, then turns it from its current rotation to the
                                // reported orientation.
                                owner.animateMarker(marker, l, metro.getTimestamp());
                                owner.animateMarkerLinear(marker, metro.getOrientation(), marker.getRotation());
                                // The id stays mapped to the same marker, busatstop gets the
                                // timestamp as text, and stopId_Name gets the current route so
                                // that the next update compares against it.
                                markersById.put(owner.searchQuery, marker);
                                owner.busatstop.put(owner.searchQuery,
                                                   String.valueOf(metro.getTimestamp()));
                                owner.stopId_Name.put(owner.searchQuery, metro.getRoute());

                            } else
                            {
                                // No marker is known for this id, so a new one is created from the
                                // parsed coordinates with "metro" as the type label and the id
                                // passed in two positions.
                                owner.addStopMarker(Double.parseDouble(metro.getLat()),
                                                    Double.parseDouble(metro.getLon()),
                                                    metro.getId(),
                                                    "metro",
                                                    metro.getAgency(),
                                                    metro.getAc().equalsIgnoreCase("ac"),
                                                    metro.getId(),
                                                    String.valueOf(metro.getTimestamp()),
                                                    metro.getRoute(),
                                                    metro.getOrientation());

                            }

                            seenRoutes.add(metro.getRoute());
                        }
                        break;
                    }

                    // Add-only handling: every item gets a new marker with no lookup in Markers,
                    // so positions and routes are not compared with earlier deliveries.
                    int size = metroItems.size();
                    // An empty list fails this check and drops through to the no-data toast.
                    if(size > 0)
                    {
                        for(int n = 0; n < size; n++)
                        {
                            LiveItem metro = metroItems.get(n);
                            owner.addStopMarker(Double.parseDouble(metro.getLat()),
                                                Double.parseDouble(metro.getLon()),
                                                metro.getId(),
                                                "metro",
                                                metro.getAgency(),
                                                metro.getAc().equalsIgnoreCase("ac"),
                                                metro.getId(),
                                                String.valueOf(metro.getTimestamp()),
                                                metro.getRoute(),
                                                metro.getOrientation());
                            seenRoutes.add(metro.getRoute());
                        }
                        break;
                    }

                } else if(progressBar != null)
                    progressBar.dismiss();

                // Reached for a null list, or for an empty list when updateExisting is zero; the
                // message is the same in both cases.
                Toast.makeText(owner.context,
                               "No metro available. Please try again in some time.",
                               Toast.LENGTH_SHORT).show();
                break;
            default:
                // Bus branch, taken for every mode other than 0: the same steps as the metro
                // branch, with "bus" as the type label and its own no-data message.
                List<LiveItem> busItems = (List<LiveItem>) t;
                final Dialog   pBar     = owner.progressDialog;
                if(busItems != null)
                {
                    if(pBar != null)
                    {
                        pBar.dismiss();
                        if(owner.upDateTimer != null)
                            owner.upDateTimer.cancel();
                    }
                    final HashSet<String> seenRoutes = owner.favRoutes;
                    if(updateExisting != 0)
                    {
                        for(int o = 0; o < busItems.size(); o++)
                        {
                            LiveItem    bus = busItems.get(o);
                            final LatLng l   = new LatLng(Double.parseDouble(bus.getLat()),
                                                          Double.parseDouble(bus.getLon()));
                            // As in the metro branch, the id is kept in owner.searchQuery and
                            // serves as the key for Markers, busatstop and stopId_Name.
                            owner.searchQuery = bus.getId();
                            String                      previousRoute =
                                    (String) owner.stopId_Name.get(owner.searchQuery);
                            final HashMap<String, Marker> markersById = owner.Markers;
                            Marker                  marker                      = markersById.get(owner
                                                                                                     .searchQuery);
                            if(marker != null)
                            {
                                if(previousRoute != null &&
                                   !previousRoute.equalsIgnoreCase(bus.getRoute()))
                                {

                                    owner.addBusMarker(bus.getId(),
                                                       bus.getRoute(),
                                                       marker,
                                                       bus.getAgency(),
                                                       bus.getAc().equalsIgnoreCase("ac"));
                                }

                                owner.animateMarker(marker, l, bus.getTimestamp());
                                owner.animateMarkerLinear(marker, bus.getOrientation(), marker.getRotation());
                                markersById.put(owner.searchQuery, marker);
                                owner.busatstop.put(owner.searchQuery,
                                                   String.valueOf(bus.getTimestamp()));
                                owner.stopId_Name.put(owner.searchQuery, bus.getRoute());

                            } else
                            {
                                // Unknown id, so a new marker is created with the "bus" type
                                // label.
                                owner.addStopMarker(Double.parseDouble(bus.getLat()),
                                                    Double.parseDouble(bus.getLon()),
                                                    bus.getId(),
                                                    "bus",
                                                    bus.getAgency(),
                                                    bus.getAc().equalsIgnoreCase("ac"),
                                                    bus.getId(),
                                                    String.valueOf(bus.getTimestamp()),
                                                    bus.getRoute(),
                                                    bus.getOrientation());

                            }

                            seenRoutes.add(bus.getRoute());
                        }
                        break;
                    }

                    // Add-only handling for buses; an empty list skips the loop and reaches the
                    // toast below.
                    int size = busItems.size();
                    if(size > 0)
                    {
                        for(int n = 0; n < size; n++)
                        {
                            LiveItem bus = busItems.get(n);
                            owner.addStopMarker(Double.parseDouble(bus.getLat()),
                                                Double.parseDouble(bus.getLon()),
                                                bus.getId(),
                                                "bus",
                                                bus.getAgency(),
                                                bus.getAc().equalsIgnoreCase("ac"),
                                                bus.getId(),
                                                String.valueOf(bus.getTimestamp()),
                                                bus.getRoute(),
                                                bus.getOrientation());
                            seenRoutes.add(bus.getRoute());
                        }
                        break;
                    }

                } else if(pBar != null)
                    pBar.dismiss();

                // Shown for a null list, or for an empty list when updateExisting is zero.
                Toast.makeText(owner.context,
                               "No buses available. Please try again in some time.",
                               Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
