/*
 * Location listener for a LocationWorker that saves each new fix as lastLocation and then asks the
 * worker to recompute its nearest stop.
 */
package app.ticket;

import android.location.Location;
import android.location.LocationListener;

import in.norlatix.transit.util.LocationWorker;

public final class WorkerLocationListener implements LocationListener {

    public final LocationWorker worker;

    public WorkerLocationListener(LocationWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onLocationChanged(Location location){
        // The fix is stored first so that updateNearestStop works from the new location.
        this.worker.lastLocation = location;
        worker.updateNearestStop();
    }
}
