/*
 * Moves focus through the OTP digit fields as text changes. The platform calls beforeTextChanged,
 * then onTextChanged, then afterTextChanged for each edit, and isDeleting carries the first call's
 * finding to the last. After a deletion that empties a field, focus moves to the nearest field to
 * the left. After an insertion, focus moves to nextField, and onTextChanged does this even for
 * fields outside the four ids handled in afterTextChanged.
 */
package in.norlatix.transit.misc;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import in.norlatix.transit.R;

public final class OtpTextWatcher implements TextWatcher {
    /**
     * Written on every edit in beforeTextChanged and read in afterTextChanged of the same edit.
     */
    public boolean isDeleting = false;
    public final View currentField;
    public final View nextField;

    public OtpTextWatcher(EditText currentField, EditText nextField) {
        this.currentField = currentField;
        this.nextField = nextField;
    }

    @Override
    public final void afterTextChanged(Editable s) {

        String string = s.toString();

        switch (currentField.getId()) {
            case R.id.edit_num_1:
            case R.id.edit_num_2:
            case R.id.edit_num_3:
            case R.id.edit_num_4:
                // A backspace that empties the field searches to the left of it on screen and does
                // nothing when no field is found there.
                if (isDeleting && string.length() == 0) {
                    // on deleteClick, we move focus to previous field
                    View v =  currentField.focusSearch(View.FOCUS_LEFT);
                    if (v !=null ){
                        v.requestFocus();
                    }
                } else if (string.length() == 1) {
                    // on inputting a value, we navigate to next text field
                    nextField.requestFocus();
                }
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // True when fewer characters replace more. A backspace gives count 1 and after 0, which
        // sets it to true; typing a digit gives count 0 and after 1, which sets it to false.
        isDeleting = count > after;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        View next = nextField;
        // Any edit that inserts at least one character hands focus on immediately, before
        // afterTextChanged runs.
        if (count >= 1) {
            next.requestFocus();
        }
        try {
            ((EditText) next).setCursorVisible(true);
        } catch (Exception exception) {
            // ignore
        }

    }
}
