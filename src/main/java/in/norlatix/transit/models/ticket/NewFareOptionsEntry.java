/*
 * Adds nothing to TotalFare; it only gives that type a separate name.
 */
package in.norlatix.transit.models.ticket;

public class NewFareOptionsEntry extends TotalFare {
}
