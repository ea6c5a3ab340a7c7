/*
 * Updates a label in the stop-history store on a background thread. It reports success through
 * StopHistoryUtils.isSaved to the listener set by the constructor.
 */
package app.async;

import android.os.AsyncTask;

import history.StopHistoryUtils;

import listeners.SaveResultListener;

public final class TicketSaveTask extends AsyncTask<Void, Void, Void> {
    /**
     * first, second and third are passed to updateLabel in that order.
     */
    public final String first;
    public final String second;
    public final String third;

    public TicketSaveTask(SaveResultListener callback, String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
        // Overwrites the shared StopHistoryUtils listener that the other history save tasks also
        // use.
        StopHistoryUtils.listener = callback;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        try {
            StopHistoryUtils.dao.updateLabel(first, second, third);
            // Set true only after updateLabel returns without throwing.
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
        // Runs on the main thread after doInBackground, so it reads the flag that task just set.
        StopHistoryUtils.listener.onSaveResult(StopHistoryUtils.isSaved);
    }
}
