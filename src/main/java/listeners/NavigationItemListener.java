package listeners;

/**
 * The main screen, held by SessionState while the user session starts.
 */
public interface NavigationItemListener {
}
