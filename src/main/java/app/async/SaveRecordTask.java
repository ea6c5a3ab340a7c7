/*
 * Updates a count record in one of two history stores on a background thread and reports whether
 * the update worked. The constructor overload fixes kind and stores the listener statically.
 * doInBackground calls saveRecord, which calls updateCount on the chosen store's DAO and sets that
 * store's isSaved flag. onPostExecute then calls deliverResult, which passes the flag to the
 * stored listener.
 */
package app.async;

import android.os.AsyncTask;

import history.StopHistoryUtils;

import listeners.MetroStopsListener;
import listeners.SaveResultListener;

public final class SaveRecordTask extends AsyncTask<Void, Void, Void> {
    // Selects which store and listener this task serves
    public final int kind;
    /**
     * id, name and stopType are passed to updateCount in the order id, stopType, name.
     */
    public final int id;
    public final String name;
    public final String stopType;

    public SaveRecordTask(MetroStopsListener mutableCallback, int id, String name, String stopType) {
        this.kind = 0;
        this.id = id;
        this.name = name;
        this.stopType = stopType;
        PastRouteState.listener = mutableCallback;
    }

    public SaveRecordTask(SaveResultListener saveCallback, int id, String name, String stopType) {
        this.kind = 1;
        this.id = id;
        this.name = name;
        this.stopType = stopType;
        StopHistoryUtils.listener = saveCallback;
    }

    /**
     * Any kind other than 0 goes to StopHistoryUtils, so only a task built with a
     * MetroStopsListener reaches PastRouteState.
     */
    public final void deliverResult(Void aVoid) {
        super.onPostExecute(aVoid);
        switch (kind){
            case 0:
                PastRouteState.listener.onSaveResult(PastRouteState.isSaved);
            break;
            default:
                StopHistoryUtils.listener.onSaveResult(StopHistoryUtils.isSaved);
            break;
        }
    }

    /**
     * Exceptions are caught and printed, and isSaved is true only when updateCount returns
     * normally. The chosen store's DAO field must be set before execute.
     */
    public final void saveRecord() {
        switch (kind){
            case 0:
                try {
                    PastRouteState.dao.updateCount(id, stopType, name);
                    PastRouteState.isSaved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    PastRouteState.isSaved = false;
                }
            break;
            default:
                try {
                    StopHistoryUtils.dao.updateCount(id, stopType, name);
                    StopHistoryUtils.isSaved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    StopHistoryUtils.isSaved = false;
                }
            break;
        }
    }

    @Override
    public final Void doInBackground(Void... voids) {
        saveRecord();
        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        deliverResult(aVoid);
    }
}
