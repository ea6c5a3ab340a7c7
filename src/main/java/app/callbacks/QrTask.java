/*
 * Runnable for delayed QR-screen steps: mode 1 puts focus on the first number field, and mode 0
 * and every other mode clear the screen mode and request bus data again.
 */
package app.callbacks;

import in.norlatix.transit.activities.QRActivity;

public final class QrTask implements Runnable {
    public final QRActivity activity;
    public final int mode;

    public QrTask(QRActivity context, int mode) {
        this.mode = mode;
        activity = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.screenMode = "";
                activity.requestBusData();
                break;
            case 1:
                activity.numField1.requestFocus();
                break;
            default:
                activity.screenMode = "";
                activity.requestBusData();
                break;
        }
    }
}
