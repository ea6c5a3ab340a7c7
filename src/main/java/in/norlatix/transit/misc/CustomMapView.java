/*
 * A map view that, on every touch it dispatches, asks its parent not to intercept. Drags inside a
 * scrolling container therefore pan the map instead of scrolling the container.
 */
package in.norlatix.transit.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

public class CustomMapView extends MapView {

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Disallow the parent to intercept touch events.
        this.getParent().requestDisallowInterceptTouchEvent(true);

        // Handle MapView's touch events.
        return super.dispatchTouchEvent(ev);
    }
}
