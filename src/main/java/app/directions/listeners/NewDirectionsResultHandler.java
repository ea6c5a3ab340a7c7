/*
 * Serves NewDirectionsActivity in two roles. As an activity-result callback, it takes a pinned
 * location from the result Intent and fills whichever of the source or destination fields has
 * focus. As a LiveData observer, it takes an AllStopsResponse, merges its stops into allStopsList,
 * saves them and refreshes the suggestions. mode only affects onChanged, where it decides when
 * allStopsResponse is replaced.
 */
package app.directions.listeners;

import android.content.Intent;
import android.os.BaseBundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;
import in.norlatix.transit.models.AllStopsResponse;

import java.util.ArrayList;

public final class NewDirectionsResultHandler implements ActivityResultCallback, Observer {
    private final NewDirectionsActivity activity;
    private final int mode;
    public NewDirectionsResultHandler(NewDirectionsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }
    @Override
    public final void onActivityResult(Object resultObject) {
        ActivityResult result = (ActivityResult) resultObject;
        NewDirectionsActivity activity2 = activity;
        // -1 is Activity.RESULT_OK; cancelled and other result codes are ignored.
        if (result.getResultCode() == -1) {
            Intent intent = result.getData();
            BaseBundle extras = intent.getExtras();
            ArrayList arrayList = new ArrayList();
            String locationName = "";
            LatLng location = null;
            String locationAddress = "";
            // Without extras, location stays null and nothing below runs.
            if (extras != null) {
                // pinned_location carries a LatLng; the name and full address default to "" when
                // absent.
                location = intent.getParcelableExtra("pinned_location");
                locationName = extras.getString("pinned_location_name", "");
                locationAddress = extras.getString("pinned_location_complete_address", "");
            }
            // arrayList holds [lat, lng] and is copied into the chosen side's list. Two values
            // were just added, so the size checks below always pass.
            if (location != null) {
                arrayList.add(Double.valueOf(location.latitude));
                arrayList.add(Double.valueOf(location.longitude));
                if (activity2.sourceEdit.isFocused()) {
                // A pin without a name is labelled "Pinned location" in both the stored name and
                // the edit text.
                String str = "Pinned location";
                    if (!locationName.equals("")) {
                        str = locationName;
                    }
                    activity2.sourceStopName = str;
                    activity2.sourceSelected = true;
                    activity2.sourceEdit.setText(str);
                    if (arrayList.size() > 0) {
                        activity2.sourceLatLng.clear();
                        activity2.sourceLatLng.addAll(arrayList);
                    }
                    // After a source pick, focus moves on to the destination and pendingFlag is
                    // set, whereas a destination pick sets hasDestinationFromIntent and opens the
                    // route list at once.
                    activity2.destinationEdit.requestFocus();
                    activity2.pendingFlag = true;
                } else if (activity2.destinationEdit.isFocused()) {
                    activity2.destinationStopName = !locationName.equals("") ? locationName : "Pinned location";
                    activity2.destinationSelected = true;
                    activity2.destinationEdit.setText(!locationName.equals("") ? locationName : "Pinned location");
                    if (arrayList.size() > 0) {
                        activity2.destinationLatLng.clear();
                        activity2.destinationLatLng.addAll(arrayList);
                    }
                    activity2.hasDestinationFromIntent = true;
                    activity2.openRouteList();
                }
                // selectPlaceStop runs for every pin with a location, including when neither field
                // has focus.
                activity2.selectPlaceStop(location, locationName, locationAddress);
            }
        }
    }
    @Override
    public final void onChanged(Object value) {
        // Mode 1 stores every non-null response in allStopsResponse, while other modes store it
        // only when its stop list is empty.
        switch (mode) {
            case 1:
                 AllStopsResponse apiResponse2 = (AllStopsResponse) value;
                NewDirectionsActivity newDirectionsActivity2 = activity;
                if (apiResponse2 != null) {
                    // A non-empty list is appended to the existing allStopsList, which must
                    // already be non-null here. An empty list replaces allStopsList with the
                    // response's own list object.
                    int valueOf = apiResponse2.getAll_stops().size();
                    newDirectionsActivity2.allStopsResponse = apiResponse2;
                    if (valueOf > 0) {
                        newDirectionsActivity2.allStopsList.addAll(apiResponse2.getAll_stops());
                    } else {
                        newDirectionsActivity2.allStopsList = apiResponse2.getAll_stops();
                    }
                    // saveAllStops receives the response's list whatever its size.
                    newDirectionsActivity2.saveAllStops(apiResponse2.getAll_stops());
                }   else {
                    // A null response only shows a toast, then falls through to the refresh below
                    // using whatever allStopsList already holds.
                    Toast.makeText(newDirectionsActivity2, "No response from server.", Toast.LENGTH_SHORT).show();
                }
                // Suggestions refresh whenever allStopsList exists, even after a null response;
                // only a null list produces the generic error toast.
                if (newDirectionsActivity2.allStopsList != null) {
                    newDirectionsActivity2.updateSuggestions(newDirectionsActivity2.allStopsList);
                    return;
                } else {
                    Toast toast = Toast.makeText(newDirectionsActivity2, newDirectionsActivity2.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
        default:
                // Same merge as mode 1, except that allStopsResponse is replaced only in the
                // empty-list branch.
                AllStopsResponse apiResponse = (AllStopsResponse) value;
                NewDirectionsActivity newDirectionsActivity = activity;
                if (apiResponse != null) {
                    if (apiResponse.getAll_stops().size() > 0) {
                        newDirectionsActivity.allStopsList.addAll(apiResponse.getAll_stops());
                    } else {
                        newDirectionsActivity.allStopsResponse = apiResponse;
                        newDirectionsActivity.allStopsList = apiResponse.getAll_stops();
                    }
                    newDirectionsActivity.saveAllStops(apiResponse.getAll_stops());
            } else {
                    Toast.makeText(newDirectionsActivity, "No response from server.", Toast.LENGTH_SHORT).show();
                }
                if (newDirectionsActivity.allStopsList != null) {
                    newDirectionsActivity.updateSuggestions(newDirectionsActivity.allStopsList);
                    return;
                } else {
                    Toast toast2 = Toast.makeText(newDirectionsActivity, newDirectionsActivity.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT);

                       toast2.show();
                    return;
                }
        }
    }
}
