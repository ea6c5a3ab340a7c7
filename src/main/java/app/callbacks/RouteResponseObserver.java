/*
 * Observes a route response and plots its stops on the route-detail activity. onChanged casts the
 * value and hands it to loadRoutes. loadRoutes appends the first transit route's stops to the
 * activity's list and adds a map point and a stop marker for each entry in that list. It then
 * refreshes the list adapter and draws the route line. Both routeIndex branches in each method run
 * the same code.
 */
package app.callbacks;

import androidx.lifecycle.Observer;

import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.activities.RoutesDetailActivity;
import in.norlatix.transit.models.RouteResponse;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.TripRoute;

import java.util.ArrayList;

public final class RouteResponseObserver implements Observer
{

    /**
     * Selects a branch in onChanged and loadRoutes; every value gives the same behaviour.
     */
    public final int routeIndex;
    public final RoutesDetailActivity activity;

    public RouteResponseObserver(RoutesDetailActivity activity, int routeIndex)
    {
        super();
        this.activity = activity;
        this.routeIndex = routeIndex;
    }

    public final void loadRoutes(RouteResponse response)
    {
        int i = 0;
        RoutesDetailActivity activity = this.activity;

        switch (routeIndex)
        {

            case 0:

                // A null response leaves the list, map and adapter untouched.
                if (response != null)
                {
                    ArrayList<TripRoute> trips =
                            response.getTransit_routes();

                    ArrayList stops = activity.routeItems;
                    // Only the first TripRoute is used; an empty transit_routes list makes get(0)
                    // throw IndexOutOfBoundsException.
                    stops.addAll(trips.get(0).getStops());

                    // The loop walks the whole routeItems list, not only the stops just added, so
                    // entries already present also get a point and a marker; each marker gets its
                    // index as a string, so the third stop gets 2, along with the stop name and
                    // type bus_stop.
                    for (; i < stops.size(); i++)
                    {
                        activity.routePoints.add(new LatLng(((Stop) stops.get(i)).getLat().doubleValue(),
                                ((Stop) stops.get(i)).getLon().doubleValue()));
                        RoutesDetailActivity.addBusMarker(activity, ((Stop) stops.get(i)).getLat(), ((Stop) stops.get(i)).getLon(),
                                String.valueOf(i), ((Stop) stops.get(i)).getName(), "bus_stop", null, null);
                    }

                    // The adapter is notified and the route drawn only after every point has been
                    // added, so drawRoute sees the full routePoints list.
                    activity.adapter.notifyDataSetChanged();
                    activity.drawRoute();
                }
                break;

            default:

                if (response != null)
                {
                    ArrayList<TripRoute> trips =
                            response.getTransit_routes();

                    ArrayList stops = activity.routeItems;
                    stops.addAll(trips.get(0).getStops());

                    for (; i < stops.size(); i++)
                    {
                        activity.routePoints.add(new LatLng(((Stop) stops.get(i)).getLat().doubleValue(),
                                ((Stop) stops.get(i)).getLon().doubleValue()));
                        RoutesDetailActivity.addBusMarker(activity, ((Stop) stops.get(i)).getLat(), ((Stop) stops.get(i)).getLon(),
                                String.valueOf(i), ((Stop) stops.get(i)).getName(), "bus_stop", null, null);
                    }

                    activity.adapter.notifyDataSetChanged();
                    activity.drawRoute();
                }
                break;
        }
    }

    @Override
    public final void onChanged(Object object)
    {
        switch (routeIndex)
        {
            case 0:
                RouteResponse routeResponse =
                        (RouteResponse) object;

                loadRoutes(routeResponse);
                break;
            default:
                RouteResponse routeResponse2 =
                        (RouteResponse) object;

                loadRoutes(routeResponse2);
                break;
        }
    }
}
