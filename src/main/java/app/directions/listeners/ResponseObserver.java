/*
 * LiveData observer for the route list screen, whose type picks how the emitted value is handled.
 * Types 0 and 1 treat it as a DirectionResponse: the loading animation is hidden, the route lists
 * are rebuilt and then filtered by the selected modes, and a null response shows the no-result
 * text instead. Other types treat it as an AutoCompleteResponse for the source or destination
 * field. That path hides the field's progress bar, adds up to ten new places and refilters the
 * dropdown. It then queries again when the field's text has moved on.
 */
package app.directions.listeners;

import android.widget.EditText;

import androidx.lifecycle.Observer;

import app.routes.ui.StopDropdownAdapter;
import app.util.LiveDataUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.autocomplete.models.AutoCompleteResponse;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.DirectionResponse;

import java.util.ArrayList;
import java.util.Iterator;

public final class ResponseObserver implements Observer {
    public final int type;
    public final RouteListActivity2 activity;
    /**
     * Holds the constructor's query argument. Types 0 and 1 pass it to buildRouteLists as the
     * origin; other types compare it with the field text and log it on failure.
     */
    public final String originId;
    /**
     * Holds eventId. Types 0 and 1 pass it to buildRouteLists as the destination; in the
     * autocomplete path "src" (any case) selects the source field and any other value the
     * destination field.
     */
    public final String destinationId;

