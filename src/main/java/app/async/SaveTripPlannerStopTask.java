/*
 * Inserts one trip-planner search entry built from a stop on a background thread. It then reports
 * the outcome through StopHistoryUtils.isSaved to the listener stored by the constructor. Storing
 * that listener replaces any set earlier by the other StopHistoryUtils save tasks.
 */
package app.async;

import android.os.AsyncTask;

import history.StopHistoryUtils;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.models.db.PastSearchTripPlanner;

import listeners.SaveResultListener;

public final class SaveTripPlannerStopTask extends AsyncTask<Void, Void, Void> {
    public final AllStops stop;
    /**
     * Always 1 for entries saved by this task.
     */
    public final int tripType;

    public SaveTripPlannerStopTask(SaveResultListener callback, AllStops stop) {
        this.stop = stop;
        this.tripType = 1;
        StopHistoryUtils.listener = callback;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        try {
            // The stop's id, name, type, next stop, lat and lng are copied into the entry together
            // with tripType; a null stop throws inside the try and reports false.
            StopHistoryUtils.dao.insert(
                    new PastSearchTripPlanner(stop.getId(), stop.getName(), stop.getStop_type(), stop.getNext_stop(), tripType, stop.getLat(), stop.getLng())
            );
            StopHistoryUtils.isSaved = true;
        } catch (Exception e) {
            e.printStackTrace();
            StopHistoryUtils.isSaved = false;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        StopHistoryUtils.listener.onSaveResult(StopHistoryUtils.isSaved);
    }
}
