package app.async;

import android.os.AsyncTask;

import listeners.RouteDetailsCallback;

/**
 * The listener and the result live in static fields of TicketRouteLoader.
 */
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
            // Only destination is lowercased. A null destination throws here and is reported as
            // failure.
            TicketRouteLoader.ticketRouteDetails = TicketRouteLoader.ticketRouteDao.getRouteDetails(source, destination.toLowerCase());
            // A missing row counts as failure, and the listener then receives null.
            TicketRouteLoader.isSuccess = TicketRouteLoader.ticketRouteDetails != null;
            { android.database.Cursor c = app.transit.dao.UserDatabaseHolder.instance.database.query("SELECT id, route, agency FROM TicketingRouteDetails", null); StringBuilder sb = new StringBuilder(); while (c.moveToNext()) sb.append(c.getInt(0)).append(c.getString(1)).append("/").append(c.getString(2)).append(";"); c.close();
            System.out.println("JTDBG bg " + source + "/" + destination + " -> " + TicketRouteLoader.isSuccess + " rows=" + sb + " " + System.identityHashCode(app.transit.dao.UserDatabaseHolder.instance)); }
        } catch (Exception e) {
            e.printStackTrace();
            TicketRouteLoader.isSuccess = false;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        System.out.println("JTDBG post " + source + " -> " + TicketRouteLoader.ticketListener.getClass().getSimpleName() + " " + TicketRouteLoader.isSuccess);
        TicketRouteLoader.ticketListener.onTicketRouteDetailsLoaded(TicketRouteLoader.isSuccess, TicketRouteLoader.ticketRouteDetails);
    }
}
