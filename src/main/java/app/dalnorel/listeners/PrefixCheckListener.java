/*
 * Handles checks in two radio groups of plate prefixes, dlRadioGroup and elRadioGroup, one group
 * per variant. pendingFlag and unusedFlag record which group was used last, so that picking in one
 * group clears the other. The chosen button's text becomes plateCode. If the bus number input
 * already holds exactly 4 characters, the full bus number is built and routes are fetched behind a
 * non-cancelable progress dialog. Otherwise the input is focused so the number can be typed.
 */
package app.dalnorel.listeners;

import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import in.norlatix.transit.activities.dalnorel.activities.DalnoRelActivity;

public final class PrefixCheckListener implements RadioGroup.OnCheckedChangeListener {
    // 0 handles the first prefix group, any other value the second one.
    public final int variant;
    public final DalnoRelActivity activity;

    public PrefixCheckListener(DalnoRelActivity dalnoRelActivity, int i) {
        this.variant = i;
        this.activity = dalnoRelActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        DalnoRelActivity dalnoRelActivity;
        switch (this.variant) {
            case 0:
                dalnoRelActivity = this.activity;
                // If the other group was used last and still has a check, it is cleared so that
                // only one group holds a prefix.
                if (dalnoRelActivity.unusedFlag && dalnoRelActivity.elRadioGroup.getCheckedRadioButtonId() != -1) {
                    dalnoRelActivity.elRadioGroup.clearCheck();
                    dalnoRelActivity.unusedFlag = false;
                }
                RadioButton radioButton = (RadioButton) dalnoRelActivity.findViewById(checkedId);
                // When this group has no checked button, for example after clearCheck, the final
                // branch runs and plateCode becomes "". TrackButtonListener rejects an empty
                // plateCode as an incorrect prefix.
                if (dalnoRelActivity.dlRadioGroup.getCheckedRadioButtonId() != -1) {
                    dalnoRelActivity.pendingFlag = true;
                    dalnoRelActivity.plateCode = String.valueOf(radioButton.getText());
                    // The trimmed input must be exactly 4 characters. The bus number is then the
                    // prefix text followed by those characters, so "P" and "1234" give "P1234".
                    if (dalnoRelActivity.busNumberInput.getText().toString().trim().length() == 4) {
                        DalnoRelActivity.hideKeyboard(dalnoRelActivity);
                        dalnoRelActivity.busNumber = dalnoRelActivity.plateCode + dalnoRelActivity.busNumberInput.getText().toString().trim();
                        // The dialog is kept in progressDialog, the field DalnoRelDataObserver
                        // dismisses. Making it non-cancelable stops the user from closing it while
                        // routes load.
                        ProgressDialog progressDialogShow = ProgressDialog.show(dalnoRelActivity, "", "Getting routes. Please wait.", true);
                        dalnoRelActivity.progressDialog = progressDialogShow;
                        progressDialogShow.setCancelable(false);
                        dalnoRelActivity.fetchBusRoutes(dalnoRelActivity.busNumber);
                        return;
                    }
                    dalnoRelActivity.busNumberInput.requestFocus();
                    // This variant also toggles the keyboard 200 ms after the input takes focus.
                    new Handler().postDelayed(new KeyboardToggleTask(dalnoRelActivity, 1), 200L);
                    return;
                }
                dalnoRelActivity.pendingFlag = true;
                dalnoRelActivity.plateCode = "";
                return;
            default:
                dalnoRelActivity = this.activity;
                if (dalnoRelActivity.pendingFlag && dalnoRelActivity.dlRadioGroup.getCheckedRadioButtonId() != -1) {
                    dalnoRelActivity.dlRadioGroup.clearCheck();
                    dalnoRelActivity.pendingFlag = false;
                }
                RadioButton radioButton2 = (RadioButton) dalnoRelActivity.findViewById(checkedId);
                if (dalnoRelActivity.elRadioGroup.getCheckedRadioButtonId() != -1) {
                    dalnoRelActivity.unusedFlag = true;
                    dalnoRelActivity.plateCode = String.valueOf(radioButton2.getText());
                    if (dalnoRelActivity.busNumberInput.getText().toString().trim().length() == 4) {
                        DalnoRelActivity.hideKeyboard(dalnoRelActivity);
                        dalnoRelActivity.busNumber = dalnoRelActivity.plateCode + dalnoRelActivity.busNumberInput.getText().toString().trim();
                        ProgressDialog progressDialogShow2 = ProgressDialog.show(dalnoRelActivity, "", "Getting routes. Please wait.", true);
                        dalnoRelActivity.progressDialog = progressDialogShow2;
                        progressDialogShow2.setCancelable(false);
                        dalnoRelActivity.fetchBusRoutes(dalnoRelActivity.busNumber);
                        return;
                    }
                    dalnoRelActivity.busNumberInput.requestFocus();
                    // This variant only requests focus and posts no keyboard toggle.
                    return;
                }
                dalnoRelActivity.unusedFlag = true;
                dalnoRelActivity.plateCode = "";
                return;
        }
    }
}
