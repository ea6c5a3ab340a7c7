/*
 * Click listener that closes the dialog it was built with. Every case index takes the same path,
 * including values above 10 and negative ones, so caseIndex has no effect on the result.
 */
package app.directions.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    /**
     * caseIndex picks a branch in onClick, but every branch ends in the same dismiss call.
     */
    public final int caseIndex;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Each listed case and the default call dismiss on the same dialog and then return, so
        // nothing else happens on click.
        switch (this.caseIndex) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            case 2:
                this.dialog.dismiss();
                return;
            case 3:
                this.dialog.dismiss();
                return;
            case 4:
                this.dialog.dismiss();
                return;
            case 5:
                this.dialog.dismiss();
                return;
            case 6:
                this.dialog.dismiss();
                return;
            case 7:
                this.dialog.dismiss();
                return;
            case 8:
                this.dialog.dismiss();
                return;
            case 9:
                this.dialog.dismiss();
                return;
            case 10:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
