/*
 * Focus handler for the QR screen. Mode 0 watches a field whose focus reconfigures the bottom
 * sheet. Modes 1, 2 and the default guard four number fields that are meant to be filled in order:
 * when a later field gains focus while an earlier one is still empty, focus moves back. Emptiness
 * is tested with LiveDataUtils.textEquals against empty text.
 */
package app.callbacks;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.LiveDataUtils;
import in.norlatix.transit.activities.QRActivity;

public final class QrFocusListener implements View.OnFocusChangeListener {
    public final QRActivity activity;
    public final int mode;

    public QrFocusListener(QRActivity context, int mode) {
        this.mode = mode;
        activity = context;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0:
                if (hasFocus) {
                    // Gaining focus marks the screen as requesting and stops the sheet from
                    // fitting its content, so its expanded state sits 120 px from the top; losing
                    // focus only clears the flag and leaves the sheet settings as they are.
                    activity.isRequesting = true;
                    activity.bottomSheetBehavior.setFitToContents(false);
                    activity.bottomSheetBehavior.setExpandedOffset(120);
                }
                else {
                    activity.isRequesting = false;
                }
                break;
            case 1:
                // Focus moves back to the earliest field that is still empty
                if (hasFocus) {
                    // Field 2 sends focus to field 1 only when both fields are empty.
                    if (LiveDataUtils.textEquals(activity.numField2, "") && LiveDataUtils.textEquals(activity.numField1, ""))
                        activity.numField1.requestFocus();
                }
                else {
                    InputMethodManager imm = QRActivity.inputMethodManager;
                }
                break;
            case 2:
                if (hasFocus) {
                    // An empty field 3 sends focus to the nearest empty earlier field, trying
                    // field 2 before field 1; a filled field 3 keeps focus.
                    if (LiveDataUtils.textEquals(activity.numField3, "")) {
                        if (LiveDataUtils.textEquals(activity.numField2, ""))
                            activity.numField2.requestFocus();
                        else if (LiveDataUtils.textEquals(activity.numField1, ""))
                            activity.numField1.requestFocus();
                    }
                }
                else {
                    InputMethodManager imm = QRActivity.inputMethodManager;
                }
                break;
            default:
                if (hasFocus) {
                    // Same rule for field 4: for example, with fields 1 and 2 filled and field 3
                    // empty, focus on an empty field 4 goes to field 3.
                    if (LiveDataUtils.textEquals(activity.numField4, "")) {
                        if (LiveDataUtils.textEquals(activity.numField3, ""))
                            activity.numField3.requestFocus();
                        else if (LiveDataUtils.textEquals(activity.numField2, ""))
                            activity.numField2.requestFocus();
                        else if (LiveDataUtils.textEquals(activity.numField1, ""))
                            activity.numField1.requestFocus();
                    }
                }
                else {
                    InputMethodManager imm = QRActivity.inputMethodManager;
                }
                break;
        }
    }
}
