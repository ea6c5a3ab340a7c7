/*
 * Reacts to a check in one of two radio groups on QRActivity. Mode 0 reads dlRadioGroup and any
 * other mode reads evRadioGroup. Each branch expands the bottom sheet and clears the other group
 * so that only one group keeps a selection. It then builds a bus number from the checked button's
 * text and four digit fields. If a field is empty it shows the keyboard; otherwise it hides the
 * keyboard and posts a follow-up task 200 ms later. flagB and flagC record which group last
 * handled a check.
 */
package app.callbacks;

import android.os.Handler;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import in.norlatix.transit.activities.QRActivity;

public final class QrRadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final int mode;
    public final QRActivity activity;

    public QrRadioCheckListener(QRActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (mode) {
            case 0: {
                try {
                    // With fitToContents off, the sheet expands to 120 px from the top; state 3 is
                    // BottomSheetBehavior's expanded state. Any failure here is printed and the
                    // handler continues.
                    activity.bottomSheetBehavior.setFitToContents(false);
                    activity.bottomSheetBehavior.setExpandedOffset(120);
                    activity.bottomSheetBehavior.setState(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag is reset after clearing so the other group is cleared only once, not on
                // every later check.
                if (activity.flagC && activity.evRadioGroup.getCheckedRadioButtonId() != -1) {
                    activity.evRadioGroup.clearCheck();
                    activity.flagC = false;
                }
                RadioButton rb = activity.findViewById(checkedId);
                int checkedRadioBtnId = activity.dlRadioGroup.getCheckedRadioButtonId();
                activity.flagB = true;
                // With no button checked, or once a code has already been scanned, the pending
                // prefix is emptied and nothing more happens.
                if (checkedRadioBtnId == -1 || activity.scanned) {
                    activity.pendingMode = "";
                } else {
                    // Hyphens are removed from the label in this branch only, so a label "DL-1"
                    // becomes "DL1"; the other branch keeps the label as it is.
                    activity.pendingMode = String.valueOf(rb.getText()).replace("-", "");
                    // Every one of the four fields must hold non-blank text before a bus number is
                    // built; otherwise the keyboard is raised for further input.
                    if (activity.numField1.getText().toString().trim().equals("") || activity.numField2.getText().toString().trim().equals("") ||
                            activity.numField3.getText().toString().trim().equals("") || activity.numField4.getText().toString().trim().equals("")) {
                        activity.showKeyboard(activity);
                    } else {
                        // Fields are trimmed and appended after the prefix; prefix "AB" with
                        // fields 1, 2, 3, 4 gives "AB1234".
                        activity.busNumber = activity.pendingMode + activity.numField1.getText().toString().trim() + activity.numField2.getText().toString().trim() + activity.numField3.getText().toString().trim() + activity.numField4.getText().toString().trim();
                        activity.hideKeyboard(activity);
                        Handler handler = new Handler();
                        // The 200 ms delay lets the keyboard hide before the follow-up runs.
                        handler.postDelayed(new ActionRunnable2(activity, 4), 200L);
                    }
                }
                break;
            }
            default: {
                try {
                    activity.bottomSheetBehavior.setFitToContents(false);
                    activity.bottomSheetBehavior.setExpandedOffset(120);
                    activity.bottomSheetBehavior.setState(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (activity.flagB && activity.dlRadioGroup.getCheckedRadioButtonId() != -1) {
                    activity.dlRadioGroup.clearCheck();
                    activity.flagB = false;
                }
                RadioButton rb = activity.findViewById(checkedId);
                int checkedRadioBtnId = activity.evRadioGroup.getCheckedRadioButtonId();
                activity.flagC = true;
                if (checkedRadioBtnId == -1 || activity.scanned) {
                    activity.pendingMode = "";
                } else {
                    activity.pendingMode = String.valueOf(rb.getText());
                    if (activity.numField1.getText().toString().trim().equals("") || activity.numField2.getText().toString().trim().equals("") ||
                            activity.numField3.getText().toString().trim().equals("") || activity.numField4.getText().toString().trim().equals("")) {
                        activity.showKeyboard(activity);
                    } else {
                        // Same assembly as the other branch, but the follow-up posted below is
                        // QrTask rather than ActionRunnable2.
                        activity.busNumber = activity.pendingMode + activity.numField1.getText().toString().trim() + activity.numField2.getText().toString().trim() + activity.numField3.getText().toString().trim() + activity.numField4.getText().toString().trim();
                        activity.hideKeyboard(activity);
                        Handler handler = new Handler();
                        handler.postDelayed(new QrTask(activity, 0), 200L);
                    }
                }
                break;
            }
        }
    }
}
