package app.async;

import android.os.AsyncTask;

import androidx.activity.result.c_2;
import in.norlatix.transit.models.db.PastSearchRoutes;

import listeners.MetroStopsListener;

/**
 * Inserts one past-search entry in the background and reports the outcome through c_2.c to the
 * listener stored at construction.
 */
public final class SavePastSearchRouteTask extends AsyncTask<Void, Void, Void> {
    public final String origin;
    public final String destination;
    public final String routeName;
    public final int searchType;

    public SavePastSearchRouteTask(MetroStopsListener callback, String origin, String destination, String routeName) {
        this.origin = origin;
        this.destination = destination;
        this.routeName = routeName;
        // searchType is always 1 for entries saved by this task.
        this.searchType = 1;
        c_2.e = callback;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        try {
            c_2.d.insertPastSearchRoute(
                    new PastSearchRoutes(origin, destination, routeName, searchType)
            );
            c_2.c = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from an unset DAO, reports false.
            c_2.c = false;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        c_2.e.onSaveResult(c_2.c);
    }
}
