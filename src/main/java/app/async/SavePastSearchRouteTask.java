/*
 * Serves MetroStopsListener callers, so it shares the stored listener and the isSaved flag with
 * DataLoadTask2 kind 0 and SaveRecordTask kind 0. PastRouteState.dao must be set before execute.
 */
package app.async;

import android.os.AsyncTask;

import in.norlatix.transit.models.db.PastSearchRoutes;

import listeners.MetroStopsListener;

/**
 * Inserts one past-search entry in the background and reports the outcome through PastRouteState.isSaved to the
 * listener stored at construction.
 */
public final class SavePastSearchRouteTask extends AsyncTask<Void, Void, Void> {
    public final String origin;
    public final String destination;
    public final String routeName;
    /**
     * Always 1 for entries saved by this task; callers cannot choose it.
     */
    public final int searchType;

    public SavePastSearchRouteTask(MetroStopsListener callback, String origin, String destination, String routeName) {
        this.origin = origin;
        this.destination = destination;
        this.routeName = routeName;
        this.searchType = 1;
        PastRouteState.listener = callback;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        try {
            PastRouteState.dao.insert(
                    new PastSearchRoutes(origin, destination, routeName, searchType)
            );
            // Reached only when insert returns without throwing; any exception is printed and
            // isSaved is set false instead.
            PastRouteState.isSaved = true;
        } catch (Exception e) {
            e.printStackTrace();
            PastRouteState.isSaved = false;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread after doInBackground, so the flag read here is the one that task
        // just set.
        PastRouteState.listener.onSaveResult(PastRouteState.isSaved);
    }
}
