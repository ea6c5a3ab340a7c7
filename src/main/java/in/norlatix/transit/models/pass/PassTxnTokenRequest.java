package in.norlatix.transit.models.pass;

/**
 * Has no fields, so Gson writes it as the empty JSON object {}.
 */
public class PassTxnTokenRequest {
}
