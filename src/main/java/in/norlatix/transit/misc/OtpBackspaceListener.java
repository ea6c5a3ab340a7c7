package in.norlatix.transit.misc;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import in.norlatix.transit.R;

public final class OtpBackspaceListener implements View.OnKeyListener {
    public final View currentField;
    public final View previousField;
    public final View nextField;

    public OtpBackspaceListener(EditText currentField, EditText previousField, EditText nextField) {
        this.currentField = currentField;
        this.previousField = previousField;
        this.nextField = nextField;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {

        View current = this.currentField;
        // This runs on every key event, not only typing. A field that already has text hands focus
        // on to nextField on any key except delete. A null nextField throws, and the exception is caught.
        if (keyCode != KeyEvent.KEYCODE_DEL &&
                ((EditText) current).getText().toString().length() >= 1) {
            try {
                nextField.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_DEL) {
            // Delete in an empty box clears the previous box and moves focus there, and returning
            // true consumes the key. edit_num_1 is excluded because it has no previous box.
            if (current.getId() != R.id.edit_num_1 &&
                    ((EditText) current).getText().toString()
                            .isEmpty()) {
                View previous = previousField;
                ((EditText) previous).setText("");
                previous.requestFocus();
                return true;
            }
        }
        return false;
    }
}
