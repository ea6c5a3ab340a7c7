package app.routes.adapter;

/**
 * The screen a RouteAdapter2 reports to (StopDetailedViewActivity); route clicks are not handled.
 */
public interface RouteListener2 {
}
