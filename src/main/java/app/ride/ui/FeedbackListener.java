/*
 * Callback taking a row position and a thumbs-up flag.
 */
package app.ride.ui;

public interface FeedbackListener {
    public void onFeedback(int position, boolean upFeedback);
}
