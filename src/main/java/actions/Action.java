package actions;

/**
 * What an ActionListener receives.
 */
public interface Action {
}
