/*
 * Observes the arrival of a DirectionResponse for the route list screen. The case index decides
 * the slot this result takes in the argument order of mergeResponses and mergeResults. A non-null
 * arrival stores the response in primaryResponses[0] and merges the three response holders into
 * activity.directionResponse. It builds result items from this response into firstRouteLists[0],
 * merges the three item lists into allRoutes, then refreshes and reapplies the mode filter. A null
 * arrival shows the no-results text only when the other awaited request has reported and allRoutes
 * is empty.
 */
package app.directions.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.models.DirectionResponse;

import java.util.ArrayList;

public final class RouteResultObserver implements Observer {
    public final int caseIndex;
    public final RouteListActivity2 activity;
    /**
     * This is a one-element holder, and every case writes its own response into slot 0.
     */
    public final DirectionResponse[] primaryResponses;
    /**
     * secondaryResponses and tertiaryResponses are only read here. Their slot 0 holds whatever was
     * stored there by whoever shares the arrays, possibly null.
     */
    public final DirectionResponse[] secondaryResponses;
    public final DirectionResponse[] tertiaryResponses;
    public final String sourceName;
    public final String destinationName;
    /**
     * Only firstRouteLists is written here. The second and third lists are read for the merge and
     * may still be empty or null.
     */
    public final ArrayList[] firstRouteLists, secondRouteLists, thirdRouteLists;

