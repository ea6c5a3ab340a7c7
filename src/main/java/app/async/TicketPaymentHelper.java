package app.async;

import android.content.Context;

import app.transit.dao.UserDatabaseHolder;
import app.transit.dao.ViewModelFactory;
import easypay.appinvoke.actions.n_2;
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
   * One worker thread, so submitted tasks run one at a time in submission order.
   */
  public static final ExecutorService executor = Executors.newSingleThreadExecutor();
  public static ViewModelFactory ticketDao;

  public static void startPayment(
      Context context, TicketCallback callback, Ticket resp) {

    ViewModelFactory dh = UserDatabaseHolder.getInstance(context).database.ticketDao();
    // Assigned before the task is submitted, so code on the executor thread sees this DAO.
    ticketDao = dh;
    n_2 pollingTask = new n_2(resp, callback, 3);
    executor.execute(pollingTask);
  }
}
