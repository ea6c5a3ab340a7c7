package ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.callbacks.ActionRunnable2;
import in.norlatix.transit.activities.QRActivity;
import in.norlatix.transit.activities.QRActivity2;

/**
 * Bottom sheet of the QR screens (kind 3: QRActivity, any other: QRActivity2): expanding it opens
 * the keyboard for the digit fields through ActionRunnable2, collapsing it closes the keyboard.
 */
public final class ActivityHolder extends BottomSheetBehavior.BottomSheetCallback {
    public final Object activity;
    public final int kind;

    public ActivityHolder(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            new Handler().post(new ActionRunnable2(this, kind == 3 ? 5 : 6));
        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            if (kind == 3) {
                ((QRActivity) activity).hideKeyboard((Activity) activity);
            } else {
                ((QRActivity2) activity).hideKeyboard((Activity) activity);
            }
        }
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
    }
}
