/*
 * Declares no fields or methods of its own, so instances carry no data.
 */
package in.norlatix.transit.models.ticket;

public class ConfirmBookingRequest {
}
