/*
 * Button handler that dismisses its dialog; both kinds do the same thing.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Either value of kind dismisses the dialog, so the kind passed in has no effect.
        if (this.kind != 0) {
            dialogInterface.dismiss();
        } else {
            dialogInterface.dismiss();
        }
    }
}
