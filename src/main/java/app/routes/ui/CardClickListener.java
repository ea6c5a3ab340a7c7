package app.routes.ui;

/**
 * The screen a RouteCardAdapter's cards act on (RouteListActivity).
 */
public interface CardClickListener {
}
