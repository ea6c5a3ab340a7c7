package app.ride.ui;

/**
 * The screen a JourneyAdapter2's rows act on (AllJourneyActivity).
 */
public interface PisAdapterHolder {
}
