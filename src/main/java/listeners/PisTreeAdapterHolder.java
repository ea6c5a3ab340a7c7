package listeners;

/**
 * Marks PaymentActivity; no caller uses a member of it.
 */
public interface PisTreeAdapterHolder {
}
