package app.routes.ui;

/**
 * Host of a RouteListAdapter (RouteListActivity2): a tap on a route card opens that route.
 */
public interface RouteCardListener {
    void openRouteViewer(int position);
}
