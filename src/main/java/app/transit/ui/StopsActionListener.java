/*
 * One click listener serves several buttons of the directions screen, and the action index picks
 * the behaviour. Actions 0 and 3 leave search mode, 1 resets the source to the nearest stop, 2
 * clears the destination and 4 swaps source and destination. Action 5 loads bus stops and any
 * other value loads metro stops, in both cases through the FaresViewModel repository, with the
 * result fed to a StopsResponseObserver.
 */
package app.transit.ui;

import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;

import app.util.LiveDataUtils;
import app.api.DirectionCallback;
import app.api.DirectionApi;
import app.schedule.ServiceDispatcher;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import transit.viewmodel.FaresViewModel;

public final class StopsActionListener implements View.OnClickListener {
    public final int action;
    public final DirectionsFragment host;

    public StopsActionListener(DirectionsFragment fragment, int type) {
        action = type;
        host = fragment;
    }

    @Override public void onClick(View view) {
        switch (action) {
        case 0: {
            host.setSearchMode(false);
            break;
        }

        case 1: {
            // If nearestStop is null, only the text is cleared, and the previous source id, name
            // and coordinates stay.
            host.sourceEdit.setText("");
            if (host.nearestStop != null) {
                host.sourceStopId = host.nearestStop.getId();
                host.stopName = host.nearestStop.getName();
                // Latitude and then longitude are appended to the existing list, which is not
                // cleared first.
                host.selectedLatLngs.add(host.nearestStop.getLat());
                host.selectedLatLngs.add(host.nearestStop.getLng());
            }
            break;
        }

        case 2:
            host.destinationEdit.setText("");
            // -1 marks that no destination stop is chosen.
            host.destStopId = -1;
            host.pendingName = "";
            host.findNearestStops.clear();
            break;

        case 3: {
            host.setSearchMode(false);
            break;
        }

        case 4: {
            String tempName = host.stopName;
            int tempId = host.sourceStopId;
            // Worked swap: source 12 named A and destination 30 named B become source 30 B and
            // destination 12 A. The two coordinate lists trade references rather than contents.
            ArrayList tempPosition = host.selectedLatLngs;

            host.selectedLatLngs = host.findNearestStops;

            host.stopName = host.pendingName;
            host.sourceStopId = host.destStopId;
            host.destStopId = tempId;

            host.findNearestStops = tempPosition;

            host.pendingName = tempName;

            host.sourceEdit.setText(host.stopName);
            host.destinationEdit.setText(host.pendingName);
            break;
        }

        case 5: {
            if (host.mapManager != null) host.mapManager.clear();
            // The view model is scoped to the host, so repeated clicks reuse one repository; each
            // click still makes a new LiveData and a new request.
            ServiceDispatcher repo = new ViewModelProvider(host).get(FaresViewModel.class).repository;
            MutableLiveData result = LiveDataUtils.newLiveData(repo);
            ((DirectionApi) repo.service).getBusStops().enqueue(new DirectionCallback(result, 6));
            // Observing with the view lifecycle owner stops delivery once the host's view is
            // destroyed; mode 0 marks this as the bus observer.
            result.observe(host.getViewLifecycleOwner(), new StopsResponseObserver(host, 0));

            host.headerText.setTextColor(Color.parseColor("#ffffff"));
            host.subheaderText.setTextColor(Color.parseColor("#1c2626"));
            host.busLayout.setPadding(host.smallPaddingPx, host.smallPaddingPx, host.smallPaddingPx, host.smallPaddingPx);
            host.selectedType = "bus";
            break;
        }

        default: {
            if (host.mapManager != null) host.mapManager.clear();
            ServiceDispatcher repo = new ViewModelProvider(host).get(FaresViewModel.class).repository;
            MutableLiveData result = LiveDataUtils.newLiveData(repo);
            ((DirectionApi) repo.service).getMetroStops().enqueue(new DirectionCallback(result, 7));
            result.observe(host.getViewLifecycleOwner(), new StopsResponseObserver(host, 1));

            host.headerText.setTextColor(Color.parseColor("#1c2626"));
            host.subheaderText.setTextColor(Color.parseColor("#ffffff"));
            host.metroLayout.setPadding(host.smallPaddingPx, host.smallPaddingPx, host.smallPaddingPx, host.smallPaddingPx);
            host.selectedType = "metro";
        }
        }
    }
}
