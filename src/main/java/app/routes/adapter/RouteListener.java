package app.routes.adapter;

/**
 * A screen that lists routes; the route adapters keep their screen under this type.
 */
public interface RouteListener {
}
