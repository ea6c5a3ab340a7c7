/*
 * Drives the QR screen's controls. Modes 0 and 1 swap which torch button is visible and set the
 * scanner flash to match, mode 2 goes back, and mode 3 or any other value expands the bottom
 * sheet.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;

import in.norlatix.transit.activities.QRActivity;

/**
 * OnClickListener implementations for {@link QRActivity}.
 */
public final class QrClickListener implements View.OnClickListener {

    /** 0=torchOff, 1=torchOn, 2=back, other=expandSheet */
    private final int mode;
    private final QRActivity activity;

    public QrClickListener(QRActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        QRActivity a = activity;
        switch (mode) {
            // Showing the other button keeps the visible one in step with the flash state.
            case 0: // turn torch off
                a.torchOnButton.setVisibility(View.VISIBLE);
                a.torchOffButton.setVisibility(View.GONE);
                a.scannerView.setFlash(false);
                break;
            case 1: // turn torch on
                a.torchOffButton.setVisibility(View.VISIBLE);
                a.torchOnButton.setVisibility(View.GONE);
                a.scannerView.setFlash(true);
                break;
            case 2: // go back
                a.onBackPressed();
                break;
            case 3: // expand the bottom sheet, then run the delayed task
            default:
                // With fit-to-contents off, the sheet expands to 120 pixels from the top; state 3
                // is BottomSheetBehavior.STATE_EXPANDED.
                a.bottomSheetBehavior.setFitToContents(false);
                a.bottomSheetBehavior.setExpandedOffset(120);
                a.bottomSheetBehavior.setState(3);
                // QrTask with mode 1 runs 800 ms later on the looper of the thread handling the
                // click.
                new Handler().postDelayed(new QrTask(a, 1), 800L);
                break;
        }
    }
}
