/*
 * Declares no fields, so Gson serializes it as the empty JSON object {}.
 */
package in.norlatix.transit.models.gamify.request;

import java.io.Serializable;

public class TokenRequest implements Serializable {
}
