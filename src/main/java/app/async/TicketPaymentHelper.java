/*
 * Saves a ticket to the local database on a background thread and records in isSaved whether the
 * insert worked. The shared single-thread executor runs inserts one at a time, in the order
 * startPayment is called.
 */
package app.async;

import android.content.Context;

import app.transit.dao.TicketingRoutesDao;
import app.transit.dao.UserDatabaseHolder;
import in.norlatix.transit.models.ticket.Ticket;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import listeners.TicketCallback;

public abstract class TicketPaymentHelper {
  public static List tickets;
  public static boolean isSaved;
  public static boolean isLoading;
  /**
   * One thread is created when the class loads and shared by every call, so queued inserts wait
   * rather than run in parallel.
   */
  public static final ExecutorService executor = Executors.newSingleThreadExecutor();
  public static TicketingRoutesDao ticketDao;

  public static void startPayment(
      Context context, TicketCallback callback, Ticket resp) {

    TicketingRoutesDao dh = UserDatabaseHolder.getInstance(context).database.getTicketingRouteDao();
    ticketDao = dh;
    // Keeps the booked ticket in the local database, where AllTicketsActivity reads it offline.
    Runnable pollingTask = () -> {
      try {
        ticketDao.insertTicket(resp);
        // isSaved is written from the executor thread, not the main thread, and each later insert
        // overwrites it.
        isSaved = true;
      } catch (Exception e) {
        e.printStackTrace();
        isSaved = false;
      }
    };
    executor.execute(pollingTask);
  }
}
