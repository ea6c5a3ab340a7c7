/*
 * Focus listener for QRActivity2's four-digit entry, with mode choosing the behaviour. Mode 0 sets
 * pendingFlag while its view has focus and raises the bottom sheet on focus gain. Modes 1 and 2
 * and the default look at digitInput2, digitInput3 and digitInput4 respectively. When the box
 * examined is empty, focus moves back to the nearest earlier box that is also empty, so digits
 * fill from the left.
 */
package app.callbacks;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.LiveDataUtils;
import in.norlatix.transit.activities.QRActivity2;

public final class OtpFieldFocusListener implements View.OnFocusChangeListener{
    public final int mode;
    public final QRActivity2 activity;

    public OtpFieldFocusListener( QRActivity2 activity, int mode ) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public void onFocusChange( View v, boolean hasFocus ) {
        switch (mode) {
            case 0:
                if (hasFocus) {
                    // pendingFlag is true exactly while the mode-0 view holds focus, because the
                    // other branch clears it.
                    activity.pendingFlag = true;
                    activity.bottomSheetBehavior.setFitToContents(false);
                    // The expanded offset only applies when fitToContents is false, which is why
                    // that call comes first. The sheet keeps this setup after focus is lost.
                    activity.bottomSheetBehavior.setExpandedOffset(120);
                } else {
                    activity.pendingFlag = false;
                }
                return;

            case 1:
                if (hasFocus) {
                    // The jump happens only when digitInput2 is empty (textEquals against ""). A
                    // box that already holds a digit keeps focus.
                    if (LiveDataUtils.textEquals(activity.digitInput2, "")) {
                        if (LiveDataUtils.textEquals(activity.digitInput1, "")) {
                            // The target box gains focus and a visible cursor, and the other three
                            // lose focus and hide theirs, so only one cursor shows.
                            activity.digitInput1.requestFocus();
                            activity.digitInput1.setCursorVisible(true);
                            activity.digitInput2.clearFocus();
                            activity.digitInput2.setCursorVisible(false);
                            activity.digitInput3.clearFocus();
                            activity.digitInput3.setCursorVisible(false);
                            activity.digitInput4.clearFocus();
                            activity.digitInput4.setCursorVisible(false);
                        }
                    }
                } else {
                    InputMethodManager inputMethodManager = QRActivity2.inputMethodManager;
                }
                return;

            case 2:
                if (hasFocus) {
                    // Boxes are checked from the nearest earlier one back. digitInput2 wins over
                    // digitInput1 when both are empty.
                    if (LiveDataUtils.textEquals(activity.digitInput3, "")) {
                        if (LiveDataUtils.textEquals(activity.digitInput2, "")) {
                            activity.digitInput2.requestFocus();
                            activity.digitInput2.setCursorVisible(true);
                            activity.digitInput1.clearFocus();
                            activity.digitInput1.setCursorVisible(false);
                            activity.digitInput3.clearFocus();
                            activity.digitInput3.setCursorVisible(false);
                            activity.digitInput4.clearFocus();
                            activity.digitInput4.setCursorVisible(false);
                        } else if (LiveDataUtils.textEquals(activity.digitInput1, "")) {
                            activity.digitInput1.requestFocus();
                            activity.digitInput1.setCursorVisible(true);
                            activity.digitInput2.clearFocus();
                            activity.digitInput2.setCursorVisible(false);
                            activity.digitInput3.clearFocus();
                            activity.digitInput3.setCursorVisible(false);
                            activity.digitInput4.clearFocus();
                            activity.digitInput4.setCursorVisible(false);
                        }
                    }
                } else {
                    InputMethodManager inputMethodManager = QRActivity2.inputMethodManager;
                }
                return;

            default:
                if (hasFocus) {
                    // Example: boxes "7", "", "" and an empty fourth box that gains focus.
                    // digitInput3 is empty, so focus goes there even though digitInput2 is empty
                    // too, because only the nearest empty box is chosen.
                    if (LiveDataUtils.textEquals(activity.digitInput4, "")) {
                        if (LiveDataUtils.textEquals(activity.digitInput3, "")) {
                            activity.digitInput3.requestFocus();
                            activity.digitInput3.setCursorVisible(true);
                            activity.digitInput2.clearFocus();
                            activity.digitInput2.setCursorVisible(false);
                            activity.digitInput1.clearFocus();
                            activity.digitInput1.setCursorVisible(false);
                            activity.digitInput4.clearFocus();
                            activity.digitInput4.setCursorVisible(false);
                        } else if (LiveDataUtils.textEquals(activity.digitInput2, "")) {
                            activity.digitInput2.requestFocus();
                            activity.digitInput2.setCursorVisible(true);
                            activity.digitInput1.clearFocus();
                            activity.digitInput1.setCursorVisible(false);
                            activity.digitInput3.clearFocus();
                            activity.digitInput3.setCursorVisible(false);
                            activity.digitInput4.clearFocus();
                            activity.digitInput4.setCursorVisible(false);
                        } else if (LiveDataUtils.textEquals(activity.digitInput1, "")) {
                            activity.digitInput1.requestFocus();
                            activity.digitInput1.setCursorVisible(true);
                            activity.digitInput2.clearFocus();
                            activity.digitInput2.setCursorVisible(false);
                            activity.digitInput3.clearFocus();
                            activity.digitInput3.setCursorVisible(false);
                            activity.digitInput4.clearFocus();
                            activity.digitInput4.setCursorVisible(false);
                        }
                    }
                } else {
                    InputMethodManager inputMethodManager = QRActivity2.inputMethodManager;
                }
                return;
        }
    }
}
