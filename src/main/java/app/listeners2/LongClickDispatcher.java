package app.listeners2;

import android.view.KeyEvent;
import android.view.View;

import easypay.appinvoke.widget.OtpEditText;

import in.norlatix.transit.activities.ProfileActivity;

public final class LongClickDispatcher implements View.OnLongClickListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public LongClickDispatcher(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Kind 0 needs an OtpEditText target and any other kind a ProfileActivity; a wrong type
        // fails with ClassCastException.
        switch (this.kind) {
            case 0:
                OtpEditText otpEditText = (OtpEditText) this.target;
                // Moves the cursor to the end of the text before forwarding the long press.
                otpEditText.setSelection(otpEditText.getText().length());

                View.OnLongClickListener onLongClickListener = otpEditText.J;
                // Returns false when no listener is set, which leaves the long press unconsumed.
                return onLongClickListener != null && onLongClickListener.onLongClick(view);

            default:
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                int i = ProfileActivity.UNSET_AGE;
                profileActivity.copyUid();
                // Always consumes the long press after copying.
                return true;
        }
    }
}