    public ResponseObserver(RouteListActivity2 activity, String query, String eventId, int type) {
        this.type = type;
        this.activity = activity;
        this.originId = query;
        this.destinationId = eventId;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.type;
        String destination = this.destinationId;
        String origin = this.originId;
        int i2 = 0;
        RouteListActivity2 routeListActivity2 = this.activity;
        switch (i) {
            case 0:
                DirectionResponse directionResponse = (DirectionResponse) obj;
                routeListActivity2.loadingAnimation.setVisibility(8);
                ArrayList list = routeListActivity2.filteredRoutes;
                // filteredRoutes is cleared before the null check, so a null response leaves it
                // empty, while allRoutes is cleared only when a response arrived.
                list.clear();
                if (directionResponse != null) {
                    routeListActivity2.allRoutes.clear();
                    routeListActivity2.resultsRecycler.setVisibility(0);
                    routeListActivity2.noResultText.setVisibility(8);
                    routeListActivity2.directionResponse = directionResponse;
                    routeListActivity2.cancelCountdown();
                    routeListActivity2.buildRouteLists(directionResponse, origin, destination);
                    // The new result items go into both filteredRoutes and allRoutes.
                    // filterRoutesByModes runs only after both lists hold them, with the stored
                    // selectedModes.
                    ArrayList arrayListB = routeListActivity2.buildResultItems(directionResponse.getDirections());
                    list.addAll(arrayListB);
                    routeListActivity2.allRoutes.addAll(arrayListB);
                    routeListActivity2.refreshResults();
                    routeListActivity2.filterRoutesByModes(routeListActivity2.selectedModes);
                } else {
                    routeListActivity2.resultsRecycler.setVisibility(8);
                    routeListActivity2.noResultText.setVisibility(0);
                }
                break;
            case 1:
                // Handled exactly as type 0.
                DirectionResponse directionResponse2 = (DirectionResponse) obj;
                routeListActivity2.loadingAnimation.setVisibility(8);
                ArrayList list2 = routeListActivity2.filteredRoutes;
                list2.clear();
                if (directionResponse2 != null) {
                    routeListActivity2.allRoutes.clear();
                    routeListActivity2.resultsRecycler.setVisibility(0);
                    routeListActivity2.noResultText.setVisibility(8);
                    routeListActivity2.directionResponse = directionResponse2;
                    routeListActivity2.cancelCountdown();
                    routeListActivity2.buildRouteLists(directionResponse2, origin, destination);
                    ArrayList arrayListB2 = routeListActivity2.buildResultItems(directionResponse2.getDirections());
                    list2.addAll(arrayListB2);
                    routeListActivity2.allRoutes.addAll(arrayListB2);
                    routeListActivity2.refreshResults();
                    routeListActivity2.filterRoutesByModes(routeListActivity2.selectedModes);
                } else {
                    routeListActivity2.resultsRecycler.setVisibility(8);
                    routeListActivity2.noResultText.setVisibility(0);
                }
                break;
            default:
                AutoCompleteResponse autoCompleteResponse = (AutoCompleteResponse) obj;
                int defaultCode = RouteListActivity2.DEFAULT_VALUE;
                if (autoCompleteResponse != null) {
                    try {
                        EditText editText;
                        // The tag picks which progress bar to hide and which field's text to
                        // compare with the response query.
                        if (destination.equalsIgnoreCase("src")) {
                            routeListActivity2.sourceProgress.setVisibility(8);
                            editText = routeListActivity2.sourceEdit;
                        } else {
                            routeListActivity2.destProgress.setVisibility(8);
                            editText = routeListActivity2.destinationEdit;
                        }
                        String strTrim = editText.getText().toString().trim();
                        // Items are added only when the response's query equals the field's
                        // current trimmed text, ignoring case. Example: a response for "mg" while
                        // the field reads "mg road" adds nothing.
                        if (autoCompleteResponse.getItems().size() > 0 && autoCompleteResponse.getQuery().equalsIgnoreCase(strTrim)) {
                            Iterator<AutoCompleteResponse.Items> it = autoCompleteResponse.getItems().iterator();
                            while (it.hasNext()) {
                                AutoCompleteResponse.Items next = it.next();
                                // at most 10 places are added
                                if (i2 == 10) {
                                    break;
                                }
                                // Each place gets the fixed id 100000 and type "place".
                                // Coordinates pass through floatValue, so the stored doubles carry
                                // only float precision.
                                AllStops allStops = new AllStops(100000, Double.valueOf(next.getLat().floatValue()), Double.valueOf(next.getLon().floatValue()), next.getDisplay_name(), next.getComplete_address(), "place", new ArrayList<String>());
                                ArrayList arrayList = new ArrayList();
                                arrayList.add(allStops.getLat());
                                arrayList.add(allStops.getLng());
                                // The [lat, lng] list is the duplicate key; ArrayList.equals
                                // compares element by element, so a place with the same
                                // coordinates from a later response is skipped.
                                if (!routeListActivity2.placeCoords.contains(arrayList)) {
                                    routeListActivity2.placeCoords.add(arrayList);
                                    routeListActivity2.filteredStops.add(allStops);
                                }
                                // Skipped duplicates still count, so ten items are examined even
                                // when fewer are added.
                                i2++;
                            }
                        }
                        routeListActivity2.stopAdapter.notifyDataSetChanged();
                        StopDropdownAdapter stopDropdownAdapter = routeListActivity2.stopAdapter;
                        if (stopDropdownAdapter != null) {
                            // The filter text comes from the field chosen by listMode (0 means
                            // source), not from the response's tag.
                            stopDropdownAdapter.stopFilter.filter((routeListActivity2.listMode == 0 ? routeListActivity2.sourceEdit : routeListActivity2.destinationEdit).getText().toString());
                        }
                    } catch (Exception e) {
                        // Any failure above is reported to Crashlytics as a new Exception built
                        // from its message, along with the origin text, and control then falls
                        // through to the requery check below.
                        FirebaseCrashlytics.getInstance().recordException(new Exception(e.toString()));
                        FirebaseCrashlytics.getInstance().log(origin);
                    }
                } else if (destination.equalsIgnoreCase("src")) {
                    routeListActivity2.sourceProgress.setVisibility(8);
                } else {
                    routeListActivity2.destProgress.setVisibility(8);
                }
                // This runs for null responses and after exceptions too. The matching field is
                // requeried with its trimmed text, tagged "src" or "dest", unless the field still
                // holds the origin text.
                if (destination.equalsIgnoreCase("src")) {
                    if (!LiveDataUtils.textEquals(routeListActivity2.sourceEdit, origin)) {
                        routeListActivity2.observeNearbyRequest(routeListActivity2.sourceEdit.getText().toString().trim(), "src");
                    }
                } else if (!LiveDataUtils.textEquals(routeListActivity2.destinationEdit, origin)) {
                    routeListActivity2.observeNearbyRequest(routeListActivity2.destinationEdit.getText().toString().trim(), "dest");
                }
                break;
        }
    }
}