    public RouteResultObserver(RouteListActivity2 activity, DirectionResponse[] primaryResponses, DirectionResponse[] secondaryResponses, DirectionResponse[] tertiaryResponses, String sourceName, String destinationName, ArrayList[] firstRouteLists, ArrayList[] secondRouteLists, ArrayList[] thirdRouteLists, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.primaryResponses = primaryResponses;
        this.secondaryResponses = secondaryResponses;
        this.tertiaryResponses = tertiaryResponses;
        this.sourceName = sourceName;
        this.destinationName = destinationName;
        this.firstRouteLists = firstRouteLists;
        this.secondRouteLists = secondRouteLists;
        this.thirdRouteLists = thirdRouteLists;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.caseIndex) {
            case 0:
                DirectionResponse directionResponse = (DirectionResponse) obj;
                // Case 0 sets the primary flag before updating visibility, so the null check
                // further down already sees it as true.
                this.activity.primaryResultReceived = true;
                RouteListActivity2 routeListActivity = this.activity;
                // Every case except the default counts down displayMode on each arrival, null or
                // not. If it is set to 3 before three observers report, it reaches 0 after the
                // last one.
                routeListActivity.displayMode -= 1;
                routeListActivity.updateResultsVisibility();
                if (directionResponse != null) {
                    // The loading animation is hidden only on a non-null result. A null arrival
                    // leaves it as updateResultsVisibility set it.
                    this.activity.loadingAnimation.setVisibility(View.GONE);
                    this.primaryResponses[0] = directionResponse;
                    this.activity.resultsRecycler.setVisibility(View.VISIBLE);
                    this.activity.noResultText.setVisibility(View.GONE);
                    RouteListActivity2 routeListActivity2 = this.activity;
                    // Case 0 passes its own slot first: (primary, secondary, tertiary). Case 1
                    // passes (secondary, primary, tertiary), and case 2 passes (secondary,
                    // tertiary, primary).
                    routeListActivity2.directionResponse = RouteListActivity2.mergeResponses(this.primaryResponses[0], this.secondaryResponses[0], this.tertiaryResponses[0]);
                    this.activity.cancelCountdown();
                    // buildRouteLists receives only this response and the endpoint names, not the
                    // merged one.
                    this.activity.buildRouteLists(directionResponse, this.sourceName, this.destinationName);
                    RouteListActivity2 routeListActivity3 = this.activity;
                    ArrayList[] directionsArrayArr = this.firstRouteLists;
                    // Items are built from this response alone and kept in slot 0, so a later
                    // arrival can merge them with its own.
                    directionsArrayArr[0] = routeListActivity3.buildResultItems(directionResponse.getDirections());
                    // mergeResults uses the same position for this case as mergeResponses, so
                    // merged items and merged directions line up in the same order.
                    this.activity.allRoutes = RouteListActivity2.mergeResults(directionsArrayArr[0], this.secondRouteLists[0], this.thirdRouteLists[0]);
                    this.activity.refreshResults();
                    RouteListActivity2 routeListActivity4 = this.activity;
                    // The filter is reapplied so that newly added routes respect the modes the
                    // user has already chosen.
                    routeListActivity4.filterRoutesByModes(routeListActivity4.selectedModes);
                    return;
                }
                // Case 0 shows "no results" only after both flags are set and the merged list is
                // empty. With allRoutes still holding earlier routes, a null result changes
                // nothing.
                if (this.activity.primaryResultReceived && this.activity.secondaryResultReceived && this.activity.allRoutes.size() == 0) {
                    this.activity.resultsRecycler.setVisibility(View.GONE);
                    this.activity.noResultText.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 1:
                DirectionResponse directionResponse2 = (DirectionResponse) obj;
                RouteListActivity2 routeListActivity5 = this.activity;
                routeListActivity5.displayMode -= 1;
                routeListActivity5.updateResultsVisibility();
                // Case 1 sets the same primary flag as case 0, but only after updating visibility.
                this.activity.primaryResultReceived = true;
                if (directionResponse2 != null) {
                    this.activity.loadingAnimation.setVisibility(View.GONE);
                    this.primaryResponses[0] = directionResponse2;
                    this.activity.resultsRecycler.setVisibility(View.VISIBLE);
                    this.activity.noResultText.setVisibility(View.GONE);
                    RouteListActivity2 routeListActivity6 = this.activity;
                    DirectionResponse[] directionResponseArr = this.primaryResponses;
                    routeListActivity6.directionResponse = RouteListActivity2.mergeResponses(this.secondaryResponses[0], directionResponseArr[0], this.tertiaryResponses[0]);
                    this.activity.cancelCountdown();
                    this.activity.buildRouteLists(directionResponse2, this.sourceName, this.destinationName);
                    RouteListActivity2 routeListActivity7 = this.activity;
                    ArrayList[] directionsArrayArr2 = this.firstRouteLists;
                    directionsArrayArr2[0] = routeListActivity7.buildResultItems(directionResponse2.getDirections());
                    this.activity.allRoutes = RouteListActivity2.mergeResults(this.secondRouteLists[0], directionsArrayArr2[0], this.thirdRouteLists[0]);
                    this.activity.refreshResults();
                    RouteListActivity2 routeListActivity8 = this.activity;
                    routeListActivity8.filterRoutesByModes(routeListActivity8.selectedModes);
                    return;
                }
                // Case 1 checks only the secondary flag, so it can show "no results" even if case
                // 0 has not reported.
                if (this.activity.secondaryResultReceived && this.activity.allRoutes.size() == 0) {
                    this.activity.resultsRecycler.setVisibility(View.GONE);
                    this.activity.noResultText.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 2:
                DirectionResponse directionResponse3 = (DirectionResponse) obj;
                RouteListActivity2 routeListActivity9 = this.activity;
                routeListActivity9.displayMode -= 1;
                routeListActivity9.updateResultsVisibility();
                // Case 2 marks the secondary request as received, which is the flag that cases 1
                // and default check.
                this.activity.secondaryResultReceived = true;
                if (directionResponse3 != null) {
                    this.activity.loadingAnimation.setVisibility(View.GONE);
                    this.primaryResponses[0] = directionResponse3;
                    this.activity.resultsRecycler.setVisibility(View.VISIBLE);
                    this.activity.noResultText.setVisibility(View.GONE);
                    RouteListActivity2 routeListActivity10 = this.activity;
                    DirectionResponse[] directionResponseArr2 = this.primaryResponses;
                    // Case 2 places its own response last in the merge.
                    routeListActivity10.directionResponse = RouteListActivity2.mergeResponses(this.secondaryResponses[0], this.tertiaryResponses[0], directionResponseArr2[0]);
                    this.activity.cancelCountdown();
                    this.activity.buildRouteLists(directionResponse3, this.sourceName, this.destinationName);
                    RouteListActivity2 routeListActivity11 = this.activity;
                    ArrayList[] directionsArrayArr3 = this.firstRouteLists;
                    directionsArrayArr3[0] = routeListActivity11.buildResultItems(directionResponse3.getDirections());
                    this.activity.allRoutes = RouteListActivity2.mergeResults(this.secondRouteLists[0], this.thirdRouteLists[0], directionsArrayArr3[0]);
                    this.activity.refreshResults();
                    RouteListActivity2 routeListActivity12 = this.activity;
                    routeListActivity12.filterRoutesByModes(routeListActivity12.selectedModes);
                    return;
                }
                // Case 2 waits only for the primary flag before showing the empty state.
                if (this.activity.primaryResultReceived && this.activity.allRoutes.size() == 0) {
                    this.activity.resultsRecycler.setVisibility(View.GONE);
                    this.activity.noResultText.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                // The default case neither counts down displayMode nor hides the loading
                // animation, but otherwise merges in the same order as case 0.
                DirectionResponse directionResponse4 = (DirectionResponse) obj;
                this.activity.primaryResultReceived = true;
                if (directionResponse4 != null) {
                    this.primaryResponses[0] = directionResponse4;
                    this.activity.resultsRecycler.setVisibility(View.VISIBLE);
                    this.activity.noResultText.setVisibility(View.GONE);
                    RouteListActivity2 routeListActivity13 = this.activity;
                    routeListActivity13.directionResponse = RouteListActivity2.mergeResponses(this.primaryResponses[0], this.secondaryResponses[0], this.tertiaryResponses[0]);
                    this.activity.cancelCountdown();
                    this.activity.buildRouteLists(directionResponse4, this.sourceName, this.destinationName);
                    RouteListActivity2 routeListActivity14 = this.activity;
                    ArrayList[] directionsArrayArr4 = this.firstRouteLists;
                    directionsArrayArr4[0] = routeListActivity14.buildResultItems(directionResponse4.getDirections());
                    this.activity.allRoutes = RouteListActivity2.mergeResults(directionsArrayArr4[0], this.secondRouteLists[0], this.thirdRouteLists[0]);
                    this.activity.refreshResults();
                    RouteListActivity2 routeListActivity15 = this.activity;
                    routeListActivity15.filterRoutesByModes(routeListActivity15.selectedModes);
                    return;
                }
                // The default case needs the secondary flag and an empty merged list to show the
                // empty state.
                if (this.activity.secondaryResultReceived && this.activity.allRoutes.size() == 0) {
                    this.activity.resultsRecycler.setVisibility(View.GONE);
                    this.activity.noResultText.setVisibility(View.VISIBLE);
                    return;
                }
                return;
        }
    }
}
