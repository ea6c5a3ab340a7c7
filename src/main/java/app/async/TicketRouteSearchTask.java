/*
 * Looks up ticket route details for a source and destination on a background thread. It passes the
 * success flag and the result to the listener stored in TicketRouteLoader.
 */
package app.async;

import android.os.AsyncTask;

import listeners.RouteDetailsCallback;

public final class TicketRouteSearchTask extends AsyncTask<Void, Void, Void> {
    public final String source;
    public final String destination;

    public TicketRouteSearchTask(RouteDetailsCallback callback, String source, String destination) {
        this.source = source;
        this.destination = destination;
        TicketRouteLoader.ticketListener = callback;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        try {
            // Only destination is lower-cased; source goes through as given. A null destination
            // throws inside the try and reports failure, and a null result also sets isSuccess
            // false.
            TicketRouteLoader.ticketRouteDetails = TicketRouteLoader.ticketRouteDao.getRouteDetails(source, destination.toLowerCase());
            TicketRouteLoader.isSuccess = TicketRouteLoader.ticketRouteDetails != null;
        } catch (Exception e) {
            e.printStackTrace();
            TicketRouteLoader.isSuccess = false;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Passes the flag first, then the details; after an exception the details are whatever
        // value the field held before.
        TicketRouteLoader.ticketListener.onTicketRouteDetailsLoaded(TicketRouteLoader.isSuccess, TicketRouteLoader.ticketRouteDetails);
    }
}
