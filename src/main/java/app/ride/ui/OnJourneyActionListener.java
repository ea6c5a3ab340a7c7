package app.ride.ui;

/**
 * The screen a JourneyAdapter's pay buttons act on (DirectionsAllJourneyActivity).
 */
public interface OnJourneyActionListener {
}
