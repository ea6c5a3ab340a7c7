/*
 * Gives the initiate-transaction response a name in the ticket package; it adds no members.
 */
package in.norlatix.transit.models.ticket;

import in.norlatix.transit.onepay.models.InitiateTransactionResponse;

public class TxnToken extends InitiateTransactionResponse {
}
