/*
 * Adapts the parent constructor: callers pass fare before currency, and the super call hands them
 * on with currency first.
 */
package in.norlatix.transit.models.ticket;

public class TicketRequest extends TicketRequestUpdated {
    public TicketRequest(String bus_number, float fare, String transaction_id, String booking_id, String currency, String mode, int transaction_type) {
        super(bus_number, currency, fare, transaction_id, booking_id, mode, transaction_type);
    }
}
