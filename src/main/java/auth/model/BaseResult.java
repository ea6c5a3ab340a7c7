/*
 * Abstract base with no members of its own; subclasses only pick up the e_2 interface.
 */
package auth.model;

public abstract class BaseResult implements com.google.android.gms.common.api.e_2 {
}
