package payment;

import androidx.lifecycle.ViewModel;

import app.schedule.ServiceDispatcher;

/**
 * Holds the onepay validate service (ServiceDispatcher type 24) of the payment screen.
 */
public final class PaymentViewModel extends ViewModel {
    public final ServiceDispatcher dispatcher = new ServiceDispatcher(24);
}
