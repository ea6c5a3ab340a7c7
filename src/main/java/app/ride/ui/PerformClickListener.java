/*
 * Click listener that forwards any tap to the stored layout through performClick. performClick
 * runs the layout's listener and also plays the click sound and sends the accessibility event. The
 * kind value does not change the behaviour.
 */
package app.ride.ui;

import android.view.View;
import android.widget.LinearLayout;

public final class PerformClickListener implements View.OnClickListener {
    public final LinearLayout layout;
    public final int kind;

    public PerformClickListener(LinearLayout linearLayout, int resultIdx) {
        this.kind = resultIdx;
        this.layout = linearLayout;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                layout.performClick();
                break;
            default:
                layout.performClick();
        }
    }
}
