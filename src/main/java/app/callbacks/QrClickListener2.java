/*
 * Handles clicks on QRActivity2, with kind choosing the action. Kinds 0 and 1 turn the scanner
 * flash off or on and swap which torch button is visible. Kind 2 acts as back. Any other kind
 * expands the bottom sheet and, 800 ms later, posts a QRActivityTask of kind 0.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import in.norlatix.transit.activities.QRActivity2;

public final class QrClickListener2 implements View.OnClickListener {
    public final int kind;
    public final QRActivity2 activity;

    public QrClickListener2(QRActivity2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // Only the button that offers the opposite action stays visible: after turning the
                // flash off, the on button shows.
                activity.torchOnButton.setVisibility(View.VISIBLE);
                activity.torchOffButton.setVisibility(View.GONE);
                activity.scannerView.setFlash(false);
                break;
            case 1:
                activity.torchOffButton.setVisibility(View.VISIBLE);
                activity.torchOnButton.setVisibility(View.GONE);
                activity.scannerView.setFlash(true);
                break;
            case 2:
                activity.onBackPressed();
                break;
            default:
                activity.bottomSheetBehavior.setFitToContents(false);
                // With fit-to-contents off, the sheet expands to 120 px below the top of its
                // parent and not to its content height.
                activity.bottomSheetBehavior.setExpandedOffset(120);
                activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // A no-argument Handler binds to the current thread's looper, which is the main
                // thread in a click handler, so the task runs there 800 ms later.
                new Handler().postDelayed(new QRActivityTask(activity, 0), 800);
                break;
        }
    }
}
