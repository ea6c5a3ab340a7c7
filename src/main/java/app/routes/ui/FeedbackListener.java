package app.routes.ui;

/**
 * The screen that takes the thumbs of a RouteCardAdapter's cards (RouteListActivity).
 */
public interface FeedbackListener {
}
