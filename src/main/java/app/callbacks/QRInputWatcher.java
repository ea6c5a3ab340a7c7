/*
 * Watches the digit boxes of the code-entry screen and starts validation when a single character
 * is typed, unless validation has already started. Both index values run the same check.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import in.norlatix.transit.activities.QRActivity2;

public final class QRInputWatcher implements TextWatcher {
    public final int index;
    public final QRActivity2 activity;

    public QRInputWatcher(QRActivity2 activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int i2, int i3) {
        if (this.index != 0) {
            QRActivity2 qrActivity = this.activity;
            // i3 is the number of characters just inserted, so only a one-character insertion
            // triggers validation. Deletions (i3 = 0) and multi-character pastes do not.
            if (i3 == 1 && !qrActivity.validationStarted) {
                QRActivity2.validateDigits(qrActivity);
            }
            return;
        }
        QRActivity2 qrActivity2 = this.activity;
        if (i3 == 1 && !qrActivity2.validationStarted) {
            QRActivity2.validateDigits(qrActivity2);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
