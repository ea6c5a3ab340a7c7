/*
 * Has no fields, so Gson parses any JSON object into it and ignores every key.
 */
package in.norlatix.transit.models.gamify.response;

import java.io.Serializable;

public class TicketLocationResponse implements Serializable {
}
